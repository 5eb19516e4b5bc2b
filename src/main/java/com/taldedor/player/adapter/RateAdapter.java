/*
 * Builds rows for rated content from ContentMeta items: hint as title, label as a formatted date
 * and code as the rating. Rows are inflated from row_rate once and keep a RateViewHolder in their
 * tag; backgrounds alternate by position.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.content.ContentMeta;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.List;

public final class RateAdapter extends ArrayAdapter {
  private Context context;
  private List items;

  public RateAdapter(final Context context, final List items) {
    super(context, R.layout.row_rate, items);
    this.context = context;
    this.items = items;
  }

  @Override
  public final View getView(final int position, final View convertView, final ViewGroup parent) {
    View row;
    RateViewHolder holder;

    if (convertView == null) {
      final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      row = inflater.inflate(R.layout.row_rate, parent, false);
      holder = new RateViewHolder();
      holder.layout = (RelativeLayout) row.findViewById(R.id.lytItem);
      holder.title = (TextView) row.findViewById(R.id.txtContentTitle);
      holder.date = (TextView) row.findViewById(R.id.txtDate);
      holder.rate = (TextView) row.findViewById(R.id.txtRate);
      row.setTag(holder);
    } else {
      row = convertView;
      holder = (RateViewHolder) row.getTag();
    }

    final ContentMeta item = (ContentMeta) items.get(position);
    // The hint field carries the content title shown in this row.
    holder.title.setText(item.hint);
    // Passes the label through FarsiText.formatDateString, then turns each space into " - " so
    // date and time read as one separated line.
    holder.date.setText(FarsiText.formatDateString(item.label).replace(" ", " - "));
    // The numeric code is shown as the rating text.
    holder.rate.setText(String.valueOf(item.code));

    FontUtils.applyFont(holder.title, "royaBold");
    FontUtils.applyFont(holder.date);
    FontUtils.applyFont(holder.rate);

    // Odd positions are colored and even ones white; both branches set a background so recycled
    // rows are reset.
    if (position % 2 == 1) {
      holder.layout.setBackgroundResource(R.drawable.selector_color_item);
    } else {
      holder.layout.setBackgroundResource(R.drawable.selector_white_item);
    }
    return row;
  }
}
