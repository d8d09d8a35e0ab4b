// Stand-in for ReplayMod: the replay viewer, a plain screen with a back button.
package com.replaymod.replay.gui.screen;

import java.util.function.Supplier;

import com.replaymod.replay.ReplayModReplay;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class GuiReplayViewer extends class_437 {
	private final ReplayModReplay mod;
	private class_437 parent;

	public GuiReplayViewer(ReplayModReplay mod) {
		super(class_2561.method_43470("Replay Viewer"));
		this.mod = mod;
	}

	/** Opens the viewer over the current screen, which the back button returns to. */
	public void display() {
		class_310 client = class_310.method_1551();
		parent = client.field_1755;
		client.method_1507(this);
	}

	@Override
	protected void method_25426() {
		method_37063(new class_4185(field_22789 / 2 - 100, field_22790 - 28, 200, 20, class_2561.method_43470("Back"),
				b -> method_25419(), Supplier::get) {
		});
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
		super.method_25394(graphics, mouseX, mouseY, delta);
		graphics.method_25300(field_22793, "Replay Viewer", field_22789 / 2, 15, 0xFFFFFFFF);
	}

	@Override
	public void method_25419() {
		field_22787.method_1507(parent);
	}
}
