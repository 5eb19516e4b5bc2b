/*
 * Fills comment rows with the comment text and a details line built from the commenter and the
 * formatted date. A row is inflated only when none is offered for reuse; otherwise the cached
 * ContentCommentViewHolder is read back from the view tag.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.Comment;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.List;

public final class ContentCommentAdapter extends ArrayAdapter {
	private Context context;
	private List items;

	public ContentCommentAdapter(Context context, List items) {
		super(context, R.layout.row_content_comment, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ContentCommentViewHolder holder;

		if (rowView == null) {
			// LayoutInflater.from gets the inflater from the context, which is the same service
			// the other adapters fetch by name.
			LayoutInflater inflater = LayoutInflater.from(this.context);
			rowView = inflater.inflate(R.layout.row_content_comment, parent, false);

			holder = new ContentCommentViewHolder();
			holder.description = (TextView) rowView.findViewById(R.id.txtCommentDescription);
			holder.details = (TextView) rowView.findViewById(R.id.txtCommentDetails);
			rowView.setTag(holder);
		} else
			holder = (ContentCommentViewHolder) rowView.getTag();

		Comment item = (Comment) this.items.get(position);
		holder.description.setText(item.getComment());
		// The string resource is passed with keys "user" and "date" and values in the same order.
		// Each space in the formatted date becomes " - ", so "a b" turns into "a - b".
		String details = PlayerApp.translate(PlayerApp.getAppContext().getString(R.string.product_lbl_review_details), new String[] { "user", "date" }, new String[] { item.getUser(), FarsiText.formatDateString(item.getDate()).replace(" ", " - ") });
		holder.details.setText(details);

		FontUtils.applyFont(holder.description, "royaBold");
		FontUtils.applyFont(holder.details, "royaBold");
		return rowView;
	}
}
