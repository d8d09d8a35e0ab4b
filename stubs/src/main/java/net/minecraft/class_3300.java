// Stand-in for the Minecraft 1.21.10 client: the resource manager over the enabled packs (later packs win).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

public class class_3300 {
	private static class_3300 classpathOnly;

	private final List<class_3262> packs; // lowest priority first
	private Map<String, String> language;

	class_3300(List<class_3262> packs) {
		this.packs = packs;
	}

	public Optional<class_3298> method_14486(class_2960 id) {
		for (int i = packs.size() - 1; i >= 0; i--) {
			Path file = packs.get(i).asset(id);
			if (file != null) return Optional.of(new class_3298(packs.get(i).id(), () -> Files.newInputStream(file)));
		}
		return Optional.empty();
	}

	/** Every resource under assets/NAMESPACE/start/ whose id passes the filter, sorted by id. */
	public Map<class_2960, class_3298> method_14488(String start, Predicate<class_2960> filter) {
		Map<class_2960, class_3298> found = new TreeMap<>();
		for (class_3262 pack : packs) {
			pack.list(start, (id, file) -> {
				if (filter.test(id)) found.put(id, new class_3298(pack.id(), () -> Files.newInputStream(file)));
			});
		}
		return found;
	}

	/** The en_us text for a translation key (from every pack's lang/en_us.json), or the key itself. */
	static String translate(String key) {
		class_310 client = class_310.method_1551();
		class_3300 manager;
		if (client != null) {
			manager = client.method_1478();
		} else {
			synchronized (class_3300.class) {
				if (classpathOnly == null) classpathOnly = new class_3300(List.of(class_3262.classpath(class_3283.CLASSPATH_ID)));
				manager = classpathOnly;
			}
		}
		// Only en_us text is used here, while the game lays the chosen language over en_us before
		// falling back to the key.
		return manager.language().getOrDefault(key, key);
	}

	private synchronized Map<String, String> language() {
		// The table is read once and then kept for this manager, whereas the game reloads its
		// translations with every resource reload.
		if (language != null) return language;
		Map<String, String> map = new HashMap<>();
		for (class_3262 pack : packs) {
			List<Path> files = new ArrayList<>();
			pack.list("lang", (id, file) -> {
				if (id.method_12832().equals("lang/en_us.json")) files.add(file);
			});
			for (Path file : files) {
				try (Reader reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
					JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
					for (Map.Entry<String, JsonElement> e : json.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
				} catch (Exception e) {
					System.err.println("Cannot read " + file + ": " + e);
				}
			}
		}
		language = map;
		return map;
	}

	void close() {
		packs.forEach(class_3262::close);
	}
}
