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
import android.widget.LinearLayout;

import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities.PIP_Activity_Editor;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** Jobs 2-4: the editor opens framed and blurred, frames change by tapping, layers move. */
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
        assertEquals(Color.RED, masked.getPixel(w / 4, h / 2));
        assertEquals(Color.TRANSPARENT, masked.getPixel(1, 1));
        assertTrue(bitmapOf(editor.frameImage.getBackground()).sameAs(
                BitmapFactory.decodeResource(editor.getResources(), R.drawable.pip_f1)));
        assertEquals(80, bitmapOf(editor.backgroundImage.getDrawable()).getWidth());
        assertEquals(View.VISIBLE, editor.linearBanner.getVisibility());
        assertTrue(((LinearLayout) editor.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        assertTrue(editor.interstitialAd.isAdLoaded());
        assertTrue((editor.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        RoboMenu menu = new RoboMenu(editor);
        editor.onCreateOptionsMenu(menu);
        assertEquals("Save", menu.findItem(R.id.done).getTitle());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, editor(photo).linearBanner.getVisibility());
    }
}
