/*
 * Shows a list of FlaggedItem names, with list ids taken from each item's own id. Rows are
 * inflated once, hold a PersonViewHolder in their tag and alternate backgrounds by position.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.content.FlaggedItem;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.ArrayList;

public final class PersonListAdapter extends ArrayAdapter {
  private final ArrayList items;

  public PersonListAdapter(final Context context, final ArrayList items) {
    super(context, R.layout.row_person_list, items);
    this.items = items;
  }

  @Override
  public final Object getItem(final int position) {
    // Reads from the list kept here, the same list handed to the superclass.
    return this.items.get(position);
  }

  @Override
  public final long getItemId(final int position) {
    // Returns the item's id field, so ids come from the data rather than the position.
    return ((FlaggedItem) this.items.get(position)).id;
  }

  @Override
  public final View getView(final int position, final View convertView, final ViewGroup parent) {
    View row;
    PersonViewHolder holder;

    if (convertView == null) {
      final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      row = inflater.inflate(R.layout.row_person_list, parent, false);
      holder = new PersonViewHolder(this);
      holder.layout = ((RelativeLayout) row.findViewById(R.id.lytItem));
      holder.name = ((TextView) row.findViewById(R.id.txtPersonName));
      row.setTag(holder);
    } else {
      row = convertView;
      holder = (PersonViewHolder) row.getTag();
    }

    final FlaggedItem item = (FlaggedItem) this.items.get(position);
    holder.name.setText(item.name);
    // Odd positions are white and even ones colored, the reverse of the other adapters here.
    if (position % 2 == 1) {
      holder.layout.setBackgroundResource(R.drawable.selector_white_item);
    } else {
      holder.layout.setBackgroundResource(R.drawable.selector_color_item);
    }
    // Applies the regular font to the whole row view.
    FontUtils.applyFont(row, "roya");
    return row;
  }

}
