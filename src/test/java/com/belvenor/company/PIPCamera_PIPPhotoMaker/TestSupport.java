package com.belvenor.company.PIPCamera_PIPPhotoMaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities.PIP_Activity_Editor;
import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities.PIP_Activity_Main;

import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Opens screens and delivers touches as a user would. */
public final class TestSupport {

    /** A photo whose left half is red and right half blue, so flips and filters show. */
    public static Bitmap photo(int w, int h) {
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(photo).drawRect(w / 2f, 0, w, h, blue);
        return photo;
    }

    /** The editor opened with the given photo, as the start screen opens it. */
    public static PIP_Activity_Editor editor(Bitmap photo) {
        PIP_Activity_Main.selectedBitmap = photo;
        PIP_Activity_Editor editor = Robolectric.buildActivity(PIP_Activity_Editor.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Picks the image through the gallery button, answering with the result; returns its PNG bytes. */
    public static byte[] pick(Activity activity, View button, Bitmap image, int result) {
        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, intent.getAction());
        assertEquals("image/*", intent.getType());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + image.getWidth());
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(intent, result, new Intent().setData(uri));
        return png.toByteArray();
    }

    /** A finger moving from (x0, y0) to (x1, y1) in the view's coordinates, in five steps. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        send(view, down, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 5; i++) {
            send(view, down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
        }
        send(view, down, MotionEvent.ACTION_UP, x1, y1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View view, float x, float y) {
        drag(view, x, y, x, y);
    }

    /** Taps the centre of the parent's child, given in the parent's coordinates. */
    public static void tapChild(ViewGroup parent, View child) {
        tap(parent, (child.getLeft() + child.getRight()) / 2f - parent.getScrollX(),
                (child.getTop() + child.getBottom()) / 2f - parent.getScrollY());
    }

    /** What the view draws, as a bitmap of its size. */
    public static Bitmap render(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private static void send(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, down + 10, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
