package com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The editor's sticker strip: a horizontally scrolling AdapterView whose item taps reach its
 * OnItemClickListener.
 */
@SuppressWarnings("deprecation")
public class PIP_HorizontalListView extends Gallery {

    public PIP_HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
