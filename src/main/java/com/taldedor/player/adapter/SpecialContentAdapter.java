/*
 * Binds LocalContent items into tiles that show a name and a cover. For a content id of 0 the
 * cover shows the add_product drawable. Other ids use ContentItem.loadCover, or show the default
 * cover while an ImageLoadTask fetches one. The cover view's tag holds the item, so code given the
 * view can find its content.
 */
package com.taldedor.player.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldedor.player.content.ContentItem;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.ImageLoadTask;
import com.faraketab.irancell.R;

import java.util.List;

public final class SpecialContentAdapter extends ArrayAdapter {

    private Activity activity;
    private List items;

    public SpecialContentAdapter(Activity activity, List items) {
        super(activity, R.layout.row_shop_main_special_content_part, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        SpecialContentViewHolder2 holder;

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.row_shop_main_special_content_part, parent, false);

            holder = new SpecialContentViewHolder2();
            holder.name = (TextView) rowView.findViewById(R.id.txtName);
            holder.cover = (ImageView) rowView.findViewById(R.id.imgCover);
            rowView.setTag(holder);
        } else {
            holder = (SpecialContentViewHolder2) rowView.getTag();
        }

        LocalContent content = (LocalContent) items.get(position);
        // The tag is set on every bind, so a recycled tile never refers to the previous item.
        holder.cover.setTag(content);
        holder.name.setText(content.getDisplayName());

        if (content.getContentId() != 0) {
            Bitmap image = null;
            image = ContentItem.loadCover(content.getContentId());

            if (image != null) {
                holder.cover.setImageBitmap(image);
            } else {
                holder.cover.setImageResource(R.drawable.cover);
                // The placeholder goes in before the task starts, so a recycled tile does not
                // briefly show another item's cover.
                new ImageLoadTask().execute(holder.cover, content);
            }
        } else {
            // Id 0 skips any cover lookup and always shows the add_product image.
            holder.cover.setImageResource(R.drawable.add_product);
        }

        FontUtils.applyFont(holder.name, "royaBold");

        return rowView;
    }
}
