/*
 * Builds search result rows from Highlight items, each showing a truncated text and a page label.
 * Rows are inflated from row_search once and keep a SearchViewHolder in their tag.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldedor.reader.Highlight;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.TextHelper;
import com.faraketab.irancell.R;

import java.util.List;

public final class SearchAdapter extends ArrayAdapter {
  private Context context;
  private List items;

  public SearchAdapter(final Context context, final List items) {
    super(context, R.layout.row_search, items);
    this.context = context;
    this.items = items;
  }

  @Override
  public final View getView(final int position, final View convertView, final ViewGroup parent) {
    View row;
    SearchViewHolder holder;

    if (convertView == null) {
      final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      row = inflater.inflate(R.layout.row_search, parent, false);
      holder = new SearchViewHolder();
      holder.text = (TextView) row.findViewById(R.id.txtText);
      holder.page = (TextView) row.findViewById(R.id.txtPage);
      row.setTag(holder);
    } else {
      row = convertView;
      holder = (SearchViewHolder) row.getTag();
    }

    final Highlight item = (Highlight) items.get(position);
    // noteText is cut down by TextHelper.truncate before display.
    holder.text.setText(TextHelper.truncate(item.noteText));
    // startOffset is the zero-based page index. For example, index 4 shows the product label followed by " 5".
    final String page = PlayerApp.getProductLabel() + " " + (item.startOffset + 1);
    holder.page.setText(page);
    // The text uses the yekan font; the page label gets the default font.
    FontUtils.applyFont(holder.text, "yekan");
    FontUtils.applyFont(holder.page);
    return row;
  }
}
