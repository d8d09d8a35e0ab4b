// Stand-in for Mod Menu: the mod list, with a Configure button for each mod that has a "modmenu" entrypoint.
package com.terraformersmc.modmenu.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ModsScreen extends class_437 {
	private static final int TOP = 36;
	private static final int ROW = 24;

	private final class_437 parent;
	private final List<ModMetadata> mods = new ArrayList<>();

	public ModsScreen(class_437 parent) {
		super(class_2561.method_43470("Mods"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		mods.clear();
		for (ModContainer mod : FabricLoader.getInstance().getAllMods()) mods.add(mod.getMetadata());
		int left = field_22789 / 2 - 160;
		// Rows sit at fixed offsets with no scrolling, so mods past the bottom of the screen are
		// not visible; Mod Menu's list scrolls.
		for (int i = 0; i < mods.size(); i++) {
			ModMenuApi api = FabricLoaderImpl.INSTANCE.getEntrypoint(mods.get(i).getId(), "modmenu", ModMenuApi.class);
			if (api != null) {
				method_37063(button(left + 240, TOP + i * ROW + 2, 80, 20, "Configure",
						b -> field_22787.method_1507(api.getModConfigScreenFactory().create(this))));
			}
		}
		method_37063(button(field_22789 / 2 - 100, field_22790 - 28, 200, 20, "Done", b -> method_25419()));
	}

	private static class_4185 button(int x, int y, int width, int height, String label, class_4185.class_4241 onPress) {
		return new class_4185(x, y, width, height, class_2561.method_43470(label), onPress, Supplier::get) {
		};
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
		super.method_25394(graphics, mouseX, mouseY, delta);
		graphics.method_25300(field_22793, "Mods (" + mods.size() + ")", field_22789 / 2, 15, 0xFFFFFFFF);
		int left = field_22789 / 2 - 160;
		for (int i = 0; i < mods.size(); i++) {
			ModMetadata mod = mods.get(i);
			int y = TOP + i * ROW;
			graphics.method_25303(field_22793, mod.getName() + " " + mod.getVersion().getFriendlyString(), left, y + 2, 0xFFFFFFFF);
			graphics.method_25303(field_22793, mod.getId(), left, y + 13, 0xFFA0A0A0);
		}
	}

	@Override
	public void method_25419() {
		field_22787.method_1507(parent);
	}
}
