// Stand-in for the Minecraft 1.21.10 client: the texture manager; an unknown id loads that image from the resources.
package net.minecraft;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_1060 implements AutoCloseable {
	private final Map<class_2960, class_1044> textures = new HashMap<>();
	private final class_3300 resources;

	class_1060(class_3300 resources) {
		this.resources = resources;
	}

	/** Registers the texture under the id; a different texture already there is closed. */
	public void method_4616(class_2960 id, class_1044 texture) {
		class_1044 old = textures.put(id, texture);
		if (old != null && old != texture) old.close();
	}

	/** Removes and closes the texture registered under the id. */
	public void method_4615(class_2960 id) {
		class_1044 old = textures.remove(id);
		if (old != null) old.close();
	}

	/** The texture for the id; not registered yet, it is loaded from the resource of that id (or the missing texture). */
	public class_1044 method_4619(class_2960 id) {
		class_1044 texture = textures.get(id);
		if (texture == null) {
			texture = load(id);
			textures.put(id, texture);
		}
		return texture;
	}

	private class_1044 load(class_2960 id) {
		Optional<class_3298> resource = resources.method_14486(id);
		if (resource.isPresent()) {
			try (InputStream in = resource.get().method_14482()) {
				return new class_1043(id::toString, class_1011.method_4309(in));
			} catch (Exception e) {
				System.err.println("Failed to load texture " + id + ": " + e);
			}
		} else {
			System.err.println("Missing texture " + id);
		}
		return missing();
	}

	/** Magenta and black checks, as the game shows for a texture it cannot load. */
	private static class_1043 missing() {
		class_1011 img = new class_1011(16, 16, false);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				img.method_61941(x, y, ((x < 8) == (y < 8)) ? 0xFFF800F8 : 0xFF000000);
			}
		}
		return new class_1043(() -> "missing", img);
	}

	@Override
	public void close() {
		textures.values().forEach(class_1044::close);
		textures.clear();
	}
}
