/*
 * Shows the user's cloud library as a paged list of contents and groups, with a search toggle.
 * Loading goes through ContentApi.fetchMyContents with a handler bound to this activity.
 * refreshAdapter then creates or updates the list adapter, and taps route to the detail or group
 * screen depending on the item's type.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.activity.dialog.FilterDialog;
import com.taldedor.player.adapter.ShopAdapter;
import com.taldedor.player.content.ContentSummary;
import com.taldedor.player.content.PriceableItem;
import com.taldedor.player.api.ContentApi;
import com.taldedor.player.library.LibraryStore;
import com.faraketab.irancell.R;

public class CloudLibraryActivity extends ShopListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout lytFilter = (RelativeLayout) findViewById(R.id.lytFilter);
        lytFilter.setVisibility(View.VISIBLE);

        TextView txtPageTitle = (TextView) findViewById(R.id.txtFilter);
        txtPageTitle.setText(getString(R.string.public_lbl_cloud_library));

        filterIcon.setClickable(false);
        filterIcon.setImageResource(R.drawable.action_bar_online_library);
    }

    @Override
    protected final void loadContent(boolean showLoading) {
        // showLoading starts again at page 0 with an empty list; otherwise the current pageIndex
        // is requested and added to the list.
        if (showLoading) {
            loading = false;
            pageIndex = 0;
            clearItems();
        }
        canLoadMore = false;
        updateFilterLabel();
        ContentApi.fetchMyContents(this, pageIndex, getSearchText(),
                new CloudLibraryResponseHandler(this));
    }

    @Override
    protected final void refreshAdapter() {
        // An empty or missing list leaves any existing adapter untouched and creates none.
        if (items == null || items.size() <= 0) {
            return;
        }
        if (adapter == null) {
            adapter = new ShopAdapter(this, items, true);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The search button toggles. With no search active it clears the LibraryStore items and
        // opens the filter dialog. With a search active it clears the filters and the store, then
        // reloads from page 0.
        if (v == searchButton && !searchActive) {
            LibraryStore.getInstance().resetItems();
            new FilterDialog(this, true).show();
        } else if (v == searchButton && searchActive) {
            resetFilters();
            LibraryStore.getInstance().resetItems();
            loadContent(true);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        PriceableItem item = (PriceableItem) items.get(position);
        // Single contents open the detail screen by numeric id. Anything else is treated as a
        // group, which passes its id as a string and its name as the list title.
        if (item instanceof ContentSummary) {
            Intent intent = new Intent(this, CloudContentDetailActivity.class);
            intent.putExtra("contentId", item.getId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CloudContentGroupItemsActivity.class);
            intent.putExtra("content_group_id", String.valueOf(item.getId()));
            intent.putExtra("content_list_title", item.getName());
            startActivity(intent);
        }
    }
}
