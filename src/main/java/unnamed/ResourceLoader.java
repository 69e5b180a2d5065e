package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/** Small resource helpers. */
public final class ResourceLoader {

    private ResourceLoader() {
    }

    /** Returns the drawable of the given id, themed by the context. */
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    /** Converts dp to whole pixels for the context's display. */
    static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
