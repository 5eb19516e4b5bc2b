/*
 * Shows Option objects as rows with a cover and a name. Each row's views are cached in a
 * ProductViewHolder stored in the row tag. The cover image is fetched by Picasso from the option's
 * label, and the option id is left on the cover view.
 */
package com.taldedor.player.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldedor.player.content.Option;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.List;

public final class ProductListAdapter extends ArrayAdapter {
	private Activity activity;
	private final List items;
	/**
	 * Holds the holder of the row bound most recently; getView reassigns it on every call before
	 * using it.
	 */
	private ProductViewHolder holder;

	public ProductListAdapter(Activity activity, ArrayList items) {
		super(activity, R.layout.row_shop_main_special_content_part, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_shop_main_special_content_part, parent, false);

			this.holder = new ProductViewHolder();
			this.holder.title = (TextView) rowView.findViewById(R.id.txtName);
			this.holder.cover = (ImageView) rowView.findViewById(R.id.imgCover);

			rowView.setTag(this.holder);
		} else
			this.holder = (ProductViewHolder) rowView.getTag();

		Option option = (Option) this.items.get(position);

		// The option id goes on the cover as an Integer tag, separate from the row's own tag,
		// which holds the view holder.
		this.holder.cover.setTag(Integer.valueOf(option.getId()));
		this.holder.title.setText(option.getName());
		// fit() scales the image to the cover's measured size, and noFade() shows it without the
		// fade-in animation.
		com.squareup.picasso.Picasso.with(this.getContext())
				.load(option.getLabel())
				.fit()
				.noFade()
				.into(this.holder.cover);

		FontUtils.applyFont(holder.title, "royaBold");
		return rowView;
	}
}
