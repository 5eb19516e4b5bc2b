/*
 * Lists the items of one cloud content group a page at a time and opens the detail screen for a
 * tapped item. Paging state comes from the shop base class; this class builds its own query and
 * hides the filter icon, since filtering is not offered here.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.api.ContentApi;
import com.taldedor.player.content.PriceableItem;
import com.taldedor.player.utils.LoginSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CloudContentGroupItemsActivity extends ShopContentGroupItemsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        filterIcon.setClickable(false);
        filterIcon.setVisibility(View.GONE);
    }

    @Override
    protected final void loadContent(boolean showLoading) {
        // A fresh load resets paging and clears the list; otherwise the page at the current
        // pageIndex is requested and added to what is shown.
        if (showLoading) {
            loading = false;
            pageIndex = 0;
            clearItems();
        }
        bindTitle();
        showProgress();
        canLoadMore = false;
        String groupId = getGroupId();
        String searchText = getSearchText();
        CloudContentGroupItemsResponseHandler responseHandler = new CloudContentGroupItemsResponseHandler(this);
        List<String> url = new ArrayList<String>();
        url.add("1");
        // Pages hold 10 items, so pageIndex 2 gives skip=20&top=10. The search text is encoded,
        // while the group id is appended as it is.
        url.add("my_content?group_id=" + groupId + "&skip=" + pageIndex * 10 + "&top=10" + "&kind=cloud" + "&search=" + ContentApi.encodeQuery(searchText));
        Map<String, String> params = new HashMap<String, String>();
        // The ticket parameter is sent only for a logged-in session; anonymous requests go without
        // it.
        if (!LoginSession.isLoggedOut()) {
            params.put("ticket", LoginSession.getTicket());
        }
        try {
            ServerRequest.get(this, url, params, responseHandler);
        } catch (Exception e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        PriceableItem item = (PriceableItem) items.get(position);
        Intent intent = new Intent(this, CloudContentDetailActivity.class);
        intent.putExtra("contentId", item.getId());
        startActivity(intent);
    }
}
