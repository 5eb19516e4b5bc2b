/*
 * Base shop list screen: it shows pages of priceable items in a ListView, loads the next page when
 * the user scrolls to the end of a full page, and opens a detail or group screen when an item is
 * tapped. onCreate builds the layout inside the parent's drawer, binds the views, resets filter
 * state, reads intent extras and starts the first load, in that order. Items live in one list that
 * a fresh loadContent clears and that refreshAdapter binds to a ShopAdapter once it has entries.
 * The loading and canLoadMore flags decide when onScroll and the refresh button may start a
 * request. Filter selections are read from the LibraryStore singleton and summarised in the search
 * label.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldedor.player.adapter.ShopAdapter;
import com.taldedor.player.api.ContentApi;
import com.taldedor.player.content.ContentFilter;
import com.taldedor.player.content.ContentSummary;
import com.taldedor.player.content.PriceableItem;
import com.taldedor.player.activity.dialog.FilterDialog;
import com.taldedor.player.library.LibraryStore;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ShopListActivity extends ShopParentActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, LoadingListener {
    protected ShopAdapter adapter;
    /**
     * Cleared at the start of every loadContent; while it is false, scrolling and the refresh
     * button start no load.
     */
    protected boolean canLoadMore = true;
    protected LinearLayout errorLayout;
    TextView errorText;
    protected ImageView filterIcon;
    protected TextView filterText;
    /**
     * Checked by onScroll; loadContent sets it only back to false, and only on a fresh load.
     */
    protected boolean loading = false;
    protected ProgressBar loadingBar;
    protected ListView listView;
    /**
     * Zero-based page number used to build the request; a fresh load resets it to 0.
     */
    protected int pageIndex;
    private String query = "";
    private ImageView lazyLoadingImage;
    ImageView searchButton;
    private String searchText = "";
    protected boolean searchActive = false;
    protected TextView searchTextView;
    private String requestParams = "";
    private int subjectIndex;
    private ImageView refreshButton;
    /**
     * Backing list for the list view; the position passed to onItemClick indexes into it.
     */
    protected ArrayList<PriceableItem> items = new ArrayList<>();
    protected String title = "";

    @Override
    public final void showProgress() {
        // With no items yet the central progress bar shows; otherwise the footer animation runs so
        // the items already shown stay visible.
        if (this.items.size() == 0) {
            this.loadingBar.setVisibility(View.VISIBLE);
        } else {
            this.lazyLoadingImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable) this.lazyLoadingImage.getBackground()).start();
        }
    }

    @Override
    public final void hideProgress() {
        // Only the footer animation is hidden here; the central progress bar is left as it is.
        this.lazyLoadingImage.setVisibility(View.GONE);
    }

    protected void loadContent(boolean z) {
        if (z) {
            this.loading = false;
            this.pageIndex = 0;
            this.items.clear();
            // The adapter stays null until refreshAdapter first sees items, so it is checked
            // before notifying.
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
        updateFilterLabel();
        this.canLoadMore = false;
        int i = this.pageIndex;
        // Subclasses replace this method; this version sends the request params, search text,
        // query and subject index with the page index.
        ContentApi.searchContents(this, i, this.requestParams, this.searchText, this.query, this.subjectIndex, new ShopListCallback(this));
    }

    protected void refreshAdapter() {
        // An empty list binds nothing; the first call with items creates and sets the adapter, and
        // later calls only notify it.
        if (this.items != null && this.items.size() > 0) {
            if (this.adapter == null) {
                this.adapter = new ShopAdapter(this, this.items, false);
                this.listView.setAdapter(this.adapter);
            } else {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    protected void readIntentExtras() {
        if (getIntent().hasExtra("query")) {
            this.query = getIntent().getStringExtra("query");
        }
        if (getIntent().hasExtra("content_list_title")) {
            this.title = getIntent().getStringExtra("content_list_title");
        }
        if (getIntent().hasExtra("content_list_request_params")) {
            this.requestParams = getIntent().getStringExtra("content_list_request_params");
        }
        if (getIntent().hasExtra("subject_index")) {
            this.subjectIndex = getIntent().getIntExtra("subject_index", 0);
        } else if (getIntent().getData() != null) {
            // Link path: .../content/subject/<index>[/<title-slug>]
            String path = getIntent().getData().getPath();
            // For a link such as /content/subject/7/fiction, the rest "7/fiction" gives title
            // "fiction" and subjectIndex 7; an id that is not a number makes parseInt throw
            // NumberFormatException.
            String substring = path.substring(path.indexOf("content/subject") + "content/subject".length() + 1);
            if (substring.contains("/")) {
                this.title = substring.substring(substring.lastIndexOf("/") + 1);
                this.title = this.title.replaceAll("-", " ");
                substring = substring.substring(0, substring.indexOf("/"));
            }
            this.subjectIndex = Integer.parseInt(substring);
        }
        if (getIntent().hasExtra("search_text")) {
            this.searchText = getIntent().getStringExtra("search_text");
        }
    }

    /**
     * Empties the list without notifying the adapter, unlike the fresh-load branch of this class's
     * loadContent.
     */
    public final void clearItems() {
        this.items.clear();
    }

    /**
     * Joins each selected filter value that is not empty and not the all-categories label, then
     * the title, each after " - ". With filter "Novel" and title "New" this builds " - Novel -
     * New", and substring(2) gives " Novel - New"; three characters or fewer become empty.
     */
    protected final void updateFilterLabel() {
        String str = "";
        Iterator it = LibraryStore.getInstance().getItems().iterator();
        while (it.hasNext()) {
            ContentFilter contentFilter = (ContentFilter) it.next();
            if (!(contentFilter.getSelectedValue() == null || contentFilter.getSelectedValue().matches("") || contentFilter.getSelectedValue().matches(getString(R.string.player_lbl_category_all)))) {
                str = str + " - " + contentFilter.getSelectedValue();
            }
        }
        // Any selected filter switches the search button to its reset icon, even before the title
        // is added.
        if (str.length() > 0) {
            this.searchActive = true;
            this.searchButton.setImageResource(R.drawable.action_bar_reset_search);
        }
        if (!this.title.equals("")) {
            str = str + " - " + this.title;
        }
        String substring = str.length() > 3 ? str.substring(2) : "";
        // Shows the search text and the filter summary inside parentheses, joined by " - " only
        // when both are present.
        if (this.searchText.length() > 0 || substring.length() > 0) {
            this.searchActive = true;
            this.searchButton.setImageResource(R.drawable.action_bar_reset_search);
            this.searchTextView.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(this.searchText.length() > 0 ? this.searchText : "");
            sb.append((this.searchText.length() <= 0 || substring.length() <= 0) ? "" : " - ");
            sb.append(substring.length() > 0 ? substring : "");
            String sb2 = sb.toString();
            TextView textView = this.searchTextView;
            StringBuilder sb3 = new StringBuilder("(");
            sb3.append(sb2);
            sb3.append(")");
            textView.setText(sb3.toString());
            return;
        }
        // With neither present, the normal search icon comes back and the label is hidden and
        // cleared; searchActive is not cleared here.
        this.searchButton.setImageResource(R.drawable.action_bar_search);
        this.searchTextView.setVisibility(View.GONE);
        this.searchTextView.setText("");
    }

    /**
     * Clears this screen's filter state but not the LibraryStore selections; onClick calls
     * resetItems for those on its own.
     */
    protected final void resetFilters() {
        this.subjectIndex = 0;
        this.query = "";
        this.searchActive = false;
        this.searchText = "";
        this.filterText.setText("");
        this.searchTextView.setText("");
        this.searchButton.setImageResource(R.drawable.action_bar_search);
        this.title = "";
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only with result code -1 is the returned query taken and the list reloaded from page 0.
        if (i2 == -1) {
            this.query = intent.getStringExtra("query");
            loadContent(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // LibraryStore selections are reset after the parent handles back, even when that press
        // only closed the drawer.
        LibraryStore.getInstance().resetItems();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Refresh reloads page 0 and the category drawer only while canLoadMore is true, so it is
        // ignored from the start of a load until the flag is set again.
        if (view == this.refreshButton) {
            if (this.canLoadMore) {
                loadContent(true);
                loadCategories();
            }
        } else if (view == this.searchButton && !this.searchActive) {
            LibraryStore.getInstance().resetItems();
            new FilterDialog(this, false).show();
        } else if (view == this.searchButton && this.searchActive) {
            resetFilters();
            LibraryStore.getInstance().resetItems();
            loadContent(true);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_shop_list);
        this.lazyLoadingImage = (ImageView) findViewById(R.id.imgLazyLoading);
        this.listView = (ListView) findViewById(R.id.lstContents);
        this.listView.setCacheColorHint(0);
        this.loadingBar = (ProgressBar) findViewById(R.id.prgWait);
        this.searchTextView = (TextView) findViewById(R.id.txtSearchText);
        this.filterText = (TextView) findViewById(R.id.txtFilter);
        this.errorLayout = (LinearLayout) findViewById(R.id.lytError);
        this.errorText = (TextView) findViewById(R.id.txtError);
        this.filterIcon = (ImageView) findViewById(R.id.imgFilterIcon);
        this.refreshButton = (ImageView) findViewById(R.id.btnRefresh);
        this.searchButton = (ImageView) findViewById(R.id.btnShowSearch);
        FontUtils.applyFont(this.filterText, "royaBold");
        FontUtils.applyFont(this.searchTextView);
        FontUtils.applyFont(this.errorLayout, "yekan");
        this.listView.setOnScrollListener(this);
        this.listView.setOnItemClickListener(this);
        // resetFilters runs before readIntentExtras so extras and link data override the cleared
        // defaults, and the first load runs last with them in place.
        resetFilters();
        readIntentExtras();
        loadContent(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Any item that is not a ContentSummary is opened as a content group, with its id passed
        // as a string and its name as the title.
        PriceableItem priceableItem = (PriceableItem) this.items.get(i);
        if (priceableItem instanceof ContentSummary) {
            Intent intent = new Intent(this, ShopContentDetailActivity.class);
            intent.putExtra("contentId", priceableItem.getId());
            startActivity(intent);
            return;
        }
        Intent intent2 = new Intent(this, ShopContentGroupItemsActivity.class);
        intent2.putExtra("content_group_id", String.valueOf(priceableItem.getId()));
        intent2.putExtra("content_list_title", priceableItem.getName());
        startActivity(intent2);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Load the next page once the last item of a full page becomes visible
        if (i2 > 0 && i + i2 >= i3 && i3 % 10 == 0 && !this.loading && this.canLoadMore) {
            // With 20 items and rows 12 to 19 visible, 12 + 8 >= 20 and 20 % 10 == 0, so the next
            // page loads; a total of 25 means a short last page, so no more loads.
            loadContent(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
