/*
 * Checks the editor's frame handling, its screen chrome and layer dragging on a 200x200 photo. On
 * opening there must be a masked foreground, the first frame overlay, an 80-pixel-wide background
 * bitmap, a banner ad, a loaded interstitial, an up button and a Save menu item. Tapping a frame
 * strip item must set the matching mask and overlay and put resbitmap itself back into the main
 * image. Drags on saveLayout move whichever layer the radio buttons select. bitmapOf is also used
 * by EditorEffectsTest and throws ClassCastException on any drawable that is not a BitmapDrawable.
 */
package com.belvenor.company.PIPCamera_PIPPhotoMaker;

import static com.belvenor.company.PIPCamera_PIPPhotoMaker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities.PIP_Activity_Editor;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** The editor opens framed and blurred, frames change by tapping, layers move. */
@RunWith(RobolectricTestRunner.class)
public class EditorFramesTest {

    static Bitmap bitmapOf(android.graphics.drawable.Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void opensFramedWithBlurredBackgroundBannerAndActionBar() {
        Bitmap photo = photo(200, 200);
        PIP_Activity_Editor editor = editor(photo);
        Bitmap masked = render(editor.maskFrame);
        int w = masked.getWidth(), h = masked.getHeight();
        // w / 4 lies in the photo's red half inside the mask, while the corner pixel (1, 1) is
        // outside the mask and transparent.
        assertEquals(Color.RED, masked.getPixel(w / 4, h / 2));
        assertEquals(Color.TRANSPARENT, masked.getPixel(1, 1));
        assertTrue(bitmapOf(editor.frameImage.getBackground()).sameAs(
                BitmapFactory.decodeResource(editor.getResources(), R.drawable.pip_f1)));
        // The blurred background holds the 200-pixel photo at a width of 80 pixels.
        assertEquals(80, bitmapOf(editor.backgroundImage.getDrawable()).getWidth());
        assertEquals(View.VISIBLE, editor.linearBanner.getVisibility());
        assertTrue(((LinearLayout) editor.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        assertTrue(editor.interstitialAd.isAdLoaded());
        assertTrue((editor.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        RoboMenu menu = new RoboMenu(editor);
        editor.onCreateOptionsMenu(menu);
        assertEquals("Save", menu.findItem(R.id.done).getTitle());

        // With no active network the banner row must be GONE; this is checked on a fresh editor
        // opened after the network is cleared.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, editor(photo).linearBanner.getVisibility());
    }

    @Test
    public void frameStripTapSetsMaskOverlayAndOriginalPhoto() {
        PIP_Activity_Editor editor = editor(photo(200, 200));
        RecyclerView strip = editor.recycleFrame;
        // All 20 frame thumbnails are laid out at once, so child 19 is the last one, pip_fi20.
        assertEquals(20, strip.getChildCount());
        assertTrue(bitmapOf(((ImageView) strip.getChildAt(19)).getDrawable()).sameAs(
                BitmapFactory.decodeResource(editor.getResources(), R.drawable.pip_fi20)));
        // Flipping first lets assertFrame show that the tap restores resbitmap instead of keeping
        // the mirrored bitmap.
        editor.pip_flip.performClick();
        tapChild(strip, strip.getChildAt(1));
        // Frame 2's mask covers the point (0.12, 0.12), which falls in the red half.
        assertFrame(editor, R.drawable.pip_f2, 0.12f, 0.12f, Color.RED);
        // Five right-to-left drags scroll the strip to its end, and the next assertion checks that
        // the last child's right edge meets the strip's right edge.
        for (int i = 0; i < 5; i++) {
            drag(strip, strip.getWidth() - 5, 20, 5, 20);
        }
        View last = strip.getChildAt(19);
        assertEquals(strip.getWidth(), last.getRight() - strip.getScrollX());
        editor.pip_flip.performClick();
        // Frame 20's mask leaves the point (0.4, 0.15) transparent.
        tapChild(strip, last);
        assertFrame(editor, R.drawable.pip_f20, 0.4f, 0.15f, Color.TRANSPARENT);
    }

    /**
     * x and y are fractions of the masked render's size; for example, 0.12 on a 200-pixel-wide
     * render samples x 24.
     */
    static void assertFrame(PIP_Activity_Editor editor, int overlay, float x, float y, int color) {
        Bitmap masked = render(editor.maskFrame);
        assertEquals(color, masked.getPixel((int) (x * masked.getWidth()), (int) (y * masked.getHeight())));
        assertTrue(bitmapOf(editor.frameImage.getBackground()).sameAs(
                BitmapFactory.decodeResource(editor.getResources(), overlay)));
        // assertSame requires the very resbitmap object, not an equal copy.
        assertSame(editor.resbitmap, bitmapOf(editor.mainImg.getDrawable()));
    }

    @Test
    public void dragMovesTheChosenLayerOnly() {
        PIP_Activity_Editor editor = editor(photo(200, 200));
        // The main image is the default layer, so a (+30, +40) drag translates it by exactly that
        // and leaves the background at 0.
        drag(editor.saveLayout, 100, 100, 130, 140);
        assertEquals(30, editor.mainImg.getTranslationX(), 0);
        assertEquals(40, editor.mainImg.getTranslationY(), 0);
        assertEquals(0, editor.backgroundImage.getTranslationX(), 0);
        // Once radiobg is chosen, drags move only the background, and the main image keeps its
        // earlier 30.
        editor.findViewById(R.id.radiobg).performClick();
        drag(editor.saveLayout, 100, 100, 80, 90);
        assertEquals(-20, editor.backgroundImage.getTranslationX(), 0);
        assertEquals(-10, editor.backgroundImage.getTranslationY(), 0);
        assertEquals(30, editor.mainImg.getTranslationX(), 0);
    }
}
