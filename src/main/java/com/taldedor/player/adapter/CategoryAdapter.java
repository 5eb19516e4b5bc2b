/*
 * Shows each ContentOption's name in a row_lib_category row using the yekan font. A row is
 * inflated only when the list passes no old view. The holder kept in the row's tag stores the
 * TextView, so later binds skip findViewById.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldedor.player.content.ContentOption;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.List;

public final class CategoryAdapter extends ArrayAdapter {

    private final List items;

    public CategoryAdapter(Context context, List items) {
        super(context, R.layout.row_lib_category, items);
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        CategoryViewHolder holder;

        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent, since the list adds it itself.
            rowView = inflater.inflate(R.layout.row_lib_category, parent, false);
            holder = new CategoryViewHolder(this);
            holder.name = (TextView) rowView.findViewById(R.id.txtCategoryName);
            rowView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) rowView.getTag();
        }
        // The cast assumes every element of items is a ContentOption, and any other type throws
        // ClassCastException.
        ContentOption item = (ContentOption) items.get(position);
        holder.name.setText(item.name);
        FontUtils.applyFont(holder.name, "yekan");
        return rowView;
    }
}
