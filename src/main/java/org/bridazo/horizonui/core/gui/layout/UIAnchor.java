/*
 * Lists the four places FlexLayout can anchor its block. Both of its switches must handle every
 * value.
 */
package org.bridazo.horizonui.core.gui.layout;

/**
 * Where a {@link FlexLayout} block sits inside the screen less its padding: the first word is the
 * vertical place, the second the horizontal one.
 */
public enum UIAnchor {
    TOP_RIGHT,
    CENTER_LEFT,
    BOTTOM_RIGHT,
    CENTER
}
