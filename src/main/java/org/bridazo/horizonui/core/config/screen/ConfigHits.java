/*
 * Records the screen's clickable rectangles in drawing order, each with a vertical clip band and
 * an action. A click walks them backwards, so the region drawn last wins. The screen clears them
 * and adds them again each frame; without clear the list would keep growing with stale regions.
 */
package org.bridazo.horizonui.core.config.screen;

import java.util.ArrayList;
import java.util.List;

/** Click regions of the config screen, rebuilt on every frame and tested on the next click. */
final class ConfigHits {

    private record Hit(int x, int y, int w, int h, int clipTop, int clipBottom, Runnable action) {
    }

    private final List<Hit> hits = new ArrayList<>();

    void clear() {
        hits.clear();
    }

    void add(int x, int y, int w, int h, Runnable action) {
        // The widest int range means no y is ever clipped away.
        addClipped(x, y, w, h, Integer.MIN_VALUE, Integer.MAX_VALUE, action);
    }

    /**
     * Like {@link #add}, but the region only takes clicks between {@code clipTop} (inclusive) and
     * {@code clipBottom} (exclusive), so a row scrolled under the header or footer is not hit.
     */
    void addClipped(int x, int y, int w, int h, int clipTop, int clipBottom, Runnable action) {
        hits.add(new Hit(x, y, w, h, clipTop, clipBottom, action));
    }

    /**
     * Runs the action of the region under the point, the last added first since it was drawn on
     * top. Returns whether a region took the click.
     */
    boolean click(int mx, int my) {
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit hit = hits.get(i);
            // The clip band is tested first: with clipTop 40 and clipBottom 300, a click at y 300
            // skips this region even inside its rectangle.
            if (my < hit.clipTop() || my >= hit.clipBottom()) {
                continue;
            }
            if (ConfigUi.in(mx, my, hit.x(), hit.y(), hit.w(), hit.h())) {
                hit.action().run();
                // Only the first match runs, so overlapping regions never fire twice for one
                // click.
                return true;
            }
        }
        return false;
    }
}
