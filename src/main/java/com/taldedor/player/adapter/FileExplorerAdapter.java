/*
 * Binds FileItem entries into file-explorer rows with an icon, a name and a checkbox. Type 0
 * entries get the folder icon and no checkbox. Every other type gets the file icon and a visible
 * checkbox that reflects the item's selected flag. The checkbox tag holds the current FileItem and
 * the row layout's tag holds the FileRowHolder, so handlers given either view can read them back.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.List;

public final class FileExplorerAdapter extends ArrayAdapter {
    private Context context;
    private List items;

    public FileExplorerAdapter(Context context, List items) {
        super(context, R.layout.row_file_explorer_dialog, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        FileRowHolder holder;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.row_file_explorer_dialog, parent, false);
            holder = new FileRowHolder();
            holder.layout = (RelativeLayout) rowView.findViewById(R.id.lytFileDialogRow);
            holder.icon = (ImageView) rowView.findViewById(R.id.imgFileDraw);
            holder.name = (TextView) rowView.findViewById(R.id.txtFileDraw);
            holder.checkBox = (CheckBox) rowView.findViewById(R.id.chkFileDraw);
            rowView.setTag(holder);
            // The tag is set on both fresh and recycled rows, so it always names the item now at
            // this position.
            holder.checkBox.setTag(items.get(position));
        } else {
            holder = (FileRowHolder) rowView.getTag();
            holder.checkBox.setTag(items.get(position));
        }
        FileItem item = (FileItem) items.get(position);
        // Checked state comes from the model on every bind, or a recycled checkbox would keep the
        // previous item's tick.
        holder.checkBox.setChecked(item.selected);
        holder.name.setText(item.name);
        holder.layout.setTag(holder);
        if (item.type == 0) {
            holder.icon.setImageResource(R.drawable.folder);
            // GONE rather than INVISIBLE, so folder rows reserve no space for the checkbox.
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.icon.setImageResource(R.drawable.file_icon);
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        FontUtils.applyFont(holder.name, "royaBold");
        return rowView;
    }
}
