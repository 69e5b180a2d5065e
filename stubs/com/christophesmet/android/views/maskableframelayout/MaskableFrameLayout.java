package com.christophesmet.android.views.maskableframelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the MaskableFrameLayout library: shows its children only where the mask drawable,
 * stretched to the view's bounds, is opaque.
 */
public class MaskableFrameLayout extends FrameLayout {

    private final Paint maskPaint = new Paint();
    private Drawable mask;

    public MaskableFrameLayout(Context context) {
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /** Uses the given drawable resource as the mask and redraws. */
    public void setMask(int drawableId) {
        mask = getContext().getDrawable(drawableId);
        invalidate();
    }

    /** Draws the children into a layer, then keeps that layer only where the mask is opaque. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        int saved = canvas.saveLayer(null, null);
        super.dispatchDraw(canvas);
        canvas.saveLayer(null, maskPaint);
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
