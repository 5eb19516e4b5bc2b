/*
 * Builds list rows for annotations in one of two modes. A row view is inflated once, with its
 * views cached in an ImageTextViewHolder stored as the row's tag, and recycled rows reuse that
 * holder. Each row gets its text, an icon for the mode and a one-based page number.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldedor.player.content.Annotation;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.TextHelper;
import com.faraketab.irancell.R;

import java.util.List;

public final class AnnotationAdapter extends ArrayAdapter {
  private Context context;
  private List items;
  /**
   * 0 shows truncated selected text with the highlight icon; any other value shows the note text
   * with the note icon.
   */
  private int mode;

  public AnnotationAdapter(final Context context, final List items, final int mode) {
    super(context, R.layout.row_annotate, items);
    this.context = context;
    this.items = items;
    this.mode = mode;
  }

  @Override
  public final View getView(final int position, final View convertView, final ViewGroup parent) {
    View row;
    ImageTextViewHolder holder;

    // A recycled row already carries its holder in the tag, so only new rows are inflated and
    // looked up.
    if (convertView == null) {
      final LayoutInflater inflater = LayoutInflater.from(context);
      row = inflater.inflate(R.layout.row_annotate, parent, false);
      holder = new ImageTextViewHolder();
      holder.image = (ImageView) row.findViewById(R.id.imgIcon);
      holder.firstText = (TextView) row.findViewById(R.id.txtText);
      holder.secondText = (TextView) row.findViewById(R.id.txtPage);
      row.setTag(holder);
    } else {
      row = convertView;
      holder = (ImageTextViewHolder) row.getTag();
    }

    final Annotation item = (Annotation) items.get(position);
    if (mode == 0) {
      holder.firstText.setText(TextHelper.truncate(item.selectionText));
      holder.image.setImageResource(R.drawable.tab_book_highlight_green);
    } else {
      holder.firstText.setText(item.annotText);
      holder.image.setImageResource(R.drawable.tab_book_note_magenta);
    }
    // The stored page is zero-based; page 0 is shown as "1".
    holder.secondText.setText(String.valueOf(item.page + 1));
    // Fonts are applied on every call, so recycled rows keep the same typefaces.
    FontUtils.applyFont(holder.firstText, "royaBold");
    FontUtils.applyFont(holder.secondText, "roya");
    return row;
  }
}
