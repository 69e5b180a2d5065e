package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** Stand-in for the BubbleSeekBar library: a plain SeekBar (max 100) with its own listener type. */
public class BubbleSeekBar extends SeekBar {

    /**
     * Progress callbacks: onProgressChanged on each change, getProgressOnActionUp when the finger
     * lifts, then getProgressOnFinally.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnFinally(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar seekBar, int progress, float progressFloat);
    }

    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Here progressFloat is just the whole-number progress, unlike BubbleSeekBar,
                    // whose float progress can fall between whole values.
                    listener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), getProgress());
                    listener.getProgressOnFinally(BubbleSeekBar.this, getProgress(), getProgress(), true);
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
}
