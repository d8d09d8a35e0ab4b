/*
 * Drives a running game client to check how title backgrounds are chosen, loaded, played and
 * frozen, mostly by sampling a single pixel of a rendered frame. Each test saves the background
 * frame setting first, and restore puts it back, selects "default" and returns to the title, so
 * tests can change the config freely. show selects a background and ticks until its frames appear,
 * and plays then sleeps between samples to check frame timing. The remaining tests call the GIF
 * decoder, ImageUtils, GfxBlit.cover and BackgroundCache directly, writing temporary PNGs into the
 * test resource pack and deleting them in finally blocks.
 */
package org.bridazo.horizonui.core.background;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_429;

import org.bridazo.horizonui.Game;
import org.bridazo.horizonui.core.background.cache.BackgroundCache;
import org.bridazo.horizonui.core.background.gif.GifDecoder;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.utils.GfxBlit;
import org.bridazo.horizonui.utils.ImageUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BackgroundsTest {
    /**
     * Colours are 24-bit RGB with no alpha, matching px, which masks the top byte off.
     */
    static final int RED = 0xFF0000, BLUE = 0x0000FF, GREEN = 0x00FF00, YELLOW = 0xFFFF00, MAGENTA = 0xFF00FF, WHITE = 0xFFFFFF;
    /**
     * Frame setting captured before each test so restore can undo any setBackgroundFrame call a
     * test makes.
     */
    private int fps;

    @BeforeEach
    void title() {
        Game.toTitle();
        fps = Config.getInstance().getBackgroundFrame();
    }

    @AfterEach
    void restore() {
        Config.getInstance().setBackgroundFrame(fps);
        BackgroundBuilder.selectBackground("default");
        Game.toTitle();
    }

    /**
     * Renders with the pointer at 0,0 and samples 560,200, masking to 24 bits so alpha never
     * enters a comparison.
     */
    static int px() {
        return Game.client().renderFrame(0, 0).getRGB(560, 200) & 0xFFFFFF;
    }

    /**
     * Compares each channel in turn (shifts 0, 8 and 16 pick blue, green and red), and each must
     * differ by under 24; got 0xF00008 against RED passes with differences 15, 0 and 8.
     */
    static void assertColor(int want, int got) {
        for (int s = 0; s <= 16; s += 8) {
            assertTrue(Math.abs((got >> s & 255) - (want >> s & 255)) < 24, String.format("%06x, want %06x", got, want));
        }
    }

    /** Selects the background, ticks until the loader's frames are uploaded, and returns the first frame's colour. */
    static int show(String name) {
        BackgroundBuilder.selectBackground(name);
        int p = px();
        for (int i = 0; i < 60 && p == 0x141416; i++) {
            Game.perform("tick 1");
            p = px();
        }
        return p;
    }

    /** Renders after each pause and checks the colours shown. */
    static void plays(int[] want, int... pauses) throws InterruptedException {
        // Each pause is the sleep since the previous sample, not since the start, so pauses must
        // hold at least as many entries as want.
        for (int i = 0; i < want.length; i++) {
            Thread.sleep(pauses[i]);
            assertColor(want[i], px());
        }
    }

    @Test
    void backgroundsPlayOnTheTitleAndFreezeOnMenus() throws Exception {
        class_310 client = Game.client();
        assertColor(0x181A20, px());
        BackgroundBuilder.selectBackground("anim");
        // Checked exactly rather than within the tolerance, because show relies on this precise
        // value.
        assertEquals(0x141416, px());
        assertColor(RED, show("anim"));
        // Samples fall at roughly 0, 150, 250, 500 and 650 ms after the first frame, following the
        // GIF's own delays of 100 and 300 ms instead of the frame setting.
        plays(new int[] {RED, BLUE, BLUE, RED, BLUE}, 0, 150, 100, 250, 150);

        // With this screen open over the title, the pixel is the same before and after a 350 ms
        // sleep, so playback is frozen.
        client.method_1507(new class_429(client.field_1755, client.field_1690));
        assertColor(0x0A0A6E, px());
        Thread.sleep(350);
        assertColor(0x0A0A6E, px());
        // Opened from a world with a null parent, the same screen shows its own fixed colour
        // instead of the background.
        Game.perform("world Frozen");
        client.method_1507(new class_429(null, client.field_1690));
        assertColor(0x0A0A0F, px());
        Game.toTitle();

        // At 5 frames a second each frame lasts 200 ms, so samples at 100, 250, 500 and 750 ms
        // land in frames 0, 1, 2 and 3; with three frames, frame 3 wraps back to green.
        Config.getInstance().setBackgroundFrame(5);
        assertColor(GREEN, show("seq"));
        plays(new int[] {GREEN, YELLOW, MAGENTA, GREEN}, 100, 150, 250, 250);
        assertColor(0x00FFFF, show("still"));
    }

    @Test
    void framesOrderByTheirDigitsAndAGifWins() throws Exception {
        assertColor(WHITE, show("mixed"));
        Path dir = Files.createDirectories(Game.dir.resolve("resourcepacks/testpack/assets/test/background/order"));
        List<Path> files = new ArrayList<>();
        try {
            // Each entry is "name:colour" with the colour in decimal; all four files are 16x9.
            for (String f : new String[] {"f3:" + RED, "a1b2:" + BLUE, "img10:" + GREEN, "bg:" + WHITE}) {
                files.add(png(dir, f.split(":")[0], Integer.parseInt(f.split(":")[1]), 16, 9));
            }
            // At 10 frames a second, samples at 120, 240 and 360 ms land in frames 1, 2 and 3. The
            // expected colours mean the order f3, img10, a1b2: a name's digits are read together,
            // so a1b2 counts as 12. The expected colours also mean bg, which has no digits, is
            // never shown.
            Config.getInstance().setBackgroundFrame(10);
            assertColor(RED, show("order"));
            plays(new int[] {GREEN, BLUE, RED}, 120, 120, 120);
        } finally {
            // Files go before the directory because Files.delete fails on a non-empty directory.
            for (Path f : files) Files.delete(f);
            Files.delete(dir);
        }
    }

    @Test
    void gifDelaysComeFromEachFrame() throws Exception {
        byte[] gif = getClass().getResourceAsStream("/testpack/assets/test/background/anim/anim.gif").readAllBytes();
        // delays returns each frame's delay in milliseconds.
        assertEquals(List.of(100, 300), delays(gif));
        // The delay's low byte sits four bytes after the extension's 0x21 0xF9 start. The test
        // expects a zero delay to come back as 100 ms and 4 hundredths to come back as 40 ms.
        int first = gce(gif, 0);
        gif[first + 4] = 0;
        // Searching from first + 1 skips the first extension and finds the second frame's.
        gif[gce(gif, first + 1) + 4] = 4;
        assertEquals(List.of(100, 40), delays(gif));

        // The second frame is a 4x3 sub-image at 12,6, drawn over the first.
        class_1011 second = GifDecoder.decodeAll(getClass().getResourceAsStream("/optimised.gif")).get(1).image();
        // 15,8 is the sub-image's bottom-right corner, while 0,0 keeps the first frame's red, so
        // the decoded frame must be the full 16x9 canvas.
        assertEquals(List.of(16, 9, 0xFFFF0000, 0xFF0000FF), List.of(second.method_4307(), second.method_4323(),
                second.method_61940(0, 0), second.method_61940(15, 8)));
    }

    @Test
    void backgroundsThatDecodeToNothingEndTheSplash() throws Exception {
        Path backgrounds = Game.dir.resolve("resourcepacks/testpack/assets/test/background");
        // Both folders hold text files named as images, so decoding fails for a GIF and for a
        // sequence alike.
        Path gif = Files.createDirectories(backgrounds.resolve("badgif"));
        Path seq = Files.createDirectories(backgrounds.resolve("badseq"));
        List<Path> files = List.of(gif.resolve("bad.gif"), seq.resolve("1.png"), seq.resolve("2.png"));
        try {
            for (Path f : files) Files.writeString(f, "junk");
            // After a failed decode, show stops at once on a pixel of exactly 0 instead of waiting
            // out its 60 ticks.
            assertEquals(0, show("badgif"));
            assertEquals(0, show("badseq"));
            // After the failure, the menu shows its fixed colour, not a frozen frame.
            Game.client().method_1507(new class_429(Game.client().field_1755, Game.client().field_1690));
            assertEquals(0x0A0A0F, px());
        } finally {
            for (Path f : files) Files.delete(f);
            Files.delete(gif);
            Files.delete(seq);
        }
    }

    /**
     * Also checks the second frame still decodes blue, so editing the delay bytes did not disturb
     * the image data.
     */
    static List<Integer> delays(byte[] gif) throws Exception {
        List<BackgroundRenderer.FrameSlot> frames = GifDecoder.decodeAll(new ByteArrayInputStream(gif));
        assertColor(BLUE, frames.get(1).image().method_61940(15, 8));
        return frames.stream().map(BackgroundRenderer.FrameSlot::delayMs).toList();
    }

    static int gce(byte[] gif, int from) {
        // The scan has no upper bound: from must precede an existing extension, or the array index
        // runs past the end and throws.
        for (int i = from; ; i++) if (gif[i] == 0x21 && gif[i + 1] == (byte) 0xF9) return i;
    }

    @Test
    void downscaleSamplesNearestAndFormatsPickTheirDecoder() {
        class_1011 src = new class_1011(40, 20, false);
        // Green holds x and blue holds y, so any pixel reveals its source coordinates; 0xFF002410
        // is source 36,16.
        for (int y = 0; y < 20; y++) for (int x = 0; x < 40; x++) src.method_61941(x, y, 0xFF000000 | x << 8 | y);
        // 40x20 limited to 10 wide is a factor of 4, giving 10x5. Nearest sampling maps output 9,4
        // to source 36,16.
        class_1011 small = ImageUtils.downscale(src, 10);
        assertEquals(List.of(10, 5, 0xFF000000, 0xFF002410), List.of(small.method_4307(), small.method_4323(),
                small.method_61940(0, 0), small.method_61940(9, 4)));
        // The test expects the source image to be unusable once downscale has replaced it.
        assertThrows(IllegalStateException.class, () -> src.method_61940(0, 0));
        // An image already within the limit comes back as the same instance and stays readable.
        assertSame(small, ImageUtils.downscale(small, 10));
        assertEquals(0xFF000000, small.method_61940(0, 0));

        // Extensions match without regard to case; bmp, null and the empty name are rejected.
        assertEquals(List.of(true, true, true, false, false, false, true, false),
                List.of(ImageUtils.isSupportedFormat("A.PNG"), ImageUtils.isSupportedFormat("b.jpeg"),
                        ImageUtils.isSupportedFormat("c.gif"), ImageUtils.isSupportedFormat("d.bmp"),
                        ImageUtils.isSupportedFormat(null), ImageUtils.isSupportedFormat(""),
                        ImageUtils.isGif("x.GIF"), ImageUtils.isGif("x.png")));
        byte[] junk = {1, 2, 3};
        // The message prefix shows which decoder ran: PNG files have their own loader and other
        // formats go through STB.
        assertTrue(assertThrows(IOException.class, () -> ImageUtils.loadNativeImage(junk, "x.PNG")).getMessage().startsWith("Failed to load PNG"));
        assertTrue(assertThrows(IOException.class, () -> ImageUtils.loadNativeImage(junk, "x.jpg")).getMessage().startsWith("STB decode failed"));
    }

    @Test
    void coverScalesToFillAndCentres() {
        class_1011 img = new class_1011(20, 10, false);
        for (int y = 0; y < 10; y++) for (int x = 0; x < 20; x++) img.method_61941(x, y, 0xFF000000 | x << 8 | y);
        class_2960 key = class_2960.method_60655("horizonui", "test/cover");
        Game.client().method_1531().method_4616(key, new class_1043(key::toString, img));
        try {
            BufferedImage square = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
            // A 2:1 image covering 100x100 is scaled by 10 to 200x100 and centred, cropping 50 px
            // per side. Pixel 0,0 reads source 5,0 (0xFF000500), and 99,99 reads source 14,9.
            GfxBlit.cover(new class_332(Game.client(), square), key, 0, 0, 100, 100, 20, 10);
            BufferedImage flat = new BufferedImage(200, 50, BufferedImage.TYPE_INT_ARGB);
            // Covering 200x50 also scales by 10, to 200x100, cropping 25 px top and bottom. Pixel
            // 0,0 reads source 0,2, and 199,49 reads source 19,7, which is 0xFF001307.
            GfxBlit.cover(new class_332(Game.client(), flat), key, 0, 0, 200, 50, 20, 10);
            assertEquals(List.of(0xFF000500, 0xFF000E09, 0xFF000002, 0xFF001307),
                    List.of(square.getRGB(0, 0), square.getRGB(99, 99), flat.getRGB(0, 0), flat.getRGB(199, 49)));
        } finally {
            // Releases the registered texture even when an assertion fails.
            Game.client().method_1531().method_4615(key);
        }
    }

    @Test
    void thumbnailCacheEvictsTheOldestPastTwentyFour() throws Exception {
        Path dir = Files.createDirectories(Game.dir.resolve("resourcepacks/testpack/assets/test/thumbs"));
        // Clearing first makes the count of cached thumbnails start at zero.
        BackgroundCache.clear();
        try {
            class_2960 anim = thumb("background/anim/anim.gif");
            class_2960 still = thumb("background/still/still.jpg");
            assertEquals(List.of(16, 9, 32, 18), List.of(BackgroundCache.textureWidth(anim), BackgroundCache.textureHeight(anim),
                    BackgroundCache.textureWidth(still), BackgroundCache.textureHeight(still)));
            // An unsupported extension gives no key at all.
            assertNull(BackgroundCache.requestThumbnail(class_2960.method_60655("test", "a.bmp")));
            class_2960 last = null;
            // These 23 thumbnails plus the first two make 25, one past 24, so only the oldest
            // (anim) is evicted. The 256x64 source comes back as 128x32.
            for (int i = 0; i < 23; i++) {
                png(dir, "t" + i, WHITE, 256, 64);
                last = thumb("thumbs/t" + i + ".png");
            }
            assertEquals(List.of(false, 0, true, true, 128, 32), List.of(BackgroundCache.isThumbnailLoaded(anim),
                    BackgroundCache.textureWidth(anim), BackgroundCache.isThumbnailLoaded(still),
                    BackgroundCache.isThumbnailLoaded(last), BackgroundCache.textureWidth(last), BackgroundCache.textureHeight(last)));
        } finally {
            BackgroundCache.clear();
            try (var files = Files.list(dir)) {
                for (Path f : files.toList()) Files.delete(f);
            }
            Files.delete(dir);
        }
    }

    static class_2960 thumb(String path) {
        class_2960 key = BackgroundCache.requestThumbnail(class_2960.method_60655("test", path));
        // Returns the key even when the thumbnail never loads within 60 ticks.
        for (int i = 0; i < 60 && !BackgroundCache.isThumbnailLoaded(key); i++) Game.perform("tick 1");
        return key;
    }

    static Path png(Path dir, String name, int rgb, int w, int h) throws Exception {
        // Writes a solid-colour opaque PNG and returns its path so the caller can delete it.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        File file = dir.resolve(name + ".png").toFile();
        ImageIO.write(img, "png", file);
        return file.toPath();
    }
}
