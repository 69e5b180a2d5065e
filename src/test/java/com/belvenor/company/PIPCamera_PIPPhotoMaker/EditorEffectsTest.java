/*
 * Checks the editor's effect strip and flip button against filters run directly through
 * ImageProcessor. Each test opens the editor on TestSupport's half-red, half-blue photo, opens the
 * strip with the effect button, taps items and compares the main image with the bitmap the
 * matching filter yields. FILTERS must keep the strip's order, because index i of the array is
 * paired with child i. The edge and one helpers build tiny grey or single-pixel bitmaps, so each
 * filter's own pixel work is checked on known input, along with the rule that the input bitmap is
 * left unchanged.
 */
package com.belvenor.company.PIPCamera_PIPPhotoMaker;

import static com.belvenor.company.PIPCamera_PIPPhotoMaker.EditorFramesTest.bitmapOf;
import static com.belvenor.company.PIPCamera_PIPPhotoMaker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities.PIP_Activity_Editor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.*;

/** The effect strip filters the source photo; flip mirrors the foreground. */
@RunWith(RobolectricTestRunner.class)
public class EditorEffectsTest {

    /**
     * Index i must match the strip's child i, and the expected label comes from the simple class
     * name with "Filter" removed, e.g. GrayScaleFilter gives "GrayScale".
     */
    static final ImageFilter[] FILTERS = {new GrayScaleFilter(), new SepiaFilter(), new SharpenFilter(), new GammaFilter(),
            new HazeFilter(), new SketchFilter(), new GaussianFilter(), new MotionFilter(), new BoxFilter()};

    /**
     * Builds the expected output of one filter by setting the image on a fresh ImageProcessor,
     * built with null, applying the filter and reading the result bitmap.
     */
    static Bitmap filtered(Bitmap source, ImageFilter filter) {
        ImageProcessor processor = new ImageProcessor(null);
        processor.setImage(source);
        processor.applyFilter(filter);
        return processor.getResultBitmap();
    }

    static RecyclerView strip(PIP_Activity_Editor editor) {
        editor.effectBtn.performClick();
        // The strip is filled by work queued after the click, so the main looper is idled before
        // callers count or tap its children.
        shadowOf(Looper.getMainLooper()).idle();
        return editor.recycleEffect;
    }

    @Test
    public void effectStripShowsSourceThroughTheTappedFilter() {
        // The copy is taken before the editor opens, so the final assertion can show that no tap
        // wrote into the source photo.
        Bitmap photo = photo(40, 40), copy = photo.copy(Bitmap.Config.ARGB_8888, false);
        PIP_Activity_Editor editor = editor(photo);
        RecyclerView strip = strip(editor);
        assertEquals(View.VISIBLE, editor.effectlinear.getVisibility());
        assertEquals(9, strip.getChildCount());
        for (int i = 0; i < 9; i++) {
            View item = strip.getChildAt(i);
            String name = FILTERS[i].getClass().getSimpleName().replace("Filter", "");
            assertEquals(name, ((TextView) item.findViewById(R.id.textView)).getText().toString().trim());
            assertTrue(bitmapOf(((ImageView) item.findViewById(R.id.imageView)).getDrawable()).sameAs(photo));
            // An item past the visible right edge cannot be tapped where it is, so the strip is
            // first dragged 200 pixels leftward (finger from x 300 to 100).
            if (item.getRight() - strip.getScrollX() > strip.getWidth()) {
                drag(strip, 300, 50, 100, 50);
            }
            tapChild(strip, item);
            // Each tap must filter the original photo, not the previous result: the expected
            // bitmap is FILTERS[i] applied to photo alone.
            assertTrue(name, bitmapOf(editor.mainImg.getDrawable()).sameAs(filtered(photo, FILTERS[i])));
        }
        assertTrue(photo.sameAs(copy));
    }

