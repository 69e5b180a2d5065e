/*
 * Precomputes a normalised 5x5 Gaussian kernel once and convolves the image with it.
 */
package unnamed;

/** Gaussian blur with a 5x5 kernel of sigma 1.5, normalised to sum 1. */
public class GaussianFilter extends ImageFilter {
    private static final float[] KERNEL = new float[25];

    static {
        float sum = 0;
        for (int i = 0; i < 25; i++) {
            // Maps the row-major index to offsets -2..2; e.g. i 7 gives dx 0, dy -1.
            int dx = i % 5 - 2, dy = i / 5 - 2;
            KERNEL[i] = (float) Math.exp(-(dx * dx + dy * dy) / (2 * 1.5 * 1.5));
            sum += KERNEL[i];
        }
        for (int i = 0; i < 25; i++) {
            // Dividing by the sum makes the weights total 1, so a flat colour is left unchanged.
            KERNEL[i] /= sum;
        }
    }

    @Override
    public int[] apply(int[] src, int width, int height) {
        return convolve(src, width, height, KERNEL, 5, 5);
    }
}
