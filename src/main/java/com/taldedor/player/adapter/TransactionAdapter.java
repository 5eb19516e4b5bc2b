/*
 * Lists Metadata records as transaction rows. The value is the title, the key is a yyyy-MM-dd date
 * converted by FarsiText.toJalaliString, the note is the gate, and the position is the signed
 * amount, colored by its sign. Rows alternate backgrounds and are recycled through a
 * TransactionViewHolder kept in the view tag.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldedor.player.content.Metadata;
import com.taldedor.player.utils.ColorUtils;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class TransactionAdapter extends ArrayAdapter {
	private Context context;
	private List items;

	public TransactionAdapter(Context context, List items) {
		super(context, R.layout.row_transaction, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		TransactionViewHolder holder;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_transaction, parent, false);

			holder = new TransactionViewHolder();
			holder.title = (TextView) rowView.findViewById(R.id.txtContentTitle);
			holder.price = (TextView) rowView.findViewById(R.id.txtPrice);
			holder.date = (TextView) rowView.findViewById(R.id.txtDate);
			holder.gate = (TextView) rowView.findViewById(R.id.txtGate);
			rowView.setTag(holder);
		} else
			holder = (TransactionViewHolder) rowView.getTag();

		Metadata item = (Metadata) this.items.get(position);

		holder.title.setText(item.value);

		// A new formatter is built for each row, and Locale.ENGLISH keeps parsing independent of
		// the device locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		try {
			String date = FarsiText.toJalaliString(format.parse(item.key));
			// Only the text before the first space is kept, so "x y" becomes "x".
			holder.date.setText(date.substring(0, date.indexOf(' ')).trim());
		} catch (ParseException e) {
			holder.date.setText(item.key);
			e.printStackTrace();
		}

		holder.gate.setText(item.note);
		holder.price.setText(String.valueOf(item.position));
		// green for positive amounts, red otherwise
		if (item.position > 0)
			holder.price.setTextColor(ColorUtils.withOpaqueAlpha(32768));
		else
			holder.price.setTextColor(ColorUtils.withOpaqueAlpha(16711680));

		// Odd positions get the colored selector and even ones the white one, so row 0 is white
		// and row 1 is colored. Both branches set a background because rows are recycled.
		if (position % 2 == 1)
			rowView.setBackgroundResource(R.drawable.selector_color_item);
		else
			rowView.setBackgroundResource(R.drawable.selector_white_item);

		// The font is applied to the whole row view rather than to a single text view.
		FontUtils.applyFont(rowView, "royaBold");
		return rowView;
	}
}
