/*
 * Draws a wrapped widget with a time-based slide and fade. Each frame, advance moves offset and
 * opacity by the elapsed time over 300 ms: towards in place and opaque while shown, away and clear
 * while slid out. Drawing shifts the pose and the mouse by the squared offset, and hands the
 * opacity to the button and image types it knows. Hover and clicks reach the wrapped widget only
 * while shown.
 */
package org.bridazo.horizonui.core.gui.widget;

import net.minecraft.class_11909;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

import org.jetbrains.annotations.NotNull;
import org.bridazo.horizonui.core.gui.button.ImageButton;
import org.bridazo.horizonui.core.gui.button.TextButton;
import org.bridazo.horizonui.core.gui.button.TextIconButton;
import org.bridazo.horizonui.utils.McCompat;

/**
 * Wraps a widget and draws it slid in from one side and faded in. A new one starts away from its
 * place and slides in on its first frames; slideIn puts it in place at once, slideOut slides and
 * fades it away (clean mode).
 */
public class AnimatedWidget extends class_339 {
    /** Time in ms for a full slide or fade. */
    private static final float DURATION_MS = 300.0f;
    /** How far in pixels the widget sits from its place when slid out. */
    private static final int DISTANCE = 40;

    private final class_339 widget;
    private final Direction direction;
    /** 0 is transparent, 1 opaque; moves towards 1 while shown and towards 0 while slid out. */
    public float opacity = 0.0F;
    /** 0 is in place, 1 is DISTANCE away towards the direction's side. */
    private float offset = 1.0F;
    /**
     * True from construction, so a new wrapper slides in without any call.
     */
    private boolean shown = true;
    private boolean ignoreCleanMode = false;
    /** Time of the last drawn frame; 0 until the first one, so the intro starts when first drawn. */
    private long lastFrame = 0L;

    public enum Direction {
        TOP, LEFT, BOTTOM
    }

    public AnimatedWidget(class_339 widget, Direction direction) {
        // The wrapper's own bounds and message are taken from the wrapped widget here, once.
        super(widget.method_46426(), widget.method_46427(), widget.method_25368(), widget.method_25364(), widget.method_25369());
        this.widget = widget;
        this.direction = direction;
    }

    /**
     * Puts the widget in place at once. The opacity is left to rise on its own from where it is,
     * so setting it to 1 first shows the widget fully right away.
     */
    public void slideIn() {
        this.shown = true;
        this.offset = 0.0F;
    }

    /**
     * Slides the widget away and fades it out, unless it was marked with cleanModeIgnore.
     */
    public void slideOut() {
        if (this.ignoreCleanMode) {
            return;
        }
        this.shown = false;
    }

    /**
     * Keeps the widget in place when slideOut is called.
     */
    public void cleanModeIgnore() {
        this.ignoreCleanMode = true;
    }

    private void advance() {
        long now = System.currentTimeMillis();
        // The first frame gives a step of 0. At 16 ms per frame a step is about 0.053, so a full
        // slide takes about 19 frames. A long pause gives a large step, which the clamps below
        // turn into a jump to the end state.
        float step = this.lastFrame == 0L ? 0.0F : (now - this.lastFrame) / DURATION_MS;
        this.lastFrame = now;
        if (this.shown) {
            this.offset = Math.max(0.0F, this.offset - step);
            this.opacity = Math.min(1.0F, this.opacity + step);
        } else {
            this.offset = Math.min(1.0F, this.offset + step);
            this.opacity = Math.max(0.0F, this.opacity - step);
        }
    }

    @Override
    protected void method_48579(@NotNull class_332 graphics, int mouseX, int mouseY, float delta) {
        advance();
        // Fully faded: nothing is drawn, since image widgets cannot show partial opacity.
        if (this.opacity <= 0.01F) {
            return;
        }
        // Squared, so the widget slows down as it reaches its place.
        int distance = (int) (DISTANCE * this.offset * this.offset);
        // Only LEFT moves sideways, to the left. TOP moves up and BOTTOM moves down.
        int dx = this.direction == Direction.LEFT ? -distance : 0;
        int dy = switch (this.direction) {
            case TOP -> -distance;
            case BOTTOM -> distance;
            case LEFT -> 0;
        };

        // Set again every frame, since the opacity changes from frame to frame.
        setOpacity(this.opacity);
        // Push and pop keep the translation from shifting anything drawn after this widget.
        McCompat.posePush(graphics);
        McCompat.poseTranslate(graphics, dx, dy, 0.0f);
        // The mouse is moved back by the same amount so hover matches where the widget is drawn.
        this.widget.method_25394(graphics, mouseX - dx, mouseY - dy, delta);
        McCompat.posePop(graphics);
    }

    /**
     * Only these five types get the opacity; any other wrapped type is drawn without it.
     */
    private void setOpacity(float value) {
        if (this.widget instanceof TextButton button) {
            button.setExternalOpacity(value);
        } else if (this.widget instanceof TextIconButton button) {
            button.setExternalOpacity(value);
        } else if (this.widget instanceof ImageButton button) {
            button.setExternalOpacity(value);
        } else if (this.widget instanceof ImageWidget image) {
            image.setExternalOpacity(value);
        } else if (this.widget instanceof VersionInfoWidget info) {
            info.setExternalOpacity(value);
        }
    }

    /**
     * Hover is the wrapped widget's, and a slid-out widget is never under the pointer.
     */
    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // The shown check makes a slid-out widget report no hover even while it is still fading.
        return this.shown && this.widget.method_25405(mouseX, mouseY);
    }

    /**
     * Passes the click to the wrapped widget, unless it is slid out.
     */
    @Override
    public boolean method_25402(@NotNull class_11909 event, boolean doubled) {
        // A slid-out widget refuses clicks, so its action never runs while it slides away.
        if (!this.shown) {
            return false;
        }
        return this.widget.method_25402(event, doubled);
    }

    @Override
    protected void method_47399(@NotNull class_6382 narrationOutput) {
        this.method_37021(narrationOutput);
    }
}
