/*
 * Draws a tabbed settings page over a frozen wallpaper and lets the user edit local copies of the
 * Config values before writing them back. method_25426 copies Config into the fields, and input
 * handlers change only those copies until applyAndClose stores them, saves, and returns to parent.
 * Each frame empties the hit list, and the draw methods then register click callbacks for what
 * they drew, which method_25402 replays. trySliderClick, rebuildFields and syncFields rebuild
 * slider and edit-box positions from the same section heights the draw methods use, so any layout
 * change has to be made in all of them. Edit boxes exist only while tab 4 is open; they are
 * recreated on each tab switch and after an import.
 */
package org.bridazo.horizonui.core.config.screen;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.jetbrains.annotations.NotNull;
import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.background.BackgroundBuilder;
import org.bridazo.horizonui.core.background.BackgroundRenderer;
import org.bridazo.horizonui.core.background.cache.BackgroundCache;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.core.config.ConfigData;
import org.bridazo.horizonui.utils.McCompat;

/**
 * Config screen — wallpaper page: left tab rail, right content panels.
 */
public class ConfigScreen extends class_437 {

    /**
     * Width of the left tab rail; the body starts 12 past it, and scrolling with the pointer over
     * the rail is ignored.
     */
    private static final int SIDEBAR_W = 136;
    private static final int HEADER_H = 36;
    private static final int FOOTER_H = 40;
    /**
     * Number of background rows shown at once; bgScroll slides this window through the list
     * instead of using pixel scrolling.
     */
    private static final int BG_ROWS = 10;
    /**
     * Thumbnail size inside a row; rows are THUMB_H + 4 = 32 apart in both drawing and hover
     * detection.
     */
    private static final int THUMB_W = 48;
    private static final int THUMB_H = 28;

    /**
     * Export and import use this one path, so import reads only what export last wrote here.
     */
    private static final File EXPORT_FILE = new File(
            Constants.configDir, "horizonui/horizonui-export.json");

    /**
     * The array index is the value stored in tab; the render switch and the tab == n checks in
     * input handling depend on this order.
     */
    private static final String[] TABS = {
        "Background", "Performance", "Discord", "General", "Customize"
    };

    private final class_437 parent;
    /**
     * Cleared at the start of each render and refilled by the draw methods, so a click acts on the
     * regions from the most recently drawn frame.
     */
    private final ConfigHits hits = new ConfigHits();

    private int tab;
    /**
     * Reset to 0 by switchTab; the wheel keeps it within 0..maxScroll.
     */
    private int scroll;          // per-tab scroll in content area
    /**
     * Set by whichever tab drew last, as content height minus bodyH, floored at 0.
     */
    private int maxScroll;

    /**
     * After readConfig, index 0 is always "default"; selectedBg and bgScroll index into this list.
     */
    private List<String> backgrounds = new ArrayList<>();
    /**
     * Filled only in readConfig, and only for names whose thumbnail location is non-null.
     */
    private final Map<String, class_2960> thumbSrc = new HashMap<>();  // name -> source texture
    /**
     * Loaded thumbnail keys from ConfigThumb.load; an entry is checked against BackgroundCache
     * before each reuse.
     */
    private final Map<String, class_2960> thumbTex = new HashMap<>();
    /**
     * Memo of creator lookups, cleared on method_25432.
     */
    private final Map<String, String> creators = new HashMap<>();
    private int selectedBg;
    /**
     * Index of the first visible row, kept between 0 and size − BG_ROWS.
     */
    private int bgScroll;

    /**
     * Kept between 1 and 60 by the slider, the preset chips and the keys.
     */
    private int fps;
    /**
     * Set by a click on the slider and cleared on mouse release; while set, dragging moves the
     * value.
     */
    private boolean dragFps;

    private boolean rpcOn;
    /**
     * Held in seconds here, while Config stores milliseconds.
     */
    private int rpcSec;
    private boolean dragRpc;
    private boolean dragAfk;

    private boolean showHealth, showArmor, showLevel, showTime, showBiome, showDimension;
    private boolean showParty, showHead, dynamicImages, useTemplates;
    private boolean showCoords, showServerIp, showServerName, showPlayerCount, showWorldName;
    private boolean obfuscateHardcore, hideWhileAfk, detectAfk, autoDetect;
    /**
     * Ordinal of ConfigData.DisplayOptions.TimeFormat, turned back into the enum in applyAndClose.
     */
    private int timeFmt;
    private int afkMin;
    /**
     * Coordinate precision from 0 to 4, one chip per value.
     */
    private int coordPrec;
    /**
     * Name of the presence template; it selects the style chip and is the key into rpc.templates.
     */
    private String activeTpl;

    /**
     * Drag flags for the reconnect-attempts and reconnect-delay sliders on tab 3.
     */
    private boolean dragReconnectN, dragReconnectD;

    private boolean autoUpdater;
    private boolean trackStats;
    private boolean autoReconnect, debugMode, verboseMode, useButtons;
    private int reconnectN;
    private int reconnectSec;

    /**
     * Null unless tab 4 is open; applyAndClose reads them only when fldMenu is non-null.
     */
    private class_342 fldMenu, fldLoad, fldPause;
    private class_342 fldTplDet, fldTplState, fldJoin, fldSpect;

    private String status = "";
    /**
     * Time in epoch milliseconds until which status is shown.
     */
    private long statusUntil;

    /**
     * Hover indices, −1 for none; method_16014 recomputes hoverTab and hoverBg.
     */
    private int hoverTab = -1;
    private int hoverBg = -1;
    private int hoverFpsChip = -1;
    private int hoverTimeChip = -1;
    private int hoverCoordChip = -1;
    private int hoverTplChip = -1;

    public ConfigScreen(class_437 parent) {
        super(class_2561.method_43471("horizonui.config.title"));
        this.parent = parent;
    }

    /**
     * readConfig must run before rebuildFields, because rebuildFields looks up the template by
     * activeTpl.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        readConfig();
        rebuildFields();
    }

    /**
     * Dropping the cached thumbnail keys and BackgroundCache together keeps a later open of this
     * screen from reusing keys whose textures are gone.
     */
    @Override
    public void method_25432() {
        thumbTex.clear();
        creators.clear();
        BackgroundCache.clear();
        super.method_25432();
    }

    // ── Layout ───────────────────────────────────────────────────────────────

    private int sideX() {
        return 0;
    }

    private int sideW() {
        return SIDEBAR_W;
    }

    /**
     * With SIDEBAR_W 136 the body starts at x = 148 and leaves a 12 margin on the right; for
     * field_22789 = 854, bodyW gives 854 − 136 − 24 = 694.
     */
    private int bodyX() {
        return sideW() + 12;
    }

    private int bodyW() {
        return field_22789 - sideW() - 24;
    }

    private int bodyTop() {
        return HEADER_H + 12;
    }

