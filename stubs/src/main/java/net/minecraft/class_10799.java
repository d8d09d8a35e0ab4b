// Stand-in for the Minecraft 1.21.10 client: the render pipelines.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class class_10799 {
	// Textured GUI quads.
	public static final RenderPipeline field_56883 = new RenderPipeline("pipeline/gui_textured");

	private class_10799() {
	}
}
