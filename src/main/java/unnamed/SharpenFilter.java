package unnamed;

/** Sharpens with the 3x3 kernel that adds the difference to the four neighbours. */
public class SharpenFilter extends ImageFilter {
    private static final float[] KERNEL = {0, -1, 0, -1, 5, -1, 0, -1, 0};

    @Override
    public int[] apply(int[] src, int width, int height) {
        return convolve(src, width, height, KERNEL, 3, 3);
    }
}
