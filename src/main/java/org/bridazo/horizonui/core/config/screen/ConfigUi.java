package org.bridazo.horizonui.core.config.screen;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Flat-rect GUI toolkit for the horizonui config/background screens.
 *
 * <p>Everything is drawn with plain {@code fill} rects and vanilla string rendering.
 */
public final class ConfigUi {

    private ConfigUi() {
    }

    // ── Palette ─────────────────────────────────────────────────────────  (text rendered at 100% opacity)
    public static final int OVERLAY = 0x40000000; // dim overlay
    public static final int BG = 0x59000000; // panel             35% opacity
    public static final int BG_DARK = 0x66000000; // darker panel      40% opacity
    public static final int BG_ROW = 0x4D000000; // list row          30% opacity
    public static final int BG_ROW_HOVER = 0x59000000; // hovered row       35% opacity
    public static final int BG_ROW_SEL = 0x66000000; // selected row      40% glass
    public static final int BG_INPUT = 0x4D000000; // text-field        30% opacity
    public static final int BG_INPUT_FOCUS = 0x59000000; // focused .. hovered 35% opacity
    public static final int THUMB_PLACEHOLDER = 0xFF333333; // solid thumb fallback while image loads (see ConfigThumb)
    public static final int TEXT = 0xFFFFFFFF;
    public static final int TEXT_DIM = 0xFFCCCCCC;
    public static final int ACCENT = 0xFF8BA4FF; // light accent — slider value / active knob
    public static final int ACCENT_BTN = 0xFF5B78E8; // blue  — primary button / toggle on
    public static final int ACCENT_BTN_HOV = 0xFF6A88F0; // primary button hover
    public static final int TOGGLE_ON = 0xFF5B78E8;
    public static final int TOGGLE_OFF = 0xFF333333;
    public static final int TRACK = 0xCC222222; // full slider track 80% opacity

    public static final int ROW_H = 28;
    public static final int BTN_H = 24;
    public static final int TOGGLE_W = 38;
    public static final int TOGGLE_H = 20;
    public static final int PAD = 12;
    public static final int GAP = 8;

    /** Fill rect; skipped when width or height isn't positive. */
    public static void rect(class_332 g, int x, int y, int w, int h, int color) {
        // Callers may pass computed sizes that reach zero or below. Skipping those here means no
        // caller has to clamp before filling.
        if (w <= 0 || h <= 0) return;
        g.method_25294(x, y, x + w, y + h, color);
    }

    /** Section heading. */
    public static void title(class_327 font, class_332 g, String s, int x, int y) {
        g.method_25303(font, s, x, y, TEXT);
    }

    /** Dim label (field label, hint). */
    public static void label(class_327 font, class_332 g, String s, int x, int y) {
        g.method_25303(font, s, x, y, TEXT_DIM);
    }

    /** Bright value / control label. */
    public static void text(class_327 font, class_332 g, String s, int x, int y) {
        g.method_25303(font, s, x, y, TEXT);
    }

    /** Dim hint text. */
    public static void hint(class_327 font, class_332 g, String s, int x, int y) {
        g.method_25303(font, s, x, y, TEXT_DIM);
    }

    /** Text-field background; brightens when focused (doubles as the focus affordance). */
    public static void inputBg(class_332 g, int x, int y, int w, int h, boolean focused) {
        rect(g, x, y, w, h, focused ? BG_INPUT_FOCUS : BG_INPUT);
    }

    /** Hover label button. The {@code primary} variant uses the blue accent fill. */
    public static void button(class_327 font, class_332 g, int x, int y, int w, int h, String label,
                              boolean primary, boolean hovered) {
        // Primary buttons switch between two accent blues. Other buttons reuse the text-field
        // fills, so hover matches a focused input.
        int bg = primary ? (hovered ? ACCENT_BTN_HOV : ACCENT_BTN) : (hovered ? BG_INPUT_FOCUS : BG_INPUT);
        rect(g, x, y, w, h, bg);
        int tw = font.method_1727(label);
        // Centres the label. For example, w=100 and tw=40 draws at x+30. A label wider than w
        // gives a negative offset and overflows both edges.
        g.method_25303(font, label, x + (w - tw) / 2, y + (h - font.field_2000) / 2, TEXT);
    }

    /** Segmented tab; the active one gets a tonal fill. */
    public static void tab(class_327 font, class_332 g, int x, int y, int w, int h, String label,
                           boolean active, boolean hovered) {
        int bg = active ? BG_ROW_SEL : (hovered ? BG_ROW_HOVER : BG_ROW);
        rect(g, x, y, w, h, bg);
        g.method_25303(font, label, x + PAD, y + (h - font.field_2000) / 2, TEXT);
    }

    /** Selectable pill; the selected one gets the darker row fill. */
    public static void chip(class_327 font, class_332 g, int x, int y, int w, int h, String label,
                            boolean selected, boolean hovered) {
        int bg = selected ? BG_ROW_SEL : (hovered ? BG_ROW_HOVER : BG_ROW);
        rect(g, x, y, w, h, bg);
        int tw = font.method_1727(label);
        g.method_25303(font, label, x + (w - tw) / 2, y + (h - font.field_2000) / 2, TEXT);
    }

    /** Label on the left, sliding knob toggle on the right. Instant state — no animation. */
    public static void toggle(class_327 font, class_332 g, int x, int y, int w, String label,
                              boolean on, boolean hovered) {
        rect(g, x, y, w, ROW_H, BG_ROW);
        g.method_25303(font, label, x + PAD, y + (ROW_H - font.field_2000) / 2, TEXT);

        // The switch sits flush with the right edge of the row. ty centres it vertically:
        // (28-20)/2 puts it at y+4.
        int tx = x + w - TOGGLE_W;
        int ty = y + (ROW_H - TOGGLE_H) / 2;
        rect(g, tx, ty, TOGGLE_W, TOGGLE_H, on ? TOGGLE_ON : (hovered ? 0xFF444444 : TOGGLE_OFF));
        // The knob is 16px square with a 2px inset. When on, it sits at tx+38-16-2 = tx+20; when
        // off, at tx+2.
        int knob = TOGGLE_H - 4;
        int kx = on ? tx + TOGGLE_W - knob - 2 : tx + 2;
        rect(g, kx, ty + 2, knob, knob, on ? TEXT : TEXT_DIM);
    }

    /** Slider: label top-left, value top-right, thin track below. {@code t} in [0,1]. */
    public static void slider(class_327 font, class_332 g, int x, int y, int w, String label,
                              String value, float t, boolean active) {
        g.method_25303(font, label, x, y, TEXT);
        int vw = font.method_1727(value);
        g.method_25303(font, value, x + w - vw, y, ACCENT);

        int ty = y + font.field_2000 + 6;
        rect(g, x, ty, w, 4, TRACK);
        // At least 4px of fill is drawn, so the fill never disappears at t=0. For example, w=200
        // and t=0.5 gives a 100px fill.
        int fill = Math.max(4, Math.round(w * t));
        rect(g, x, ty, fill, 4, ACCENT_BTN);
        // The 6px knob is centred on the value point, so it hangs 3px past the track at either
        // end. t is not clamped here; pass it through clamp01.
        int kx = x + Math.round(w * t) - 3;
        rect(g, kx, ty - 2, 6, 8, active ? ACCENT : ACCENT_BTN);
    }

    /** Point-in-rect hit test. */
    public static boolean in(int mx, int my, int x, int y, int w, int h) {
        // The test is half-open: x and y are inclusive, x+w and y+h are exclusive. Two rects that
        // share an edge are never both hit at the same point.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    public static float clamp01(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
