/*
 * Shows the shop as tabbed pages of categories loaded from the server. loadIfNeeded sends at most
 * one request until loadPending is set again through resetPaging. Without a stored shop id it
 * first calls ShopApi.fetchViewer; otherwise loadShop requests the shop layout directly.
 * showCategories turns the loaded list into a ViewPager with a tab indicator, and the refresh
 * button hides the pager and loads again.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.activity.dialog.FilterDialog;
import com.taldedor.player.activity.content.ShopLibraryFragment;
import com.taldedor.player.adapter.TabPagerAdapter2;
import com.taldedor.player.content.NameAndArray;
import com.taldedor.player.api.ShopApi;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ShopActivity extends ShopParentActivity {
    private ImageView categoryButton;
    ViewPager libraryPager;
    ArrayList categoryList2;
    
    /**
     * Guard: one shop request at a time; each reply sets it again (resetPaging).
     */
    boolean loadPending = true;
    
    LinearLayout errorLayout;
    private RelativeLayout actionBar;

    /**
     * Path segments are "2" and "shop?id=<id>&layout=1", so id 17 gives "shop?id=17&layout=1"; the
     * ticket goes only with a logged-in session. Errors while sending show as a toast and go to
     * PlayerApp.onSafeError.
     */
    final void loadShop() {
		LoadingListener loader = createPageLoader();
		ShopLoadCallback callback = new ShopLoadCallback(this);
		List<String> path = new ArrayList<String>();
		path.add("2");
		path.add("shop?id=" + AppSettings.getInstance().getShopId() + "&layout=1");
		Map<String, String> params = new HashMap<String, String>();
		if(!LoginSession.isLoggedOut()) {
			params.put("ticket", LoginSession.getTicket());
		}
		try {
			ServerRequest.get(loader, path, params, callback);
		} catch (Exception e) {
			PlayerApp.showToast(e.getMessage());
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
    }

    /**
     * Acts only when parentVisible is true and loadPending is set; the flag is cleared before
     * sending, so another call meanwhile does nothing. An empty shop id routes through fetchViewer
     * first.
     */
    private void loadIfNeeded(boolean parentVisible) {
		if (parentVisible && loadPending) {
			loadPending = false;
			if (AppSettings.getInstance().getShopId().equals("")) {
				ShopApi.fetchViewer(createPageLoader(), new ShopCallback(this));
			} else {
				loadShop();
			}
		}
    }

    // builds the shop pages and their tabs from the loaded categories
    void showCategories(ArrayList list) {
		// Looked up again and made visible, since the refresh button hides it before reloading.
		libraryPager = (ViewPager)super.findViewById(R.id.vpShopLibrary);
		FontUtils.applyFont(libraryPager, "yekan");
		if(libraryPager.getVisibility() == View.GONE){
			libraryPager.setVisibility(View.VISIBLE);
		}
		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.titles);
		// Every item must be a NameAndArray; its label becomes the tab title at the same index.
		String[] titles = new String[list.size()];
		int i = 0;
		for (Object item : list) {
			titles[i] = ((NameAndArray) item).label;
			i++;
		}
		TabPagerAdapter2 adapter = new TabPagerAdapter2(super.getSupportFragmentManager(), list, titles);
		// Set before setAdapter, false only for more than one page, and set back to true once the
		// adapter is in place.
		if (list.size() <= 1) {
			ShopLibraryFragment.setPerformLayout(true);
		} else {
			ShopLibraryFragment.setPerformLayout(false);
		}
		libraryPager.setAdapter(adapter);
		if (list.size() <= 1) {
			indicator.setVisibility(View.GONE);
		} else {
			indicator.setViewPager(libraryPager);
			indicator.setVisibility(View.VISIBLE);
			FontUtils.applyFont(indicator, "royaBold");
		}
		ShopLibraryFragment.setPerformLayout(true);
		// Opens the adapter's last page, such as index 2 of three.
		libraryPager.setCurrentItem(adapter.getCount() - 1);
    }

    // a reply, good or bad, lets the refresh button load the shop again
    static void resetPaging(ShopActivity activity) {
		activity.loadPending = true;
    }

    LoadingListener createShopLoadingListener() {
		return new ShopActionListener(this);
    }

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}
	
	@Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack || v.getId() == R.id.btnLogo) {
			finish();
		} else if (v.getId() == R.id.btnRefresh) {
			libraryPager.setVisibility(View.GONE);
			// This loads once the last request has answered; loadCategories reloads the drawer.
			this.loadIfNeeded(true);
			loadCategories();
		} else if (v.getId() == R.id.btnShowSearch) {
  		   new FilterDialog(this, false).show();
		} else {
			super.onClick(v);
		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        setContentView(R.layout.act_shop_main);

        libraryPager = (ViewPager)super.findViewById(R.id.vpShopLibrary); 
		FontUtils.applyFont(libraryPager, "yekan");
		errorLayout = (LinearLayout)findViewById(R.id.lytError);
		FontUtils.applyFont(errorLayout, "yekan");
		
		actionBar = (RelativeLayout)findViewById(R.id.lytActionBar);
		categoryButton = (ImageView)findViewById(R.id.btnCategory);

		loadIfNeeded(true);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
		// Restores the action bar each time the activity returns.
		if(actionBar.getVisibility() != View.VISIBLE){
			actionBar.setVisibility(View.VISIBLE);
		}
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	loadIfNeeded(false);
    }
}
