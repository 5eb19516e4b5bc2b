/*
 * Binds PaymentResult items into rows of a layout chosen by the caller. Each row shows the message
 * with the reference in parentheses, a fixed cover icon, and a background that alternates by
 * position.
 */
package com.taldedor.player.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.content.PaymentResult;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.List;

public final class NewsCategoryAdapter extends ArrayAdapter {

    private Activity activity;
    private List items;
    private int layoutId;

    /**
     * getView reads activity, items and layoutId, so all three are set here.
     */
    protected NewsCategoryAdapter(Activity activity, List items, int layoutId) {
        // Protected on a final class, so only code in this package can construct it.
        super(activity, layoutId, items);
        this.activity = activity;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        NewsCategoryViewHolder holder;

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The given layout must contain lytNewsCategory, txtNewsCategory and imgIcon,
            // otherwise the holder fields are null and binding throws.
            rowView = inflater.inflate(layoutId, parent, false);
            holder = new NewsCategoryViewHolder();
            holder.layout = (RelativeLayout) rowView.findViewById(R.id.lytNewsCategory);
            holder.title = (TextView) rowView.findViewById(R.id.txtNewsCategory);
            holder.icon = (ImageView) rowView.findViewById(R.id.imgIcon);
            rowView.setTag(holder);

        } else {
            holder = (NewsCategoryViewHolder) rowView.getTag();
        }

        PaymentResult item = (PaymentResult) items.get(position);
        // For example, message "Paid" with reference 1234 shows as "Paid (1234)".
        holder.title.setText(item.message + " (" + item.reference + ")");
        holder.icon.setImageResource(R.drawable.cover);

        FontUtils.applyFont(holder.title, "royaBold");

        // Odd positions take the colored selector and even positions the white one, and both are
        // reapplied on every bind.
        if (position % 2 == 1) {
            holder.layout.setBackgroundResource(R.drawable.selector_color_item);
        } else {
            holder.layout.setBackgroundResource(R.drawable.selector_white_item);
        }

        return rowView;
    }
}
