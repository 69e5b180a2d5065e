package unnamed;

/** Blends each colour 40% toward a light blue-grey haze. */
public class HazeFilter extends ImageFilter {
    private static final double AMOUNT = 0.4;
    private static final int HAZE_R = 0xE0, HAZE_G = 0xE6, HAZE_B = 0xF0;

    @Override
    protected int map(int r, int g, int b) {
        return rgb(r + (HAZE_R - r) * AMOUNT, g + (HAZE_G - g) * AMOUNT, b + (HAZE_B - b) * AMOUNT);
    }
}
