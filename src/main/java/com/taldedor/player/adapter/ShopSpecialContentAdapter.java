/*
 * Renders PriceableItem rows for a special-content list. Each row shows a name and a cover loaded
 * through Picasso, framed by the item's concrete type and overlaid with discount and free labels.
 * Rows are recycled through a SpecialContentViewHolder in the view tag. An id of 0 gets a bundled
 * cover and no frame or labels.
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

import com.taldedor.player.content.ContentSummary;
import com.taldedor.player.content.PriceableItem;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.List;

public final class ShopSpecialContentAdapter extends ArrayAdapter {
	private Activity activity;
	private List items;
	private SpecialContentViewHolder holder;

	public ShopSpecialContentAdapter(Activity activity, List items) {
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

			this.holder = new SpecialContentViewHolder();
			this.holder.title = (TextView) rowView.findViewById(R.id.txtName);
			this.holder.cover = (ImageView) rowView.findViewById(R.id.imgCover);
			this.holder.offLabel = (ImageView) rowView.findViewById(R.id.imgOffLabel);
			this.holder.freeLabel = (ImageView) rowView.findViewById(R.id.imgFreeLabel);

			rowView.setTag(this.holder);
		} else
			this.holder = (SpecialContentViewHolder) rowView.getTag();

		// Guards the list access. With an empty list, the row keeps whatever text and images it
		// already had, and only the font is applied.
		if (this.items.size() > 0) {
			PriceableItem item = (PriceableItem) this.items.get(position);

			this.holder.title.setText(item.getName());
			// Items with id 0 take this branch, which skips the note, clears the frame and hides
			// both labels.
			if (item.getId() == 0) {
				this.holder.cover.setBackgroundResource(0);
				this.holder.offLabel.setVisibility(View.GONE);
				this.holder.freeLabel.setVisibility(View.GONE);
				com.squareup.picasso.Picasso.with(this.getContext())
						.load(R.drawable.cover)
						.into(this.holder.cover);
			} else {
				com.squareup.picasso.Picasso.with(this.getContext())
						.load(item.getNote())
						.fit()
						.noFade()
						.into(this.holder.cover);
				// ContentSummary items get the platform picture frame, and any other PriceableItem
				// gets the app's group frame.
				if (item instanceof ContentSummary)
					this.holder.cover.setBackgroundResource(android.R.drawable.picture_frame);
				else
					this.holder.cover.setBackgroundResource(R.drawable.group_picture_frame);

				// Both labels are set to VISIBLE or GONE on every bind, because a recycled row
				// still carries the previous item's label state.
				if (item.hasDiscount())
					this.holder.offLabel.setVisibility(View.VISIBLE);
				else
					this.holder.offLabel.setVisibility(View.GONE);

				if (item.isFree())
					this.holder.freeLabel.setVisibility(View.VISIBLE);
				else
					this.holder.freeLabel.setVisibility(View.GONE);

				// Requests a redraw of the cover after its background has changed.
				this.holder.cover.invalidate();
			}
		}

		FontUtils.applyFont(holder.title, "royaBold");
		return rowView;
	}
}
