package unnamed;

/**
 * A filter over an ARGB pixel array of a given width and height. By default each pixel's colour
 * goes through map with its alpha kept; convolve is the kernel pass shared by blurs and sharpen.
 */
public abstract class ImageFilter {

    /** Returns a new ARGB array holding the filtered image. */
    public int[] apply(int[] src, int width, int height) {
        int[] out = new int[src.length];
        for (int i = 0; i < src.length; i++) {
            int c = src[i];
            out[i] = (c & 0xFF000000) | map((c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF);
        }
        return out;
    }

    /** Maps one colour to a new 0xRRGGBB value; used by the default apply. */
    protected int map(int r, int g, int b) {
        return rgb(r, g, b);
    }

    /** Packs channels, rounded and clamped to 0..255, into 0xRRGGBB. */
    protected static int rgb(double r, double g, double b) {
        return clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    static int clamp(double v) {
        return v <= 0 ? 0 : v >= 255 ? 255 : (int) (v + 0.5);
    }

    /**
     * Convolves the colour channels with a kw x kh kernel (row-major) centred on each pixel,
     * reading clamped edge pixels past the borders; each pixel keeps its alpha.
     */
    protected static int[] convolve(int[] src, int width, int height, float[] kernel, int kw, int kh) {
        int[] out = new int[src.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float r = 0, g = 0, b = 0;
                for (int j = 0; j < kh; j++) {
                    int row = Math.min(height - 1, Math.max(0, y + j - kh / 2)) * width;
                    for (int i = 0; i < kw; i++) {
                        int c = src[row + Math.min(width - 1, Math.max(0, x + i - kw / 2))];
                        float f = kernel[j * kw + i];
                        r += f * ((c >> 16) & 0xFF);
                        g += f * ((c >> 8) & 0xFF);
                        b += f * (c & 0xFF);
                    }
                }
                int p = y * width + x;
                out[p] = (src[p] & 0xFF000000) | rgb(r, g, b);
            }
        }
        return out;
    }
}
