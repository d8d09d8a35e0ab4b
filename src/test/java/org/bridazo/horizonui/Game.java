/*
 * Test helper that starts the game once per JVM and drives it through text actions. client
 * prepares a temporary game folder with the test resource pack and points discord.ipc.dir at a
 * fresh socket folder before starting both the Discord app and the game. It records the first
 * screen and window title, then clicks through the agreement. perform and toTitle build on that
 * shared client, while run and start launch a separate JVM for tests that must end the game.
 */
package org.bridazo.horizonui;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import discordapp.DiscordApp;
import net.minecraft.class_310;
import net.minecraft.class_442;
import net.minecraft.client.main.Main;

/**
 * The stand-in game with the mod, started once per test JVM through the game start, with the test
 * resource pack and a stand-in Discord app on a socket folder of its own. The agreement is passed
 * as a player passes it, by clicking "I Agree".
 */
public final class Game {
    public static Path dir;
    public static DiscordApp discord;
    /** The screen's class name right after the start, before anything was clicked. */
    public static String firstScreen;
    /** The window title right after the start. */
    public static String firstTitle;
    private static class_310 client;

    private Game() {
    }

    /**
     * Synchronized, so tests running in parallel start only one game. If setup throws, client
     * stays null and a later call tries again.
     */
    public static synchronized class_310 client() {
        if (client == null) {
            try {
                dir = Files.createTempDirectory("horizonui-game");
                copy(Path.of(Game.class.getResource("/testpack").toURI()), dir.resolve("resourcepacks/testpack"));
                Path ipc = Files.createDirectories(dir.resolve("ipc"));
                // Set in this JVM before the game starts; start passes the same setting to a child
                // JVM as -D.
                System.setProperty("discord.ipc.dir", ipc.toString());
                discord = DiscordApp.start(ipc, "Steve");
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            client = Main.start(dir);
            Main.perform("");
            // Read before any frame or click, so firstScreen and firstTitle show the state right
            // after the start.
            firstScreen = client.field_1755.getClass().getSimpleName();
            firstTitle = client.method_22683().getTitle();
            // Thirty frames run before the click, more than the 17 the agreement test gives the
            // popup's fade-in.
            Main.perform("frame 30");
            Main.perform("click 350 290");
        }
        return client;
    }

    /** One action of the game start (see ../shared/NOTES.md); returns what it printed. */
    public static String perform(String action) {
        // Calling client first means any action starts the game if it is not running yet.
        client();
        return Main.perform(action);
    }

    /** Leaves any world and shows the title screen again, as the game does. */
    public static void toTitle() {
        // With field_1687 set, the leave action is used; otherwise a new class_442 is set
        // directly.
        if (client().field_1687 != null) {
            perform("leave");
        } else {
            client.method_1507(new class_442());
        }
        // Thirty frames follow either path, so every test begins from the same drawn state.
        perform("frame 30");
    }

    /**
     * Runs the game start in a new JVM with the mixin agent, on a new game folder, with the Discord
     * socket folder {@code ipc}; {@code input} is its standard input. Returns standard output and error.
     */
    public static String run(Path ipc, String input) throws IOException, InterruptedException {
        Process process = start(ipc);
        // Closing standard input after writing lets the child see end of input after its last
        // action.
        try (var stdin = process.getOutputStream()) {
            stdin.write(input.getBytes(StandardCharsets.UTF_8));
        }
        // All output is read before waitFor, so a full output pipe cannot block the child while
        // the test waits.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    /** Starts the game as {@link #run} does; actions go to its standard input. */
    public static Process start(Path ipc) throws IOException {
        String classPath = System.getProperty("java.class.path");
        // The agent is the class-path entry containing horizonui-stubs; without one, orElseThrow
        // throws NoSuchElementException.
        String agent = Stream.of(classPath.split(File.pathSeparator))
                .filter(entry -> entry.contains("horizonui-stubs")).findFirst().orElseThrow();
        Path gameDir = Files.createTempDirectory("horizonui-run");
        // Uses the same java binary as the test JVM, and error output is merged into standard
        // output, so run returns both.
        return new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + agent, "-Ddiscord.ipc.dir=" + ipc, "-cp", classPath,
                "net.minecraft.client.main.Main", "--gameDir", gameDir.toString())
                .redirectErrorStream(true).start();
    }

    private static void copy(Path from, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        try (Stream<Path> files = Files.walk(from)) {
            // The walk starts with from itself, whose relative path is empty, so to is created
            // first and each folder exists before its files are copied.
            files.forEach(file -> {
                try {
                    // Converting to a String lets the path resolve even when from lives on another
                    // file system, such as inside a jar.
                    Files.copy(file, to.resolve(from.relativize(file).toString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
    }
}
