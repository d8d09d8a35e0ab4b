/*
 * Defines the settings tree Gson maps to and from horizonui.json, with each field's initializer as
 * its default. It holds the top-level look and agreement fields, and under discordRpc the display,
 * privacy and advanced groups plus custom messages and templates. Field names are the JSON keys,
 * and Gson skips unknown keys, so values saved under a renamed field's old key are lost.
 */
package org.bridazo.horizonui.core.config;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the config file holds; Gson writes and reads it field by field. */
public class ConfigData {
    public String background = "default";
    /**
     * The value "/horizonui config reset" brings back.
     */
    public int backgroundFrame = 20;
    public boolean agreed = false;
    public boolean autoUpdater = true;
    public DiscordRpcConfig discordRpc = new DiscordRpcConfig();

    public static class DiscordRpcConfig {
        public boolean enabled = true;
        /** Milliseconds between presence updates. */
        public int updateInterval = 15000;
        public boolean trackStatistics = true;
        public DisplayOptions display = new DisplayOptions();
        public PrivacySettings privacy = new PrivacySettings();
        public AdvancedOptions advanced = new AdvancedOptions();
        /**
         * LinkedHashMap keeps entries in insertion order when they are written out.
         */
        public Map<String, String> customMessages = new LinkedHashMap<>();
        public Map<String, PresenceTemplate> templates = new LinkedHashMap<>();
    }

    public static class DisplayOptions {
        public boolean showHealth = true;
        public boolean showArmor = true;
        public boolean showLevel = true;
        public boolean showTime = true;
        public boolean showBiome = false;
        public boolean showDimension = true;
        public boolean showParty = false;
        public boolean showHead = false;
        public boolean dynamicImages = true;
        public boolean useTemplates = false;
        public String activeTemplate = "casual";
        /**
         * Gson stores the constant's name, such as "ELAPSED", so renaming a constant breaks saved
         * files that use it.
         */
        public TimeFormat timeFormat = TimeFormat.ELAPSED;

        /** In the order of the config screen's chips. */
        public enum TimeFormat {
            ELAPSED,
            REMAINING,
            HIDDEN
        }
    }

    public static class PrivacySettings {
        public boolean showCoordinates = false;
        public boolean showServerIp = false;
        public boolean showServerName = true;
        public boolean showPlayerCount = true;
        public boolean showWorldName = true;
        public boolean obfuscateInHardcore = false;
        public boolean hideWhileAfk = false;
        public boolean detectAfk = true;
        public boolean autoDetectActivity = true;
        /** Milliseconds without a new activity before the player shows as AFK. */
        public int afkTimeout = 300000;
        public int coordinatePrecision = 0;
    }

    public static class AdvancedOptions {
        public boolean autoReconnect = true;
        public boolean debugMode = false;
        public boolean verboseMode = false;
        public boolean useButtons = false;
        public int maxReconnectAttempts = 3;
        /** Milliseconds. */
        public int reconnectDelay = 5000;
        public String joinButtonText = "Join Game";
        public String spectateButtonText = "Spectate";
    }

    /**
     * Its only constructor takes the name, so details and state start as null until set.
     */
    public static class PresenceTemplate {
        public String name;
        public String details;
        public String state;

        public PresenceTemplate(String name) {
            this.name = name;
        }
    }
}
