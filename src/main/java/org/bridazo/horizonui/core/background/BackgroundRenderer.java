/*
 * Chooses, loads and draws a background from the resource folder background/<name>. A single image
 * becomes one static texture; a GIF or a numbered image sequence is decoded on a loader thread and
 * uploaded as one texture per frame. Each selection bumps sessionGen, and every loader step
 * compares its captured session with it, so a superseded load closes its images instead of
 * registering them. Texture work runs on the render thread and is handed over through
 * McCompat.runOnRenderThread when called elsewhere. The render methods use the isStatic and
 * decoding flags to choose static drawing, a loading splash or timed frame playback.
 */
package org.bridazo.horizonui.core.background;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3262;
import net.minecraft.class_3288;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_332;
import net.minecraft.class_7367;

import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.background.gif.GifDecoder;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.utils.GfxBlit;
import org.bridazo.horizonui.utils.ImageUtils;
import org.bridazo.horizonui.utils.McCompat;

public class BackgroundRenderer {

    /**
     * A delay of 0, as the image-sequence loader stores, makes playback fall back to the
     * configured background FPS.
     */
    public record FrameSlot(class_1011 image, int delayMs) {}

    /**
     * Receives the session number it was started for; anything it throws is caught and logged by
     * spawnLoader.
     */
    @FunctionalInterface
    private interface LoaderTask { void run(int session) throws Exception; }

    /**
     * One texture id is reused for whichever static image is loaded, so the old registration must
     * be released before a new one is made.
     */
    private static final class_2960 STATIC_KEY = class_2960.method_60655("horizonui", "bg_static");

    /**
     * staticSource records which resource fills STATIC_KEY so ensureStaticTexture can skip
     * reloading; sizes of -1 mean nothing is loaded.
     */
    private static class_1043 staticTexture;
    private static class_2960 staticSource;
    private static int staticTexW = -1, staticTexH = -1;

    /**
     * Parallel arrays indexed by frame number, filled together by uploadGpuFrames and cleared
     * together by releaseGpuFrames; a null key marks a frame with no image.
     */
    private static class_2960[] gpuFrameKeys;
    private static int[] gpuFrameWidths, gpuFrameHeights;

    /**
     * frameClock is the wall-clock millisecond at which the current frame started, with 0 meaning
     * playback has not begun; frozenIndex copies the last played frame.
     */
    private static long frameClock = 0;
    private static int playbackIndex = 0, frozenIndex = 0;

    /**
     * -1 means the FPS is reread from Config on its next use.
     */
    private static int cachedBackgroundFps = -1;
    private static String activeName = "default";
    /**
     * Volatile because the loader thread and the render thread both write decoding.
     */
    private static volatile boolean isStatic = false, decoding = false, animationPaused = false;

    private static class_2960[] pngFrames;
    private static int[] frameDelays;

    /**
     * Incremented by every selection and by releaseAll; a loader whose captured value no longer
     * matches discards its work.
     */
    private static final AtomicInteger sessionGen = new AtomicInteger(0);
    private static volatile Thread loaderThread;

    /**
     * Keyed by the name string exactly as passed, so names that differ only in case get separate
     * entries.
     */
    private static final Map<String, class_2960> THUMBNAIL_CACHE = new HashMap<>();
    private static final Map<String, String> CREATOR_CACHE = new HashMap<>();
    private static final Map<String, Boolean> GIF_TYPE_CACHE = new HashMap<>();

    /**
     * The list is valid only while cachedBackgroundListGen equals sessionGen, so any new selection
     * forces a rescan.
     */
    private static String[] cachedBackgroundList;
    private static int cachedBackgroundListGen = -1;


