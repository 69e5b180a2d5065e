/*
 * Follows the launch path. The app's launcher intent starts PIP_Activity_Main, and a picked
 * gallery image is decoded into the static PIP_Activity_Main.selectedBitmap. The editor intent
 * that follows opens an editor whose resbitmap equals that bitmap. The creations button must start
 * PIP_Activity_Creative.
 */
package com.belvenor.company.PIPCamera_PIPPhotoMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities.PIP_Activity_Creative;
import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities.PIP_Activity_Editor;
import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities.PIP_Activity_Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The launcher opens, a picked photo opens the editor, the other action the creations. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherPicksPhotoIntoEditorAndOpensCreations() {
        // Robolectric must have created PIP_YourApplication as the application object.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PIP_YourApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        PIP_Activity_Main main = Robolectric.buildActivity(PIP_Activity_Main.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(main);

        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // pick answers the gallery intent with a content URI whose stream holds the PNG, so main
        // must decode a 60x40 all-red bitmap.
        TestSupport.pick(main, main.findViewById(R.id.pick), photo, Activity.RESULT_OK);

        assertEquals(60, PIP_Activity_Main.selectedBitmap.getWidth());
        assertEquals(Color.RED, PIP_Activity_Main.selectedBitmap.getPixel(30, 20));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(PIP_Activity_Editor.class.getName(), editor.getComponent().getClassName());
        PIP_Activity_Editor opened = Robolectric.buildActivity(PIP_Activity_Editor.class, editor).setup().get();
        // TestSupport.editor also relies on this: the editor takes its photo from the static
        // selectedBitmap.
        assertEquals(PIP_Activity_Main.selectedBitmap, opened.resbitmap);

        main.findViewById(R.id.creations).performClick();
        assertEquals(PIP_Activity_Creative.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
