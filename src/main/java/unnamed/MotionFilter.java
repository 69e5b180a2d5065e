package unnamed;

/** Blurs along the horizontal only, averaging 9 pixels of each row, as a sideways motion. */
public class MotionFilter extends ImageFilter {
    private static final float[] KERNEL = new float[9];

    static {
        java.util.Arrays.fill(KERNEL, 1f / 9);
    }

    @Override
    public int[] apply(int[] src, int width, int height) {
        return convolve(src, width, height, KERNEL, 9, 1);
    }
}
