/*
 * Holds the mod's shared statics: two named slf4j loggers, the en_us translator, a version string
 * from McCompat, the config folder, a game-closing flag, the optional Mods-screen supplier, and a
 * factory for worker threads. Other classes read these directly instead of keeping their own
 * copies. The translator loads its text table on its first call. MOD_SCREEN_SUPPLIER stays null
 * unless the mod's start fills it.
 */
package org.bridazo.horizonui.core;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_437;

import org.bridazo.horizonui.utils.McCompat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
    public static final Log LOG = new Log("HorizonUI");
    public static final Log RPC_LOG = new Log("HorizonUI RPC");
    public static final Translator TRANSLATOR = new Translator();
    public static final String MCVersion = McCompat.mcVersionName();
    public static final File configDir = FabricLoader.getInstance().getConfigDir().toFile();

    /**
     * Volatile, so a write on one thread is seen by reads on any other without further locking.
     */
    public static volatile boolean IS_GAME_CLOSING = false;
    // Set by the mod's start when Mod Menu is loaded; TitleScreen's Mods button does nothing while null.
    public static ModScreenSupplier MOD_SCREEN_SUPPLIER;

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    /**
     * Threads are numbered from one in creation order, as HorizonUI-1, HorizonUI-2 and so on. They
     * are daemons, so they never keep the JVM alive once the game's own threads end.
     */
    private static final ThreadFactory THREAD_FACTORY = task -> {
        Thread thread = new Thread(task, "HorizonUI-" + THREAD_COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    };

    public interface ModScreenSupplier {
        class_437 getModListScreen(class_437 parentScreen);
    }

    public static int getModCount() {
        return FabricLoader.getInstance().getAllMods().size();
    }

    public static ThreadFactory getThreadFactory() {
        return THREAD_FACTORY;
    }

    /** The mod's logger; messages take slf4j's {} placeholders. */
    public static class Log {
        private final Logger logger;

        Log(String name) {
            this.logger = LoggerFactory.getLogger(name);
        }

        public void info(String message, Object... args) {
            logger.info(message, args);
        }

        public void warn(String message, Object... args) {
            logger.warn(message, args);
        }

        public void error(String message) {
            logger.error(message);
        }

        public void error(String message, Throwable t) {
            logger.error(message, t);
        }

        /**
         * Logged at debug level, so it only shows when debug output is enabled for this logger.
         */
        public void debugError(Throwable t) {
            logger.debug("Ignored error", t);
        }

        /**
         * Prefix and message are joined with one space, so ("RPC", "failed") logs "RPC failed"
         * with the trace.
         */
        public void printStackTrace(Throwable t, String prefix, String message) {
            logger.error(prefix + " " + message, t);
        }
    }

    /** The mod's en_us texts, filled in with String.format. A missing key stays as it is. */
    public static class Translator {
        private Map<String, String> texts;

        public String translate(String key, Object... args) {
            // Loaded once, on the first call. Any failure, including a missing resource, leaves an
            // empty map, so every key comes back as itself.
            if (texts == null) {
                try (var reader = new InputStreamReader(Constants.class.getResourceAsStream(
                        "/assets/horizonui/lang/en_us.json"), StandardCharsets.UTF_8)) {
                    texts = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
                } catch (Exception e) {
                    texts = Map.of();
                }
            }
            String text = texts.getOrDefault(key, key);
            // With arguments the text is a format string: "Frame %d" with 3 gives "Frame 3". A
            // missing key is formatted itself.
            return args.length == 0 ? text : String.format(text, args);
        }
    }
}
