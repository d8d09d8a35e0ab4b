/*
 * Turns GIF data into class_1011 images through javax.imageio. decodeAll draws every frame onto
 * one canvas sized like the first frame and copies the canvas into a class_1011. It then limits
 * the size and pairs the image with the delay from that frame's metadata. decodeFirstFrame
 * converts frame 0 alone. Both read their input into memory through openSeekable and dispose the
 * ImageIO reader when done.
 */
package org.bridazo.horizonui.core.background.gif;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import net.minecraft.class_1011;

import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.background.BackgroundRenderer;
import org.bridazo.horizonui.utils.ImageUtils;
import org.bridazo.horizonui.utils.McCompat;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * GIF 解码器（基于 ImageIO）。
 */
public class GifDecoder {

    /**
     * Delay used when a frame has no readable delayTime.
     */
    private static final int DEFAULT_DELAY_MS = 50;

    /**
     * 解码 GIF 全部帧，每帧经 limitBackgroundSize 限幅。
     * 应在后台线程调用；线程被中断时抛出 InterruptedException。
     */
    public static List<BackgroundRenderer.FrameSlot> decodeAll(InputStream stream) throws Exception {
        ImageReader reader = getGifReader();
        List<BackgroundRenderer.FrameSlot> frames = new ArrayList<>();
        try (ImageInputStream iis = openSeekable(stream)) {
            reader.setInput(iis);
            // Passing true makes the reader scan the whole stream to count frames; a count of zero
            // returns an empty list.
            int count = reader.getNumImages(true);
            if (count <= 0) return frames;

            int w = 0, h = 0;
            // The canvas is created once and never cleared, so each frame is drawn over whatever
            // earlier frames left on it.
            BufferedImage canvas = null;
            for (int i = 0; i < count; i++) {
                // Checked once per frame, so a cancel takes effect between frames and ends in the
                // catch below.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
                BufferedImage src = reader.read(i);
                if (i == 0) {
                    w = src.getWidth();
                    h = src.getHeight();
                    canvas = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                }
                // A later frame can be a smaller sub-image. It is drawn at its offset over the
                // frames before it, and each frame is converted at the first frame's size.
                IIOMetadata meta = reader.getImageMetadata(i);
                Point offset = readOffset(meta);
                Graphics2D g = canvas.createGraphics();
                g.drawImage(src, offset.x, offset.y, null);
                g.dispose();
                // The canvas is copied here, so each FrameSlot owns its own pixels while drawing
                // continues on the same canvas.
                class_1011 img = toNativeImage(canvas, w, h);
                src.flush();
                // 单帧超限时缩小
                img = ImageUtils.limitBackgroundSize(img);
                int delay = readDelay(meta);
                frames.add(new BackgroundRenderer.FrameSlot(img, delay));
            }
        } catch (Exception e) {
            // Frames converted before a cancel or a failed frame are freed, as no caller gets them.
            for (BackgroundRenderer.FrameSlot slot : frames) slot.image().close();
            throw e;
        } finally {
            reader.dispose();
        }
        return frames;
    }

    /**
     * 仅解码首帧（缩略图用）。
     */
    public static class_1011 decodeFirstFrame(InputStream stream) {
        // The reader is obtained before the try, so a JVM without a GIF reader throws here instead
        // of returning null.
        ImageReader reader = getGifReader();
        try (ImageInputStream iis = openSeekable(stream)) {
            // The two true flags set seek-forward-only and ignore-metadata, which is enough for
            // reading frame 0.
            reader.setInput(iis, true, true);
            BufferedImage src = reader.read(0);
            class_1011 img = toNativeImage(src, src.getWidth(), src.getHeight());
            src.flush();
            return img;
        } catch (Exception e) {
            Constants.LOG.error("GIF first-frame decode failed");
            return null;
        } finally {
            reader.dispose();
        }
    }

    private static ImageInputStream openSeekable(InputStream stream) throws IOException {
        // A ByteArrayInputStream is wrapped as is; any other stream is first read to its end into
        // a byte array, so the reader always works on in-memory data.
        if (stream instanceof ByteArrayInputStream) {
            return ImageIO.createImageInputStream(stream);
        }
        return ImageIO.createImageInputStream(new ByteArrayInputStream(stream.readAllBytes()));
    }

    private static ImageReader getGifReader() {
        // Takes the first GIF reader that ImageIO lists.
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
        if (!readers.hasNext()) {
            throw new IllegalStateException("No GIF ImageReader in this JVM");
        }
        return readers.next();
    }

    private static class_1011 toNativeImage(BufferedImage src, int w, int h) {
        class_1011 img = new class_1011(w, h, false);
        // getRGB fills px row by row with ARGB ints, so pixel (x, y) sits at y * w + x. With w =
        // 4, pixel (1, 2) is px[9]. Each value is passed on to McCompat.setPixel.
        int[] px = new int[w * h];
        src.getRGB(0, 0, w, h, px, 0, w);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                McCompat.setPixel(img, x, y, px[y * w + x]);
            }
        }
        return img;
    }

    private static Point readOffset(IIOMetadata meta) {
        // Reads imageLeftPosition and imageTopPosition from the ImageDescriptor in the native GIF
        // metadata tree. A frame at left 10, top 20 is drawn with its corner at (10, 20).
        NamedNodeMap descriptor = ((IIOMetadataNode) meta.getAsTree("javax_imageio_gif_image_1.0"))
                .getElementsByTagName("ImageDescriptor").item(0).getAttributes();
        return new Point(Integer.parseInt(descriptor.getNamedItem("imageLeftPosition").getNodeValue()),
                Integer.parseInt(descriptor.getNamedItem("imageTopPosition").getNodeValue()));
    }

    private static int readDelay(IIOMetadata meta) {
        if (meta == null) {
            return DEFAULT_DELAY_MS;
        }
        try {
            Node root = meta.getAsTree("javax_imageio_gif_image_1.0");
            NodeList ch = root.getChildNodes();
            for (int i = 0; i < ch.getLength(); i++) {
                Node c = ch.item(i);
                if (!"GraphicControlExtension".equals(c.getNodeName())) continue;
                NamedNodeMap a = c.getAttributes();
                Node dn = a.getNamedItem("delayTime");
                if (dn != null) {
                    // delayTime counts hundredths of a second: 4 gives 40 ms, while 0 or 1 gives
                    // 100 ms.
                    int centis = Integer.parseInt(dn.getNodeValue());
                    return centis <= 1 ? 100 : centis * 10;
                }
            }
        } catch (Exception ignored) {
        }
        // When there is no GraphicControlExtension with a delayTime, or any parse step throws, the
        // 50 ms default applies.
        return DEFAULT_DELAY_MS;
    }
}
