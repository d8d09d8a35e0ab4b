// Stand-in for the Minecraft 1.21.10 client: a render pipeline (named only; drawing goes into an image).
package com.mojang.blaze3d.pipeline;

public final class RenderPipeline {
	/**
	 * Only a location string is kept, whereas the client's RenderPipeline also carries shader and
	 * vertex-format settings.
	 */
	private final String location;

	public RenderPipeline(String location) {
		this.location = location;
	}

	@Override
	public String toString() {
		return location;
	}
}