    static void selectBackground(String name) {
        // The new session number is taken first, so a loader still working for the old name sees a
        // mismatch and throws its result away.
        int session = sessionGen.incrementAndGet();
        cancelLoader();
        releaseGpuFrames();
        releaseStaticTexture();
        cachedBackgroundFps = -1;

        // Null or empty falls back to "default"; lower-casing makes "Ocean" and "ocean" select the
        // same folder.
        activeName = (name != null && !name.isEmpty()) ? name.toLowerCase() : "default";
        playbackIndex = 0;
        frozenIndex = 0;
        frameClock = 0;

        // The built-in default is one bundled PNG drawn statically, with no loader thread.
        if (activeName.equals("default")) {
            isStatic = true;
            decoding = false;
            pngFrames = new class_2960[]{class_2960.method_60655("horizonui", "background/default/default.png")};
            return;
        }

        class_3300 rm = class_310.method_1551().method_1478();
        // A GIF anywhere under the folder takes precedence over image files; with several GIFs,
        // the first one the resource manager returns is used.
        Optional<class_2960> gifLoc = rm.method_14488("background/" + activeName, loc -> loc.method_12832().toLowerCase().endsWith(".gif")).keySet().stream().findFirst();

        if (gifLoc.isPresent()) {
            isStatic = false;
            decoding = true;
            // Renders show the loading splash until uploadGpuFrames, an empty result or a failure
            // clears decoding.
            spawnLoader(s -> loadGif(gifLoc.get(), rm, s), session);
        } else {
            class_2960[] frames = scanFrames(activeName, rm);
            pngFrames = frames;

            if (frames.length == 0) return;
            // A lone image is drawn as a static texture, which ensureStaticTexture loads lazily on
            // the first draw.
            if (frames.length == 1) {
                isStatic = true;
                decoding = false;
                return;
            }

            isStatic = false;
            decoding = true;
            // The lambda captures the local frames array, so the loader reads this selection's
            // list even if pngFrames is replaced later.
            spawnLoader(s -> loadPngSequence(frames, rm, s), session);
        }
    }

    /**
     * isStatic is checked before decoding; once frames are uploaded, each call advances playback
     * according to elapsed time rather than delta.
     */
    public static void renderBackground(class_332 g, int width, int height, float delta) {
        if (isStatic) { renderStatic(g, width, height); return; }
        if (decoding) { renderLoadingSplash(g, width, height); return; }
        renderAnimatedFrame(g, width, height, false);
    }

    /**
     * Makes the same choice as renderBackground, but an animated background shows frozenIndex
     * without advancing the clock.
     */
    public static void renderFrozenFrame(class_332 g, int width, int height) {
        if (isStatic) { renderStatic(g, width, height); return; }
        // A load that ended with no frames shows none, as on the title screen, not the splash.
        if (decoding) {
            renderLoadingSplash(g, width, height); return;
        }
        renderAnimatedFrame(g, width, height, true);
    }

    /**
     * While paused, advancePlaybackIndex keeps returning the current frame.
     */
    public static void setAnimationPaused(boolean paused) { animationPaused = paused; }

    /**
     * Forces a rescan in getAvailableBackgrounds and drops the thumbnail and GIF lookups; creator
     * names stay cached.
     */
    public static void invalidateBackgroundList() {
        cachedBackgroundList = null;
        cachedBackgroundListGen = -1;
        THUMBNAIL_CACHE.clear();
        GIF_TYPE_CACHE.clear();
    }

    /**
     * Collects the lower-cased first path segment after background/ for every png, jpg, jpeg or
     * gif; the order follows the HashSet. The cached array itself is returned, so all callers
     * share one instance.
     */
    public static String[] getAvailableBackgrounds() {
        int gen = sessionGen.get();
        if (cachedBackgroundList != null && cachedBackgroundListGen == gen) {
            return cachedBackgroundList;
        }
        class_3300 rm = class_310.method_1551().method_1478();
        Set<String> found = new HashSet<>();
        rm.method_14488("background", loc -> {
            String p = loc.method_12832().toLowerCase();
            return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif");
        }).forEach((loc, res) -> {
            String[] parts = loc.method_12832().split("/");
            // For background/ocean/1.png, parts is ["background", "ocean", "1.png"] and "ocean" is
            // added.
            if (parts.length >= 2) found.add(parts[1].toLowerCase());
        });
        cachedBackgroundList = found.toArray(new String[0]);
        cachedBackgroundListGen = gen;
        return cachedBackgroundList;
    }

    public static boolean isGifBackground(String name) {
        if (name == null) return false;
        Boolean cached = GIF_TYPE_CACHE.get(name);
        if (cached != null) return cached;
        // A folder counts as GIF if it holds any .gif file, even when it also holds images.
        boolean result = !class_310.method_1551().method_1478()
                .method_14488("background/" + name.toLowerCase(), loc -> loc.method_12832().toLowerCase().endsWith(".gif"))
                .isEmpty();
        GIF_TYPE_CACHE.put(name, result);
        return result;
    }

