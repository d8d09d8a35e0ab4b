/*
 * Runs end-to-end checks against the shared game from Game. Each test drives it with text actions
 * through p and checks printed lines, rendered pixels and the saved JSON, restoring changed
 * settings in finally blocks. start makes sure the game exists, and toTitle returns to the title
 * screen after every test, so no test depends on where another left off. closing alone starts its
 * own game process, since it ends that game.
 */
package org.bridazo.horizonui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import discordapp.DiscordApp;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_364;

import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.core.gui.screens.AgreementPopupScreen;
import org.bridazo.horizonui.core.gui.screens.TitleScreen;
import org.bridazo.horizonui.core.rpc.DiscordRpc;
import org.bridazo.horizonui.fabric.mods.ModScreenSuppliers;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JobsTest {
    private static String p(String action) {
        return Game.perform(action);
    }

    /**
     * Reads from disk under the game folder, so it shows what was saved, not what is only in
     * memory.
     */
    private static JsonObject configFile(String name) throws Exception {
        return JsonParser.parseString(Files.readString(Game.dir.resolve("config/horizonui/" + name))).getAsJsonObject();
    }

    private static boolean trackStatisticsSaved() throws Exception {
        return configFile("horizonui.json").getAsJsonObject("discordRpc").get("trackStatistics").getAsBoolean();
    }

    /** Title screen, Mods, then HorizonUI's Configure button. */
    private static String openConfig() {
        Game.toTitle();
        // This point opens ModsScreen, the same click titleScreen checks.
        p("click 20 225");
        // Finds the Configure button in the widget listing; assertTrue fails the test if none is
        // listed.
        Matcher m = Pattern.compile("at (\\d+),(\\d+) size \\d+x\\d+ \"Configure\"").matcher(p("widgets"));
        assertTrue(m.find());
        // Clicks 5 pixels inside the button's top-left corner, so the click lands on it wherever
        // the list placed it.
        return p("click " + (Integer.parseInt(m.group(1)) + 5) + " " + (Integer.parseInt(m.group(2)) + 5));
    }

    @BeforeEach
    void start() {
        Game.client();
    }

    @AfterEach
    void toTitle() {
        Game.toTitle();
    }

    @Test
    void modStart() throws Exception {
        class_310 client = Game.client();
        // The file exists because Config.load wrote defaults on the first start.
        assertTrue(Files.exists(Game.dir.resolve("config/horizonui/horizonui.json")));
        // Set only because modmenu is loaded in this test environment.
        assertInstanceOf(ModScreenSuppliers.class, Constants.MOD_SCREEN_SUPPLIER);
        assertTrue(p("chat /horizonui version").contains("chat: ========== HorizonUI Version =========="));
        assertInstanceOf(TitleScreen.class, client.field_1755);
        p("tick 25");
        // Polls up to 40 times, 50 ms apart, two seconds in all, before the final check.
        for (int i = 0; i < 40 && !DiscordRpc.isConnected(); i++) {
            Thread.sleep(50);
        }
        assertTrue(DiscordRpc.isConnected());
    }

    @Test
    void agreement() throws Exception {
        class_310 client = Game.client();
        assertEquals("AgreementPopupScreen", Game.firstScreen);
        // Saved as true because the agreement click in Game.client reaches setAgreed, which saves
        // at once.
        assertTrue(configFile("horizonui.json").get("agreed").getAsBoolean());

        TitleScreen title = (TitleScreen) client.field_1755;
        // A fresh popup over the title screen, so the fade-in and buttons can be checked again.
        client.method_1507(new AgreementPopupScreen(title));
        p("frame 8");
        // The fade-in takes 17 frames, so nine frames in the screen is not yet at its darkest.
        int early = client.renderFrame(0, 0).getRGB(5, 5);
        p("frame 30");
        assertNotEquals(early, client.renderFrame(0, 0).getRGB(5, 5));
        p("move 320 155");
        assertTrue(p("click 320 155").contains("screen: class_407"));
        // This click must print an open-URL line and leave the popup showing.
        String yes = p("click 240 166");
        assertTrue(yes.contains("open URL https://github.com/example-dev/example-mod/blob/main/LICENSE"), yes);
        assertTrue(yes.contains("screen: AgreementPopupScreen"), yes);

        // Decline is clicked on the screen itself: the game start would close the shared game.
        p("move 245 290");
        // method_25402 is called directly and running is put back in finally, so the shared game
        // keeps serving later tests after the decline.
        try {
            client.field_1755.method_25402(new class_11909(245, 290, new class_11910(0, 0)), false);
            assertFalse(client.isRunning());
        } finally {
            client.running = true;
        }
        assertTrue(p("click 355 290").contains("screen: TitleScreen"));
        // The same title instance must come back, so the popup returns to the screen it was given.
        assertSame(title, client.field_1755);
    }

    @Test
    void titleScreen() {
        class_310 client = Game.client();
        List<class_339> widgets = client.field_1755.method_25396().stream().map(c -> (class_339) c).toList();
        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();
        // Thirteen children: index 0 is not checked, 1 to 5 form the top row, 6 to 9 the left
        // column, and 10 to 12 the bottom row.
        assertEquals(13, widgets.size());
        for (class_339 w : widgets.subList(1, 6)) {
            assertEquals(5, w.method_46427());
        }
        // The top row's right end sits 5 pixels from the screen edge, as FlexLayout places a
        // TOP_RIGHT block with padding 5.
        assertEquals(width - 5, widgets.get(5).method_46426() + widgets.get(5).method_25368());
        for (class_339 w : widgets.subList(6, 10)) {
            assertEquals(10, w.method_46426());
        }
        // The column is centred vertically: the top of widget 6 plus widget 9's bottom, taken as
        // its top plus 20, halved equals half the height, 180 for a 360-pixel screen.
        assertEquals(height / 2, (widgets.get(6).method_46427() + widgets.get(9).method_46427() + 20) / 2);
        for (class_339 w : widgets.subList(10, 13)) {
            assertEquals(height - 5, w.method_46427() + w.method_25364());
        }
        assertEquals(width - 5, widgets.get(12).method_46426() + widgets.get(12).method_25368());
        String[][] clicks = {
            {"20 135", "screen: class_526"}, {"20 165", "screen: class_500"}, {"20 195", "screen: class_4325"},
            {"20 225", "screen: ModsScreen"}, {"460 12", "open URL https://donate.example/author"},
            {"530 12", "open URL https://chat.example/invite"}, {"570 346", "open URL https://issues.example/horizonui"},
            {"578 12", "screen: GuiReplayViewer"}, {"602 12", "screen: class_429"}};
        // Each click starts from the title screen, since toTitle runs after every one.
        for (String[] click : clicks) {
            assertTrue(p("click " + click[0]).contains(click[1]), click[0]);
            Game.toTitle();
        }

        BufferedImage before = client.renderFrame(0, 0);
        String badge = String.valueOf(Constants.getModCount());
        // The mod count is drawn in white from x 75, 6 pixels per digit, at y 224. With 23 mods, x
        // 75 and 81 are white and x 87 is not, which proves the digit count.
        for (int i = 0; i < badge.length(); i++) {
            assertEquals(0xFFFFFFFF, before.getRGB(75 + 6 * i, 224));
        }
        assertNotEquals(0xFFFFFFFF, before.getRGB(75 + 6 * badge.length(), 224));
        assertEquals(0xFFFFFFFF, before.getRGB(39, 134));

        // This click enters the mode the hover loop below calls clean, and the same click later
        // leaves it.
        p("click 625 346");
        p("frame 4");
        // The gradient fades out over ten frames, so halfway it still darkens the left edge.
        assertNotEquals(before.getRGB(400, 300), client.renderFrame(0, 0).getRGB(0, 300));
        p("frame 30");
        for (class_364 c : client.field_1755.method_25396()) {
            class_339 w = (class_339) c;
            // Only the widget at 619,339 still reports hover, since a slid-out AnimatedWidget's
            // method_25405 returns false.
            boolean clean = w.method_46426() == 619 && w.method_46427() == 339;
            assertEquals(clean, w.method_25405(w.method_46426() + 2, w.method_46427() + 2));
        }
        // Pixel (39, 134), white before the click, is no longer white once the widgets fade.
        assertNotEquals(0xFFFFFFFF, client.renderFrame(0, 0).getRGB(39, 134));
        // Slid-out widgets refuse clicks, so neither click opens a screen or a URL.
        assertFalse(p("click 20 135").contains("screen:"));
        assertFalse(p("click 460 12").contains("open URL"));
        p("click 625 346");
        p("frame 30");
        // After the second toggle and 30 frames the buttons work again.
        assertTrue(p("click 20 135").contains("screen: class_526"));
    }

    @Test
    void configScreen() throws Exception {
        try {
            assertTrue(openConfig().contains("screen: ConfigScreen"));
            p("click 60 150");
            p("click 300 80");
            // Leaving by this button must have saved trackStatistics as false.
            assertTrue(p("click 588 340").contains("screen: ModsScreen"));
            assertFalse(trackStatisticsSaved());

            // The other two ways out must also leave trackStatistics false, both in the file and
            // in memory.
            for (String leave : new String[] {"click 500 340", "key escape"}) {
                openConfig();
                p("click 60 150");
                p("click 300 80");
                assertTrue(p(leave).contains("screen: ModsScreen"), leave);
                assertFalse(trackStatisticsSaved());
                assertFalse(Config.getInstance().getDiscordRpcConfig().trackStatistics);
            }
        } finally {
            // Restored and saved, so later tests see the default again.
            Config.getInstance().getDiscordRpcConfig().trackStatistics = true;
            Config.getInstance().save();
        }
    }

    @Test
    void exportImport() throws Exception {
        Config config = Config.getInstance();
        int frame = config.getBackgroundFrame();
        Path export = Game.dir.resolve("config/horizonui/horizonui-export.json");
        try {
            openConfig();
            p("click 60 190");
            p("scroll 300 200 -20");
            // After scrolling down 20, this click must write horizonui-export.json with the
            // current frame.
            p("click 200 280");
            assertEquals(frame, configFile("horizonui-export.json").get("backgroundFrame").getAsInt());
            // The main file now differs from the export: frame 20 becomes 27 here.
            config.setBackgroundFrame(frame + 7);
            config.save();
            // Importing brings back the exported value both in memory and in the main file, since
            // importConfig saves; 27 becomes 20 again.
            p("click 500 280");
            assertEquals(frame, config.getBackgroundFrame());
            assertEquals(frame, configFile("horizonui.json").get("backgroundFrame").getAsInt());
        } finally {
            config.setBackgroundFrame(frame);
            config.save();
            // Restored and the export file removed, so later tests and runs start unchanged.
            Files.deleteIfExists(export);
        }
    }

    @Test
    void command() {
        Config config = Config.getInstance();
        int frame = config.getBackgroundFrame();
        try {
            // Entering a world gives the chat commands a player; without one, RpcCommand's lines
            // are dropped.
            p("world Test");
            String[][] cases = {
                {"", "HorizonUI Commands"}, {"help", "HorizonUI Commands"}, {"help config", "Config Commands"},
                {"help rpc", "Discord RPC Commands"}, {"help nope", "Unknown help topic: nope"},
                {"version", "Version: v1.0.0"}, {"info", "Screen: 640x360"}, {"rpc", "Discord RPC Commands"},
                {"rpc status", "Discord RPC: Enabled"}};
            for (String[] c : cases) {
                // trim drops the trailing space for the empty case, sending a plain "chat
                // /horizonui".
                String out = p(("chat /horizonui " + c[0]).trim());
                assertTrue(out.contains(c[1]), c[0] + ": " + out);
            }
            for (String c : new String[] {"reload", "config reload"}) {
                // Changed only in memory, so reloading from the file must bring back the saved
                // frame.
                config.setBackgroundFrame(frame + 7);
                assertTrue(p("chat /horizonui " + c).contains("chat: Configuration reloaded successfully!"));
                assertEquals(frame, config.getBackgroundFrame());
            }
            config.setBackgroundFrame(frame + 7);
            assertTrue(p("chat /horizonui config reset").contains("chat: Configuration reset to defaults!"));
            // Reset must give ConfigData's default of 20.
            assertEquals(20, config.getBackgroundFrame());
            // Suggestions come out in alphabetical order, not in the order RpcCommand lists them.
            assertEquals("suggest: off, on, reconnect, status\n", p("suggest /horizonui rpc "));
            assertEquals("suggest: commands, config, rpc\n", p("suggest /horizonui help "));
        } finally {
            // Only the in-memory value is put back; it is not saved here.
            config.setBackgroundFrame(frame);
        }
    }

    @Test
    void windowTitle() {
        assertEquals("HorizonUI - User Agreement", Game.firstTitle);
        // Escape is pressed twice, to pause and then resume, so the singleplayer title must come
        // back.
        String[][] steps = {
            {"click 20 135", "HorizonUI - Select World"}, {"world Test", "HorizonUI - Singleplayer (Test)"},
            {"key escape", "HorizonUI - Paused"}, {"key escape", "HorizonUI - Singleplayer (Test)"},
            {"leave", "HorizonUI - Main Menu"}, {"server Hub mc.example.net 3", "HorizonUI - Multiplayer (Hub)"}};
        for (String[] step : steps) {
            String out = p(step[0]);
            // The match includes the newline, so the whole title must be equal, not just start the
            // same.
            assertTrue(out.contains("title: " + step[1] + "\n"), step[0] + ": " + out);
        }
    }

    @Test
    void closing() throws Exception {
        // A socket folder of its own keeps this process's Discord app apart from the shared
        // game's.
        Path ipc = Files.createTempDirectory("horizonui-close");
        DiscordApp app = DiscordApp.start(ipc, "Steve");
        try {
            // Input is the agreement frames and click, 60 ticks, then quit.
            String out = Game.run(ipc, "frame 30\nclick 350 290\ntick 60\nquit\n");
            int rpcClosed = out.indexOf("Discord RPC closed");
            // Greater than 0 rather than -1 requires the line to be found, and it must appear
            // before the final closed line.
            assertTrue(rpcClosed > 0 && rpcClosed < out.indexOf("\nclosed\n"), out);
            assertTrue(out.endsWith("title: HorizonUI\nclosed\n"), out);
            // Polls up to two seconds for the app to record a "null" activity.
            for (int i = 0; i < 40 && !app.activities().contains("null"); i++) {
                Thread.sleep(50);
            }
            List<String> activities = app.activities();
            // The recorded activities must start with a real one and end with "null".
            assertTrue(activities.size() > 1 && !activities.get(0).equals("null"), activities.toString());
            assertEquals("null", activities.get(activities.size() - 1));
        } finally {
            app.close();
            Files.deleteIfExists(ipc);
        }
    }
}
