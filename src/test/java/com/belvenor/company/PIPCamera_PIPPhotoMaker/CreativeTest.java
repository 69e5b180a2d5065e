/*
 * Robolectric tests of the creations screen and the share screen. The first test fills the "PIP
 * Editor" folder in external storage, checks the grid, the banner and the action bar, and taps an
 * item; it then repeats with an empty folder and no network. The second test opens the share
 * screen on a file and inspects the chooser intent it starts.
 */
package com.belvenor.company.PIPCamera_PIPPhotoMaker;

import static com.belvenor.company.PIPCamera_PIPPhotoMaker.SaveTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities.PIP_Activity_Creative;
import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities.PIP_Activity_Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The creations grid lists the saved pictures; the share screen offers one. */
@RunWith(RobolectricTestRunner.class)
public class CreativeTest {

    /**
     * The item's text label holds the picture's file path; the tests use it both to decode the
     * file and as the expected "spath" extra.
     */
    static String path(View item) {
        return ((TextView) item.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void gridShowsCreationsAndTapOpensShare() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "PIP Editor");
        for (int i = 0; i < 3; i++) png(dir, i + ".png", 20 + 10 * i);
        PIP_Activity_Creative creative = Robolectric.buildActivity(PIP_Activity_Creative.class).setup().get();
        GridView grid = creative.findViewById(R.id.pip_gridView);
        // One grid child per file written above.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            View item = grid.getChildAt(i);
            // Each cell's image must match, pixel for pixel, the file named in that cell's own
            // label.
            assertArrayEquals(pixels(BitmapFactory.decodeFile(path(item))), shown(item.findViewById(R.id.imageView)));
        }
        assertEquals(View.VISIBLE, creative.findViewById(R.id.baannnerbottom).getVisibility());
        assertTrue((creative.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Taps the second cell (position 1, id 1); the share screen must then be started with that
        // cell's path.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent share = shadowOf(creative).getNextStartedActivity();
        assertEquals(PIP_Activity_Share.class.getName(), share.getComponent().getClassName());
        assertEquals(path(grid.getChildAt(1)), share.getStringExtra("spath"));

        for (File f : dir.listFiles()) f.delete();
        dir.delete();
        // With the folder gone and no active network, a fresh screen is expected to list nothing
        // and to hide the bottom banner.
        shadowOf(creative.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        creative = Robolectric.buildActivity(PIP_Activity_Creative.class).setup().get();
        assertEquals(0, creative.photoGrid.getCount());
        assertEquals(View.GONE, creative.findViewById(R.id.baannnerbottom).getVisibility());
    }

    @Test
    public void shareScreenShowsPictureAndSharesIt() throws Exception {
        File file = png(Environment.getExternalStorageDirectory(), "s.png", 30);
        PIP_Activity_Share screen = Robolectric.buildActivity(PIP_Activity_Share.class,
                new Intent().putExtra("spath", file.getPath())).setup().get();
        assertArrayEquals(pixels(TestSupport.photo(30, 10)), shown(screen.findViewById(R.id.imageView)));

        screen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("image/"));
        // Uri.fromFile of the same path, so the stream must point at the file written for this
        // test.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
