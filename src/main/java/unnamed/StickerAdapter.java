/*
 * Backs the Gallery-based sticker strip. The count and the items come from the list of drawable
 * ids, the item id is the position, and getView reuses a passed-in view when there is one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/** Shows sticker drawables as square ImageViews of about 60dp, for a horizontal list. */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> drawableIds;

    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its size and padding, so only a new one is set up. The image is
        // set on every call because a reused view still shows an earlier sticker.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            int size = ResourceLoader.dp(context, 60);
            int pad = ResourceLoader.dp(context, 4);
            // Gallery.LayoutParams, the type a Gallery expects for its children.
            image.setLayoutParams(new Gallery.LayoutParams(size, size));
            image.setPadding(pad, pad, pad, pad);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        image.setImageResource(drawableIds.get(position));
        return image;
    }
}
