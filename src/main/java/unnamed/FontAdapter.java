/*
 * Builds one centred 22sp TextView per row with the fixed sample "Abc", and on each bind sets the
 * typeface loaded from the item's asset file name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Shows a short sample text in each font, loaded from the app's assets. */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FontItem[] items;
    private final Context context;

    public FontAdapter(FontItem[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // 8dp of padding on each side, converted to pixels for the display.
        int pad = ResourceLoader.dp(context, 8);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(22);
        // The sample text is the same for every row, so it is set once at creation; only the
        // typeface changes when a view is rebound.
        text.setText("Abc");
        return new RecyclerView.ViewHolder(text) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setTypeface(
                Typeface.createFromAsset(context.getAssets(), items[position].getFileName()));
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
