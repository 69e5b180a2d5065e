package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for AndroidX RecyclerView's LinearLayoutManager: items in one row or one column.
 * reverseLayout is not supported (items always run from the start).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0, VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(orientation == HORIZONTAL, 1);
    }
}
