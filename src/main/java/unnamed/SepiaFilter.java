package unnamed;

/** Gives the image a warm brown, old-photo tone. */
public class SepiaFilter extends ImageFilter {

    @Override
    protected int map(int r, int g, int b) {
        return rgb(0.393 * r + 0.769 * g + 0.189 * b,
                0.349 * r + 0.686 * g + 0.168 * b,
                0.272 * r + 0.534 * g + 0.131 * b);
    }
}
