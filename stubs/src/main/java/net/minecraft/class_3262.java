// Stand-in for the Minecraft 1.21.10 client: a resource pack (a folder, a zip, or the assets on the class path).
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

public class class_3262 implements AutoCloseable {
	private final String id;
	private final List<Path> roots;
	private final List<FileSystem> zips;

	private class_3262(String id, List<Path> roots, List<FileSystem> zips) {
		this.id = id;
		this.roots = roots;
		this.zips = zips;
	}

	static class_3262 folder(String id, Path dir) {
		return new class_3262(id, List.of(dir), List.of());
	}

	static class_3262 zip(String id, Path zip) {
		FileSystem fs = openZip(zip);
		return new class_3262(id, List.of(fs.getPath("/")), List.of(fs));
	}

	/** Every class path entry (folder or jar) that holds an assets folder, in class path order. */
	static class_3262 classpath(String id) {
		Map<Path, Boolean> entries = new LinkedHashMap<>(); // entry -> is a jar
		try {
			Enumeration<URL> urls = class_3262.class.getClassLoader().getResources("assets");
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if (url.getProtocol().equals("file")) {
					entries.put(Path.of(url.toURI()).getParent().toAbsolutePath().normalize(), false);
				} else if (url.getProtocol().equals("jar")) {
					String s = url.toString();
					entries.put(Path.of(URI.create(s.substring(4, s.indexOf("!/")))).toAbsolutePath().normalize(), true);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot list class path assets", e);
		}
		for (String entry : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
			if (entry.isEmpty()) continue;
			Path p = Path.of(entry).toAbsolutePath().normalize();
			if (Files.isDirectory(p.resolve("assets"))) entries.putIfAbsent(p, false);
			else if (Files.isRegularFile(p) && p.toString().endsWith(".jar")) entries.putIfAbsent(p, true);
		}
		List<Path> roots = new ArrayList<>();
		List<FileSystem> zips = new ArrayList<>();
		entries.forEach((path, jar) -> {
			if (!jar) {
				roots.add(path);
				return;
			}
			FileSystem fs = openZip(path);
			if (Files.isDirectory(fs.getPath("/assets"))) {
				roots.add(fs.getPath("/"));
				zips.add(fs);
			} else {
				closeQuietly(fs);
			}
		});
		return new class_3262(id, roots, zips);
	}

	private static FileSystem openZip(Path zip) {
		try {
			return FileSystems.newFileSystem(zip, (ClassLoader) null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void closeQuietly(FileSystem fs) {
		try {
			fs.close();
		} catch (IOException ignored) {
		}
	}

	String id() {
		return id;
	}

	/** A file at the pack's root (e.g. "pack.mcmeta"), or null when the pack has none. */
	public class_7367<InputStream> method_14410(String... segments) {
		Path p = find(String.join("/", segments));
		return p == null ? null : () -> Files.newInputStream(p);
	}

	/** The file for assets/namespace/path, or null. */
	Path asset(class_2960 id) {
		// Only assets/ is searched here; Minecraft packs also serve data/ for server resources.
		return find("assets/" + id.method_12836() + "/" + id.method_12832());
	}

	private Path find(String relative) {
		for (Path root : roots) {
			Path p = root.resolve(relative);
			if (Files.isRegularFile(p)) return p;
		}
		return null;
	}

	/** Calls out for every file under assets/NAMESPACE/start/ (any namespace) whose id is valid. */
	void list(String start, BiConsumer<class_2960, Path> out) {
		for (Path root : roots) {
			Path assets = root.resolve("assets");
			if (!Files.isDirectory(assets)) continue;
			try (Stream<Path> namespaces = Files.list(assets)) {
				for (Path nsDir : namespaces.toList()) {
					String ns = nsDir.getFileName().toString().replace("/", "");
					Path base = nsDir.resolve(start);
					if (!class_2960.valid(ns, false) || !Files.isDirectory(base)) continue;
					try (Stream<Path> files = Files.walk(base)) {
						for (Path file : files.filter(Files::isRegularFile).toList()) {
							String path = start + "/" + base.relativize(file).toString().replace('\\', '/');
							if (class_2960.valid(path, true)) out.accept(class_2960.method_60655(ns, path), file);
						}
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	@Override
	public void close() {
		zips.forEach(class_3262::closeQuietly);
	}
}
