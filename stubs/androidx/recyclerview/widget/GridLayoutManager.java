package androidx.recyclerview.widget;

import android.content.Context;

/** Stand-in for AndroidX RecyclerView's GridLayoutManager: a vertical grid of spanCount columns. */
public class GridLayoutManager extends RecyclerView.LayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(false, spanCount);
    }
}