    /**
     * For field_22790 = 480, bodyBottom is 480 − 40 − 12 = 428, so bodyH is 428 − 48 = 380 and
     * footerY is 448.
     */
    private int bodyBottom() {
        return field_22790 - FOOTER_H - 12;
    }

    private int bodyH() {
        return bodyBottom() - bodyTop();
    }

    private int footerY() {
        return field_22790 - FOOTER_H + 8;
    }

    /**
     * The hit list is cleared before any draw step adds regions, and the thumbnail prefetch runs
     * before the tab draws its rows.
     */
    @Override
    public void method_25394(@NotNull class_332 g, int mx, int my, float pt) {
        // Frozen wallpaper + dimmer
        drawWallpaper(g, pt);

        hits.clear();
        prefetchThumbs();

        McCompat.enableBlend();
        McCompat.defaultBlendFunc();

        drawChrome(g, mx, my);
        ConfigUi.rect(g, bodyX(), bodyTop(), bodyW(), bodyH(), ConfigUi.BG);
        // method_44379 gets the body rectangle before the tab is drawn and method_44380 follows
        // it; the two calls must stay paired around the switch.
        g.method_44379(bodyX(), bodyTop(), bodyX() + bodyW(), bodyBottom());

        switch (tab) {
            case 0 -> drawBackgroundTab(g, mx, my);
            case 1 -> drawPerformanceTab(g, mx, my);
            case 2 -> drawDiscordTab(g, mx, my);
            case 3 -> drawGeneralTab(g, mx, my);
            case 4 -> drawCustomizeTab(g, mx, my);
            default -> {
            }
        }

        g.method_44380();
        drawFooter(g, mx, my);
        // Runs after the tab is drawn and before super.method_25394, so the edit boxes hold this
        // frame's scroll position when the super call runs.
        syncFields();

        super.method_25394(g, mx, my, pt);
        McCompat.disableBlend();
    }

    @Override
    public void method_25420(@NotNull class_332 g, int mouseX, int mouseY, float partialTick) {
        // We already dimmed; skip vanilla blur pass
    }

    /**
     * Blend is set up before the full-screen OVERLAY rect so the dimming layer is drawn with that
     * blend state.
     */
    private void drawWallpaper(class_332 g, float pt) {
        BackgroundBuilder.renderFrozenBackground(g, field_22789, field_22790);
        McCompat.enableBlend();
        McCompat.defaultBlendFunc();
        ConfigUi.rect(g, 0, 0, field_22789, field_22790, ConfigUi.OVERLAY);
    }

    private void drawChrome(class_332 g, int mx, int my) {
        ConfigUi.rect(g, sideX(), 0, sideW(), field_22790, ConfigUi.BG);
        ConfigUi.rect(g, 0, 0, field_22789, HEADER_H, ConfigUi.BG_DARK);
        ConfigUi.rect(g, 0, field_22790 - FOOTER_H, field_22789, FOOTER_H, ConfigUi.BG_DARK);

        // 9 = font line height, centres the text in the header
        ConfigUi.text(field_22793, g, "HorizonUI", 12, (HEADER_H - 9) / 2);
        String ver = "v1.0.0-rc.2";
        ConfigUi.hint(field_22793, g, ver, field_22789 - field_22793.method_1727(ver) - 12, (HEADER_H - 9) / 2);

        // Tab buttons stack 32 apart from bodyTop with a height of 28, so tab 2 with bodyTop 48
        // spans y 112 to 140; method_16014 uses the same geometry for hoverTab.
        for (int i = 0; i < TABS.length; i++) {
            int ty = bodyTop() + i * 32;
            boolean active = i == tab;
            boolean hov = i == hoverTab;
            ConfigUi.tab(field_22793, g, 8, ty, sideW() - 16, 28, TABS[i], active, hov);
            // A tab's click region is added only while the pointer is over it, so only the hovered
            // tab can receive the click.
            if (ConfigUi.in(mx, my, sideX(), ty, sideW(), 28)) {
                final int t = i;
                hits.add(sideX(), ty, sideW(), 28, () -> switchTab(t));
            }
        }
    }

    /**
     * Two 80-wide buttons right-aligned with a 12 margin and an 8 gap: sx = field_22789 − 180,
     * e.g. 674 for 854, with Apply at 762; handleFooter repeats this geometry.
     */
    private void drawFooter(class_332 g, int mx, int my) {
        int fy = footerY();
        int bw = 80;
        int gap = 8;
        int sx = field_22789 - 12 - bw * 2 - gap;
        boolean hovBack = ConfigUi.in(mx, my, sx, fy, bw, ConfigUi.BTN_H);
        boolean hovApply = ConfigUi.in(mx, my, sx + bw + gap, fy, bw, ConfigUi.BTN_H);

        ConfigUi.button(field_22793, g, sx, fy, bw, ConfigUi.BTN_H, class_2561.method_43471("horizonui.config.back").getString(), false, hovBack);
        ConfigUi.button(field_22793, g, sx + bw + gap, fy, bw, ConfigUi.BTN_H,
                class_2561.method_43471("horizonui.config.background.apply").getString(), true, hovApply);

        // Back returns to parent without calling applyAndClose, so local edits are dropped.
        hits.add(sx, fy, bw, ConfigUi.BTN_H, () -> class_310.method_1551().method_1507(parent));
        hits.add(sx + bw + gap, fy, bw, ConfigUi.BTN_H, this::applyAndClose);
    }

