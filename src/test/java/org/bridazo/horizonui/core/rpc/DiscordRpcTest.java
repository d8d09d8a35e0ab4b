/*
 * Checks the rich-presence activity that the mod sends to the DiscordApp run by Game.discord, as
 * the game state, detection and privacy settings change. Each test connects first and swaps in
 * fresh display and privacy settings, and restore puts the originals back and returns to the
 * title. sent performs game actions, then waits until no new activity arrives and parses the
 * latest one. One test launches a separate game process with an empty IPC directory to check that
 * it gives up and later reconnects on command.
 */
package org.bridazo.horizonui.core.rpc;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import discordapp.DiscordApp;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.*;

import org.bridazo.horizonui.Game;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.core.config.ConfigData;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class DiscordRpcTest {
    /**
     * The originals held here are put back after each test, so field changes never leak.
     */
    private ConfigData.DisplayOptions display;
    private ConfigData.PrivacySettings privacy;

    @BeforeEach
    void freshSettings() {
        connect();
        ConfigData.DiscordRpcConfig rpc = Config.getInstance().getDiscordRpcConfig();
        display = rpc.display;
        privacy = rpc.privacy;
        // Fresh objects carry default values, so tests start from the same display and privacy
        // options.
        rpc.display = new ConfigData.DisplayOptions();
        rpc.privacy = new ConfigData.PrivacySettings();
    }

    @AfterEach
    void restore() {
        ConfigData.DiscordRpcConfig rpc = Config.getInstance().getDiscordRpcConfig();
        rpc.display = display;
        rpc.privacy = privacy;
        Game.toTitle();
    }

    /** Shows the title screen and ticks until the mod is connected to the Discord app. */
    public static void connect() {
        Game.toTitle();
        // Gives up after 10 rounds of 20 ticks and fails if still not connected.
        for (int i = 0; i < 10 && !DiscordRpc.isConnected(); i++) {
            Game.perform("tick 20");
        }
        assertTrue(DiscordRpc.isConnected());
    }

    // The last activity the app received once the actions ran and nothing more arrives.
    private static JsonObject sent(String... actions) throws InterruptedException {
        for (String action : actions) {
            Game.perform(action);
        }
        List<String> seen;
        // Re-reads the list after each 150 ms sleep until its size holds steady. Sizes match, so
        // seen's last entry is the latest. An empty list makes getLast throw.
        do {
            seen = Game.discord.activities();
            Thread.sleep(150);
        } while (seen.size() != Game.discord.activities().size());
        return JsonParser.parseString(seen.getLast()).getAsJsonObject();
    }

    private static String get(JsonObject activity, String key) {
        // Keys with an underscore, such as large_image, live under "assets", and the rest are
        // top-level; a missing key gives null.
        JsonObject json = key.contains("_") ? activity.getAsJsonObject("assets") : activity;
        return json.has(key) ? json.get(key).getAsString() : null;
    }

    private static String state(String... actions) throws InterruptedException {
        return get(sent(actions), "state");
    }

    @Test
    void presenceFollowsTheGame() throws Exception {
        assertEquals("In Menu", get(sent("tick 20"), "details"));
        // Another 20 ticks with nothing changed send no new activity, so an unchanged presence is
        // not resent.
        int count = Game.discord.activities().size();
        sent("tick 20");
        assertEquals(count, Game.discord.activities().size());
        JsonObject overworld = sent("world Test", "tick 40");
        assertEquals("Exploring Overworld", get(overworld, "details"));
        assertEquals("overworld", get(overworld, "large_image"));
        assertEquals("HorizonUI | Overworld", get(overworld, "large_text"));
        // Health is shown out of 20, followed by armor and level.
        assertTrue(state("player health=15 armor=7 level=5", "tick 20").endsWith(" | ❤ 15/20 🛡 7 | Lv.5"));
        JsonObject nether = sent("dimension minecraft:the_nether", "tick 20");
        assertEquals("nether", get(nether, "large_image"));
        assertEquals("Exploring The Nether", get(sent("tick 20"), "details"));
        assertEquals("Playing on Name (5 players)", get(sent("leave", "server Name addr 5", "tick 40"), "details"));
    }

    @Test
    void givesUpWithoutDiscordAndReconnectsOnCommand() throws Exception {
        // An empty temporary directory means the new process finds no app to connect to.
        Path ipc = Files.createTempDirectory("no-discord");
        Process game = Game.start(ipc);
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = game.inputReader(); PrintStream input = new PrintStream(game.getOutputStream(), true)) {
            input.println("tick 40\nworld Test\ntick 40\nchat /horizonui version");
            // Reads until the version command's "Mod ID" line, which marks the end of the first
            // batch of commands.
            for (String line = ""; line != null && !line.startsWith("chat: Mod ID"); line = reader.readLine()) {
                out.append(line).append('\n');
            }
            // Exactly three attempts are made, and the window title is still set after the mod
            // gives up.
            int given = out.indexOf("attempt 3 of 3");
            assertTrue(given >= 0, out.toString());
            assertFalse(out.toString().contains("attempt 4"), out.toString());
            assertTrue(out.indexOf("title: HorizonUI - Singleplayer (Test)") > given, out.toString());

            DiscordApp app = DiscordApp.start(ipc, "Steve");
            try {
                input.println("chat /horizonui rpc reconnect\ntick 60\nchat /horizonui rpc status");
                // Closing input lets the process end, so readAllBytes returns everything printed
                // after the reconnect.
                input.close();
                String rest = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(rest.contains("chat: Discord RPC will reconnect\n"), rest);
                assertTrue(rest.contains("chat: Connection: Connected\n"), rest);
                assertFalse(app.activities().isEmpty());
            } finally {
                app.close();
            }
        }
    }

    @Test
    void sanitises() throws Exception {
        // With detection off, the details and state set below are sent as they are.
        Config.getInstance().getDiscordPrivacySettings().autoDetectActivity = false;
        DiscordRpc.details = null;
        DiscordRpc.currentState = "x";
        // The test expects the one-character state "x" to be left out, like the null details.
        JsonObject empty = sent("tick 20");
        assertNull(get(empty, "details"));
        assertNull(get(empty, "state"));
        DiscordRpc.details = " " + "a".repeat(200);
        DiscordRpc.currentState = " ok ";
        JsonObject cut = sent("tick 20");
        // Leading spaces are trimmed and the text is cut to 126 characters. é takes two bytes in
        // UTF-8, and 100 of them come back as 63, so the limit is 126 bytes.
        assertEquals("a".repeat(126), get(cut, "details"));
        assertEquals("ok", get(cut, "state"));
        DiscordRpc.details = "é".repeat(100);
        assertEquals("é".repeat(63), get(sent("tick 20"), "details"));
    }

    /**
     * The two classes differ only in name and inheritance; the test expects "Looting" for this one
     * and "Managing Inventory" for the subclass.
     */
    static class ChestScreen extends class_437 {
        ChestScreen() {
            super(class_2561.method_43473());
        }
    }

    static class InventoryChestScreen extends ChestScreen {
    }

    @Test
    void detectsActivity() throws Exception {
        class_310 mc = Game.client();
        // Each menu screen is paired with the details text expected while it is open.
        Map<class_437, String> menus = Map.of(new class_526(null), "Selecting world",
                new class_500(null), "Searching for servers",
                new class_429(null, mc.field_1690), "Configurating Minecraft", new class_3928(), "Idle");
        for (Map.Entry<class_437, String> menu : menus.entrySet()) {
            mc.method_1507(menu.getKey());
            assertEquals(menu.getValue(), get(sent("tick 20"), "details"));
        }
        // In creative and in spectator, far from the origin, the state is just "Exploring" with no
        // stats suffix.
        assertEquals("Exploring", state("world Test creative", "player x=5000", "tick 20"));
        assertEquals("Exploring", state("leave", "world Test spectator", "player x=-5000", "tick 20"));
        Game.perform("leave");
        assertTrue(state("world Test", "key escape", "tick 20").startsWith("Paused |"));
        mc.method_1507(new InventoryChestScreen());
        assertTrue(state("tick 20").startsWith("Managing Inventory |"));
        mc.method_1507(new ChestScreen());
        assertTrue(state("tick 20").startsWith("Looting |"));
        mc.method_1507(null);
        assertTrue(state("player x=1000", "tick 20").startsWith("Exploring |"));
        // A 2-block move from 1000 no longer counts as exploring, while the 3-block steps below
        // do.
        assertFalse(state("player x=1002", "tick 20").startsWith("Exploring"));
        // With the 2500 timeout, standing still shows Idle after 20 ticks and AFK after 40 more.
        // Rejoining at the same x starts again from Idle.
        Config.getInstance().getDiscordPrivacySettings().afkTimeout = 2500;
        for (int x = 1003; x <= 1009; x += 3) {
            assertTrue(state("player x=" + x, "tick 20").startsWith("Exploring |"));
        }
        assertTrue(state("tick 20").startsWith("Idle |"));
        assertTrue(state("tick 40").startsWith("AFK |"));
        assertTrue(state("tick 20").startsWith("AFK |"));
        assertTrue(state("leave", "tick 60", "world Test", "player x=1009", "tick 20").startsWith("Idle |"));
    }

    @Test
    void buildsPresence() throws Exception {
        ConfigData.DisplayOptions shown = Config.getInstance().getDiscordDisplayOptions();
        Game.perform("world Test");
        Game.perform("player health=15 armor=7 level=5");
        // Hiding health drops the heart but keeps armor and level; hiding all three leaves only
        // letters and spaces.
        shown.showHealth = false;
        String state = state("tick 20");
        assertTrue(state.endsWith(" 🛡 7 | Lv.5") && !state.contains("❤"), state);
        shown.showArmor = false;
        shown.showLevel = false;
        assertTrue(state("tick 20").matches("[A-Za-z ]+"));
        shown.showHealth = true;
        shown.showArmor = true;
        shown.showLevel = true;
        // Zero armor and zero level are omitted even when shown.
        assertTrue(state("player armor=0 level=0", "tick 20").endsWith(" | ❤ 15/20"));
        shown.showDimension = false;
        shown.showHead = true;
        // With the dimension hidden, the generic large image and text appear. showHead adds a
        // small image built from the player's id at scale 3.
        JsonObject activity = sent("dimension minecraft:the_nether", "tick 40");
        assertEquals("horizonui", get(activity, "large_image"));
        assertEquals("HorizonUI", get(activity, "large_text"));
        assertEquals("https://api.mineatar.io/head/" + Game.client().method_53462().id() + "?scale=3",
                get(activity, "small_image"));
        assertEquals("Player", get(activity, "small_text"));
    }
}
