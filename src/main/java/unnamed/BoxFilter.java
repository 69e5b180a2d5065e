/*
 * Convolves the image with a uniform 5x5 kernel through the shared convolve.
 */
package unnamed;

/** Blurs by averaging each 5x5 neighbourhood. */
public class BoxFilter extends ImageFilter {
    /**
     * The weights sum to 1, so flat regions keep their colour.
     */
    private static final float[] KERNEL = new float[25];

    static {
        java.util.Arrays.fill(KERNEL, 1f / 25);
    }

    @Override
    public int[] apply(int[] src, int width, int height) {
        return convolve(src, width, height, KERNEL, 5, 5);
    }
}
