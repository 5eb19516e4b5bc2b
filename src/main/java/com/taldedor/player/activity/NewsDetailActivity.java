/*
 * Shows a single news item that callers pass through the static setNews before starting the
 * screen, or finishes if none was set. On create it marks the item read and fills the title,
 * category and date. It then loads the item's content URL into a WebView with JavaScript, file
 * access and plugins enabled. The toggle button hides the header areas for reading until the undo
 * image brings them back. The share button sends the item's share text as plain text.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldedor.player.content.News;
import com.taldedor.player.data.dao.NewsStore;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

/**
 * Shows the contents of a selected news item.
 *
 */
public class NewsDetailActivity extends AvaaActivity
{
	/**
	 * Static and shared across instances, so it keeps the last value passed to setNews.
	 */
	private static News currentNews;

	private ImageView iconView;/**  Pointers to the news detail views */
	private TextView titleView, categoryView, dateView;
	private WebView contentView;
	ImageView loadingView;

	/**
	 * Sets the current news item to show.
	 * @param news to show.
	 */
	public static void setNews(News news)
	{
		currentNews = news;
	}

	/**
	 * Handles the category, share and toggle buttons.
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v.getId() == R.id.btnCategory)
			startActivity(new Intent(this, NewsCategoryActivity.class));
        else if(v.getId() == R.id.btnShare)
		{
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// Shares the item's shareText, not its content URL.
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentNews.shareText);
			startActivity(shareIntent);
		}
		else if (v.getId() == R.id.btnToggle)
		{
			// Hides the action bar, the detail header and the view with id "view", and shows the
			// undo image. The branch below reverses each of these steps.
			findViewById(R.id.lytActionBar).setVisibility(View.GONE);
			findViewById(R.id.lytNewsDetail).setVisibility(View.GONE);
			findViewById(R.id.view).setVisibility(View.GONE);
			findViewById(R.id.imgUndo).setVisibility(View.VISIBLE);
		}
		else if(v.getId() == R.id.imgUndo)
		{
			findViewById(R.id.lytActionBar).setVisibility(View.VISIBLE);
			findViewById(R.id.lytNewsDetail).setVisibility(View.VISIBLE);
			findViewById(R.id.view).setVisibility(View.VISIBLE);
			findViewById(R.id.imgUndo).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_detail);
		/**Find views*/
		iconView = (ImageView) findViewById(R.id.imgIcon);
		titleView = (TextView) findViewById(R.id.txtTitle);
		categoryView = (TextView) findViewById(R.id.txtCategory);
		dateView = (TextView) findViewById(R.id.txtDate);
		contentView = (WebView) findViewById(R.id.wbvContent);
		loadingView = (ImageView) findViewById(R.id.imgLoading);

		/**If current news is initialized show that */
		if (currentNews != null)
		{
			new NewsStore();
			// The item is marked read on each creation, before its content has loaded.
			NewsStore.markNewsRead(currentNews.id);
			// The icon is cleared rather than loaded.
			iconView.setImageBitmap(null);
			titleView.setText(currentNews.title);
			categoryView.setText(currentNews.categoryName);
			dateView.setText(currentNews.date);
			String content = currentNews.contentUrl;
			contentView.setWebViewClient(new NewsDetailWebViewClient(this));
			contentView.getSettings().setJavaScriptEnabled(true);
			contentView.getSettings().setAllowFileAccess(true);
			contentView.getSettings().setPluginState(WebSettings.PluginState.ON);
			// resumeTimers resumes layout, parsing and JavaScript timers for all WebViews in the
			// process, not only this one.
			contentView.resumeTimers();
			contentView.loadUrl(content);
		}
		else
			finish();
		// The fonts are applied even on the path that finishes the screen.
		FontUtils.applyFont(titleView, "royaBold");
		FarsiText.applyDefaultFont(categoryView);
		FarsiText.applyDefaultFont(dateView);
	}
}
