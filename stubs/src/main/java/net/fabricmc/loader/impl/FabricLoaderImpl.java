// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path and runs entrypoints.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoaderImpl implements FabricLoader {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

	private final Map<String, Mod> mods = new LinkedHashMap<>();
	private final Map<String, Object> instances = new HashMap<>();
	private Path gameDir = Path.of(".");

	private FabricLoaderImpl() {
	}

	/** Forgets earlier mods and reads every fabric.mod.json on the class path. */
	public void load(Path gameDir) {
		this.gameDir = gameDir.toAbsolutePath().normalize();
		mods.clear();
		for (JsonObject json : readModFiles(FabricLoaderImpl.class.getClassLoader())) {
			Mod mod = new Mod(json);
			// A later entry whose id was already read is dropped without a word; Fabric Loader
			// stops with an error on a duplicate mod id.
			mods.putIfAbsent(mod.id, mod);
		}
	}

	/**
	 * Every mod entry of every fabric.mod.json the loader can see, in class path order. A file holds
	 * one mod object, or an array of them (the stand-ins carry several mods in one jar).
	 */
	public static List<JsonObject> readModFiles(ClassLoader loader) {
		List<JsonObject> entries = new ArrayList<>();
		try {
			for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					JsonElement root = JsonParser.parseReader(reader);
					if (root.isJsonArray()) {
						for (JsonElement e : root.getAsJsonArray()) entries.add(e.getAsJsonObject());
					} else {
						entries.add(root.getAsJsonObject());
					}
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Could not read fabric.mod.json", e);
		}
		return entries;
	}

	/** Creates (once per class) and hands each entrypoint of the key to the action, in mod order. */
	public <T> void invokeEntrypoints(String key, Class<T> type, Consumer<T> action) {
		for (T entrypoint : getEntrypoints(key, type)) {
			action.accept(entrypoint);
		}
	}

	/** The first entrypoint of the key that one mod declares, or null. */
	public <T> T getEntrypoint(String modId, String key, Class<T> type) {
		Mod mod = mods.get(modId);
		if (mod == null) return null;
		List<String> classes = mod.entrypoints.getOrDefault(key, List.of());
		return classes.isEmpty() ? null : instance(classes.get(0), type);
	}

	@Override
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> result = new ArrayList<>();
		for (Mod mod : mods.values()) {
			for (String className : mod.entrypoints.getOrDefault(key, List.of())) {
				result.add(instance(className, type));
			}
		}
		return result;
	}

	private synchronized <T> T instance(String className, Class<T> type) {
		Object instance = instances.get(className);
		if (instance == null) {
			try {
				instance = Class.forName(className, true, FabricLoaderImpl.class.getClassLoader())
						.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException("Could not create entrypoint " + className, e);
			}
			instances.put(className, instance);
		}
		return type.cast(instance);
	}

	@Override
	public boolean isModLoaded(String id) {
		return mods.containsKey(id);
	}

	@Override
	public Collection<ModContainer> getAllMods() {
		return Collections.unmodifiableCollection(mods.values());
	}

	@Override
	public Optional<ModContainer> getModContainer(String id) {
		return Optional.ofNullable(mods.get(id));
	}

	@Override
	public Path getGameDir() {
		return gameDir;
	}

	@Override
	public Path getConfigDir() {
		// This only resolves the path; Fabric Loader also creates the config folder when it is
		// missing.
		return gameDir.resolve("config");
	}

	private static final class Mod implements ModContainer, ModMetadata {
		final String id;
		final String name;
		final String version;
		final Map<String, List<String>> entrypoints = new HashMap<>();

		Mod(JsonObject json) {
			id = json.get("id").getAsString();
			name = json.has("name") ? json.get("name").getAsString() : id;
			// A missing version becomes "0", whereas Fabric Loader rejects metadata without one.
			version = json.has("version") ? json.get("version").getAsString() : "0";
			if (json.has("entrypoints")) {
				for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("entrypoints").entrySet()) {
					List<String> classes = new ArrayList<>();
					// Each entrypoint must be a plain class-name string, built with a no-argument
					// constructor. Fabric Loader also accepts objects naming a language adapter,
					// which make getAsString throw here.
					for (JsonElement c : e.getValue().getAsJsonArray()) classes.add(c.getAsString());
					entrypoints.put(e.getKey(), classes);
				}
			}
		}

		@Override
		public ModMetadata getMetadata() {
			return this;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public Version getVersion() {
			return () -> version;
		}
	}
}
