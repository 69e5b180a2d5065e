package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sticker library's StickerView: draws stickers over its children and, while
 * unlocked, lets a finger drag them. Touches that miss every sticker pass to the views beneath.
 */
public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<Sticker> unplaced = new ArrayList<>();
    private final Paint border = new Paint();
    private Sticker current;
    private boolean locked;
    private float lastX, lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.GRAY);
    }

    /** Adds a sticker at the centre and redraws. */
    public void addSticker(Sticker sticker) {
        addSticker(sticker, 1);
    }

    /**
     * Adds a sticker and redraws. Every position puts it at the centre, scaled down to fit if it
     * is larger than the view; a view not yet laid out places it once it has a size.
     */
    public void addSticker(Sticker sticker, int position) {
        stickers.add(sticker);
        unplaced.add(sticker);
        if (getWidth() > 0) {
            placeNew();
        }
        invalidate();
    }

    /** Locks (no border, nothing moves, touches pass through) or unlocks the stickers. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    private void placeNew() {
        int w = getWidth(), h = getHeight();
        for (Sticker s : unplaced) {
            float scale = Math.min(1f, Math.min((float) w / s.getWidth(),
                    (float) h / s.getHeight()));
            s.matrix.setScale(scale, scale);
            s.matrix.postTranslate((w - s.getWidth() * scale) / 2, (h - s.getHeight() * scale) / 2);
        }
        unplaced.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeNew();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) {
            canvas.save();
            canvas.concat(s.matrix);
            s.draw(canvas);
            if (s == current && !locked) {
                canvas.drawRect(0, 0, s.getWidth(), s.getHeight(), border);
            }
            canvas.restore();
        }
    }

    /** Returns the topmost sticker under the point, or null. */
    private Sticker find(float x, float y) {
        Matrix inverse = new Matrix();
        float[] p = new float[2];
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker s = stickers.get(i);
            s.matrix.invert(inverse);
            p[0] = x;
            p[1] = y;
            inverse.mapPoints(p);
            if (p[0] >= 0 && p[0] < s.getWidth() && p[1] >= 0 && p[1] < s.getHeight()) {
                return s;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return !locked && e.getActionMasked() == MotionEvent.ACTION_DOWN
                && find(e.getX(), e.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (locked) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Sticker hit = find(e.getX(), e.getY());
            if (hit == null) {
                return false;
            }
            current = hit;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            current.matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
        }
        lastX = e.getX();
        lastY = e.getY();
        invalidate();
        return true;
    }
}
