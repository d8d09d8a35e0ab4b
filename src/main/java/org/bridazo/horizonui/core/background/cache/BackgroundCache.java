/*
 * Builds small thumbnail textures for background images without blocking the caller.
 * requestThumbnail derives a key from the source location, queues a job once per key and returns
 * the key at once. At most one low-priority daemon worker thread at a time drains the queue. It
 * reads and decodes each image (only the first frame for GIFs), downscales it and hands it to the
 * render thread. There registerThumb creates the texture, registers it under the key and stores it
 * in an access-ordered map capped at MAX_THUMBS. Callers poll isThumbnailLoaded with that key and
 * then read its size; clear and eviction free the textures on the render thread.
 */
package org.bridazo.horizonui.core.background.cache;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.background.gif.GifDecoder;
import org.bridazo.horizonui.utils.ImageUtils;
import org.bridazo.horizonui.utils.McCompat;

/**
 * 背景缩略图缓存（LRU，最多保留 MAX_THUMBS 张，后台线程解码）。
 * <p>
 * 先 requestThumbnail() 再复用返回的 cacheKey。
 */
public class BackgroundCache {

    /**
     * Upper bound on stored thumbnails: the insert that makes the map hold 25 entries evicts the
     * least recently used one.
     */
    private static final int MAX_THUMBS = 24;
    private static final int THUMB_MAX_PX = 128;

