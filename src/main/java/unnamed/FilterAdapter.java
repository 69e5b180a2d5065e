/*
 * Feeds a RecyclerView one row per FilterItem, each inflated from pip_grid_item and showing the
 * item's name beside the thumbnail made in the constructor. Every row shares that one thumbnail
 * bitmap, so binding does no image work.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvenor.company.PIPCamera_PIPPhotoMaker.R;

/**
 * Shows each filter's name under a small thumbnail of the image being edited. The thumbnail is
 * scaled down once, when the adapter is made.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FilterItem[] items;
    private final Context context;
    private final Bitmap thumbnail;

    public FilterAdapter(FilterItem[] items, Context context, Bitmap image) {
        this.items = items;
        this.context = context;
        // 64dp is turned into pixels first, e.g. 128 px at density 2, so a 640x480 image becomes
        // 128x96; a smaller image is kept as is, and a null image leaves the rows without a
        // picture.
        this.thumbnail = image == null ? null : ImageProcessor.scaleDown(image, ResourceLoader.dp(context, 64));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.pip_grid_item, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView.findViewById(R.id.imageView)).setImageBitmap(thumbnail);
        ((TextView) holder.itemView.findViewById(R.id.textView)).setText(items[position].getName());
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
