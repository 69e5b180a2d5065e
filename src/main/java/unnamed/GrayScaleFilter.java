package unnamed;

/** Replaces each colour by its luminance (r = g = b). */
public class GrayScaleFilter extends ImageFilter {

    @Override
    protected int map(int r, int g, int b) {
        double y = 0.299 * r + 0.587 * g + 0.114 * b;
        return rgb(y, y, y);
    }
}
