/*
 * Holds four paddings in top, right, bottom, left order, with factories for the same value on
 * every side, on left and right only, or on top and bottom only.
 */
package org.bridazo.horizonui.core.gui.layout;

/**
 * Padding in pixels on each side of a {@link FlexLayout}.
 */
public record Spacing(int top, int right, int bottom, int left) {

    public static Spacing all(int value) {
        return new Spacing(value, value, value, value);
    }

    /** Left and right only. */
    public static Spacing horizontal(int value) {
        return new Spacing(0, value, 0, value);
    }

    /** Top and bottom only. */
    public static Spacing vertical(int value) {
        return new Spacing(value, 0, value, 0);
    }
}
