/*
 * Checks the Save menu action. The PNG written into external storage's "PIP Editor" folder must
 * equal what saveLayout draws after saving. A CustomDialog then shows for 3 seconds of looper
 * time, after which the interstitial is no longer loaded and the save screen starts with the file
 * path in "imgloc". A write that fails, forced by a plain file where the folder goes, must toast
 * and open nothing. pixels and shown flatten bitmaps into int arrays, so whole images compare with
 * assertArrayEquals.
 */
package com.belvenor.company.PIPCamera_PIPPhotoMaker;

import static com.belvenor.company.PIPCamera_PIPPhotoMaker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities.PIP_Activity_Editor;
import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities.PIP_Activity_Save;

import com.xiaopo.flying.sticker.DrawableSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import unnamed.CustomDialog;

/** Save writes the picture as shown, passes the ad, opens the save screen. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /**
     * getPixels with stride equal to the width packs rows one after another, so index = y * width
     * + x.
     */
    static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    static int[] shown(View image) {
        return pixels(((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap());
    }

    /**
     * mkdir's result is ignored, so an existing folder is fine; the file holds the w-by-10
     * half-red, half-blue photo as PNG.
     */
    static File png(File dir, String name, int w) throws Exception {
        dir.mkdir();
        File file = new File(dir, name);
        photo(w, 10).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return file;
    }

    @Test
    public void savesShownPictureThenAdThenSaveScreen() {
        PIP_Activity_Editor editor = editor(photo(200, 200));
        editor.emojistickerView.addSticker(new DrawableSticker(editor.getDrawable(R.drawable.pip_emoji1)), 1);
        // Tapping the sticker selects it. selected captures that state, and the saved file must
        // differ from it yet equal a render taken after saving.
        tap(editor.emojistickerView, 160, 104);
        int[] selected = pixels(render(editor.saveLayout));

        shadowOf(editor).clickMenuItem(R.id.done);
        File dir = new File(Environment.getExternalStorageDirectory(), "PIP Editor");
        assertEquals(dir.toString(), ShadowToast.getTextOfLatestToast());
        // The folder is expected to hold just this file, read as the first listing entry.
        File png = dir.listFiles()[0];
        int[] saved = pixels(BitmapFactory.decodeFile(png.getPath()));
        assertArrayEquals(pixels(render(editor.saveLayout)), saved);
        assertFalse(Arrays.equals(selected, saved));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.gifView));
        // The save screen must not start while the dialog is up.
        assertNull(shadowOf(editor).getNextStartedActivity());

        // After 3 seconds of looper time the dialog is gone, the interstitial is no longer loaded
        // and the save screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
        assertFalse(editor.interstitialAd.isAdLoaded());
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(PIP_Activity_Save.class.getName(), save.getComponent().getClassName());
        assertEquals(png.getPath(), save.getStringExtra("imgloc"));

        // A second save starts the save screen at once, with no idle in between.
        shadowOf(editor).clickMenuItem(R.id.done);
        assertNotNull(shadowOf(editor).getNextStartedActivity().getStringExtra("imgloc"));
    }

    @Test
    public void failedWriteOpensNoSaveScreen() throws Exception {
        PIP_Activity_Editor editor = editor(photo(200, 200));
        // A plain file named "PIP Editor" takes the folder's place, so the write fails.
        new File(Environment.getExternalStorageDirectory(), "PIP Editor").createNewFile();
        shadowOf(editor).clickMenuItem(R.id.done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Picture not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void saveScreenShowsSavedPicture() throws Exception {
        File file = png(Environment.getExternalStorageDirectory(), "s.png", 40);
        PIP_Activity_Save screen = Robolectric.buildActivity(PIP_Activity_Save.class,
                new Intent().putExtra("imgloc", file.getPath())).setup().get();
        // The content root's first child must be an ImageView showing the file's pixels unchanged.
        assertArrayEquals(pixels(photo(40, 10)), shown(
                ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)));
    }
}
