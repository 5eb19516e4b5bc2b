/*
 * Builds shop list rows for PriceableItem entries: name, price, detail text, a cover image loaded
 * by Picasso, and discount, free and type markers. Rows are inflated from row_shop_list once and
 * keep a ShopViewHolder in their tag. Every visual state is set in both branches on each bind, so
 * a recycled row shows nothing from its earlier item.
 */
package com.taldedor.player.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.ContentItem;
import com.taldedor.player.content.ContentSummary;
import com.taldedor.player.content.PriceableItem;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.List;

import org.json.JSONException;

public final class ShopAdapter extends ArrayAdapter {
  /**
   * Passed to getPriceText to choose how the price text is built.
   */
  private final boolean showOffer;
  private List items;

  public ShopAdapter(final Activity activity, final List items, final boolean showOffer) {
    super(activity, R.layout.row_shop_list, items);
    this.items = items;
    this.showOffer = showOffer;
  }

  @Override
  public final View getView(final int position, final View convertView, final ViewGroup parent) {
    View row;
    ShopViewHolder holder;

    if (convertView == null) {
      final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      row = inflater.inflate(R.layout.row_shop_list, parent, false);
      holder = new ShopViewHolder();
      holder.layout = ((RelativeLayout) row.findViewById(R.id.lytStoreItem));
      holder.title = ((TextView) row.findViewById(R.id.txtTitle));
      holder.display = ((TextView) row.findViewById(R.id.txtDisplay));
      holder.price = ((TextView) row.findViewById(R.id.txtPrice));
      holder.offPrice = ((TextView) row.findViewById(R.id.txtOffPrice));
      holder.cover = ((ImageView) row.findViewById(R.id.imgContentCover));
      holder.typeIcon = ((ImageView) row.findViewById(R.id.imgContentType));
      holder.offLabel = ((ImageView) row.findViewById(R.id.imgOffLabel));
      holder.freeLabel = ((ImageView) row.findViewById(R.id.imgFreeLabel));
      row.setTag(holder);
    } else {
      row = convertView;
      holder = (ShopViewHolder) row.getTag();
    }
    // With an empty list the row is returned unbound.
    if (items.size() > 0) {
      PriceableItem item = (PriceableItem) items.get(position);
      // Texts are cleared first, so a JSONException partway leaves the remaining fields blank
      // instead of showing an earlier item's values.
      holder.title.setText("");
      holder.price.setText("");
      holder.display.setText("");
      try {
        holder.title.setText(item.getName());
        item.getId();
        holder.price.setText(item.getPriceText(showOffer));
        holder.display.setText(item.getDetailText());
      } catch (JSONException e) {
        e.getMessage();
        e.fillInStackTrace();
        PlayerApp.onSafeError();
      }
      // The cover carries its item as a tag, for code that reads it from the view.
      holder.cover.setTag(item);
      // fit scales the image to the cover view's size and noFade skips the fade-in; the load is
      // asynchronous.
      com.squareup.picasso.Picasso.with(getContext()).load(item.getNote()).fit().noFade().into(holder.cover);
      // Summaries get the platform picture frame; other items get the group frame.
      if ((item instanceof ContentSummary)) {
        holder.cover.setBackgroundResource(android.R.drawable.picture_frame);
      } else {
        holder.cover.setBackgroundResource(R.drawable.group_picture_frame);
      }
      if (item.hasDiscount()) {
        holder.offLabel.setVisibility(View.VISIBLE);
        holder.offPrice.setVisibility(View.VISIBLE);
        holder.offPrice.setText(item.getDiscountedPriceText());
        // 0x10 strikes through the original price
        holder.price.setPaintFlags(holder.price.getPaintFlags() | 0x10);
      } else {
        holder.offLabel.setVisibility(View.GONE);
        holder.offPrice.setVisibility(View.GONE);
        // Clears the strike-through flag so a recycled row from a discounted item does not keep
        // it.
        holder.price.setPaintFlags(holder.price.getPaintFlags() & ~0x10);
      }
      if (item.isFree()) {
        holder.freeLabel.setVisibility(View.VISIBLE);
      } else {
        holder.freeLabel.setVisibility(View.GONE);
      }
      holder.typeIcon.setVisibility(View.VISIBLE);
      // The icon is chosen by ContentItem.iconForType from the item's type.
      holder.typeIcon.setImageResource(ContentItem.iconForType(item.getType()));
      FontUtils.applyFont(holder.title, "royaBold");
      FontUtils.applyFont(holder.display);
      FontUtils.applyFont(holder.price);
      FontUtils.applyFont(holder.offPrice);
      // Odd positions are colored and even ones white.
      if (position % 2 == 1) {
        holder.layout.setBackgroundResource(R.drawable.selector_color_item);
      } else {
        holder.layout.setBackgroundResource(R.drawable.selector_white_item);
      }
    }
    return row;
  }
}