    /**
     * Picks the preview resource: the first GIF in the folder, else the lowest-numbered image from
     * scanFrames, else null.
     */
    public static class_2960 getThumbnailLoc(String name) {
        if (name == null || name.isEmpty()) return null;
        if (name.equals("default")) return class_2960.method_60655("horizonui", "background/default/default.png");
        // containsKey is used instead of a null check so that a cached null answer is also reused
        // without rescanning.
        if (THUMBNAIL_CACHE.containsKey(name)) return THUMBNAIL_CACHE.get(name);

        class_3300 rm = class_310.method_1551().method_1478();
        String folder = "background/" + name.toLowerCase();

        Optional<class_2960> gifLoc = rm.method_14488(folder, loc -> loc.method_12832().toLowerCase().endsWith(".gif")).keySet().stream().findFirst();
        class_2960 result;
        if (gifLoc.isPresent()) {
            result = gifLoc.get();
        } else {
            class_2960[] frames = scanFrames(name, rm);
            result = frames.length > 0 ? frames[0] : null;
        }
        THUMBNAIL_CACHE.put(name, result);
        return result;
    }

    public static String getExtensionCreator(String bgName) {
        // Null and "default" in any case return the built-in creator without a lookup.
        if (bgName == null || bgName.equalsIgnoreCase("default")) return "luminary_dev";
        if (CREATOR_CACHE.containsKey(bgName)) return CREATOR_CACHE.get(bgName);

        class_2960 thumbLoc = getThumbnailLoc(bgName);
        if (thumbLoc == null) return "Unknown";

        try {
            Optional<class_3298> res = class_310.method_1551().method_1478().method_14486(thumbLoc);
            if (res.isPresent()) {
                // The resource's id string is looked up through method_1520 to find the class_3288
                // whose files are opened to read pack.mcmeta.
                String packId = res.get().method_14480();
                class_3288 pack = class_310.method_1551().method_1520().method_14449(packId);
                if (pack != null) {
                    // try-with-resources closes the opened pack and the stream even on the early
                    // return with the creator.
                    try (class_3262 resources = pack.method_14458()) {
                        class_7367<InputStream> supplier = resources.method_14410("pack.mcmeta");
                        if (supplier != null) {
                            try (InputStream is = supplier.get()) {
                                JsonObject json = JsonParser.parseReader(new InputStreamReader(is, StandardCharsets.UTF_8)).getAsJsonObject();
                                if (json.has("pack")) {
                                    JsonObject packObj = json.getAsJsonObject("pack");
                                    if (packObj.has("creator")) {
                                        String creator = packObj.get("creator").getAsString();
                                        CREATOR_CACHE.put(bgName, creator);
                                        return creator;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse failure, such as a pack.mcmeta whose top level is not an object,
            // is logged and falls through, so "Unknown" is cached.
            Constants.LOG.error("Failed to read creator from pack.mcmeta for background: " + bgName);
        }

        CREATOR_CACHE.put(bgName, "Unknown");
        return "Unknown";
    }

    public static String getActiveName() { return activeName; }
    public static boolean isUsingExtension() { return !activeName.equals("default"); }

    public static void releaseAll() {
        if (!RenderSystem.isOnRenderThread()) {
            // Off the render thread the whole reset is queued there and runs as one step.
            McCompat.runOnRenderThread(BackgroundRenderer::releaseAll);
            return;
        }
        // A new generation, so a load still running or queued is discarded, not registered.
        sessionGen.incrementAndGet();
        cancelLoader();
        releaseGpuFrames();
        releaseStaticTexture();
        // With both flags false and no frames, render calls go to renderAnimatedFrame, which
        // returns at once and draws nothing.
        pngFrames = null;
        isStatic = false;
        decoding = false;
        animationPaused = false;
        frameClock = 0;
        playbackIndex = 0;
        frozenIndex = 0;
        cachedBackgroundFps = -1;
        cachedBackgroundList = null;
        cachedBackgroundListGen = -1;
        THUMBNAIL_CACHE.clear();
        CREATOR_CACHE.clear();
        GIF_TYPE_CACHE.clear();
    }

    /**
     * Runs the task on a daemon thread at minimum priority so it cannot keep the JVM alive;
     * loaderThread records it so cancelLoader can interrupt it.
     */
    private static void spawnLoader(LoaderTask task, int session) {
        Thread t = new Thread(() -> {
            try {
                task.run(session);
            } catch (InterruptedException ignored) {
                // Restores the interrupt flag and leaves decoding unchanged; in this class only
                // cancelLoader interrupts a loader, during a newer selection or a release.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                // A failed load ends the loading splash of its own selection.
                if (sessionGen.get() == session) decoding = false;
                // activeName is read when logging, so it may already name a newer selection.
                Constants.LOG.error("Background loader failed for: " + activeName);
                Constants.LOG.printStackTrace(e, "BackgroundRenderer: ", "loader");
            }
        }, "HorizonUI-BgLoader");
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        loaderThread = t;
        t.start();
    }

    /**
     * Every GIF frame is decoded before the session is checked, so a stale load still finishes
     * decoding and then closes its images.
     */
    private static void loadGif(class_2960 loc, class_3300 rm, int session) throws Exception {
        List<FrameSlot> frames;
        // Optional.get throws if the resource is missing; spawnLoader then logs the exception and
        // clears decoding for this session.
        try (InputStream s = rm.method_14486(loc).get().method_14482()) {
            frames = GifDecoder.decodeAll(s);
        }
        if (sessionGen.get() != session) { closeFrames(frames); return; }
        // An empty decode ends the splash; gpuFrameKeys stays null, so nothing is drawn.
        if (frames.isEmpty()) { decoding = false; return; }
        applyLoadedFrames(frames, session);
    }

    private static void loadPngSequence(class_2960[] frames, class_3300 rm, int session) throws Exception {
        List<FrameSlot> loaded = new ArrayList<>();
        for (class_2960 loc : frames) {
            // Cancellation is checked before each frame, so a superseded load stops early and
            // closes the frames it has already decoded.
            if (Thread.currentThread().isInterrupted() || sessionGen.get() != session) {
                closeFrames(loaded); return;
            }
            Optional<class_3298> res = rm.method_14486(loc);
            // Missing or undecodable files are skipped, so the animation can be shorter than the
            // file list, and later frames move down in index.
            if (res.isEmpty()) continue;
            try (InputStream s = res.get().method_14482()) {
                class_1011 img = ImageUtils.loadNativeImage(s, loc.method_12832());
                if (img != null) {
                    img = ImageUtils.limitBackgroundSize(img);
                    loaded.add(new FrameSlot(img, 0));
                }
            } catch (Exception e) {
                Constants.LOG.error("Failed to decode frame: " + loc);
            }
        }
        if (sessionGen.get() != session) { closeFrames(loaded); return; }
        if (loaded.isEmpty()) { decoding = false; return; }
        applyLoadedFrames(loaded, session);
    }

    private static void applyLoadedFrames(List<FrameSlot> frames, int session) {
        if (sessionGen.get() != session) { closeFrames(frames); return; }
        int[] delays = new int[frames.size()];
        class_1011[] images = new class_1011[frames.size()];
        for (int i = 0; i < frames.size(); i++) {
            FrameSlot slot = frames.get(i);
            // limitBackgroundSize is applied again here, so image-sequence frames pass through it
            // twice.
            images[i] = ImageUtils.limitBackgroundSize(slot.image());
            delays[i] = slot.delayMs();
        }
        // Textures are created on the render thread; from the loader the upload is queued, and the
        // session is checked again when it runs.
        if (RenderSystem.isOnRenderThread()) {
            uploadGpuFrames(session, images, delays);
        } else {
            McCompat.runOnRenderThread(() -> uploadGpuFrames(session, images, delays));
        }
    }

    private static void uploadGpuFrames(int session, class_1011[] images, int[] delays) {
        // A selection made between queueing and running takes precedence: these images will not
        // become textures, so they are closed here.
        if (sessionGen.get() != session) {
            for (class_1011 img : images) if (img != null) img.close();
            return;
        }
        // Keys are reused across selections (bg_frame/0, bg_frame/1, …), so the previous
        // animation's textures are freed before the arrays are replaced.
        releaseGpuFrames();
        int count = images.length;
        gpuFrameKeys = new class_2960[count];
        gpuFrameWidths = new int[count];
        gpuFrameHeights = new int[count];
        frameDelays = delays;

        for (int i = 0; i < count; i++) {
            class_1011 img = images[i];
            if (img == null) continue;
            class_2960 key = class_2960.method_60655("horizonui", "bg_frame/" + i);
            class_1043 tex = McCompat.createDynamicTexture(img);
            tex.method_4524();
            class_310.method_1551().method_1531().method_4616(key, tex);
            gpuFrameKeys[i] = key;
            gpuFrameWidths[i] = img.method_4307();
            gpuFrameHeights[i] = img.method_4323();
        }

        // decoding is cleared only after every frame is registered, so render calls leave the
        // splash with a complete frame set starting at frame 0.
        playbackIndex = 0;
        frozenIndex = 0;
        frameClock = 0;
        decoding = false;
    }

    private static void closeFrames(List<FrameSlot> frames) {
        for (FrameSlot slot : frames) {
            if (slot.image() != null) slot.image().close();
        }
    }

    private static void renderAnimatedFrame(class_332 g, int width, int height, boolean frozen) {
        if (gpuFrameKeys == null || gpuFrameKeys.length == 0) return;
        int index;
        if (frozen) {
            // Clamped to the last frame so the index stays within the array.
            index = Math.min(frozenIndex, gpuFrameKeys.length - 1);
        } else {
            index = advancePlaybackIndex();
        }
        class_2960 key = gpuFrameKeys[index];
        // A frame that had no image has a null key, and that draw is skipped.
        if (key == null) return;
        int fw = gpuFrameWidths[index], fh = gpuFrameHeights[index];
        if (fw <= 0 || fh <= 0) return;
        // Passes the frame's own width and height along with the target area from 0,0 to
        // width,height.
        GfxBlit.cover(g, key, 0, 0, width, height, fw, fh);
    }

    /**
     * Advances at most one frame per call, so when calls come less often than the delay the
     * animation slows instead of skipping frames.
     */
    private static int advancePlaybackIndex() {
        if (gpuFrameKeys == null || gpuFrameKeys.length == 0) return 0;
        long now = System.currentTimeMillis();
        if (frameClock == 0) frameClock = now;
        if (!animationPaused && gpuFrameKeys.length > 1) {
            // A stored delay takes precedence; otherwise 1000 / fps with integer division, e.g.
            // fps 24 gives 41 ms per frame.
            long delay = frameDelays[playbackIndex] > 0 ? frameDelays[playbackIndex] : 1000L / Math.max(1, backgroundFps());
            if (now - frameClock >= delay) {
                playbackIndex = (playbackIndex + 1) % gpuFrameKeys.length;
                // The clock is set to now rather than advanced by the delay, so lateness is
                // dropped instead of carried into the next frame.
                frameClock = now;
            }
        }
        // Keeps frozenIndex in step so a frozen render resumes at the frame last shown.
        frozenIndex = playbackIndex;
        return playbackIndex;
    }

    private static int backgroundFps() {
        // Config is read once and the value cached; selectBackground and releaseAll reset the
        // cache to -1, so a changed setting applies after the next selection. Values below 1
        // become 1.
        if (cachedBackgroundFps <= 0) {
            cachedBackgroundFps = Math.max(1, Config.getInstance().getBackgroundFrame());
        }
        return cachedBackgroundFps;
    }

    private static void renderStatic(class_332 g, int width, int height) {
        if (pngFrames == null || pngFrames.length == 0) return;
        // The texture is loaded on first use, and drawing waits until it exists with a positive
        // size.
        ensureStaticTexture(pngFrames[0]);
        if (staticTexture == null || staticTexW <= 0 || staticTexH <= 0) return;
        GfxBlit.cover(g, STATIC_KEY, 0, 0, width, height, staticTexW, staticTexH);
    }

    private static void renderLoadingSplash(class_332 g, int width, int height) {
        // Covers the whole area in an opaque dark colour, then centres the text horizontally, with
        // its top at half the height.
        g.method_25294(0, 0, width, height, 0xFF141416);
        String text = "Loading Background...";
        int tw = class_310.method_1551().field_1772.method_1727(text);
        g.method_25303(class_310.method_1551().field_1772, text, (width - tw) / 2, height / 2, 0xFFAAAAAA);
    }

    private static void ensureStaticTexture(class_2960 source) {
        if (source == null) return;
        // The same source already loaded means no reload on each frame.
        if (staticTexture != null && source.equals(staticSource)) return;
        // A different source replaces the old texture, which is released before the thread check.
        releaseStaticTexture();
        if (!RenderSystem.isOnRenderThread()) {
            // Off the render thread the load is queued and this call returns with no texture yet.
            McCompat.runOnRenderThread(() -> ensureStaticTexture(source)); return;
        }
        try {
            Optional<class_3298> res = class_310.method_1551().method_1478().method_14486(source);
            if (res.isEmpty()) return;
            class_1011 img;
            try (InputStream s = res.get().method_14482()) {
                // A GIF source contributes only its first frame here; other files go through
                // ImageUtils.
                img = ImageUtils.isGif(source.method_12832()) ? GifDecoder.decodeFirstFrame(s) : ImageUtils.loadNativeImage(s, source.method_12832());
            }
            if (img == null) return;
            img = ImageUtils.limitBackgroundSize(img);
            staticTexW = img.method_4307();
            staticTexH = img.method_4323();
            staticTexture = McCompat.createDynamicTexture(img);
            staticTexture.method_4524();
            class_310.method_1551().method_1531().method_4616(STATIC_KEY, staticTexture);
            // staticSource is set last, so a failure above leaves it null and the next draw tries
            // again.
            staticSource = source;
        } catch (Exception e) {
            Constants.LOG.error("Failed to load static background: " + e.getMessage());
        }
    }

    private static void releaseStaticTexture() {
        if (staticTexture == null) return;
        if (!RenderSystem.isOnRenderThread()) {
            McCompat.runOnRenderThread(BackgroundRenderer::releaseStaticTexture); return;
        }
        // The key is unregistered before the texture is closed, and the size fields return to -1
        // so renderStatic skips drawing.
        class_310.method_1551().method_1531().method_4615(STATIC_KEY);
        staticTexture.close();
        staticTexture = null;
        staticSource = null;
        staticTexW = -1;
        staticTexH = -1;
    }

    private static void releaseGpuFrames() {
        if (gpuFrameKeys == null) return;
        // Off the render thread the release is queued, and this call returns with the arrays still
        // set.
        if (!RenderSystem.isOnRenderThread()) {
            McCompat.runOnRenderThread(BackgroundRenderer::releaseGpuFrames); return;
        }
        for (class_2960 key : gpuFrameKeys) {
            if (key == null) continue;
            // The texture is fetched before unregistering so it can still be closed afterwards.
            class_1043 tex = (class_1043) class_310.method_1551().method_1531().method_4619(key);
            class_310.method_1551().method_1531().method_4615(key);
            if (tex != null) tex.close();
        }
        gpuFrameKeys = null;
        gpuFrameWidths = null;
        gpuFrameHeights = null;
        // frameDelays is cleared together with the keys, keeping it aligned with the frame arrays.
        frameDelays = null;
    }

    private static void cancelLoader() {
        Thread t = loaderThread;
        // The field is cleared first; the loader is then interrupted and joined for at most 500
        // ms, and one still running afterwards relies on its session checks to discard its result.
        loaderThread = null;
        if (t == null || !t.isAlive()) return;
        t.interrupt();
        try { t.join(500L); } catch (InterruptedException ignored) { Thread.currentThread().interrupt(); }
    }

    // Frames are ordered by the number in their file name; with more than one file, only numbered files count.
    private static class_2960[] scanFrames(String bgName, class_3300 rm) {
        List<class_2960> list = new ArrayList<>();
        String folder = "background/" + bgName.toLowerCase();
        rm.method_14488(folder, loc -> {
            String p = loc.method_12832().toLowerCase();
            return (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg")) && loc.method_12832().startsWith(folder);
        }).forEach((loc, res) -> list.add(loc));

        // Sorts by the digits in each file name: frame2.png gives 2 and frame10.png gives 10, so 2
        // comes first; names without digits sort last at Integer.MAX_VALUE.
        list.sort(Comparator.comparingInt(loc -> extractDigits(loc.method_12832())));
        if (list.size() == 1) return new class_2960[]{ list.getFirst()};
        return list.stream().filter(loc -> {
            String fn = loc.method_12832().substring(loc.method_12832().lastIndexOf('/') + 1);
            return fn.matches(".*\\d+.*");
        }).toArray(class_2960[]::new);
    }

    /**
     * Joins every digit in the file name, not just the first run: "a1b2.png" gives 12 and
     * "img_003.png" gives 3. Very long digit runs wrap the int, which changes the sort order.
     */
    private static int extractDigits(String path) {
        int lastSlash = path.lastIndexOf('/');
        int num = 0;
        boolean hasDigit = false;
        for (int i = lastSlash + 1; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c >= '0' && c <= '9') {
                num = num * 10 + (c - '0');
                hasDigit = true;
            }
        }
        return hasDigit ? num : Integer.MAX_VALUE;
    }
}
