/*
 * Builds rows for notification messages, inflating row_notification once per row view and caching
 * its views in a NotificationViewHolder kept in the tag. Each bind sets the subject, splits the
 * creation date into date and time parts, styles the row by read status and alternates backgrounds
 * by position.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.content.Message;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.List;

/**
 * Rows for notification messages. Status 0 rows are bold, black and carry a badge.
 */
public final class NotificationAdapter extends ArrayAdapter {
  private Context context;
  private List items;

  public NotificationAdapter(final Context context, final List items) {
    super(context, R.layout.row_notification, items);
    this.context = context;
    this.items = items;
  }

  @Override
  public final View getView(final int position, final View convertView, final ViewGroup parent) {
    View row;
    NotificationViewHolder holder;

    if (convertView == null) {
      final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      row = inflater.inflate(R.layout.row_notification, parent, false);
      holder = new NotificationViewHolder();
      holder.layout = (RelativeLayout) row.findViewById(R.id.lytShownNotify);
      holder.subject = (TextView) row.findViewById(R.id.txtSubject);
      holder.date = (TextView) row.findViewById(R.id.txtDate);
      holder.time = (TextView) row.findViewById(R.id.txtTime);
      holder.badge = (TextView) row.findViewById(R.id.txtBadge);
      row.setTag(holder);
    } else {
      row = convertView;
      holder = (NotificationViewHolder) row.getTag();
    }

    final Message item = (Message) items.get(position);
    holder.subject.setText(item.getSubject());
    // Selecting the subject lets a TextView set to marquee scroll long text.
    holder.subject.setSelected(true);
    String date = item.getCreateDate();
    // Only values containing a dash are passed to FarsiText.formatDateString; others are shown as
    // they are.
    if (date != null && date.contains("-")) {
      date = FarsiText.formatDateString(date);
    }

    // A value "X Y" shows X as the date and Y as the time. Without a space, the time view is
    // cleared.
    final String times = date == null ? "" : date.replace(" ", "\n");
    // A null date yields "", so parts[0] is empty and the time is cleared.
    String[] parts = times.split("\n");
    holder.date.setText(parts[0]);
    if (parts.length > 1) {
      holder.time.setText(parts[1]);
    } else {
      holder.time.setText("");
    }
    if (item.getStatus() == 0) {
      holder.subject.setTextColor(context.getResources().getColor(R.color.Black));
      // Style 1 is bold and style 0 is normal; both branches set color, style and badge so
      // recycled rows are fully reset.
      holder.subject.setTypeface(null, 1);
      holder.badge.setVisibility(View.VISIBLE);
    } else {
      holder.subject.setTextColor(context.getResources().getColor(R.color.NightDark));
      holder.subject.setTypeface(null, 0);
      holder.badge.setVisibility(View.GONE);
    }
    // Forces a redraw after the color and typeface change.
    holder.subject.invalidate();
    // Odd positions get the colored selector and even ones the white selector.
    if (position % 2 == 1) {
      row.setBackgroundResource(R.drawable.selector_color_item);
    } else {
      row.setBackgroundResource(R.drawable.selector_white_item);
    }
    // The layout gets the regular font first, then the subject is set to bold, so the later call
    // wins for the subject.
    FontUtils.applyFont(holder.layout, "roya");
    FontUtils.applyFont(holder.subject, "royaBold");
    return row;
  }
}
