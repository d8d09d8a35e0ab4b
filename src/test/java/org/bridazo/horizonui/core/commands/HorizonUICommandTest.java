/*
 * Runs /horizonui chat commands inside a world and checks their printed text, their effect on
 * Config and what reaches the saved JSON file. Each test starts from the title, enters world
 * "Test" and returns to the title afterwards. run prefixes the command, and Game.perform returns
 * the output as lines beginning "chat: ". Tests that change settings restore them in finally
 * blocks, and the RPC test reconnects so later Discord tests find a live connection.
 */
package org.bridazo.horizonui.core.commands;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bridazo.horizonui.Game;
import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.core.rpc.DiscordRpcTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HorizonUICommandTest {
    /**
     * Config is a shared singleton, so any change survives into later tests unless it is restored.
     */
    private Config config;

    // RPC lines go to the player, so commands run in a world. The Discord app prints from its own
    // thread into the same output, so RPC lines are looked for anywhere in it.
    @BeforeEach
    void inWorld() {
        Game.toTitle();
        config = Config.getInstance();
        Game.perform("world Test");
    }

    @AfterEach
    void toTitle() {
        Game.toTitle();
    }

    private static String run(String command) {
        return Game.perform("chat /horizonui " + command);
    }

    @Test
    void helpTopics() {
        String rpcHelp = run("rpc");
        assertTrue(rpcHelp.contains("chat: ========== Discord RPC Commands =========="), rpcHelp);
        // Topics match without regard to case, and bare "help" prints the same as "help commands".
        assertEquals(rpcHelp, run("help RPC"));
        assertEquals(run("help"), run("help commands"));
        assertTrue(run("help config").contains("chat: ========== Config Commands ==========\n"
                + "chat: /horizonui config reload - Reload configuration from disk\n"));
        assertEquals("chat: Unknown help topic: foo\nchat: Available topics: rpc, config, commands\n", run("help foo"));
        // The stored chat line keeps the formatting code, while the command output omits it.
        assertTrue(Game.client().chatLines.contains("§cUnknown help topic: foo"));
    }

    @Test
    void errors() throws Exception {
        // Position 10 is just past "horizonui " (9 letters and a space).
        assertEquals("chat: Incorrect argument for command at position 10: horizonui <--[HERE]\n", run("foo"));
        assertEquals("chat: Unknown rpc subcommand: foo (status, on, off, reconnect)\n", run("rpc foo"));
        int frame = config.getBackgroundFrame();
        boolean updater = config.getAutoUpdater();
        try {
            config.setBackground("still");
            config.setBackgroundFrame(5);
            config.setAutoUpdater(!updater);
            // Reset restores background "default" and frame 20 but leaves the auto-updater flag as
            // it was set.
            assertEquals("chat: Configuration reset to defaults!\n", run("config reset"));
            assertEquals("default", config.getBackground());
            assertEquals(20, config.getBackgroundFrame());
            assertEquals(!updater, config.getAutoUpdater());
        } finally {
            config.setBackground("default");
            config.setBackgroundFrame(frame);
            config.setAutoUpdater(updater);
        }
        Path file = configFile();
        String saved = Files.readString(file);
        try {
            // Half the JSON is unparseable, so reload fails. The file is left as written and the
            // in-memory agreement flag stays set.
            Files.writeString(file, saved.substring(0, saved.length() / 2));
            assertTrue(run("config reload").startsWith("chat: Failed to reload config: "));
            assertEquals(saved.substring(0, saved.length() / 2), Files.readString(file));
            assertTrue(config.hasAgreed());
        } finally {
            Files.writeString(file, saved);
        }
    }

    private static Path configFile() {
        return new File(Constants.configDir, "horizonui/horizonui.json").toPath();
    }

    private static boolean savedEnabled() throws Exception {
        String json = Files.readString(configFile());
        // Reads discordRpc.enabled straight from disk, proving the switch is saved and not only
        // held in memory.
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("discordRpc").get("enabled").getAsBoolean();
    }

    @Test
    void rpcSwitchAndCompletions() throws Exception {
        try {
            assertTrue(run("rpc off").contains("chat: Discord RPC disabled\n"));
            assertFalse(config.isDiscordRpcEnabled());
            assertFalse(savedEnabled());
            assertTrue(run("rpc on").contains("chat: Discord RPC enabled\n"));
            assertTrue(config.isDiscordRpcEnabled());
            assertTrue(savedEnabled());
        } finally {
            run("rpc on");
            // Re-enables RPC and waits for the connection so the suggestion checks and later tests
            // see RPC on.
            DiscordRpcTest.connect();
        }
        // Suggestions come in alphabetical order, prefixes match without regard to case ("O" gives
        // off and on), and a finished subcommand gets none.
        assertEquals("suggest: off, on, reconnect, status\n", Game.perform("suggest /horizonui rpc "));
        assertEquals("suggest: off, on\n", Game.perform("suggest /horizonui rpc O"));
        assertEquals("suggest: reconnect\n", Game.perform("suggest /horizonui rpc re"));
        assertEquals("suggest: \n", Game.perform("suggest /horizonui rpc on o"));
    }
}
