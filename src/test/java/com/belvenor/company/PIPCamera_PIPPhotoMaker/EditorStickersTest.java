/*
 * Checks picture stickers, text stickers and the hue slider by rendering views and sampling
 * pixels. Picture stickers are chosen from a Gallery strip, whose set the famous button switches,
 * and are then dragged on saveLayout. Text stickers come from the dialog that pip_text opens: its
 * colour picker and font list set the EditText's colour and typeface, and OK adds the sticker or
 * toasts on empty text. The last test drives a HorizontalSlideColorPicker on its own. Clicks queue
 * work on the paused main looper, so idle runs before views, dialogs or toasts are read.
 */
package com.belvenor.company.PIPCamera_PIPPhotoMaker;

import static com.belvenor.company.PIPCamera_PIPPhotoMaker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.*;
import android.os.Looper;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities.PIP_Activity_Editor;
import com.github.privoro.HorizontalSlideColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

/** Picture stickers from the strip, text stickers from the dialog, the hue slider. */
@RunWith(RobolectricTestRunner.class)
public class EditorStickersTest {

    /**
     * Runs every task queued on the paused main looper, so work posted by clicks has taken effect.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int centre(View view) {
        Bitmap shot = render(view);
        return shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
    }

    /**
     * Samples pixel (32, 32) of the decoded drawable as the colour expected at a sticker's centre.
     */
    static int colour(PIP_Activity_Editor editor, int drawable) {
        return BitmapFactory.decodeResource(editor.getResources(), drawable).getPixel(32, 32);
    }

    @Test
    public void stripTapAddsPictureStickerThatDrags() {
        PIP_Activity_Editor editor = editor(photo(200, 200));
        editor.pip_sticker.performClick();
        idle();
        Gallery strip = editor.horizontalListView;
        assertEquals(View.VISIBLE, editor.stickerlinear.getVisibility());
        // The emoji set has 20 items, and the famous button swaps in a set of 12.
        assertEquals(20, strip.getCount());
        assertEquals(colour(editor, R.drawable.pip_emoji1), centre(strip.getSelectedView()));
        editor.famous.performClick();
        idle();
        assertEquals(12, strip.getCount());
        // The centred one: tapping another animates forever on the paused clock.
        tapChild(strip, strip.getSelectedView());
        View stickers = editor.emojistickerView;
        // The new sticker is expected centred in the sticker view, so its centre pixel matches the
        // drawable's sample.
        int w = stickers.getWidth(), h = stickers.getHeight(), famous = colour(editor, R.drawable.pip_famous1);
        assertEquals(famous, centre(stickers));
        // A drag that starts on the sticker moves it 80 pixels right: it now shows at centre + 80,
        // and centre - 20 is transparent (0).
        drag(editor.saveLayout, w / 2f, h / 2f, w / 2f + 80, h / 2f);
        Bitmap shot = render(stickers);
        assertEquals(famous, shot.getPixel(w / 2 + 80, h / 2));
        assertEquals(0, shot.getPixel(w / 2 - 20, h / 2));
        // That drag must not reach the main image, while a drag starting at (20, 20), off the
        // sticker, moves the main image by 30.
        assertEquals(0f, editor.mainImg.getTranslationX(), 0f);
        drag(editor.saveLayout, 20, 20, 50, 20);
        assertEquals(30f, editor.mainImg.getTranslationX(), 0f);
    }

    /** The columns that show exactly that colour. */
    static Rect ink(View view, int colour) {
        // Only columns are tracked: union(x, 0) widens the box sideways while top and bottom stay
        // 0, starting from left = width and right = -1.
        Bitmap shot = render(view);
        int w = shot.getWidth();
        Rect box = new Rect(w, 0, -1, 0);
        for (int p = 0; p < w * shot.getHeight(); p++) {
            if (shot.getPixel(p % w, p / w) == colour) {
                box.union(p % w, 0);
            }
        }
        return box;
    }

