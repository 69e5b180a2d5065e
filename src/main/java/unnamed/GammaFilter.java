package unnamed;

/** Applies a gamma of 1.8, lifting the mid tones while black and white stay put. */
public class GammaFilter extends ImageFilter {
    private static final int[] TABLE = new int[256];

    static {
        for (int v = 0; v < 256; v++) {
            TABLE[v] = clamp(255 * Math.pow(v / 255.0, 1 / 1.8));
        }
    }

    @Override
    protected int map(int r, int g, int b) {
        return TABLE[r] << 16 | TABLE[g] << 8 | TABLE[b];
    }
}
