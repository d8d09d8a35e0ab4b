/*
 * Checks the window title that WindowTitleManager produces, read back through
 * mc.method_22683().getTitle(). screenTitles passes screens to mc.method_1507 one at a time and
 * expects "HorizonUI - " plus a label for each screen. inGameTitles drives Game.perform commands
 * and edits fields on the client and its server entry to check the Singleplayer and Multiplayer
 * suffixes and their fallbacks. The @AfterEach step returns to the title screen through
 * Game.toTitle, so each test starts from the same state.
 */
package org.bridazo.horizonui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.*;

import org.bridazo.horizonui.Game;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WindowTitleManagerTest {
    private final class_310 mc = Game.client();

    @AfterEach
    void toTitle() {
        Game.toTitle();
    }

    private String title() {
        return mc.method_22683().getTitle();
    }

    private static class_437 screen(String title) {
        return new class_437(class_2561.method_43470(title)) { };
    }

    @Test
    void screenTitles() {
        // A LinkedHashMap keeps insertion order, so the screens are shown in the listed order and
        // a failing assertion always belongs to a known step.
        Map<class_437, String> titles = new LinkedHashMap<>();
        titles.put(new class_526(null), "Select World");
        titles.put(new class_500(null), "Multiplayer");
        titles.put(new class_429(null, mc.field_1690), "Options");
        titles.put(new class_490(null), "Inventory");
        titles.put(new class_481(null), "Creative Inventory");
        titles.put(new class_465<>(null, class_2561.method_43470("Large Chest")), "Large Chest");
        titles.put(new class_433(true), "Paused");
        titles.put(new class_418(class_2561.method_43470("Player died"), false), "You Died!");
        titles.put(new class_3928(), "Loading...");
        titles.put(screen("Stats"), "Stats");
        for (Map.Entry<class_437, String> entry : titles.entrySet()) {
            mc.method_1507(entry.getKey());
            assertEquals("HorizonUI - " + entry.getValue(), title());
        }
        // The test expects a screen title that already contains "HorizonUI" to be shown without
        // the prefix, and an empty title to give the bare name.
        mc.method_1507(screen("My HorizonUI Screen"));
        assertEquals("My HorizonUI Screen", title());
        mc.method_1507(screen(""));
        assertEquals("HorizonUI", title());
    }

    @Test
    void inGameTitles() throws Exception {
        Game.perform("world Test");
        assertEquals("HorizonUI - Singleplayer (Test)", title());
        // After mc.integratedServer is replaced and one tick runs, the "(Test)" suffix is still
        // expected, so the world name must outlive the swap. Only clearing lastKnownWorld drops
        // the suffix.
        mc.integratedServer = new class_1132("");
        Game.perform("tick 1");
        assertEquals("HorizonUI - Singleplayer (Test)", title());
        // set(null, ...) works only because lastKnownWorld is static. Its empty value must make
        // the next tick fall back to plain "Singleplayer".
        var lastKnownWorld = WindowTitleManager.class.getDeclaredField("lastKnownWorld");
        lastKnownWorld.setAccessible(true);
        lastKnownWorld.set(null, "");
        Game.perform("tick 1");
        assertEquals("HorizonUI - Singleplayer", title());
        Game.perform("leave");
        Game.perform("server Name addr");
        assertEquals("HorizonUI - Multiplayer (Name)", title());
        // "server Name addr" gave "(Name)", so clearing field_3752 should fall back to the address
        // in field_3761. Clearing that as well leaves bare "Multiplayer".
        mc.currentServer.field_3752 = "";
        Game.perform("tick 1");
        assertEquals("HorizonUI - Multiplayer (addr)", title());
        mc.currentServer.field_3761 = "";
        Game.perform("tick 1");
        assertEquals("HorizonUI - Multiplayer", title());
    }
}
