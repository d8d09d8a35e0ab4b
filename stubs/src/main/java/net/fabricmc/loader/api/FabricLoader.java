// Stand-in for Fabric Loader: the public view of the loaded mods and game folders.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
	static FabricLoader getInstance() {
		return FabricLoaderImpl.INSTANCE;
	}

	boolean isModLoaded(String id);

	Collection<ModContainer> getAllMods();

	Optional<ModContainer> getModContainer(String id);

	Path getGameDir();

	Path getConfigDir();

	<T> List<T> getEntrypoints(String key, Class<T> type);
}
