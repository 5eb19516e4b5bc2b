/*
 * Lists the items of one content group ten at a time, using ShopListActivity's paging state and
 * the group id from the intent extras or the launching link. loadContent builds the request path
 * and sends it through ServerRequest to ShopContentGroupItemsCallback. Tapping an item opens
 * ShopContentDetailActivity with that item's id.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taldedor.player.AppSettings;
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

public class ShopContentGroupItemsActivity extends ShopListActivity {
    /**
     * readIntentExtras overwrites this with the extra, which is null when absent; getGroupId then
     * parses the link instead.
     */
    private String groupId = "-1";

    @Override
    protected void loadContent(boolean clearItems) {
        // A clearing load resets the page index and the list so paging starts again from the first
        // ten items.
        if (clearItems) {
            loading = false;
            pageIndex = 0;
            clearItems();
        }
        bindTitle();
        updateFilterLabel();

        // Load-more is turned off before the request is sent.
        canLoadMore = false;
        String groupId = getGroupId();
        int skip = pageIndex;
        String search = getSearchText();
        ShopContentGroupItemsCallback callback = new ShopContentGroupItemsCallback(this);
        try {
            List<String> pathSegments = new ArrayList<String>();
            pathSegments.add("1");
            // Skip counts items, not pages: pageIndex 2 gives skip=20 with top=10. The search text
            // is encoded, the group id is not.
            pathSegments.add("content?shop_id=" + AppSettings.getInstance().getShopId() + "&group_id=" + groupId + "&skip=" + skip * 10 + "&top=10&search=" + ContentApi.encodeQuery(search));
            Map<String, String> headers = new HashMap<String, String>();
            // The session ticket header is added only when the user is signed in.
            if (!LoginSession.isLoggedOut())
                headers.put("ticket", LoginSession.getTicket());
            ServerRequest.get(this, pathSegments, headers, callback);
        } catch (Exception ex) {
            ex.getMessage();
            ex.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    @Override
    protected final void readIntentExtras() {
        // A null extra leaves groupId null, which makes getGroupId parse the link.
        groupId = getIntent().getStringExtra("content_group_id");
        if (getIntent().getStringExtra("content_list_title") != null)
            title = getIntent().getStringExtra("content_list_title");
    }

    protected final void bindTitle() {
        filterText.setText(title);
    }

    // Uses the id from the intent extras, else reads it from a link path of the form .../contentGroup/view/id/{id}[/...].
    public final String getGroupId() {
        String group = "-1";
        if (this.groupId != null) {
            group = this.groupId;
        } else {
            int groupId = -1;
            if (getIntent().getData() != null) {
                String path = this.getIntent().getData().getPath();
                int idx = path.indexOf("contentGroup/view/id");
                // For the path "/contentGroup/view/id/77/name", the text after
                // "contentGroup/view/id/" is "77/name", which is cut at the slash to "77".
                String id = path.substring("contentGroup/view/id".length() + idx + 1);
                if (id.contains("/"))
                    id = id.substring(0, id.indexOf("/"));
                groupId = Integer.parseInt(id);
            }
            // With neither an extra nor link data, the id stays "-1".
            group = String.valueOf(groupId);
        }
        return group;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter icon is hidden and made unclickable, so this list offers no filtering.
        filterIcon.setClickable(false);
        filterIcon.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes items directly, and that item's id is passed as the
        // "contentId" extra the detail screen reads first.
        PriceableItem item = (PriceableItem) items.get(position);
        Intent intent = new Intent(ShopContentGroupItemsActivity.this, ShopContentDetailActivity.class);
        intent.putExtra("contentId", item.getId());
        startActivity(intent);
    }
}
