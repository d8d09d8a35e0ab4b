/*
 * Opens the mod's config screen from the title and checks its slider, scrolling and text box
 * placement through pointer and key commands. open reads the widget listing to find the
 * "Configure" button wherever the layout puts it, then clicks 5 px inside its top-left corner.
 * Comparisons use whole rendered frames from pixels or the knob position found on one pixel row.
 * leave presses escape and returns to the title so the next test opens a fresh screen.
 */
package org.bridazo.horizonui.core.config.screen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_342;
import net.minecraft.class_437;

import org.bridazo.horizonui.Game;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    private class_437 screen;

    @BeforeEach
    void open() {
        Game.toTitle();
        Game.perform("click 20 220");
        Matcher m = Pattern.compile("at (\\d+),(\\d+) size \\d+x\\d+ \"Configure\"").matcher(Game.perform("widgets"));
        m.find();
        Game.perform("click " + (Integer.parseInt(m.group(1)) + 5) + " " + (Integer.parseInt(m.group(2)) + 5));
        screen = Game.client().field_1755;
        // Checked by simple name, so the test fails here if the click landed anywhere else.
        assertEquals("ConfigScreen", screen.getClass().getSimpleName());
    }

    @AfterEach
    void leave() {
        Game.perform("key escape");
        Game.toTitle();
    }

    static int[] pixels() {
        // Moving the pointer to a fixed spot first keeps hover effects identical between compared
        // frames. The returned array is the frame's own backing data.
        Game.perform("move 10 300");
        BufferedImage img = Game.client().renderFrame(10, 300);
        return ((DataBufferInt) img.getRaster().getDataBuffer()).getData();
    }

    /** Left edge of the FPS slider's knob, found on the row above the track. */
    static int knob() {
        BufferedImage img = Game.client().renderFrame(10, 300);
        // Scans row 91 from x 140 to 639 for the exact knob colour, returning -1 when it is
        // absent.
        for (int x = 140; x < 640; x++) if ((img.getRGB(x, 91) & 0xFFFFFF) == 0x8BA4FF) return x;
        return -1;
    }

    @Test
    void fpsSliderMapsThePointerClamped() {
        Game.perform("click 60 90");
        Game.perform("click 388 95");
        assertEquals(389, knob());
        // Dragging past either end clamps the knob to 613 on the right or 157 on the left, and
        // each arrow key moves it 8 px.
        Game.perform("drag 700 95 312 0");
        assertEquals(613, knob());
        Game.perform("key left");
        assertEquals(605, knob());
        Game.perform("drag -50 95 -750 0");
        assertEquals(157, knob());
        Game.perform("key right");
        assertEquals(165, knob());
        // Ends the drag started above so no button stays held into the next test.
        Game.perform("release -50 95");
    }

    @Test
    void scrollingIsClampedAndHiddenRowsTakeNoClicks() {
        pixels();
        // The first frame is discarded and ten ticks pass so transitions settle before the
        // reference frame is taken.
        Game.perform("tick 10");
        int[] list = pixels();
        // Scrolling either way leaves the frame unchanged, so this view is clamped at its only
        // position.
        Game.perform("scroll 400 150 -1");
        assertArrayEquals(list, pixels());
        Game.perform("scroll 400 150 1");
        assertArrayEquals(list, pixels());

        Game.perform("click 60 122");
        int[] discord = pixels();
        // Clicks land on rows scrolled out of view between scrolls of -2, -4, -9 and then +15,
        // which sum to zero. The final frame must match the earlier one, so hidden rows took no
        // clicks.
        Game.perform("click 300 314");
        Game.perform("scroll 400 150 -2");
        Game.perform("click 300 44");
        Game.perform("scroll 400 150 -4");
        Game.perform("click 300 20");
        Game.perform("scroll 400 150 -9");
        Game.perform("click 200 340");
        Game.perform("scroll 400 150 15");
        assertArrayEquals(discord, pixels());
    }

    @Test
    void customizeBoxesSitOnTheirDrawnFields() {
        Game.perform("click 60 186");
        // Boxes are taken in child order, which must match the drawn top edges in drawn; clicking
        // 1 px below each edge focuses the matching box.
        List<class_342> boxes = screen.method_25396().stream()
                .filter(class_342.class::isInstance).map(class_342.class::cast).toList();
        int[] drawn = {82, 120, 158, 252, 290};
        for (int i = 0; i < drawn.length; i++) {
            Game.perform("click 300 " + (drawn[i] + 1));
            assertSame(boxes.get(i), screen.method_25399());
        }
        // Scrolling far past the end clamps at the bottom, where boxes 5 and 6 sit at 183 and 221.
        Game.perform("scroll 400 150 -30");
        Game.perform("click 300 183");
        assertSame(boxes.get(5), screen.method_25399());
        Game.perform("click 300 221");
        assertSame(boxes.get(6), screen.method_25399());
        Game.perform("scroll 400 150 30");
        // One frame is rendered after scrolling back before the first box's y is read; it must
        // again be 82.
        Game.perform("frame 1");
        assertEquals(82, boxes.get(0).method_46427());
    }
}
