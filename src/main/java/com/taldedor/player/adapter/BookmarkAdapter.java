/*
 * Binds a list of Ticket objects to bookmark rows. Each row shows a truncated summary next to a
 * one-based page number, and rows are reused through a BookmarkViewHolder kept in the view tag.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldedor.player.content.Ticket;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.TextHelper;
import com.faraketab.irancell.R;

import java.util.List;

public final class BookmarkAdapter extends ArrayAdapter {
	private Context context;
	private List items;

	public BookmarkAdapter(Context context, List items) {
		super(context, R.layout.row_bookmark, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		BookmarkViewHolder holder;

		// A null convertView means there is no recycled row, so only then is the layout inflated
		// and its two text views looked up.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_bookmark, parent, false);

			holder = new BookmarkViewHolder();
			holder.title = (TextView) rowView.findViewById(R.id.txtTocHeading);
			holder.page = (TextView) rowView.findViewById(R.id.txtTocPage);
			rowView.setTag(holder);
		} else
			holder = (BookmarkViewHolder) rowView.getTag();

		// The raw list is cast per row, so every element must be a Ticket or the cast throws here.
		Ticket item = (Ticket) this.items.get(position);
		holder.title.setText(TextHelper.truncate(item.summary));
		// The page is shown as count plus one, so a count of 0 displays as "1".
		holder.page.setText(String.valueOf(item.count + 1));

		FontUtils.applyFont(holder.title, "royaBold");
		FontUtils.applyFont(holder.page, "roya");
		return rowView;
	}
}