    /**
     * Access order (the third argument true) makes get() and re-put move an entry to the tail, so
     * the head is always the eviction candidate. Synchronized, as the loader thread checks it
     * while the render thread changes it.
     */
    private static final Map<class_2960, class_1043> thumbCache = Collections.synchronizedMap(
            new LinkedHashMap<>(32, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<class_2960, class_1043> eldest) {
                    if (size() <= MAX_THUMBS) return false;
                    // The evicted texture is freed before the map forgets it, so its handle is not
                    // lost. This runs inside put, which only registerThumb calls, on the render
                    // thread.
                    releaseEntry(eldest.getKey(), eldest.getValue());
                    return true;
                }
            });

    /**
     * Holds keys that are queued or being decoded but not yet in thumbCache. It stops
     * requestThumbnail from queueing the same key twice, and each failure path removes the key so
     * a later request can retry.
     */
    private static final Set<class_2960> pending = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Width and height per key as measured after downscaling. getSize prefers these to reading the
     * texture.
     */
    private static final Map<class_2960, int[]> sizes = new HashMap<>();

    /**
     * Pairs the location to read with the key the result is stored under.
     */
    private record PendingThumb(class_2960 source, class_2960 key) {}

    private static final ConcurrentLinkedQueue<PendingThumb> decodeQueue = new ConcurrentLinkedQueue<>();
    /**
     * True while a worker thread exists. The compareAndSet in ensureWorker keeps this to one
     * thread at a time.
     */
    private static final AtomicBoolean workerRunning = new AtomicBoolean(false);

    /**
     * Frees one thumbnail: the key leaves sizes, then method_4615 is called with the key and the
     * texture is closed. This runs directly when already on the render thread and is otherwise
     * posted there through McCompat.runOnRenderThread. A null key or texture does nothing.
     */
    private static void releaseEntry(class_2960 key, class_1043 tex) {
        if (key == null || tex == null) return;
        sizes.remove(key);
        if (RenderSystem.isOnRenderThread()) {
            class_310.method_1551().method_1531().method_4615(key);
            tex.close();
        } else {
            McCompat.runOnRenderThread(() -> {
                class_310.method_1551().method_1531().method_4615(key);
                tex.close();
            });
        }
    }

    private static class_2960 toCacheKey(class_2960 location) {
        // Example: a location whose id string hashes to 255 maps to horizonui:thumb/ff.
        String id = location.method_12836() + ":" + location.method_12832();
        int hash = id.hashCode();
        String hex = Integer.toHexString(hash);
        if (hex.startsWith("-")) {
            hex = "n" + hex.substring(1);
        }
        return class_2960.method_60655("horizonui", "thumb/" + hex);
    }

    /**
     * 请求加载缩略图并返回缓存 key（在未加载完成前可重复调用）。
     *
     * @return 缓存 key；location 为 null 或格式不支持时返回 null
     */
    public static class_2960 requestThumbnail(class_2960 location) {
        // Support is judged by the path part alone; unsupported or null input gets null instead of
        // a key.
        if (location == null || !ImageUtils.isSupportedFormat(location.method_12832())) {
            return null;
        }
        class_2960 key = toCacheKey(location);
        if (thumbCache.containsKey(key)) {
            return key;
        }
        // add returns false when the key is already pending, so repeated calls while a decode runs
        // queue nothing and only return the key.
        if (pending.add(key)) {
            decodeQueue.offer(new PendingThumb(location, key));
            ensureWorker();
        }
        return key;
    }

    private static void ensureWorker() {
        // Only the caller that flips the flag from false to true starts a thread. The thread is a
        // daemon, so it does not keep the JVM alive.
        if (!workerRunning.compareAndSet(false, true)) return;
        Thread t = new Thread(BackgroundCache::workerLoop, "HorizonUI-ThumbLoader");
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    private static void workerLoop() {
        try {
            while (true) {
                PendingThumb job = decodeQueue.poll();
                // The worker ends as soon as the queue is empty instead of waiting; a later
                // request starts a new one.
                if (job == null) break;
                // Skips a job whose key was registered after the job was queued.
                if (thumbCache.containsKey(job.key())) {
                    pending.remove(job.key());
                    continue;
                }
                try {
                    Optional<class_3298> res = class_310.method_1551().method_1478().method_14486(job.source());
                    // A missing resource only drops the key from pending, with no log line.
                    if (res.isEmpty()) {
                        pending.remove(job.key());
                        continue;
                    }
                    class_1011 img;
                    try (InputStream s = res.get().method_14482()) {
                        if (ImageUtils.isGif(job.source().method_12832())) {
                            img = GifDecoder.decodeFirstFrame(s);
                        } else {
                            img = ImageUtils.loadNativeImage(s, job.source().method_12832());
                        }
                    }
                    if (img == null) {
                        pending.remove(job.key());
                        continue;
                    }
                    // The scaled image and its size are handed to the render thread. pending is
                    // cleared only there, so the key stays pending until the texture exists.
                    class_1011 scaled = ImageUtils.downscale(img, THUMB_MAX_PX);
                    int w = scaled.method_4307();
                    int h = scaled.method_4323();
                    McCompat.runOnRenderThread(() -> registerThumb(job.key(), scaled, w, h));
                } catch (Exception e) {
                    // Any decode error frees the key for a retry and logs its message. This
                    // includes the IllegalStateException that GifDecoder throws when the JVM has
                    // no GIF reader.
                    pending.remove(job.key());
                    Constants.LOG.error("Thumbnail decode failed for " + job.source() + ": " + e.getMessage());
                }
            }
        } finally {
            // Clearing the flag and then rechecking the queue covers a job offered after poll
            // returned null but before the flag was reset. Without the recheck, that job would
            // wait until the next request.
            workerRunning.set(false);
            if (!decodeQueue.isEmpty()) {
                ensureWorker();
            }
        }
    }

    private static void registerThumb(class_2960 key, class_1011 img, int w, int h) {
        // Runs on the render thread. If the key was registered meanwhile by a duplicate job, the
        // new image is closed and the old texture is kept.
        pending.remove(key);
        if (thumbCache.containsKey(key)) {
            img.close();
            return;
        }
        try {
            // The later put may evict the least recently used entry and free its texture. The key
            // just inserted is never the one evicted.
            class_1043 tex = McCompat.createDynamicTexture(img);
            tex.method_4524();
            class_310.method_1551().method_1531().method_4616(key, tex);
            thumbCache.put(key, tex);
            sizes.put(key, new int[]{w, h});
        } catch (Exception e) {
            // On failure the image is closed and nothing is stored. Because pending was already
            // cleared, a later request retries.
            img.close();
            Constants.LOG.error("Thumbnail upload failed: " + e.getMessage());
        }
    }

    public static boolean isThumbnailLoaded(class_2960 key) {
        return key != null && thumbCache.containsKey(key);
    }

    public static int[] getSize(class_2960 key) {
        // Prefers the recorded size and otherwise reads it from the image behind the texture; an
        // unknown key gives null. The stored array itself is returned, not a copy.
        int[] stored = sizes.get(key);
        if (stored != null) return stored;
        class_1043 tex = thumbCache.get(key);
        if (tex != null && tex.method_4525() != null) {
            return new int[]{tex.method_4525().method_4307(), tex.method_4525().method_4323()};
        }
        return null;
    }

    public static int textureWidth(class_2960 key) {
        int[] s = getSize(key);
        // 0 means no size is known yet; the same holds for textureHeight.
        return s != null ? s[0] : 0;
    }

    public static int textureHeight(class_2960 key) {
        int[] s = getSize(key);
        return s != null ? s[1] : 0;
    }

    public static void clear() {
        // Called off the render thread, clear posts itself there and returns at once, so the cache
        // is emptied later.
        if (!RenderSystem.isOnRenderThread()) {
            McCompat.runOnRenderThread(BackgroundCache::clear);
            return;
        }
        // Queued jobs are dropped first and every texture is then freed. pending is emptied last,
        // so the same keys can be requested again.
        decodeQueue.clear();
        for (Map.Entry<class_2960, class_1043> entry : thumbCache.entrySet()) {
            releaseEntry(entry.getKey(), entry.getValue());
        }
        thumbCache.clear();
        sizes.clear();
        pending.clear();
    }

    /** @deprecated 使用 {@link #requestThumbnail(class_2960)} */
    @Deprecated
    public static class_2960 getThumbnailTexture(class_2960 location) {
        return requestThumbnail(location);
    }
}
