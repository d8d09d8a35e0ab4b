// Stand-in for the Minecraft 1.21.10 client: the pack repository (class path assets, then <gameDir>/resourcepacks).
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class class_3283 {
	/** Pack id of the assets found on the class path (the game's and the mods'). */
	static final String CLASSPATH_ID = "fabric";

	private final List<class_3288> profiles = new ArrayList<>();

	/** Every folder or zip in packDir holding a pack.mcmeta is a pack "file/NAME", enabled, later ones on top. */
	class_3283(Path packDir) {
		profiles.add(new class_3288(CLASSPATH_ID, () -> class_3262.classpath(CLASSPATH_ID)));
		if (!Files.isDirectory(packDir)) return;
		try (Stream<Path> entries = Files.list(packDir)) {
			for (Path p : entries.sorted().toList()) {
				String id = "file/" + p.getFileName();
				// Every pack found is enabled here; Minecraft enables only the packs the options
				// select.
				if (Files.isDirectory(p) && Files.isRegularFile(p.resolve("pack.mcmeta"))) {
					profiles.add(new class_3288(id, () -> class_3262.folder(id, p)));
				} else if (Files.isRegularFile(p) && p.toString().toLowerCase().endsWith(".zip") && zipHasMeta(p)) {
					profiles.add(new class_3288(id, () -> class_3262.zip(id, p)));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static boolean zipHasMeta(Path zip) {
		try (FileSystem fs = FileSystems.newFileSystem(zip, (ClassLoader) null)) {
			return Files.isRegularFile(fs.getPath("/pack.mcmeta"));
		} catch (IOException e) {
			return false;
		}
	}

	/** Enabled packs, lowest priority first. */
	List<class_3288> profiles() {
		return profiles;
	}

	/** The pack with this id, or null. */
	public class_3288 method_14449(String id) {
		for (class_3288 profile : profiles) {
			if (profile.id().equals(id)) return profile;
		}
		return null;
	}
}
