/*
 * Gives a RecyclerView one fixed-size ImageView per FrameItem and binds it to that item's drawable
 * resource.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/** Shows each frame's thumbnail drawable in a square ImageView of about 70dp. */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FrameItem[] items;

    public FrameAdapter(FrameItem[] items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built from the parent's context, so the adapter stores no context of its own.
        ImageView image = new ImageView(parent.getContext());
        // The 70dp square includes the 4dp padding on every side, which leaves about 62dp for the
        // drawable; FIT_CENTER scales the drawable into that space without changing its aspect
        // ratio.
        int size = ResourceLoader.dp(parent.getContext(), 70);
        int pad = ResourceLoader.dp(parent.getContext(), 4);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setPadding(pad, pad, pad, pad);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new RecyclerView.ViewHolder(image) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(items[position].getDrawableId());
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
