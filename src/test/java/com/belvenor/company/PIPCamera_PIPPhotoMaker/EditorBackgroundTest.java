/*
 * Robolectric tests of the editor's background image. A successful gallery pick replaces it and a
 * cancelled one leaves it as it was. The blur slider redraws it with BitmapBlurrer at the slider's
 * progress, and BitmapBlurrer itself must keep its rules on copying, strength and reach.
 */
package com.belvenor.company.PIPCamera_PIPPhotoMaker;

import static com.belvenor.company.PIPCamera_PIPPhotoMaker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities.PIP_Activity_Editor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.BitmapBlurrer;

/** A picked gallery image becomes the background; the blur slider blurs it. */
@RunWith(RobolectricTestRunner.class)
public class EditorBackgroundTest {

    /**
     * Reads the bitmap behind backgroundImage; the cast works only while that view shows a
     * BitmapDrawable.
     */
    static Bitmap background(PIP_Activity_Editor editor) {
        return ((BitmapDrawable) editor.backgroundImage.getDrawable()).getBitmap();
    }

    @Test
    public void pickedImageIsCopiedSavedAndShownScaled() throws Exception {
        PIP_Activity_Editor editor = editor(photo(200, 200));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Bitmap first = photo(300, 200);
        byte[] png = pick(editor, editor.galleryBut, first, Activity.RESULT_OK);
        // The bytes delivered by the pick must land unchanged in the editor's temporary file.
        assertArrayEquals(png, Files.readAllBytes(editor.tmpFile.toPath()));
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(first));
        assertTrue(PIP_Activity_Editor.pickedBitmap.sameAs(first));
        Bitmap shown = background(editor);
        // The background is 0.4 of the picked size: 300x200 gives 120x80, and the later 400x100
        // pick gives 160x40.
        assertTrue(shown.sameAs(Bitmap.createScaledBitmap(first, 120, 80, false)));

        pick(editor, editor.galleryBut, photo(250, 250), Activity.RESULT_CANCELED);
        // A cancelled pick must keep the very same background bitmap and the earlier pickedBitmap.
        assertSame(shown, background(editor));
        assertTrue(PIP_Activity_Editor.pickedBitmap.sameAs(first));

        Bitmap second = photo(400, 100);
        second.eraseColor(Color.GREEN);
        pick(editor, editor.galleryBut, second, Activity.RESULT_OK);
        assertTrue(PIP_Activity_Editor.pickedBitmap.sameAs(second));
        assertTrue(background(editor).sameAs(Bitmap.createScaledBitmap(second, 160, 40, false)));
    }

    @Test
    public void blurSliderBlursPhotoThenPickedImage() {
        Bitmap photo = photo(200, 200);
        PIP_Activity_Editor editor = editor(photo);
        editor.blurBut.performClick();
        // Advances the main looper 100 ms so that work posted by the click runs before the panels
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, editor.blurLinear.getVisibility());
        for (View panel : new View[]{editor.frameLinear, editor.effectlinear, editor.stickerlinear, editor.linearSub}) {
            assertEquals(View.GONE, panel.getVisibility());
        }
        assertEquals(20, editor.seekBlur.getProgress());
        int w = editor.seekBlur.getWidth(), y = editor.seekBlur.getHeight() / 2;
        // Dragging from a fifth of the bar's width to half of it moves the progress from 20 to 50,
        // and that progress is the blur radius used.
        drag(editor.seekBlur, w / 5f, y, w / 2f, y);
        int progress = editor.seekBlur.getProgress();
        assertEquals(50, progress);
        assertTrue(background(editor).sameAs(BitmapBlurrer.blur(photo, progress)));

        pick(editor, editor.galleryBut, photo(300, 100), Activity.RESULT_OK);
        drag(editor.seekBlur, w / 2f, y, w / 3f, y);
        // After a new pick, the blur starts from pickedBitmap rather than from the first photo.
        assertTrue(background(editor).sameAs(
                BitmapBlurrer.blur(PIP_Activity_Editor.pickedBitmap, editor.seekBlur.getProgress())));
    }

    @Test
    public void blurRules() {
        Bitmap photo = photo(40, 40), before = photo.copy(Bitmap.Config.ARGB_8888, false);
        // Radius 0 must return a new bitmap equal to the source, and blurring must leave the
        // source untouched.
        Bitmap copy = BitmapBlurrer.blur(photo, 0);
        assertNotSame(photo, copy);
        assertTrue(copy.sameAs(photo));
        assertTrue(maxStep(BitmapBlurrer.blur(photo, 8)) < maxStep(BitmapBlurrer.blur(photo, 2)));
        assertTrue(photo.sameAs(before));

        Bitmap dot = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLACK);
        dot.setPixel(10, 10, Color.WHITE);
        // Radius 3 spreads the white dot over the 7x7 square from 7 to 13. After the horizontal
        // pass, row 10 holds (255 + 3) / 7 = 36 in x 7..13, and the vertical pass then gives (36 +
        // 3) / 7 = 5 there. So (13, 13) is not black, while (14, 10) and (10, 6), four pixels
        // away, stay black.
        Bitmap spread = BitmapBlurrer.blur(dot, 3);
        assertNotEquals(Color.BLACK, spread.getPixel(13, 13));
        assertNotEquals(Color.BLACK, spread.getPixel(7, 10));
        assertEquals(Color.BLACK, spread.getPixel(14, 10));
        assertEquals(Color.BLACK, spread.getPixel(10, 6));
    }

    /** The largest change of red between neighbours along the middle row. */
    static int maxStep(Bitmap b) {
        int max = 0;
        for (int x = 1; x < b.getWidth(); x++) {
            // Row 20 is the middle row of the 40x40 photo.
            max = Math.max(max, Math.abs(Color.red(b.getPixel(x, 20)) - Color.red(b.getPixel(x - 1, 20))));
        }
        return max;
    }
}
