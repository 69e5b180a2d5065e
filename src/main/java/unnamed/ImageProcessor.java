package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Runs filters on an image. Each filter makes a new bitmap from the current result (at first the
 * image set); the image given is never changed.
 */
public class ImageProcessor {
    private Bitmap result;

    public ImageProcessor(Context context) {
    }

    public void setImage(Bitmap image) {
        result = image;
    }

    public void applyFilter(ImageFilter filter) {
        int w = result.getWidth(), h = result.getHeight();
        result = toBitmap(filter.apply(pixels(result), w, h), w, h);
    }

    public Bitmap getResultBitmap() {
        return result;
    }

    /** Returns the bitmap's pixels as ARGB ints, row by row. */
    static int[] pixels(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int[] px = new int[w * bitmap.getHeight()];
        bitmap.getPixels(px, 0, w, 0, 0, w, bitmap.getHeight());
        return px;
    }

    /** Returns the image scaled down to at most max px on its longer side; a smaller one as is. */
    static Bitmap scaleDown(Bitmap image, int max) {
        float scale = (float) max / Math.max(image.getWidth(), image.getHeight());
        if (scale >= 1) {
            return image;
        }
        return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), true);
    }

    /** Returns a new mutable ARGB_8888 bitmap holding the given pixels. */
    static Bitmap toBitmap(int[] px, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(px, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
