/*
 * Builds table-of-contents rows from an array of lines. Each recycled row view reuses the
 * TocItemHolder kept in its tag, and alternate rows are striped.
 */
package com.taldedor.player.activity.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.utils.FarsiText;
import com.faraketab.irancell.R;

final class TocAdapter extends ArrayAdapter
{
	final TableOfContentsDialog tableDialog;
	private Context context;
	private String[] items;

	TocAdapter(TableOfContentsDialog tableDialog, Context context, String[] items)
	{
		super(context, R.layout.row_shop_content_toc, items);
		this.tableDialog = tableDialog;

		this.context = context;
		this.items = items;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		TocItemHolder holder;
		// A row is inflated and its views cached in a new holder only when no view is recycled; a
		// recycled row reuses the holder found in its tag.
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.row_shop_content_toc, parent, false);

			holder = new TocItemHolder(this);

			holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.lytTocItem);
			holder.titleView = (TextView) convertView.findViewById(R.id.txtTitle);
			convertView.setTag(holder);
		}
		else
		{
			holder = (TocItemHolder) convertView.getTag();
		}

		String title = items[position];
		holder.titleView.setText(title);
		FarsiText.applyFont(holder.titleView, "royaBold.ttf");

		// Rows 0, 2 and 4 get White and rows 1 and 3 get Fog. Both branches set the colour because
		// a recycled view keeps its old background.
		if (position % 2 == 1)
		{
			holder.rowLayout.setBackgroundResource(R.color.Fog);
		}
		else
		{
			holder.rowLayout.setBackgroundResource(R.color.White);
		}
		return convertView;
	}
}
