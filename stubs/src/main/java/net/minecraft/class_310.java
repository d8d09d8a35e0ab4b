// Stand-in for the Minecraft 1.21.10 client: the game client (screens, ticks, tasks, window, textures, resources, world state).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 implements Executor, AutoCloseable {
	private static volatile class_310 instance;

	public class_437 field_1755; // current screen
	public class_638 field_1687; // level
	public class_746 field_1724; // player
	public class_636 field_1761; // game mode holder
	public final class_327 field_1772 = new class_327();
	public final class_315 field_1690 = new class_315();

	// World state the stand-in game start sets (each read by the getter named beside it).
	public class_642 currentServer; // method_1558
	public class_1132 integratedServer; // method_1576
	public class_634 networkHandler; // method_1562
	public boolean integratedServerRunning; // method_1542
	public class_320 session; // method_1548
	public GameProfile gameProfile; // method_53462
	public class_4071 overlay; // method_18506

	/** False once method_1592 asked the game to stop; the game start then calls close(). */
	public volatile boolean running = true;
	/** Every message shown to the player, in order; action-bar ones start with "[overlay] ". */
	public final List<String> chatLines = new CopyOnWriteArrayList<>();

	private final class_1041 window;
	private final class_3283 packs;
	private final class_3300 resources;
	private final class_1060 textures;
	private final class_1144 sounds = new class_1144();
	private final class_340 debugHud = new class_340();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	/** Becomes the one client; the calling thread is the game (render) thread. Window 1280x720 at GUI scale 2. */
	public class_310(Path gameDir) {
		RenderSystem.initRenderThread();
		// The window size and GUI scale are fixed here; Minecraft takes them from the options and
		// the monitor.
		this.window = new class_1041(1280, 720, 2, "Minecraft* " + class_155.method_16673().comp_4025());
		this.packs = new class_3283(gameDir.resolve("resourcepacks"));
		List<class_3262> opened = new ArrayList<>();
		for (class_3288 profile : packs.profiles()) opened.add(profile.method_14458());
		this.resources = new class_3300(opened);
		this.textures = new class_1060(resources);
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	/**
	 * Shows a screen: the old one is told it is removed, then the new one is initialised at the GUI size.
	 * Null with no level loaded opens the title screen.
	 */
	public void method_1507(class_437 screen) {
		if (field_1755 != null) field_1755.method_25432();
		// A dead player does not bring up the death screen on null here, as it does in Minecraft.
		if (screen == null && field_1687 == null) screen = new class_442();
		field_1755 = screen;
		if (screen != null) screen.method_25423(window.method_4486(), window.method_4502());
	}

	/** One game tick: queued tasks, the screen's tick, then Fabric's end-of-tick event. */
	public void method_1574() {
		Runnable task;
		while ((task = tasks.poll()) != null) task.run();
		if (field_1755 != null) field_1755.method_25393();
		// Only END_CLIENT_TICK fires here; with Fabric, START_CLIENT_TICK also fires at the start
		// of each tick.
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/** Queues the task; queued tasks run on the game thread at the start of the next tick. */
	@Override
	public void execute(Runnable task) {
		// Tasks are always queued here, even from the game thread, where Minecraft runs them at
		// once.
		tasks.add(task);
	}

	/** Asks the game to stop. */
	public void method_1592() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	/** Shuts the client down: textures and resource packs are released. */
	@Override
	public void close() {
		running = false;
		textures.close();
		resources.close();
	}

	/** Draws one frame of the current screen (background, screen, then the tooltip) into a GUI-sized image. */
	public BufferedImage renderFrame(int mouseX, int mouseY) {
		BufferedImage image = new BufferedImage(window.method_4486(), window.method_4502(), BufferedImage.TYPE_INT_ARGB);
		Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0xFF000000);
		class_332 context = new class_332(this, image);
		class_437 screen = field_1755;
		if (screen != null) {
			screen.method_25420(context, mouseX, mouseY, 1.0f);
			screen.method_25394(context, mouseX, mouseY, 1.0f);
			context.drawDeferred();
		}
		return image;
	}

	/** Shows a message to the player: a chat line, or the action bar when overlay is true. */
	public void showMessage(class_2561 message, boolean overlay) {
		chatLines.add((overlay ? "[overlay] " : "") + message.getString());
	}

	public class_1041 method_22683() {
		return window;
	}

	public class_3300 method_1478() {
		return resources;
	}

	public class_3283 method_1520() {
		return packs;
	}

	public class_1060 method_1531() {
		return textures;
	}

	public class_1144 method_1483() {
		return sounds;
	}

	public class_340 method_53526() {
		return debugHud;
	}

	public class_4071 method_18506() {
		return overlay;
	}

	public class_642 method_1558() {
		return currentServer;
	}

	public class_1132 method_1576() {
		return integratedServer;
	}

	public class_634 method_1562() {
		return networkHandler;
	}

	public boolean method_1542() {
		return integratedServerRunning;
	}

	public class_320 method_1548() {
		return session;
	}

	public GameProfile method_53462() {
		return gameProfile;
	}
}
