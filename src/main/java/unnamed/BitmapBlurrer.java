package unnamed;

import android.graphics.Bitmap;

/**
 * Box blur of any radius at a cost per pixel independent of the radius: one horizontal and one
 * vertical pass of running sums over 2 * radius + 1 pixels, edge pixels clamped.
 */
public final class BitmapBlurrer {

    private BitmapBlurrer() {
    }

    /** Returns a new bitmap blurred by the radius; below 1 an unblurred copy. */
    public static Bitmap blur(Bitmap source, int radius) {
        if (radius < 1) {
            return source.copy(Bitmap.Config.ARGB_8888, true);
        }
        int w = source.getWidth(), h = source.getHeight();
        int[] px = ImageProcessor.pixels(source);
        int[] tmp = new int[px.length];
        for (int y = 0; y < h; y++) {
            pass(px, tmp, y * w, 1, w, radius);
        }
        for (int x = 0; x < w; x++) {
            pass(tmp, px, x, w, h, radius);
        }
        return ImageProcessor.toBitmap(px, w, h);
    }

    /** Blurs one line of len pixels starting at start, step apart, from in into out. */
    private static void pass(int[] in, int[] out, int start, int step, int len, int radius) {
        int div = 2 * radius + 1;
        int a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int c = in[start + Math.min(len - 1, Math.max(0, i)) * step];
            a += c >>> 24;
            r += (c >> 16) & 0xFF;
            g += (c >> 8) & 0xFF;
            b += c & 0xFF;
        }
        for (int i = 0; i < len; i++) {
            out[start + i * step] = (a + radius) / div << 24 | (r + radius) / div << 16
                    | (g + radius) / div << 8 | (b + radius) / div;
            int add = in[start + Math.min(len - 1, i + radius + 1) * step];
            int drop = in[start + Math.max(0, i - radius) * step];
            a += (add >>> 24) - (drop >>> 24);
            r += ((add >> 16) & 0xFF) - ((drop >> 16) & 0xFF);
            g += ((add >> 8) & 0xFF) - ((drop >> 8) & 0xFF);
            b += (add & 0xFF) - (drop & 0xFF);
        }
    }
}
