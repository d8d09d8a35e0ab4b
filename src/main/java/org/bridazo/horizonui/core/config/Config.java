/*
 * Loads, saves, imports and exports the mod's settings as pretty-printed JSON through Gson,
 * keeping them in one ConfigData that the getters and setters read and change in memory.
 * getInstance makes the single Config on its first call and loads the file. Apart from setAgreed,
 * setters do not write, so callers call save after a change. read and write serve both the main
 * file and the import and export files.
 */
package org.bridazo.horizonui.core.config;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import org.bridazo.horizonui.core.Constants;

/** The mod's settings, kept as JSON in config/horizonui/horizonui.json. */
public class Config {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File FILE = new File(Constants.configDir, "horizonui/horizonui.json");
    /**
     * Created and loaded only inside the synchronized getInstance, so two threads never build two
     * instances.
     */
    private static Config instance;

    private ConfigData data = new ConfigData();

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
            try {
                instance.load();
            } catch (JsonParseException e) {
                Constants.LOG.error("Config does not parse, using the defaults", e);
            }
        }
        return instance;
    }

    /**
     * Reads the file again; a missing or unreadable file is written with the defaults. A file that
     * does not parse throws JsonParseException and changes neither the file nor the settings.
     */
    public void load() {
        try {
            // Gson builds ConfigData through its no-argument constructor, so keys missing from the
            // file keep their defaults.
            data = read(FILE);
        } catch (IOException e) {
            // An I/O failure, such as a missing file on the first start, resets to defaults and
            // writes them out, so the file exists afterwards.
            data = new ConfigData();
            save();
        }
    }

    public void save() {
        try {
            write(FILE);
        } catch (IOException e) {
            Constants.LOG.error("Failed to save config", e);
        }
    }

    public void exportConfig(File file) throws IOException {
        write(file);
    }

    /**
     * On any failure, data keeps its old value because the assignment is never reached. On success
     * the imported settings become the main file.
     */
    public void importConfig(File file) throws IOException {
        try {
            data = read(file);
        } catch (JsonParseException e) {
            // Wrapped, so callers only have to handle IOException for both unreadable and
            // unparsable files.
            throw new IOException(e);
        }
        save();
    }

    private static ConfigData read(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            ConfigData read = GSON.fromJson(reader, ConfigData.class);
            // Gson returns null for an empty file, which is treated as a parse error rather than
            // as defaults.
            if (read == null) {
                throw new JsonParseException("Empty config: " + file);
            }
            return read;
        }
    }

    private void write(File file) throws IOException {
        // Creates config/horizonui on the first write; the result is not checked, and a failure
        // shows up as an IOException from the write.
        file.getParentFile().mkdirs();
        // The whole file is replaced with the current settings each time.
        Files.writeString(file.toPath(), GSON.toJson(data), StandardCharsets.UTF_8);
    }

    public String getBackground() {
        return data.background;
    }

    public void setBackground(String background) {
        data.background = background;
    }

    public int getBackgroundFrame() {
        return data.backgroundFrame;
    }

    public void setBackgroundFrame(int backgroundFrame) {
        data.backgroundFrame = backgroundFrame;
    }

    public boolean hasAgreed() {
        return data.agreed;
    }

    /** Records the player's consent to the agreement and keeps it across restarts. */
    public void setAgreed() {
        // Unlike the other setters, it saves at once, so the consent survives even if nothing else
        // calls save.
        data.agreed = true;
        save();
    }

    public boolean getAutoUpdater() {
        return data.autoUpdater;
    }

    public void setAutoUpdater(boolean autoUpdater) {
        data.autoUpdater = autoUpdater;
    }

    public boolean isDiscordRpcEnabled() {
        return data.discordRpc.enabled;
    }

    public void setDiscordRpcEnabled(boolean enabled) {
        data.discordRpc.enabled = enabled;
    }

    public void setDiscordUpdateInterval(int updateInterval) {
        data.discordRpc.updateInterval = updateInterval;
    }

    /**
     * Returns the live object: fields changed through it take effect in memory at once and reach
     * the file only on the next save.
     */
    public ConfigData.DiscordRpcConfig getDiscordRpcConfig() {
        return data.discordRpc;
    }

    public ConfigData.DisplayOptions getDiscordDisplayOptions() {
        return data.discordRpc.display;
    }

    public ConfigData.PrivacySettings getDiscordPrivacySettings() {
        return data.discordRpc.privacy;
    }

    public ConfigData.AdvancedOptions getDiscordAdvancedOptions() {
        return data.discordRpc.advanced;
    }

    public boolean getAutoDetectActivity() {
        return data.discordRpc.privacy.autoDetectActivity;
    }
}
