package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image scaling, which MIDP lacks.
 */
public final class ImageUtil {

    /** Scales src to width by height by nearest neighbour, keeping transparency. */
    public static Image resize(Image src, int width, int height) {
        final int srcWidth = src.getWidth();
        final int srcHeight = src.getHeight();
        final int[] in = new int[srcWidth * srcHeight];
        src.getRGB(in, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        final int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Nearest source pixel: scaling 4 pixels wide to 8, output x 5 reads source x 5 *
                // 4 / 8 = 2.
                out[y * width + x] = in[(y * srcHeight / height) * srcWidth + x * srcWidth / width];
            }
        }
        // Alpha is processed, so transparent pixels stay transparent.
        return Image.createRGBImage(out, width, height, true);
    }
}