    /**
     * The flipped bitmap, not the source photo, becomes the starting point for effects.
     */
    @Test
    public void flipMirrorsForegroundAndEffectsStartFromIt() {
        PIP_Activity_Editor editor = editor(photo(40, 40));
        editor.pip_flip.performClick();
        Bitmap flipped = bitmapOf(editor.mainImg.getDrawable());
        // The photo's left half is red and its right half blue, so after mirroring, x 0 reads blue
        // and x 39 reads red.
        assertEquals(Color.BLUE, flipped.getPixel(0, 20));
        assertEquals(Color.RED, flipped.getPixel(39, 20));
        RecyclerView strip = strip(editor);
        // Child 1 is SepiaFilter, and the expected result is that filter applied to the flipped
        // bitmap.
        tapChild(strip, strip.getChildAt(1));
        assertTrue(bitmapOf(editor.mainImg.getDrawable()).sameAs(filtered(flipped, FILTERS[1])));
    }

    /** The grey levels of a 6x6 picture of grey a beside (or above) grey b, after the filter. */
    static int[] edge(ImageFilter filter, int a, int b, boolean beside) {
        // Builds a 6x6 picture with a sharp edge between two grey levels, filters it and samples
        // the line that crosses the edge.
        Bitmap in = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        for (int p = 0; p < 36; p++) {
            // Multiplying the level by 0x010101 copies it into red, green and blue, e.g. a = 64
            // gives 0xFF404040. A column (beside) or row (above) index below 3 picks a, and the
            // rest pick b.
            in.setPixel(p % 6, p / 6, 0xFF000000 | 0x010101 * ((beside ? p % 6 : p / 6) < 3 ? a : b));
        }
        Bitmap copy = in.copy(Bitmap.Config.ARGB_8888, false), out = filtered(in, filter);
        assertTrue(in.sameAs(copy));
        int[] line = new int[6];
        for (int i = 0; i < 6; i++) {
            line[i] = Color.blue(beside ? out.getPixel(i, 2) : out.getPixel(2, i));
        }
        return line;
    }

    /**
     * Filters a one-pixel bitmap of the given colour and returns the single output pixel.
     */
    static int one(ImageFilter filter, int colour) {
        Bitmap in = Bitmap.createBitmap(new int[] {colour}, 1, 1, Bitmap.Config.ARGB_8888);
        return filtered(in, filter).getPixel(0, 0);
    }

    @Test
    public void filtersDoTheirOwnPixelWork() {
        int grey = one(FILTERS[0], 0xFF3366CC);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        int sepia = one(FILTERS[1], Color.GRAY);
        assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));
        // For the 64|192 step, sharpening must overshoot both ways: below 64 at index 2 and above
        // 192 at index 3.
        int[] sharp = edge(FILTERS[2], 64, 192, true);
        assertTrue(sharp[2] < 64 && sharp[3] > 192);
        // Gamma must change mid grey while leaving black and white fixed.
        assertNotEquals(Color.GRAY, one(FILTERS[3], Color.GRAY));
        assertEquals(Color.BLACK, one(FILTERS[3], Color.BLACK));
        assertEquals(Color.WHITE, one(FILTERS[3], Color.WHITE));
        // Haze lifts black (red above 0) and dims white (blue below 255).
        int dark = one(FILTERS[4], Color.BLACK), light = one(FILTERS[4], Color.WHITE);
        assertTrue(Color.red(dark) > 0 && Color.blue(light) < 255);
        // Sketch keeps both flat ends white at 255 and draws dark, below 100, at index 2, the last
        // black pixel beside the edge.
        int[] sketch = edge(FILTERS[5], 0, 255, true);
        assertTrue(sketch[0] == 255 && sketch[5] == 255 && sketch[2] < 100);
        // Filters 6 to 8 blur. Gaussian and Box must spread white into index 2 both across and
        // along the edge direction (count 2), while Motion (7) must do so in only one of the two
        // (count 1).
        for (int i = 6; i < 9; i++) {
            int across = edge(FILTERS[i], 0, 255, true)[2], along = edge(FILTERS[i], 0, 255, false)[2];
            assertEquals(i == 7 ? 1 : 2, (across > 0 ? 1 : 0) + (along > 0 ? 1 : 0));
        }
    }
}
