package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** Stand-in for the BubbleSeekBar library: a plain SeekBar (max 100) with its own listener type. */
public class BubbleSeekBar extends SeekBar {

    /** Progress callbacks: a on each change, c when the finger lifts, then b. */
    public interface k {
        void a(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser);

        void b(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser);

        void c(BubbleSeekBar seekBar, int progress, float progressFloat);
    }

    private k listener;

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
                    listener.a(BubbleSeekBar.this, progress, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.c(BubbleSeekBar.this, getProgress(), getProgress());
                    listener.b(BubbleSeekBar.this, getProgress(), getProgress(), true);
                }
            }
        });
    }

    public void setOnProgressChangedListener(k listener) {
        this.listener = listener;
    }
}
