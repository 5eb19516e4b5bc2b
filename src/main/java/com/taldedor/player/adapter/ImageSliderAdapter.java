/*
 * Shows each SliderItem as one image. When the item already yields a bitmap, that bitmap is shown
 * directly. Otherwise the bundled default cover is shown at once, and an ImageLoadTask is started
 * with the image view and the ProductStore record for the item's id.
 */
package com.taldedor.player.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.utils.ImageLoadTask;
import com.faraketab.irancell.R;

import java.util.List;

public final class ImageSliderAdapter extends ArrayAdapter {

    private final Activity activity;
    private final List items;

    public ImageSliderAdapter(Activity activity, List items) {
        super(activity, R.layout.row_image_slider, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        View rowView = view;
        Bitmap b;
        SliderViewHolder holder;
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflating with a null parent means the root layout params declared in the row XML
            // are not applied.
            rowView = inflater.inflate(R.layout.row_image_slider, null);
            holder = new SliderViewHolder();
            holder.image = (ImageView) rowView.findViewById(R.id.imageView);

            rowView.setTag(holder);
        } else {
            holder = (SliderViewHolder) rowView.getTag();
        }

        SliderItem item = (SliderItem) items.get(position);
        b = item.getBitmap();
        if (b != null) {
            holder.image.setImageBitmap(b);
        } else {
            try {
                Bitmap defaultCover = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cover);
                holder.image.setImageBitmap(defaultCover);
                // The task receives the view itself, so it can replace the default cover on that
                // view when it finishes.
                new ImageLoadTask().execute(holder.image, new ProductStore().findById(item.id, true));
            } catch (OutOfMemoryError ignored) {
            }
        }

        return rowView;
    }
}
