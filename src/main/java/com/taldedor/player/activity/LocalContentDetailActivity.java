/*
 * Shows a product's detail screen as six pager tabs: comments, notes, highlights, bookmarks, table
 * of contents and info. It also has buttons to read the product and to upload it with CloudSync.
 * Callers pass the product through the static setProduct before starting the screen. onCreate
 * parses its file into a BookFile that is cached statically and returned by getDocument. Tab
 * indices 0 to 5 match the order of the fragment list. selectTab keeps the pager, the selected
 * icon and the page title in step, and page swipes go to LocalContentPageChangeListener.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldedor.book.format.BookFile;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.content.BookmarksFragment;
import com.taldedor.player.activity.content.CommentsFragment;
import com.taldedor.player.activity.content.HighlightsFragment;
import com.taldedor.player.activity.content.LocalProductInfoFragment;
import com.taldedor.player.activity.content.NotesFragment;
import com.taldedor.player.activity.content.TocFragment;
import com.taldedor.player.adapter.TabPagerAdapter;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.cloudsync.CloudSync;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Shows product's details.
 *
 */
public class LocalContentDetailActivity extends FragmentActivity implements View.OnClickListener
{
	private ViewPager pager;
	private ImageView commentTab, noteTab, highlightTab, bookmarkTab, tocTab, bookInfoTab;
	private Button readButton, syncButton;
	private TextView pageTitle;
	/**
	 * Static, so it is shared by all instances. When it is null at onCreate, the screen finishes.
	 */
	private static LocalContent currentProduct;
	/**
	 * The tab shown when the screen is created; 5 is the info tab, and resetTab restores it to 5.
	 */
	private static int initialTab = 5;

	/**
	 * Rewritten on each onCreate from the "Activity" extra, or set to "" when the extra is absent.
	 */
	public static String sourceActivity = "";
	/**
	 * Cached across instances. It is reloaded only when its productId differs from the current
	 * product id.
	 */
	private static BookFile document;

	/**
	 * Returns null until a file has loaded. A failed load leaves the previously cached document in
	 * place, because the assignment never happens.
	 */
	public static BookFile getDocument() {
		return document;
	}

	public static void setProduct(LocalContent product)
	{
		currentProduct = product;
	}
	public static LocalContent getProduct()
	{
		return currentProduct;
	}
	public static void resetTab()
	{
		initialTab = 5;
	}
	public static String getSourceActivity() {
		return sourceActivity;
	}

