package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Stand-in for the sticker library's sticker type: something drawn by a StickerView in its own
 * width x height box, placed on the view by its matrix.
 */
public abstract class Sticker {

    public final Matrix matrix = new Matrix();

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();
}
