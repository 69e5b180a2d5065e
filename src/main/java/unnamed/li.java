package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.xiaopo.flying.sticker.Sticker;

/**
 * A text sticker drawn at 40sp. Set colour (B), text (z), typeface (C) and alignment (A), then y()
 * lays the text out and sizes the sticker to it: as wide as the widest line, as tall as the layout.
 */
public class li extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    public li(Context context) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                context.getResources().getDisplayMetrics()));
    }

    public li B(int color) {
        paint.setColor(color);
        return this;
    }

    public li z(String text) {
        this.text = text;
        return this;
    }

    public li C(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public li A(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /** Lays out the text and sizes the sticker to it. */
    public li y() {
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width))
                .setAlignment(alignment)
                .setIncludePad(false)
                .build();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        layout.draw(canvas);
    }

    @Override
    public int getWidth() {
        return layout == null ? 0 : layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout == null ? 0 : layout.getHeight();
    }
}