	/**
	 * Indices 0 to 4 select their own tab, and any other value selects the info tab icon and
	 * title. Each branch leaves exactly one icon selected.
	 */
	void selectTab(int index)
	{
		// The second argument makes the pager scroll smoothly to the page.
		pager.setCurrentItem(index, true);
		if (index == 0)
		{
			commentTab.setSelected(true);
			noteTab.setSelected(false);
			highlightTab.setSelected(false);
			bookmarkTab.setSelected(false);
			tocTab.setSelected(false);
			bookInfoTab.setSelected(false);
			pageTitle.setText(getResources().getString(R.string.product_lbl_reviews));
		}
		else if (index == 1)
		{
			commentTab.setSelected(false);
			noteTab.setSelected(true);
			highlightTab.setSelected(false);
			bookmarkTab.setSelected(false);
			tocTab.setSelected(false);
			bookInfoTab.setSelected(false);
			pageTitle.setText(getResources().getString(R.string.product_lbl_notes));
		}
		else if (index == 2)
		{
			commentTab.setSelected(false);
			noteTab.setSelected(false);
			highlightTab.setSelected(true);
			bookmarkTab.setSelected(false);
			tocTab.setSelected(false);
			bookInfoTab.setSelected(false);
			pageTitle.setText(getResources().getString(R.string.product_lbl_highlights));
		}
		else if (index == 3)
		{
			commentTab.setSelected(false);
			noteTab.setSelected(false);
			highlightTab.setSelected(false);
			bookmarkTab.setSelected(true);
			tocTab.setSelected(false);
			bookInfoTab.setSelected(false);
			pageTitle.setText(getResources().getString(R.string.player_lbl_bookmark));
		}
		else if (index == 4)
		{
			commentTab.setSelected(false);
			noteTab.setSelected(false);
			highlightTab.setSelected(false);
			bookmarkTab.setSelected(false);
			tocTab.setSelected(true);
			bookInfoTab.setSelected(false);
			pageTitle.setText(getResources().getString(R.string.product_lbl_table_of_contents));
		}
		else
		{
			commentTab.setSelected(false);
			noteTab.setSelected(false);
			highlightTab.setSelected(false);
			bookmarkTab.setSelected(false);
			tocTab.setSelected(false);
			bookInfoTab.setSelected(true);
			pageTitle.setText(getResources().getString(R.string.player_lbl_product_details));
		}
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// finish() is called after the default back handling.
		finish();
	}
	@Override
	public void onClick(View v)
	{
		// Views are compared by identity with the fields assigned in onCreate.
		if (v == commentTab)
			selectTab(0);
		else if (v == noteTab)
			selectTab(1);
		else if (v == highlightTab)
			selectTab(2);
		else if (v == bookmarkTab)
			selectTab(3);
		else if (v == tocTab)
			selectTab(4);
		else if (v == bookInfoTab)
			selectTab(5);
		else if (v == readButton)
			currentProduct.openContent(this);
		else if (v == syncButton)
			new CloudSync(currentProduct, new SessionCallbackListener(this)).upload(PlayerApp.createWaitDialog(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.act_local_content_detail);
		if (currentProduct != null) {
			try {
				// The file is reparsed only when nothing is cached or the cached productId
				// differs. Returning to the same product reuses the parsed file.
				if (document==null || document.productId!=currentProduct.getProductId())
					document = new BookFile(currentProduct.getFilePath(),null);
			} catch(IOException ex) {
				// finish() only asks for the screen to close, so the rest of onCreate still runs
				// after a failed load.
				PlayerApp.showToast(getString(R.string.player_err_invalid_file_format));
				finish();
			} catch(OutOfMemoryError ex) {
				// On OutOfMemoryError a toast is shown and the screen closes.
				PlayerApp.showToast(getString(R.string.player_err_invalid_file_format));
				finish();
			}
		} else finish();
		if (getIntent().getStringExtra("Activity") != null) {
			sourceActivity = getIntent().getStringExtra("Activity");
		}
		else
			sourceActivity = "";


		pager = (ViewPager) super.findViewById(R.id.vpShopBookPager);
		pageTitle = (TextView) findViewById(R.id.txtPageTitle);
		readButton = (Button) findViewById(R.id.btnRead);
		syncButton = (Button) findViewById(R.id.btnSync);
		FontUtils.applyFont(pageTitle, "royaBold");

		readButton.setOnClickListener(this);
		syncButton.setOnClickListener(this);
		FontUtils.applyFont(readButton, "yekan");
        FarsiText.applyDefaultFont(syncButton);

		commentTab = (ImageView) findViewById(R.id.btnComment);
		noteTab = (ImageView) findViewById(R.id.btnNote);
		highlightTab = (ImageView) findViewById(R.id.btnHighLight);
		bookmarkTab = (ImageView) findViewById(R.id.btnBookmark);
		tocTab = (ImageView) findViewById(R.id.btnToc);
		bookInfoTab = (ImageView) findViewById(R.id.btnBookInfo);
		// The info tab starts selected, which matches the default initialTab of 5.
		bookInfoTab.setSelected(true);

		commentTab.setOnClickListener(this);
		noteTab.setOnClickListener(this);
		highlightTab.setOnClickListener(this);
		bookmarkTab.setOnClickListener(this);
		tocTab.setOnClickListener(this);
		bookInfoTab.setOnClickListener(this);

		// The order of this list must match the tab indices used by selectTab and onClick.
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(Fragment.instantiate(this, CommentsFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, NotesFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, HighlightsFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, BookmarksFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, TocFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, LocalProductInfoFragment.class.getName()));
		// An empty title array is passed, so the adapter gets no page titles from here.
		TabPagerAdapter pagerAdapter = new TabPagerAdapter(super.getSupportFragmentManager(), fragments, new String[0]);
		pager.setAdapter(pagerAdapter);
		// The initial tab is selected before the page listener is attached, so the listener does
		// not see this first change.
		selectTab(initialTab);
		pager.setOnPageChangeListener(new LocalContentPageChangeListener(this));
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