    /** The text sticker view shows the text centred, in that colour and font at 40sp. */
    static void assertText(PIP_Activity_Editor editor, String text, int colour, String font) {
        TextPaint paint = new TextPaint();
        // Builds the paint the sticker is expected to use: 40sp converted with the editor's
        // display metrics, and the font loaded from assets.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, editor.getResources().getDisplayMetrics()));
        paint.setTypeface(Typeface.createFromAsset(editor.getAssets(), font));
        Rect expected = new Rect(), box = ink(editor.textStickerView, colour);
        paint.getTextBounds(text, 0, text.length(), expected);
        // The inked columns must span the text bounds' width within 2 pixels; the +1 counts both
        // end columns.
        assertEquals(expected.width(), box.width() + 1, 2);
        // The ink must be centred in the sticker view within 3 pixels.
        assertEquals(editor.textStickerView.getWidth() / 2, box.centerX(), 3);
    }

    static AlertDialog dialog(PIP_Activity_Editor editor, String text) {
        editor.pip_text.performClick();
        idle();
        // The latest dialog is taken, so this must run right after the click and idle that open
        // it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText(text);
        return dialog;
    }

    static void ok(AlertDialog dialog) {
        // Presses OK and drains the looper so the sticker or toast appears before the caller
        // checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void textDialogAddsStickerInChosenColourAndFont() {
        PIP_Activity_Editor editor = editor(photo(200, 200));
        AlertDialog dialog = dialog(editor, "Hi");
        EditText field = dialog.findViewById(R.id.dialogEditText);
        HorizontalSlideColorPicker picker = dialog.findViewById(R.id.color_hpicker);
        RecyclerView fonts = dialog.findViewById(R.id.recyclefont);
        assertEquals(12, fonts.getChildCount());
        // Dragging from x 10 to the track's centre lands on hue 180, cyan, as hueForX in the last
        // test confirms.
        drag(picker, 10, 20, picker.trackRect.centerX(), 20);
        assertEquals(Color.CYAN, field.getCurrentTextColor());
        // assertSame passes only if both calls give the same Typeface instance for fn5.ttf.
        tapChild(fonts, fonts.getChildAt(8));
        assertSame(Typeface.createFromAsset(editor.getAssets(), "fn5.ttf"), field.getTypeface());
        ok(dialog);
        assertText(editor, "Hi", Color.CYAN, "fn5.ttf");
    }

    @Test
    public void emptyTextWarnsAndPlainTextIsBlackInFirstFont() {
        PIP_Activity_Editor editor = editor(photo(200, 200));
        ok(dialog(editor, ""));
        // Empty text only toasts and adds no sticker, so a drag from saveLayout's centre reaches
        // the main image and moves it.
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        View save = editor.saveLayout;
        drag(save, save.getWidth() / 2f, save.getHeight() / 2f, 0, 0);
        assertNotEquals(0f, editor.mainImg.getTranslationX(), 0f);
        ok(dialog(editor, "Hi"));
        // With nothing chosen, the sticker is black in fn0.ttf.
        assertText(editor, "Hi", Color.BLACK, "fn0.ttf");
    }

    @Test
    public void hueSliderMapsTrackAndNotifiesWhileDragging() {
        HorizontalSlideColorPicker picker = new HorizontalSlideColorPicker(RuntimeEnvironment.getApplication(), null);
        // Laying out at 210x40 places trackRect, which the hue values below are measured against.
        picker.layout(0, 0, 210, 40);
        RectF track = picker.trackRect;
        // Hue runs backwards along the track: 360 at the left, 180 in the middle, 0 at the right,
        // and x left of the track clamps to 360.
        assertEquals(360f, picker.hueForX(track.left), 0);
        assertEquals(180f, picker.hueForX(track.centerX()), 0);
        assertEquals(0f, picker.hueForX(track.right), 0);
        assertEquals(360f, picker.hueForX(-50), 0);
        List<String> notices = new ArrayList<>();
        picker.setOnColorChangedListener(notices::add);
        // Seven events are sent but six notices are expected. The first is cyan #ff00ffff at hue
        // 180 and the last, past the right end, red #ffff0000 at hue 0.
        drag(picker, track.centerX(), 20, 500, 20);
        assertEquals(6, notices.size());
        assertEquals("#ff00ffff", notices.get(0));
        assertEquals("#ffff0000", notices.get(5));
        // A drag that starts left of the track adds no notices, even though it ends on the track.
        drag(picker, track.left - 5, 20, track.centerX(), 20);
        assertEquals(6, notices.size());
    }
}
