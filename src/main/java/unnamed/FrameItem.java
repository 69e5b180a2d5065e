package unnamed;

/** A frame choice, shown by its thumbnail drawable. */
public class FrameItem {
    private final int drawableId;

    public FrameItem(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
