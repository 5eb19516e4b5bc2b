/*
 * Builds rows for news items in a list. A row is inflated from row_news once and its views are
 * cached in a NewsViewHolder set as the tag. Every bind fills title, category, date and view
 * count, sets the default cover icon, and picks the background by asking NewsStore whether the
 * item has been read.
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

import com.taldedor.player.data.dao.NewsStore;
import com.taldedor.player.content.News;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.List;

public final class NewsAdapter extends ArrayAdapter {
  private Activity activity;
  private final int layoutId;
  private List newsItems;

  public NewsAdapter(final Activity activity, final List newsItems) {
    super(activity, R.layout.row_news, newsItems);
    // The same layout passed to the superclass is inflated in getView.
    layoutId = R.layout.row_news;
    this.activity = activity;
    this.newsItems = newsItems;
  }

  @Override
  public final View getView(final int position, final View convertView, final ViewGroup parent) {
    View row;
    NewsViewHolder holder;

    // Recycled rows keep their holder in the tag, so the view lookups happen only once per row
    // view.
    if (convertView == null) {
      final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      row = inflater.inflate(layoutId, parent, false);
      holder = new NewsViewHolder();
      holder.layout = ((RelativeLayout) row.findViewById(R.id.lytNews));
      holder.icon = ((ImageView) row.findViewById(R.id.imgIcon));
      holder.title = ((TextView) row.findViewById(R.id.txtTitle));
      holder.category = ((TextView) row.findViewById(R.id.txtCategory));
      holder.date = ((TextView) row.findViewById(R.id.txtDate));
      holder.viewCount = ((TextView) row.findViewById(R.id.txtViewCount));
      row.setTag(holder);
    } else {
      row = convertView;
      holder = (NewsViewHolder) row.getTag();
    }

    final News item = (News) newsItems.get(position);
    holder.title.setText(item.title);
    holder.category.setText(item.category);
    holder.date.setText(item.date);
    holder.viewCount.setText(item.viewCount);
    // The icon is reset on every bind, so a recycled row never keeps an image from an earlier
    // item.
    holder.icon.setImageResource(R.drawable.cover);
    FontUtils.applyFont(holder.title, "royaBold");
    FontUtils.applyFont(holder.category);
    FontUtils.applyFont(holder.date);
    FontUtils.applyFont(holder.viewCount);
    new NewsStore();
    // Read items get the colored selector and unread ones the white selector; both branches set a
    // background, so recycling cannot leave a stale one.
    if (NewsStore.isNewsRead(item)) {
      holder.layout.setBackgroundResource(R.drawable.selector_color_item);
    } else {
      holder.layout.setBackgroundResource(R.drawable.selector_white_item);
    }
    return row;
  }
}
