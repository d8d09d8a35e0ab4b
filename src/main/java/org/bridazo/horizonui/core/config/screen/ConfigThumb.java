package org.bridazo.horizonui.core.config.screen;

import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.bridazo.horizonui.core.background.cache.BackgroundCache;
import org.bridazo.horizonui.utils.GfxBlit;

/** Requests background thumbnails from {@link BackgroundCache} and draws them for the config background picker. */
final class ConfigThumb {

    private ConfigThumb() {
    }

    /**
     * Request (or reuse) the thumbnail for {@code source}.
     *
     * @return the resource id to poll with {@link BackgroundCache#isThumbnailLoaded}, or {@code null}.
     */
    static class_2960 load(class_2960 source) {
        // A null source maps to a null key, which draw() renders as the placeholder.
        if (source == null) return null;
        return BackgroundCache.requestThumbnail(source);
    }

    /**
     * Draw {@code key}'s image cover-cropped into the {@code w} x {@code h} rect at
     * ({@code x},{@code y}), or a flat placeholder if it isn't loaded yet.
     */
    static void draw(class_332 g, class_2960 key, int x, int y, int w, int h) {
        if (key == null || !BackgroundCache.isThumbnailLoaded(key)) {
            ConfigUi.rect(g, x, y, w, h, ConfigUi.THUMB_PLACEHOLDER);
            return;
        }
        int tw = BackgroundCache.textureWidth(key);
        int th = BackgroundCache.textureHeight(key);
        // A key can report as loaded and still have a non-positive size; it gets the same
        // placeholder instead of being passed to the cover crop.
        if (tw <= 0 || th <= 0) {
            ConfigUi.rect(g, x, y, w, h, ConfigUi.THUMB_PLACEHOLDER);
            return;
        }
        GfxBlit.cover(g, key, x, y, w, h, tw, th);
    }
}
