package unnamed;

/**
 * A pencil sketch: the luminance's Sobel edge strength drawn dark on white (inverted), alpha kept.
 */
public class SketchFilter extends ImageFilter {

    @Override
    public int[] apply(int[] src, int width, int height) {
        int[] gray = new GrayScaleFilter().apply(src, width, height);
        int[] out = new int[src.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int tl = at(gray, width, height, x - 1, y - 1), t = at(gray, width, height, x, y - 1);
                int tr = at(gray, width, height, x + 1, y - 1), l = at(gray, width, height, x - 1, y);
                int r = at(gray, width, height, x + 1, y), bl = at(gray, width, height, x - 1, y + 1);
                int b = at(gray, width, height, x, y + 1), br = at(gray, width, height, x + 1, y + 1);
                int gx = tr + 2 * r + br - tl - 2 * l - bl;
                int gy = bl + 2 * b + br - tl - 2 * t - tr;
                int v = clamp(255 - Math.sqrt(gx * gx + gy * gy));
                int p = y * width + x;
                out[p] = (src[p] & 0xFF000000) | v * 0x010101;
            }
        }
        return out;
    }

    /** Luminance at (x, y), reading the nearest edge pixel past the borders. */
    private static int at(int[] gray, int width, int height, int x, int y) {
        return gray[Math.min(height - 1, Math.max(0, y)) * width + Math.min(width - 1, Math.max(0, x))] & 0xFF;
    }
}
