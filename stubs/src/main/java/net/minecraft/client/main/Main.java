// Stand-in for the Minecraft 1.21.10 client: the game start, played by one action a line on standard input.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1132;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_339;
import net.minecraft.class_3928;
import net.minecraft.class_418;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_364;
import net.minecraft.class_481;
import net.minecraft.class_490;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_7157;
import net.minecraft.class_746;

public final class Main {
    private static final Map<String, Integer> KEYS = Map.of("escape", 256, "enter", 257, "tab", 258, "backspace", 259,
            "delete", 261, "right", 262, "left", 263, "down", 264, "up", 265, "e", 69);
    private static final String USER = "Player";

    private static class_310 client;
    private static class_2170 commands;
    private static class_2168 source;
    private static int mouseX;
    private static int mouseY;
    private static boolean closed;
    // What was last printed, so only changes are printed.
    private static class_437 shownScreen;
    private static String shownScreenLine;
    private static String shownTitle;
    private static int shownChat;

    private Main() {
    }

    /**
     * Only --gameDir is read here, and the game is driven by action lines from standard input;
     * Minecraft's main also takes options such as the user name, UUID, access token and window
     * size, and runs its own game loop until the window closes.
     */
    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of("run");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[++i]);
            }
        }
        start(gameDir);
        perform("");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!closed && (line = in.readLine()) != null) {
            perform(line);
        }
        perform("quit");
        System.exit(0);
    }

    /** Starts the game as the launcher does: loader, client, the mods' client entrypoints, commands, title screen. */
    public static class_310 start(Path gameDir) {
        FabricLoaderImpl.INSTANCE.load(gameDir);
        client = new class_310(gameDir);
        // An offline user, named and identified as the game does without an account.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + USER).getBytes(StandardCharsets.UTF_8));
        client.session = new class_320(USER, id);
        client.gameProfile = new GameProfile(id, USER);
        FabricLoaderImpl.INSTANCE.invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
        commands = new class_2170(class_2170.class_5364.field_25421, new class_7157() { });
        source = new class_2168(message -> client.showMessage(message, false));
        client.method_1507(new class_442());
        closed = false;
        shownScreen = null;
        shownScreenLine = null;
        shownTitle = null;
        shownChat = 0;
        return client;
    }

    /** Runs one action line and prints what changed; returns what was printed. An empty line only prints the changes. */
    public static String perform(String line) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new Tee(out, printed), true, StandardCharsets.UTF_8));
        try {
            if (!closed) {
                try {
                    // Trailing spaces are kept: "suggest /horizonui " asks for the next word.
                    run(line.stripLeading().replace("\r", ""));
                } catch (ArrayIndexOutOfBoundsException e) {
                    System.out.println("error: missing argument");
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
                // The game loop ends once the game was asked to stop; then the game closes.
                if (!client.isRunning()) {
                    client.close();
                    closed = true;
                }
                report();
                if (closed) {
                    System.out.println("closed");
                }
            }
        } finally {
            System.out.flush();
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    private static void run(String line) {
        String[] words = line.isEmpty() ? new String[] {""} : line.split("\\s+");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        if (List.of("click", "release", "drag", "move", "scroll").contains(words[0])) {
            move(words);
        }
        class_437 screen = client.field_1755;
        switch (words[0]) {
            case "", "move" -> { }
            case "widgets" -> widgets(screen);
            case "click" -> {
                if (screen != null) screen.method_25402(click(), false);
            }
            case "release" -> {
                if (screen != null) screen.method_25406(click());
            }
            case "drag" -> {
                if (screen != null) screen.method_25403(click(), num(words, 3), num(words, 4));
            }
            case "scroll" -> {
                if (screen != null) screen.method_25401(mouseX, mouseY, 0, num(words, 3));
            }
            case "key" -> {
                Integer named = KEYS.get(words[1].toLowerCase());
                key(named != null ? named : (int) num(words, 1));
            }
            case "type" -> rest.codePoints().forEach(c -> {
                if (client.field_1755 != null) client.field_1755.method_25400(new class_11905(c, 0));
            });
            case "chat" -> chat(rest);
            case "suggest" -> suggest(rest);
            // Paced as in the game (20 ticks and about 60 frames a second), so the game's other threads keep up.
            case "tick" -> {
                for (int i = 0; i < count(words); i++) {
                    client.method_1574();
                    pause(50);
                }
            }
            case "frame" -> {
                for (int i = 0; i < count(words); i++) {
                    client.renderFrame(mouseX, mouseY);
                    pause(16);
                }
            }
            case "render" -> render(rest.trim());
            case "world" -> world(words[1], words.length > 2 ? words[2] : "survival");
            case "server" -> server(words[1], words[2], words.length > 3 ? (int) num(words, 3) : 1);
            case "player" -> player(words);
            case "dimension" -> {
                if (client.field_1687 != null) client.field_1687 = level(words[1]);
            }
            case "leave" -> leave();
            case "quit" -> client.method_1592();
            default -> System.out.println("unknown action: " + words[0]);
        }
    }

    private static void widgets(class_437 screen) {
        if (screen == null) {
            return;
        }
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 w) {
                System.out.println("widget: " + name(w) + " at " + w.method_46426() + "," + w.method_46427()
                        + " size " + w.method_25368() + "x" + w.method_25364() + " \"" + plain(w.method_25369()) + "\""
                        + (w.field_22763 ? "" : " inactive") + (w.field_22764 ? "" : " hidden"));
            } else {
                System.out.println("widget: " + name(child));
            }
        }
    }

    // The pointer moves there; as in the game, the screen hears of it and a frame is drawn with the pointer there.
    private static void move(String[] words) {
        int x = (int) num(words, 1);
        int y = (int) num(words, 2);
        if (x == mouseX && y == mouseY) {
            return;
        }
        mouseX = x;
        mouseY = y;
        if (client.field_1755 != null) {
            client.field_1755.method_16014(x, y);
            client.renderFrame(x, y);
        }
    }

    private static class_11909 click() {
        return new class_11909(mouseX, mouseY, new class_11910(0, 0));
    }

    // With no screen open in a world, Escape opens the pause menu and E the inventory, as in the game.
    private static void key(int code) {
        class_437 screen = client.field_1755;
        if (screen != null) {
            screen.method_25404(new class_11908(code, 0, 0));
        } else if (client.field_1724 != null && code == 256) {
            client.method_1507(new class_433(true));
        } else if (client.field_1724 != null && code == 69) {
            boolean creative = client.field_1761.method_2920() == class_1934.field_9220;
            client.method_1507(creative ? new class_481(client.field_1724) : new class_490(client.field_1724));
        }
    }

    // A leading slash runs a command for a source whose messages become chat lines; anything else is said in chat.
    private static void chat(String text) {
        if (!text.startsWith("/")) {
            // Plain text is shown locally here; Minecraft sends it to the server, and the line
            // appears only when the server sends it back.
            client.showMessage(class_2561.method_43470("<" + USER + "> " + text), false);
            return;
        }
        try {
            commands.method_9235().execute(text.substring(1), source);
        } catch (CommandSyntaxException e) {
            client.showMessage(class_2561.method_43470(e.getMessage()), false);
        } catch (RuntimeException e) {
            client.showMessage(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e), false);
        }
    }

    private static void suggest(String text) {
        CommandDispatcher<class_2168> dispatcher = commands.method_9235();
        String command = text.startsWith("/") ? text.substring(1) : text;
        List<String> texts = new ArrayList<>();
        for (Suggestion suggestion : dispatcher.getCompletionSuggestions(dispatcher.parse(command, source)).join().getList()) {
            texts.add(suggestion.getText());
        }
        System.out.println("suggest: " + String.join(", ", texts));
    }

    private static void render(String file) {
        try {
            ImageIO.write(client.renderFrame(mouseX, mouseY), "png", new File(file));
            System.out.println("render: " + file);
        } catch (IOException e) {
            System.out.println("error: " + e);
        }
    }

    // Singleplayer: the integrated server runs the named level; the loading screen shows, then the game closes it.
    private static void world(String name, String mode) {
        join(mode, new class_1132(name), null, 1);
    }

    private static void server(String name, String address, int players) {
        join("survival", null, new class_642(name, address), players);
    }

    private static void join(String mode, class_1132 integratedServer, class_642 server, int players) {
        client.method_1507(new class_3928());
        client.field_1687 = level("overworld");
        client.field_1724 = new class_746(client);
        client.field_1761 = new class_636(switch (mode.toLowerCase()) {
            case "creative" -> class_1934.field_9220;
            case "adventure" -> class_1934.field_9216;
            case "spectator" -> class_1934.field_9219;
            default -> class_1934.field_9215;
        });
        client.integratedServer = integratedServer;
        client.integratedServerRunning = integratedServer != null;
        client.currentServer = server;
        client.networkHandler = new class_634(players);
        client.method_1507(null);
    }

    private static class_638 level(String dimension) {
        return new class_638(new class_5321<class_1937>(class_2960.method_60654(dimension)));
    }

    // Disconnecting drops the world and shows the title screen, as the game's disconnect does.
    private static void leave() {
        client.field_1687 = null;
        client.field_1724 = null;
        client.field_1761 = null;
        client.integratedServer = null;
        client.integratedServerRunning = false;
        client.currentServer = null;
        client.networkHandler = null;
        client.method_1507(new class_442());
    }

    // KEY=VALUE pairs: health, maxhealth, armor, level, sleeping, swinging, item, x, y, z, hurtby, hurtmob ("none" clears).
    private static void player(String[] words) {
        class_746 player = client.field_1724;
        if (player == null) {
            System.out.println("error: no player");
            return;
        }
        for (int i = 1; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            String value = pair.length > 1 ? pair[1] : "";
            switch (pair[0].toLowerCase()) {
                case "health" -> player.health = Float.parseFloat(value);
                case "maxhealth" -> player.maxHealth = Float.parseFloat(value);
                case "armor" -> player.armor = Integer.parseInt(value);
                case "level" -> player.field_7520 = Integer.parseInt(value);
                case "sleeping" -> player.sleeping = Boolean.parseBoolean(value);
                case "swinging" -> player.field_6252 = Boolean.parseBoolean(value);
                case "item" -> player.mainHand = new class_1799(new class_1792(class_2960.method_60654(value).toString()));
                case "x" -> player.x = Double.parseDouble(value);
                case "y" -> player.y = Double.parseDouble(value);
                case "z" -> player.z = Double.parseDouble(value);
                case "hurtby" -> player.lastHurtBy = value.equals("none") ? null : new class_1309();
                case "hurtmob" -> player.lastHurtMob = value.equals("none") ? null : new class_1309();
                default -> System.out.println("unknown player key: " + pair[0]);
            }
        }
        // A player at no health dies: the game shows the death screen.
        if (player.health <= 0 && !(client.field_1755 instanceof class_418)) {
            client.method_1507(new class_418(class_2561.method_43470(USER + " died"), false));
        }
    }

    private static void report() {
        class_437 screen = client.field_1755;
        String screenLine = screen == null ? "none" : name(screen) + " \"" + plain(screen.method_25440()) + "\"";
        if (screen != shownScreen || !screenLine.equals(shownScreenLine)) {
            System.out.println("screen: " + screenLine);
            shownScreen = screen;
            shownScreenLine = screenLine;
        }
        String title = client.method_22683().getTitle();
        if (!title.equals(shownTitle)) {
            System.out.println("title: " + title);
            shownTitle = title;
        }
        List<String> lines = client.chatLines;
        for (; shownChat < lines.size(); shownChat++) {
            String chatLine = lines.get(shownChat).replaceAll("§.", "");
            System.out.println(chatLine.startsWith("[overlay] ") ? "actionbar: " + chatLine.substring(10) : "chat: " + chatLine);
        }
    }

    private static String name(Object o) {
        String name = o.getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    // Text as shown: formatting codes dropped.
    private static String plain(class_2561 text) {
        return text.getString().replaceAll("§.", "");
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static double num(String[] words, int i) {
        return Double.parseDouble(words[i]);
    }

    private static int count(String[] words) {
        return words.length > 1 ? (int) num(words, 1) : 1;
    }

    // Writes to the real standard output and keeps a copy of what one action printed.
    private static final class Tee extends OutputStream {
        private final OutputStream first;
        private final OutputStream second;

        Tee(OutputStream first, OutputStream second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void write(int b) throws IOException {
            first.write(b);
            second.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            first.write(b, off, len);
            second.write(b, off, len);
        }

        @Override
        public void flush() throws IOException {
            first.flush();
        }
    }
}
