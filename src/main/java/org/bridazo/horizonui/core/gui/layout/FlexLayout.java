/*
 * Positions widgets along one axis. build sums their sizes along the axis plus the gaps, takes the
 * largest size across it, places the whole block by the anchor inside the screen less padding,
 * then steps through the widgets in order. Widgets are moved through their own setters, so build
 * can run again for a new screen size. Padding must be set before build.
 */
package org.bridazo.horizonui.core.gui.layout;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_339;

/**
 * Places widgets in a row or a column, {@code gap} pixels apart, as one block anchored inside the
 * screen less the padding.
 */
public class FlexLayout {
    private final Direction direction;
    private final UIAnchor anchor;
    private final int gap;
    private final Alignment crossAlign;
    private final List<class_339> widgets = new ArrayList<>();
    private Spacing padding = Spacing.all(0);

    public enum Direction {
        ROW, COLUMN
    }

    public enum Alignment {
        START, CENTER
    }

    /**
     * @param mainAlign  along the row or column. The block is exactly as long as its widgets, so
     *                   the anchor alone decides where they sit on that axis.
     * @param crossAlign across the row or column: a widget smaller than the tallest (row) or widest
     *                   (column) one sits at the top/left edge with START or in the middle with CENTER.
     */
    public FlexLayout(Direction direction, UIAnchor anchor, int gap, Alignment mainAlign, Alignment crossAlign) {
        this.direction = direction;
        this.anchor = anchor;
        this.gap = gap;
        this.crossAlign = crossAlign;
    }

    public FlexLayout padding(Spacing padding) {
        this.padding = padding;
        return this;
    }

    public void add(class_339 widget) {
        this.widgets.add(widget);
    }

    /**
     * Moves every added widget to its place for a screen of the given size and returns them in the
     * order they were added.
     */
    public List<class_339> build(int screenWidth, int screenHeight) {
        boolean row = direction == Direction.ROW;
        int length = 0;
        int thickness = 0;
        for (class_339 widget : widgets) {
            // Example, for a row of widgets 20, 30 and 20 wide with gap 5: length becomes 70 here,
            // then 80 with the two gaps.
            length += row ? widget.method_25368() : widget.method_25364();
            thickness = Math.max(thickness, row ? widget.method_25364() : widget.method_25368());
        }
        if (!widgets.isEmpty()) {
            // The size minus one keeps the gap count right; with no widgets the block stays 0 by
            // 0.
            length += gap * (widgets.size() - 1);
        }
        int blockW = row ? length : thickness;
        int blockH = row ? thickness : length;

        int areaX = padding.left();
        int areaY = padding.top();
        int areaW = screenWidth - padding.left() - padding.right();
        int areaH = screenHeight - padding.top() - padding.bottom();

        // The switch expressions have no default, so a new UIAnchor value fails to compile until
        // both are extended.
        int blockX = switch (anchor) {
            case CENTER_LEFT -> areaX;
            // Centred with integer division: area 640 wide and block 80 give x 280; an odd
            // remainder leaves the extra pixel on the right.
            case CENTER -> areaX + (areaW - blockW) / 2;
            // Flush with the right padding: width 640, padding 5 and block 80 give x 555, so the
            // block ends at 635.
            case TOP_RIGHT, BOTTOM_RIGHT -> areaX + areaW - blockW;
        };
        int blockY = switch (anchor) {
            case TOP_RIGHT -> areaY;
            // Vertical centring works the same way, rounding down.
            case CENTER_LEFT, CENTER -> areaY + (areaH - blockH) / 2;
            case BOTTOM_RIGHT -> areaY + areaH - blockH;
        };

        int pos = row ? blockX : blockY;
        for (class_339 widget : widgets) {
            int size = row ? widget.method_25368() : widget.method_25364();
            int cross = row ? widget.method_25364() : widget.method_25368();
            // Example: thickness 20 and a widget 10 across give an offset of 5 with CENTER, and 0
            // with START.
            int offset = crossAlign == Alignment.CENTER ? (thickness - cross) / 2 : 0;
            if (row) {
                widget.method_46421(pos);
                widget.method_46419(blockY + offset);
            } else {
                widget.method_46421(blockX + offset);
                widget.method_46419(pos);
            }
            pos += size + gap;
        }
        // A copy, so changes to the returned list leave the layout's own list alone.
        return new ArrayList<>(widgets);
    }
}
