package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX RecyclerView: a scrollable list that creates one view holder per item
 * (no recycling) and lays the item views out as its layout manager says.
 */
public class RecyclerView extends ViewGroup {

    /** Makes and fills the view holders of the list's items. */
    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    /** Holds the view of one item. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Sees every touch event before the list does; returning true takes over the gesture. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    /** Tells the list its scroll axis and how many items share one line across it. */
    public abstract static class LayoutManager {
        final boolean horizontal;
        final int spanCount;

        LayoutManager(boolean horizontal, int spanCount) {
            this.horizontal = horizontal;
            this.spanCount = spanCount;
        }
    }

    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private LayoutManager layout =
            new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    private OnItemTouchListener interceptor;
    private int extent;
    private float last;
    private boolean dragging;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        requestLayout();
    }

    /** Replaces the children with one freshly created and bound item view per adapter item. */
    public void setAdapter(Adapter<?> adapter) {
        removeAllViews();
        fill(adapter);
    }

    private <VH extends ViewHolder> void fill(Adapter<VH> adapter) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            VH holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    /** Adds an item-touch listener. */
    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /** Returns the adapter position of the given item view, or -1 if it is not one. */
    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    /** Returns the topmost item view under the point (in this view's coordinates), or null. */
    public View findChildViewUnder(float x, float y) {
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            if (x >= c.getLeft() && x < c.getRight() && y >= c.getTop() && y < c.getBottom()) {
                return c;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean hor = layout.horizontal;
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        int cell = (hor ? h : w) / layout.spanCount, cross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            LayoutParams lp = c.getLayoutParams();
            c.measure(childSpec(hor ? w : cell, lp.width, hor),
                    childSpec(hor ? cell : h, lp.height, !hor));
            cross = Math.max(cross, hor ? c.getMeasuredHeight() : c.getMeasuredWidth());
        }
        int main = arrange(false);
        cross *= layout.spanCount;
        setMeasuredDimension(resolveSize(hor ? main : cross, widthSpec),
                resolveSize(hor ? cross : main, heightSpec));
    }

    private static int childSpec(int size, int dimension, boolean scrolls) {
        if (dimension >= 0) {
            return MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
        }
        if (dimension == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        int mode = scrolls || size == 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST;
        return MeasureSpec.makeMeasureSpec(size, mode);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        extent = arrange(true);
        scrollTo(getScrollX(), getScrollY());
    }

    /**
     * Walks the children line by line along the scroll axis (spanCount cells per line), laying
     * them out if asked, and returns the content length along that axis.
     */
    private int arrange(boolean layOut) {
        boolean hor = layout.horizontal;
        int span = layout.spanCount, cell = (hor ? getMeasuredHeight() : getMeasuredWidth()) / span;
        int pos = 0, line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int w = c.getMeasuredWidth(), h = c.getMeasuredHeight(), off = i % span * cell;
            if (i % span == 0) {
                pos += line;
                line = 0;
            }
            if (layOut) {
                if (hor) {
                    c.layout(pos, off, pos + w, off + h);
                } else {
                    c.layout(off, pos, off + w, pos + h);
                }
            }
            line = Math.max(line, hor ? w : h);
        }
        return pos + line;
    }

    /** Scrolls along the layout's axis only, kept within the content. */
    @Override
    public void scrollTo(int x, int y) {
        boolean hor = layout.horizontal;
        int max = Math.max(0, extent - (hor ? getWidth() : getHeight()));
        int v = Math.max(0, Math.min(max, hor ? x : y));
        super.scrollTo(hor ? v : 0, hor ? 0 : v);
    }

    /** Shows each event to the item-touch listeners first, once, then handles it as usual. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            interceptor = null;
        }
        if (interceptor != null) {
            interceptor.onTouchEvent(this, e);
            return true;
        }
        for (OnItemTouchListener listener : touchListeners) {
            if (listener.onInterceptTouchEvent(this, e)) {
                interceptor = listener;
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : touchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        drag(e);
        return true;
    }

    /** Follows the finger; once it has moved past the touch slop, scrolls with it. */
    private boolean drag(MotionEvent e) {
        float pos = layout.horizontal ? e.getX() : e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            last = pos;
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (!dragging && Math.abs(pos - last) > touchSlop) {
                dragging = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            if (dragging) {
                int d = (int) (last - pos);
                scrollBy(layout.horizontal ? d : 0, layout.horizontal ? 0 : d);
                last -= d;
            }
        }
        return dragging;
    }
}
