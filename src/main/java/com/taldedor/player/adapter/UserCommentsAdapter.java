/*
 * Lists a user's own comments. Each row shows the commented content's name, a details line built
 * from the user and the formatted date, and the comment text. Rows alternate backgrounds, and
 * their views are cached in a CommentViewHolder in the row tag.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.Comment;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.List;

public final class UserCommentsAdapter extends ArrayAdapter {
	private Context context;
	private List items;

	public UserCommentsAdapter(Context context, List items) {
		super(context, R.layout.row_user_comments, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		CommentViewHolder holder;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_user_comments, parent, false);

			holder = new CommentViewHolder();
			holder.item = (RelativeLayout) rowView.findViewById(R.id.lytItem);
			holder.title = (TextView) rowView.findViewById(R.id.txtContentTitle);
			holder.details = (TextView) rowView.findViewById(R.id.txtCommentDetails);
			holder.description = (TextView) rowView.findViewById(R.id.txtCommentDescription);
			rowView.setTag(holder);
		} else
			holder = (CommentViewHolder) rowView.getTag();

		Comment item = (Comment) this.items.get(position);

		holder.title.setText(item.getContentName());
		// Same template as the product comment rows: keys "user" and "date" go with values in the
		// same order, and each space in the formatted date becomes " - ".
		String details = PlayerApp.translate(PlayerApp.getAppContext().getString(R.string.product_lbl_review_details), new String[] { "user", "date" }, new String[] { item.getUser(), FarsiText.formatDateString(item.getDate()).replace(" ", " - ") });
		holder.details.setText(details);
		// String.valueOf turns a null comment into the text "null" instead of throwing.
		holder.description.setText(String.valueOf(item.getComment()));

		FontUtils.applyFont(holder.title, "royaBold");
		// These two calls pass no font name, unlike the call for the title.
		FontUtils.applyFont(holder.details);
		FontUtils.applyFont(holder.description);

		// The background goes on the inner lytItem layout rather than the row itself. Odd
		// positions get the colored selector and even ones the white one.
		if (position % 2 == 1)
			holder.item.setBackgroundResource(R.drawable.selector_color_item);
		else
			holder.item.setBackgroundResource(R.drawable.selector_white_item);

		return rowView;
	}
}