    /**
     * Scrolling here moves bgScroll one row per step instead of using pixel scroll, which is why
     * maxScroll is forced to 0 on both exit paths.
     */
    private void drawBackgroundTab(class_332 g, int mx, int my) {
        int x = bodyX();
        int y = bodyTop() - scroll;
        int w = bodyW();

        ConfigUi.rect(g, x, y, w, bodyH(), ConfigUi.BG);
        ConfigUi.title(field_22793, g, "Backgrounds", x + 12, y + 12);
        int listY = y + 26;
        int rowStep = THUMB_H + 4;

        // An empty list shows a hint and registers no row regions.
        if (backgrounds.isEmpty()) {
            ConfigUi.hint(field_22793, g, "No backgrounds found.", x + 12, listY);
            maxScroll = 0;
            return;
        }

        for (int i = 0; i < BG_ROWS; i++) {
            int idx = i + bgScroll;
            if (idx >= backgrounds.size()) {
                break;
            }
            String name = backgrounds.get(idx);
            int ry = listY + i * rowStep;
            boolean sel = idx == selectedBg;
            // Hover is compared with the window row i, while selection uses the absolute index
            // idx; method_16014 also stores the row index.
            boolean hov = i == hoverBg;

            int rowBg = sel ? ConfigUi.BG_ROW_SEL : (hov ? ConfigUi.BG_ROW_HOVER : ConfigUi.BG_ROW);
            ConfigUi.rect(g, x + 12, ry, w - 24, THUMB_H, rowBg);

            int tx = x + 12 + 6;
            class_2960 tex = resolveThumb(name);
            ConfigThumb.draw(g, tex, tx, ry, THUMB_W, THUMB_H);

            int nx = tx + THUMB_W + 8;
            ConfigUi.text(field_22793, g, fmt(name), nx, ry + 5);
            // "default" gets no creator line; creator() is only asked for other names.
            if (!name.equals("default")) {
                ConfigUi.hint(field_22793, g, "by " + creator(name), nx, ry + 16);
            }
            if (BackgroundRenderer.isGifBackground(name)) {
                ConfigUi.hint(field_22793, g, "GIF", nx + field_22793.method_1727(fmt(name)) + 6, ry + 5);
            }

            final int pick = idx;
            int hx = x + 12;
            if (ConfigUi.in(mx, my, hx, ry, w - 24, THUMB_H)) {
                // A row selects only selectedBg; the choice is written to Config only when Apply
                // runs.
                hits.addClipped(hx, ry, w - 24, THUMB_H, bodyTop(), bodyBottom(), () -> selectedBg = pick);
            }
        }

        // Range counter shown only when the list overflows the window, e.g. bgScroll 3 with 25
        // entries gives "4–13 / 25".
        if (backgrounds.size() > BG_ROWS) {
            ConfigUi.hint(field_22793, g, (bgScroll + 1) + "–" + Math.min(bgScroll + BG_ROWS, backgrounds.size())
                            + " / " + backgrounds.size(),
                    x + 12, listY + BG_ROWS * rowStep);
        }
        maxScroll = 0;
    }

    private void drawPerformanceTab(class_332 g, int mx, int my) {
        int x = bodyX();
        int y = bodyTop() - scroll;
        int w = bodyW();

        int panelH = 14 * 10;
        ConfigUi.rect(g, x, y, w, panelH, ConfigUi.BG);
        ConfigUi.title(field_22793, g, "Background Animation", x + 12, y + 12);

        int sy = y + 30;
        // Maps fps 1..60 onto 0..1, e.g. 30 fps gives 29/59 ≈ 0.49.
        float t = ConfigUi.clamp01((fps - 1) / 59f);
        // The slider row sits 30 below the panel top; trySliderClick checks the same bodyTop −
        // scroll + 30 with a height of 30.
        ConfigUi.slider(field_22793, g, x + 12, sy, w - 24, "Frame rate", fps + " fps", t, dragFps);

        int cy = sy + 30 + 4;
        int[] presets = {20, 30, 60};
        String[] labels = {"Low 20", "Med 30", "High 60"};
        int chipW = 72;
        int bx = x + 12;
        for (int i = 0; i < presets.length; i++) {
            // A preset chip is highlighted only when fps equals its value exactly, so a value set
            // by the slider such as 45 highlights none.
            boolean sel = fps == presets[i];
            boolean hov = i == hoverFpsChip;
            ConfigUi.chip(field_22793, g, bx, cy, chipW, 24, labels[i], sel, hov);
            final int p = presets[i];
            hits.addClipped(bx, cy, chipW, 24, bodyTop(), bodyBottom(), () -> fps = p);
            bx += chipW + 6;
        }
        ConfigUi.hint(field_22793, g, "Lower FPS = less CPU/GPU on menus.", x + 12, cy + 30);
        // Content height is the 140 panel plus 20, so the tab scrolls only when bodyH is under
        // 160.
        maxScroll = Math.max(0, panelH + 20 - bodyH());
    }

    private void drawDiscordTab(class_332 g, int mx, int my) {
        int x = bodyX();
        int y = bodyTop() - scroll;
        int w = bodyW();
        int start = y;
        int gap = 8;

        // Section heights are fixed: 96, 170, 62, 250 and 62 with 8 gaps, 672 in total, and
        // trySliderClick sums the same numbers to find the AFK slider.
        y = drawSection(g, mx, my, x, y, w, 96, "Discord RPC", ly -> {
            ly = toggle(g, mx, my, x + 12, ly, w - 24, "Enable Discord RPC", () -> rpcOn, v -> rpcOn = v);
            float t = ConfigUi.clamp01((rpcSec - 1) / 59f);
            // The slider lands one toggle row under the body start; trySliderClick hard-codes this
            // as base + 24 + 28, which assumes a toggle row of 28.
            ConfigUi.slider(field_22793, g, x + 12, ly, w - 24, "Update interval", rpcSec + "s", t, dragRpc);
            return ly + 30;
        });
        y += gap;

        // Two columns with 12 on the left, 12 between and 12 on the right: w = 694 gives colW 329
        // and rx = x + 353.
        int colW = (w - 36) / 2;
        int rx = x + 12 + colW + 12;
        y = drawSection(g, mx, my, x, y, w, 170, "Show in status", ly -> {
            int l = ly;
            int r = ly;
            l = toggle(g, mx, my, x + 12, l, colW, "Health", () -> showHealth, v -> showHealth = v);
            r = toggle(g, mx, my, rx, r, colW, "Armor", () -> showArmor, v -> showArmor = v);
            l = toggle(g, mx, my, x + 12, l, colW, "Level", () -> showLevel, v -> showLevel = v);
            r = toggle(g, mx, my, rx, r, colW, "Party", () -> showParty, v -> showParty = v);
            l = toggle(g, mx, my, x + 12, l, colW, "Play time", () -> showTime, v -> showTime = v);
            r = toggle(g, mx, my, rx, r, colW, "Player head", () -> showHead, v -> showHead = v);
            l = toggle(g, mx, my, x + 12, l, colW, "Biome", () -> showBiome, v -> showBiome = v);
            r = toggle(g, mx, my, rx, r, colW, "Dynamic images", () -> dynamicImages, v -> dynamicImages = v);
            l = toggle(g, mx, my, x + 12, l, colW, "Dimension", () -> showDimension, v -> showDimension = v);
            toggle(g, mx, my, rx, r, colW, "Use templates", () -> useTemplates, v -> useTemplates = v);
            return ly + 140;
        });
        y += gap;

        y = drawSection(g, mx, my, x, y, w, 62, "Time format", ly -> {
            String[] labels = {"Elapsed", "Remaining", "Hidden"};
            int chipW = 84;
            int bx = x + 12;
            for (int i = 0; i < labels.length; i++) {
                boolean sel = timeFmt == i;
                boolean hov = i == hoverTimeChip;
                ConfigUi.chip(field_22793, g, bx, ly, chipW, 24, labels[i], sel, hov);
                final int fi = i;
                hits.addClipped(bx, ly, chipW, 24, bodyTop(), bodyBottom(), () -> timeFmt = fi);
                bx += chipW + 6;
            }
            return ly + 24;
        });
        y += gap;

        y = drawSection(g, mx, my, x, y, w, 250, "Privacy", ly -> {
            int l = ly;
            int r = ly;
            l = toggle(g, mx, my, x + 12, l, colW, "Coordinates", () -> showCoords, v -> showCoords = v);
            r = toggle(g, mx, my, rx, r, colW, "Server IP", () -> showServerIp, v -> showServerIp = v);
            l = toggle(g, mx, my, x + 12, l, colW, "Server name", () -> showServerName, v -> showServerName = v);
            r = toggle(g, mx, my, rx, r, colW, "Player count", () -> showPlayerCount, v -> showPlayerCount = v);
            l = toggle(g, mx, my, x + 12, l, colW, "World name", () -> showWorldName, v -> showWorldName = v);
            r = toggle(g, mx, my, rx, r, colW, "Obfuscate hardcore", () -> obfuscateHardcore, v -> obfuscateHardcore = v);
            l = toggle(g, mx, my, x + 12, l, colW, "Hide while AFK", () -> hideWhileAfk, v -> hideWhileAfk = v);
            r = toggle(g, mx, my, rx, r, colW, "Detect AFK", () -> detectAfk, v -> detectAfk = v);
            // The auto-detect toggle goes under whichever column is lower; with four rows in each
            // column both reach ly + 4 rows.
            int sy = Math.max(l, r);
            toggle(g, mx, my, x + 12, sy, colW, "Auto-detect activity", () -> autoDetect, v -> autoDetect = v);
            // Slider row after the auto-detect toggle plus 4; trySliderClick reaches it as
            // privacyTop + 24 + 112 + 28 + 4, where 112 is four toggle rows of 28.
            int sliderY = sy + 28 + 4;
            // afkMin 1..30 is spread over 29 steps to give the slider position.
            float t = ConfigUi.clamp01((afkMin - 1) / 29f);
            ConfigUi.slider(field_22793, g, x + 12, sliderY, w - 24, "AFK timeout", afkMin + " min", t, dragAfk);
            ConfigUi.hint(field_22793, g, "Coordinate precision", x + 12, sliderY + 30);
            int precY = sliderY + 42;
            int bx = x + 12;
            // Five chips for precision 0 to 4, each 32 wide and placed 36 apart.
            for (int i = 0; i <= 4; i++) {
                boolean sel = coordPrec == i;
                boolean hov = i == hoverCoordChip;
                ConfigUi.chip(field_22793, g, bx, precY, 32, 24, String.valueOf(i), sel, hov);
                final int pi = i;
                hits.addClipped(bx, precY, 32, 24, bodyTop(), bodyBottom(), () -> coordPrec = pi);
                bx += 36;
            }
            return precY + 24;
        });
        y += gap;

        y = drawSection(g, mx, my, x, y, w, 62, "Style preset", ly -> {
            String[] tpls = {"casual", "detailed", "streaming"};
            String[] labels = {"Casual", "Detailed", "Streaming"};
            // Three equal chips fill the row minus two 6 gaps, with a small remainder: w = 694
            // gives (694 − 36) / 3 = 219.
            int chipW = (w - 24 - 12) / 3;
            int bx = x + 12;
            for (int i = 0; i < tpls.length; i++) {
                // Matched by name, so an activeTpl that is none of these three highlights no chip.
                boolean sel = tpls[i].equals(activeTpl);
                boolean hov = i == hoverTplChip;
                ConfigUi.chip(field_22793, g, bx, ly, chipW, 24, labels[i], sel, hov);
                final String tpl = tpls[i];
                hits.addClipped(bx, ly, chipW, 24, bodyTop(), bodyBottom(), () -> activeTpl = tpl);
                bx += chipW + 6;
            }
            return ly + 24;
        });

        // y − start is the stacked section height, 672 here, so with bodyH 380 maxScroll becomes
        // 292.
        maxScroll = Math.max(0, y - start - bodyH());
    }

    private void drawGeneralTab(class_332 g, int mx, int my) {
        int x = bodyX();
        int y = bodyTop() - scroll;
        int w = bodyW();
        int start = y;
        int gap = 8;

        // The Statistics section is 68 tall and the 8 gap is added directly; trySliderClick uses
        // base + 68 + 8 as the top of the next section.
        y = drawSection(g, mx, my, x, y, w, 68, "Statistics", ly ->
                toggle(g, mx, my, x + 12, ly, w - 24, "Track play statistics for Discord", () -> trackStats, v -> trackStats = v)) + gap;

        int colW = (w - 36) / 2;
        int rx = x + 12 + colW + 12;
        y = drawSection(g, mx, my, x, y, w, 186, "Discord — Advanced", ly -> {
            int l = ly;
            int r = ly;
            l = toggle(g, mx, my, x + 12, l, colW, "Auto reconnect", () -> autoReconnect, v -> autoReconnect = v);
            r = toggle(g, mx, my, rx, r, colW, "Debug mode", () -> debugMode, v -> debugMode = v);
            l = toggle(g, mx, my, x + 12, l, colW, "Verbose logging", () -> verboseMode, v -> verboseMode = v);
            toggle(g, mx, my, rx, r, colW, "Show join buttons", () -> useButtons, v -> useButtons = v);
            // Two toggle rows down each column, then 4 of padding; trySliderClick writes this as
            // advTop + 24 + 56 + 4, with 56 being two rows of 28.
            int sy = Math.max(l, r) + 4;
            // reconnectN 1..10 spans 9 steps; the delay slider below maps 1..30 over 29 steps, 34
            // lower.
            float t1 = ConfigUi.clamp01((reconnectN - 1) / 9f);
            ConfigUi.slider(field_22793, g, x + 12, sy, w - 24, "Reconnect attempts",
                    String.valueOf(reconnectN), t1, dragReconnectN);
            float t2 = ConfigUi.clamp01((reconnectSec - 1) / 29f);
            ConfigUi.slider(field_22793, g, x + 12, sy + 34, w - 24, "Reconnect delay",
                    reconnectSec + "s", t2, dragReconnectD);
            return sy + 64;
        });

        maxScroll = Math.max(0, y - start - bodyH());
    }

    /**
     * Only input backgrounds are drawn here; the edit-box widgets are separate and syncFields
     * moves them onto these backgrounds at the same offsets.
     */
    private void drawCustomizeTab(class_332 g, int mx, int my) {
        int x = bodyX();
        int y = bodyTop() - scroll;
        int w = bodyW();
        int start = y;
        int gap = 8;
        int fw = w - 24;
        int fx = x + 12;

        y = drawSection(g, mx, my, x, y, w, 148, "Custom messages", ly -> {
            fieldLabel(g, "Menu", fx, ly);
            ConfigUi.inputBg(g, fx, ly + 10, fw, 20, fldMenu != null && fldMenu.method_25370());
            fieldLabel(g, "Loading", fx, ly + 38);
            ConfigUi.inputBg(g, fx, ly + 48, fw, 20, fldLoad != null && fldLoad.method_25370());
            fieldLabel(g, "Paused", fx, ly + 76);
            ConfigUi.inputBg(g, fx, ly + 86, fw, 20, fldPause != null && fldPause.method_25370());
            return ly + 110;
        });
        y += gap;

        y = drawSection(g, mx, my, x, y, w, 108, "Template — " + fmt(activeTpl), ly -> {
            ConfigUi.hint(field_22793, g, "Uses style preset from Discord tab.", fx, ly);
            fieldLabel(g, "Details", fx, ly + 14);
            ConfigUi.inputBg(g, fx, ly + 24, fw, 20, fldTplDet != null && fldTplDet.method_25370());
            fieldLabel(g, "State", fx, ly + 52);
            ConfigUi.inputBg(g, fx, ly + 62, fw, 20, fldTplState != null && fldTplState.method_25370());
            return ly + 88;
        });
        y += gap;

        y = drawSection(g, mx, my, x, y, w, 88, "Discord buttons", ly -> {
            fieldLabel(g, "Join button", fx, ly);
            ConfigUi.inputBg(g, fx, ly + 10, fw, 20, fldJoin != null && fldJoin.method_25370());
            fieldLabel(g, "Spectate button", fx, ly + 38);
            ConfigUi.inputBg(g, fx, ly + 48, fw, 20, fldSpect != null && fldSpect.method_25370());
            return ly + 72;
        });
        y += gap;

        // The Backup section's return is not added to y, so the 64 in the maxScroll line stands in
        // for its height: 148 + 108 + 88 + 3 × 8 = 368, plus 64 gives 432.
        drawSection(g, mx, my, x, y, w, 64, "Backup", ly -> {
            int bw = (fw - 8) / 2;
            boolean hovE = ConfigUi.in(mx, my, fx, ly, bw, 24);
            boolean hovI = ConfigUi.in(mx, my, fx + bw + 8, ly, bw, 24);
            ConfigUi.button(field_22793, g, fx, ly, bw, 24, "Export config", false, hovE);
            ConfigUi.button(field_22793, g, fx + bw + 8, ly, bw, 24, "Import config", false, hovI);
            // Export and import are reachable only on this tab, since only this draw registers
            // them.
            hits.addClipped(fx, ly, bw, 24, bodyTop(), bodyBottom(), this::exportConfig);
            hits.addClipped(fx + bw + 8, ly, bw, 24, bodyTop(), bodyBottom(), this::importConfig);
            // The status line shows for 4000 ms after showStatus, placed under the two buttons.
            if (System.currentTimeMillis() < statusUntil && !status.isEmpty()) {
                ConfigUi.hint(field_22793, g, status, fx, ly + 28);
            }
            return ly + 24;
        });

        maxScroll = Math.max(0, y - start + 64 - bodyH());
    }

    /**
     * Paints the panel of height h, puts the title 12 below the top, runs the body from 24 below
     * the top and returns y + h, so h alone sets where the next section starts.
     */
    private int drawSection(class_332 g, int mx, int my, int x, int y, int w, int h, String title,
                            SectionBody body) {
        ConfigUi.rect(g, x, y, w, h, ConfigUi.BG);
        ConfigUi.title(field_22793, g, title, x + 12, y + 12);
        body.run(y + 24);
        return y + h;
    }

    /**
     * Draws one toggle row of ConfigUi.ROW_H and returns the y under it so callers can chain rows
     * down a column.
     */
    private int toggle(class_332 g, int mx, int my, int x, int y, int w, String label,
                       BooleanSupplier get, Consumer<Boolean> set) {
        boolean on = get.getAsBoolean();
        boolean hov = ConfigUi.in(mx, my, x, y, w, ConfigUi.ROW_H);
        ConfigUi.toggle(field_22793, g, x, y, w, label, on, hov);
        // The click region exists only while hovered; the callback reads get again when clicked,
        // so it flips the value as it is then rather than the one drawn.
        if (hov) {
            hits.addClipped(x, y, w, ConfigUi.ROW_H, bodyTop(), bodyBottom(), () -> set.accept(!get.getAsBoolean()));
        }
        return y + ConfigUi.ROW_H;
    }

    private void fieldLabel(class_332 g, String text, int x, int y) {
        ConfigUi.label(field_22793, g, text, x, y);
    }

    // ── Input ────────────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(class_11909 event, boolean doubled) {
        double mx = event.comp_4798();
        double my = event.comp_4799();

        // Footer actions always win regardless of scroll
        if (my >= field_22790 - FOOTER_H && handleFooter((int) mx, (int) my)) {
            return true;
        }
        if (hits.click((int) mx, (int) my)) {
            return true;
        }
        if (trySliderClick(mx, my)) {
            return true;
        }
        if (my < field_22790 - FOOTER_H && super.method_25402(event, doubled)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same button geometry as drawFooter, so footer clicks work even if the footer's hit
     * regions were not registered.
     */
    private boolean handleFooter(int mx, int my) {
        int fy = footerY();
        int bw = 80;
        int gap = 8;
        int sx = field_22789 - 12 - bw * 2 - gap;

        if (ConfigUi.in(mx, my, sx, fy, bw, ConfigUi.BTN_H)) {
            class_310.method_1551().method_1507(parent);
            return true;
        }
        if (ConfigUi.in(mx, my, sx + bw + gap, fy, bw, ConfigUi.BTN_H)) {
            applyAndClose();
            return true;
        }
        return false;
    }

    /**
     * Slider rows are computed from the section heights and offsets used by the draw methods, not
     * taken from the hit list; a click sets the value at once and starts a drag.
     */
    private boolean trySliderClick(double mx, double my) {
        int x = bodyX() + 12;
        int sw = bodyW() - 24;
        int imx = (int) mx;
        int imy = (int) my;
        // Clicks outside the body band are ignored, so a slider scrolled under the header or
        // footer cannot be grabbed.
        if (imy < bodyTop() || imy >= bodyBottom()) return false;

        if (tab == 1) {
            int sy = bodyTop() - scroll + 30;
            if (ConfigUi.in(imx, imy, x, sy, sw, 30)) {
                dragFps = true;
                fps = sliderVal(imx, x, sw, 1, 60);
                return true;
            }
        }

        if (tab == 2) {
            int base = bodyTop() - scroll;
            int rpcY = base + 24 + 28;
            if (ConfigUi.in(imx, imy, x, rpcY, sw, 30)) {
                dragRpc = true;
                rpcSec = sliderVal(imx, x, sw, 1, 60);
                return true;
            }
            // Discord privacy AFK slider: four toggle rows, the auto-detect toggle, then the slider
            int privacyTop = base + 96 + 8 + 170 + 8 + 62 + 8;
            int afkY = privacyTop + 24 + 112 + 28 + 4;
            if (ConfigUi.in(imx, imy, x, afkY, sw, 30)) {
                dragAfk = true;
                afkMin = sliderVal(imx, x, sw, 1, 30);
                return true;
            }
        }

        if (tab == 3) {
            int base = bodyTop() - scroll;
            int advTop = base + 68 + 8;
            // two toggle rows, then sliders
            int sy = advTop + 24 + 56 + 4;
            if (ConfigUi.in(imx, imy, x, sy, sw, 30)) {
                dragReconnectN = true;
                reconnectN = sliderVal(imx, x, sw, 1, 10);
                return true;
            }
            if (ConfigUi.in(imx, imy, x, sy + 34, sw, 30)) {
                dragReconnectD = true;
                reconnectSec = sliderVal(imx, x, sw, 1, 30);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // Every drag flag is cleared on release, whichever slider was active.
        dragReconnectD = false;
        dragReconnectN = false;
        dragAfk = false;
        dragRpc = false;
        dragFps = false;
        return super.method_25406(event);
    }

    /**
     * Only the x coordinate counts; values outside the slider track clamp to its ends through
     * clamp01 in sliderVal. The first flag set, in this order, decides which value moves.
     */
    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        double mx = event.comp_4798();
        if (dragFps) {
            fps = sliderVal((int) mx, bodyX() + 12, bodyW() - 24, 1, 60);
            return true;
        }
        if (dragRpc) {
            rpcSec = sliderVal((int) mx, bodyX() + 12, bodyW() - 24, 1, 60);
            return true;
        }
        if (dragAfk) {
            afkMin = sliderVal((int) mx, bodyX() + 12, bodyW() - 24, 1, 30);
            return true;
        }
        if (dragReconnectN) {
            reconnectN = sliderVal((int) mx, bodyX() + 12, bodyW() - 24, 1, 10);
            return true;
        }
        if (dragReconnectD) {
            reconnectSec = sliderVal((int) mx, bodyX() + 12, bodyW() - 24, 1, 30);
            return true;
        }
        return super.method_25403(event, dx, dy);
    }

    @Override
    public boolean method_25401(double mx, double my, double hScroll, double vScroll) {
        // On tab 0 each wheel event moves the window by one row whatever the amount, and it stops
        // at size − BG_ROWS, e.g. 15 for 25 entries.
        if (tab == 0 && mx > sideW()) {
            if (vScroll < 0) {
                bgScroll = Math.min(bgScroll + 1, Math.max(0, backgrounds.size() - BG_ROWS));
            } else {
                bgScroll = Math.max(bgScroll - 1, 0);
            }
            return true;
        }
        if (maxScroll > 0 && mx > sideW()) {
            // Other tabs scroll 16 pixels per wheel unit, clamped to 0..maxScroll; vScroll −1 from
            // 0 gives 16.
            scroll = (int) Math.max(0, Math.min(maxScroll, scroll - vScroll * 16));
            return true;
        }
        return super.method_25401(mx, my, hScroll, vScroll);
    }

    @Override
    public boolean method_25404(class_11908 event) {
        int keyCode = event.comp_4795();
        // Escape
        if (keyCode == 256) {
            // Escape leaves without calling applyAndClose, just like Back.
            class_310.method_1551().method_1507(parent);
            return true;
        }
        // minus, keypad minus, left arrow
        if (tab == 1 && (keyCode == 45 || keyCode == 333
                || keyCode == 263)) {
            // Each key press moves fps by one, limited to 1 at the low end and 60 at the high end.
            fps = Math.max(1, fps - 1);
            return true;
        }
        // equals, 521, keypad plus, right arrow
        if (tab == 1 && (keyCode == 61 || keyCode == 521
                || keyCode == 334 || keyCode == 262)) {
            fps = Math.min(60, fps + 1);
            return true;
        }
        return super.method_25404(event);
    }

    @Override
    public void method_16014(double mx, double my) {
        int ix = (int) mx;
        int iy = (int) my;
        // Every hover index is reset first; only hoverTab and hoverBg are computed again below, so
        // the others stay −1 after any pointer move.
        hoverTplChip = -1;
        hoverCoordChip = -1;
        hoverTimeChip = -1;
        hoverFpsChip = -1;
        hoverBg = -1;
        hoverTab = -1;

        for (int i = 0; i < TABS.length; i++) {
            int ty = bodyTop() + i * 32;
            if (ConfigUi.in(ix, iy, sideX(), ty, sideW(), 28)) {
                hoverTab = i;
            }
        }

        // Uses the same row positions as drawBackgroundTab and stores the window row i, not the
        // absolute list index.
        if (tab == 0) {
            int ly = bodyTop() - scroll + 26;
            for (int i = 0; i < BG_ROWS; i++) {
                int ry = ly + i * (THUMB_H + 4);
                if (ConfigUi.in(ix, iy, bodyX() + 12, ry, bodyW() - 24, THUMB_H)) {
                    hoverBg = i;
                }
            }
        }
    }

    // ── Config sync ──────────────────────────────────────────────────────────

    private void readConfig() {
        backgrounds = new ArrayList<>();
        backgrounds.add("default");
        for (String n : BackgroundRenderer.getAvailableBackgrounds()) {
            if (!n.equalsIgnoreCase("default")) {
                backgrounds.add(n);
            }
        }
        thumbSrc.clear();
        for (String n : backgrounds) {
            class_2960 loc = BackgroundRenderer.getThumbnailLoc(n);
            if (loc != null) {
                thumbSrc.put(n, loc);
            }
        }
        Config cfg = Config.getInstance();
        // indexOf returns −1 for a background not in the list, and the max turns that into 0, the
        // default entry.
        selectedBg = Math.max(0, backgrounds.indexOf(cfg.getBackground()));
        clampBgScroll();
        fps = cfg.getBackgroundFrame();
        autoUpdater = cfg.getAutoUpdater();

        ConfigData.DiscordRpcConfig rpc = cfg.getDiscordRpcConfig();
        rpcOn = rpc.enabled;
        // Milliseconds become whole seconds with a minimum of 1: 2500 gives 2, and 500 gives 1.
        rpcSec = Math.max(1, rpc.updateInterval / 1000);
        trackStats = rpc.trackStatistics;

        ConfigData.DisplayOptions d = rpc.display;
        showHealth = d.showHealth;
        showArmor = d.showArmor;
        showLevel = d.showLevel;
        showTime = d.showTime;
        showBiome = d.showBiome;
        showDimension = d.showDimension;
        showParty = d.showParty;
        showHead = d.showHead;
        dynamicImages = d.dynamicImages;
        useTemplates = d.useTemplates;
        activeTpl = d.activeTemplate;
        // Stored as the ordinal so the chip index can be compared with it directly.
        timeFmt = d.timeFormat.ordinal();

        ConfigData.PrivacySettings p = rpc.privacy;
        showCoords = p.showCoordinates;
        showServerIp = p.showServerIp;
        showServerName = p.showServerName;
        showPlayerCount = p.showPlayerCount;
        showWorldName = p.showWorldName;
        obfuscateHardcore = p.obfuscateInHardcore;
        hideWhileAfk = p.hideWhileAfk;
        detectAfk = p.detectAfk;
        autoDetect = p.autoDetectActivity;
        // Milliseconds become minutes rounded down, minimum 1: 300000 gives 5.
        afkMin = Math.max(1, p.afkTimeout / 60000);
        coordPrec = Math.max(0, Math.min(4, p.coordinatePrecision));

        ConfigData.AdvancedOptions adv = rpc.advanced;
        autoReconnect = adv.autoReconnect;
        debugMode = adv.debugMode;
        verboseMode = adv.verboseMode;
        useButtons = adv.useButtons;
        // Clamped to 1..10 to match the slider range.
        reconnectN = Math.max(1, Math.min(10, adv.maxReconnectAttempts));
        reconnectSec = Math.max(1, adv.reconnectDelay / 1000);
    }

    /**
     * Writes every local copy back, turning seconds and minutes into milliseconds again, then
     * saves, activates the selected background and returns to parent.
     */
    private void applyAndClose() {
        Config cfg = Config.getInstance();
        // An empty list would make backgrounds.get(selectedBg) fail, so the stored background is
        // kept in that case.
        if (!backgrounds.isEmpty()) {
            cfg.setBackground(backgrounds.get(selectedBg));
        }
        cfg.setBackgroundFrame(fps);
        cfg.setAutoUpdater(autoUpdater);

        cfg.setDiscordRpcEnabled(rpcOn);
        cfg.setDiscordUpdateInterval(rpcSec * 1000);
        ConfigData.DiscordRpcConfig rpc = cfg.getDiscordRpcConfig();
        rpc.trackStatistics = trackStats;

        ConfigData.DisplayOptions d = rpc.display;
        d.showHealth = showHealth;
        d.showArmor = showArmor;
        d.showLevel = showLevel;
        d.showTime = showTime;
        d.showBiome = showBiome;
        d.showDimension = showDimension;
        d.showParty = showParty;
        d.showHead = showHead;
        d.dynamicImages = dynamicImages;
        d.useTemplates = useTemplates;
        d.activeTemplate = activeTpl;
        d.timeFormat = ConfigData.DisplayOptions.TimeFormat.values()[timeFmt];

        ConfigData.PrivacySettings p = rpc.privacy;
        p.showCoordinates = showCoords;
        p.showServerIp = showServerIp;
        p.showServerName = showServerName;
        p.showPlayerCount = showPlayerCount;
        p.showWorldName = showWorldName;
        p.obfuscateInHardcore = obfuscateHardcore;
        p.hideWhileAfk = hideWhileAfk;
        p.detectAfk = detectAfk;
        p.autoDetectActivity = autoDetect;
        p.afkTimeout = afkMin * 60000;
        p.coordinatePrecision = coordPrec;

        ConfigData.AdvancedOptions adv = rpc.advanced;
        adv.autoReconnect = autoReconnect;
        adv.debugMode = debugMode;
        adv.verboseMode = verboseMode;
        adv.useButtons = useButtons;
        adv.maxReconnectAttempts = reconnectN;
        adv.reconnectDelay = reconnectSec * 1000;

        // Edit-box text is written only when tab 4's boxes exist, so applying from another tab
        // leaves stored messages, template text and button labels as they were.
        if (fldMenu != null) {
            rpc.customMessages.put("menu", fldMenu.method_1882());
            rpc.customMessages.put("loading", fldLoad.method_1882());
            rpc.customMessages.put("paused", fldPause.method_1882());
            // A template that does not exist yet is created for activeTpl and stored, so a newly
            // chosen preset keeps the details and state entered for it.
            ConfigData.PresenceTemplate tpl = rpc.templates.computeIfAbsent(activeTpl, ConfigData.PresenceTemplate::new);
            tpl.details = fldTplDet.method_1882();
            tpl.state = fldTplState.method_1882();
            adv.joinButtonText = fldJoin.method_1882();
            adv.spectateButtonText = fldSpect.method_1882();
        }

        cfg.save();
        BackgroundBuilder.selectBackground(cfg.getBackground());
        class_310.method_1551().method_1507(parent);
    }

    // ── Tab / field helpers ──────────────────────────────────────────────────

    private void switchTab(int t) {
        // Scroll resets because each tab has its own content height, and the boxes are rebuilt so
        // they exist only on tab 4.
        tab = t;
        scroll = 0;
        rebuildFields();
    }

    private void rebuildFields() {
        // The old boxes are removed before the fields are nulled; skipping this would leave
        // unreachable widgets registered on the screen.
        removeField(fldMenu);
        removeField(fldLoad);
        removeField(fldPause);
        removeField(fldTplDet);
        removeField(fldTplState);
        removeField(fldJoin);
        removeField(fldSpect);
        fldMenu = fldLoad = fldPause = null;
        fldTplDet = fldTplState = null;
        fldJoin = fldSpect = null;

        if (tab != 4) {
            return;
        }

        // Box text comes from Config rather than from local state, so leaving tab 4 and coming
        // back reloads the stored values.
        Config cfg = Config.getInstance();
        ConfigData.DiscordRpcConfig rpc = cfg.getDiscordRpcConfig();
        ConfigData.AdvancedOptions adv = rpc.advanced;
        ConfigData.PresenceTemplate tpl = rpc.templates.get(activeTpl);
        if (tpl == null) {
            // A missing template gets a fresh one only to seed empty boxes; it is not stored here.
            tpl = new ConfigData.PresenceTemplate(activeTpl);
        }

        // These starting positions are replaced on the next frame by syncFields, which applies the
        // scroll.
        int x = bodyX() + 12;
        int y = bodyTop() + 34;
        int fw = bodyW() - 24;

        fldMenu = addField(x, y + 10, fw, rpc.customMessages.getOrDefault("menu", "Browsing menus"));
        fldLoad = addField(x, y + 48, fw, rpc.customMessages.getOrDefault("loading", "Loading world..."));
        fldPause = addField(x, y + 86, fw, rpc.customMessages.getOrDefault("paused", "Game paused"));

        int y2 = y + 148 + 8 + 38;
        fldTplDet = addField(x, y2 + 24, fw, tpl.details != null ? tpl.details : "");
        fldTplState = addField(x, y2 + 62, fw, tpl.state != null ? tpl.state : "");

        int y3 = y2 + 108 + 8 + 34;
        fldJoin = addField(x, y3 + 10, fw, adv.joinButtonText);
        fldSpect = addField(x, y3 + 48, fw, adv.spectateButtonText);
    }

    /**
     * Moves the boxes to follow scroll and the section layout every frame, then shows or hides
     * each one by its overlap with the body band.
     */
    private void syncFields() {
        if (tab != 4 || fldMenu == null) {
            return;
        }
        int x = bodyX() + 12;
        int y = bodyTop() - scroll;
        int fw = bodyW() - 24;

        // Must follow drawCustomizeTab. Section bodies start 24 below the section top, and each
        // box sits on its input background there: the first one 10 below that, at y + 34.
        place(fldMenu, x, y + 34, fw);
        place(fldLoad, x, y + 72, fw);
        place(fldPause, x, y + 110, fw);

        // Template section top: 148 for the first section plus the 8 gap; its boxes are 24 + 24
        // and 24 + 62 below it.
        int y2 = y + 148 + 8;
        place(fldTplDet, x, y2 + 48, fw);
        place(fldTplState, x, y2 + 86, fw);

        // The buttons section starts 108 + 8 below the template section, with boxes at 24 + 10 and
        // 24 + 48.
        int y3 = y2 + 108 + 8;
        place(fldJoin, x, y3 + 34, fw);
        place(fldSpect, x, y3 + 72, fw);

        setFieldVisible(fldMenu);
        setFieldVisible(fldLoad);
        setFieldVisible(fldPause);
        setFieldVisible(fldTplDet);
        setFieldVisible(fldTplState);
        setFieldVisible(fldJoin);
        setFieldVisible(fldSpect);
    }

    private void place(class_342 box, int x, int y, int w) {
        box.method_46421(x);
        box.method_46419(y);
        box.method_25358(w);
    }

    private void setFieldVisible(class_342 box) {
        if (box == null) {
            return;
        }
        // A box partly inside the band still counts as visible: with bodyTop 48, a box at 40 with
        // height 20 ends at 60 and stays shown.
        boolean vis = box.method_46427() + box.method_25364() > bodyTop() && box.method_46427() < bodyBottom();
        // Both flags follow the same test, so a box scrolled out of the band is hidden and also
        // stops responding.
        box.field_22764 = vis;
        box.field_22763 = vis;
    }

    /**
     * Creates a 20-tall PlainEditBox with its text preset and registers it through method_37063,
     * which removeField undoes with method_37066.
     */
    private class_342 addField(int x, int y, int w, String value) {
        class_342 box = new PlainEditBox(field_22793, x, y, w, 20);
        box.method_1880(120);
        box.method_1852(value);
        method_37063(box);
        return box;
    }

    private void removeField(class_342 box) {
        if (box != null) {
            method_37066(box);
        }
    }

    /** Borderless white-text edit box; the screen paints its own input background. */
    private static final class PlainEditBox extends class_342 {
        PlainEditBox(class_327 font, int x, int y, int w, int h) {
            super(font, x, y, w, h, class_2561.method_43473());
            method_1858(false);
            method_1868(-1);
            method_1860(-1);
        }
    }

    // ── Thumbnails ───────────────────────────────────────────────────────────

    private void prefetchThumbs() {
        // Works only on the background tab and only for rows in the current window, so thumbnails
        // outside the window are not loaded.
        if (tab != 0) {
            return;
        }
        for (int i = 0; i < BG_ROWS; i++) {
            int idx = i + bgScroll;
            if (idx >= backgrounds.size()) {
                break;
            }
            resolveThumb(backgrounds.get(idx));
        }
    }

    /**
     * Returns null when readConfig found no source; a cached key is reused only while
     * BackgroundCache still reports it loaded, otherwise it is reloaded from the source.
     */
    private class_2960 resolveThumb(String name) {
        class_2960 src = thumbSrc.get(name);
        if (src == null) {
            return null;
        }
        class_2960 cached = thumbTex.get(name);
        if (cached != null && BackgroundCache.isThumbnailLoaded(cached)) {
            return cached;
        }
        thumbTex.remove(name);
        class_2960 key = ConfigThumb.load(src);
        // A failed load leaves no entry, so the next frame tries again.
        if (key != null) {
            thumbTex.put(name, key);
        }
        return key;
    }

    private String creator(String name) {
        if (name.equals("default")) {
            return "jdoe";
        }
        // Each non-default name is looked up once per screen and reused until method_25432 clears
        // the memo.
        return creators.computeIfAbsent(name, BackgroundRenderer::getExtensionCreator);
    }

    private void clampBgScroll() {
        // Keeps the window inside the list: 25 entries allow 0..15, and 4 entries force 0.
        bgScroll = Math.max(0, Math.min(bgScroll, Math.max(0, backgrounds.size() - BG_ROWS)));
    }

    private static int sliderVal(int mx, int x, int w, int min, int max) {
        // Linear map with clamping and rounding: x = 148, w = 670, mx = 483 gives 0.5 of the
        // track, 1 + 0.5 × 59 = 30.5, which rounds to 31.
        return Math.round(min + ConfigUi.clamp01((float) (mx - x) / w) * (max - min));
    }

    private static String fmt(String raw) {
        if (raw == null || raw.isEmpty()) {
            return raw;
        }
        // Underscores and hyphens become spaces and only the first character is uppercased:
        // "dark_forest-night" becomes "Dark forest night".
        String s = raw.replace("_", " ").replace("-", " ");
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    // ── Export / import ──────────────────────────────────────────────────────

    private void exportConfig() {
        try {
            // The parent folder is created first so a first export does not fail on a missing
            // directory.
            EXPORT_FILE.getParentFile().mkdirs();
            Config.getInstance().exportConfig(EXPORT_FILE);
            showStatus("Exported to config/horizonui/horizonui-export.json");
        } catch (IOException e) {
            showStatus("Export failed");
        }
    }

    private void importConfig() {
        try {
            if (!EXPORT_FILE.exists()) {
                showStatus("No export file found — export first");
                return;
            }
            // After a successful import the local copies are reread and the boxes rebuilt,
            // replacing any unapplied edits with the imported values; nothing is saved until
            // Apply.
            Config.getInstance().importConfig(EXPORT_FILE);
            readConfig();
            rebuildFields();
            showStatus("Config imported");
        } catch (IOException e) {
            showStatus("Import failed");
        }
    }

    private void showStatus(String msg) {
        status = msg;
        // The message lasts 4000 ms; drawCustomizeTab compares the current time with statusUntil
        // on each frame.
        statusUntil = System.currentTimeMillis() + 4000;
    }

    /**
     * Draws the auto-updater toggle with a description hint under it and returns the y 16 below
     * the toggle row, past the hint.
     */
    private int drawAutoUpdater(class_332 g, int mx, int my, int x, int w, int ly) {
        ly = toggle(g, mx, my, x + 12, ly, w - 24,
                class_2561.method_43471("horizonui.config.autoupdater").getString(),
                () -> autoUpdater, v -> autoUpdater = v);
        ConfigUi.hint(field_22793, g,
                class_2561.method_43471("horizonui.config.autoupdater.description").getString(),
                x + 12, ly + 2);
        return ly + 16;
    }

    /** Draws a section's contents starting at the given y; returns the y below them. */
    private interface SectionBody {
        int run(int y);
    }
}
