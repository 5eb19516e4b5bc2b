/*
 * Lists the items linked to one person ten at a time, using the person id from the intent extras
 * or parsed from the launching link. loadContent builds the request and sends it through
 * ServerRequest to ShopContentListPersonCallback. When the id comes from a link, the last path
 * segment is also used as the list title.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.view.View;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.api.ContentApi;
import com.taldedor.player.utils.LoginSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ShopContentListPersonActivity extends ShopListActivity {
    /**
     * Overwritten by readIntentExtras with the extra; when that extra is missing it becomes null
     * and loadContent parses the link.
     */
    private String personId = "-1";

    private void bindTitle() {
        filterText.setText(title);
    }

    @Override
    protected final void loadContent(boolean clearItems) {
        // A clearing load resets the page index and the list before the first page is requested.
        if (clearItems) {
            loading = false;
            pageIndex = 0;
            clearItems();
        }
        bindTitle();
        updateFilterLabel();

        canLoadMore = false;
        int skip = pageIndex;
        String personId;
        if (this.personId != null) {
            personId = this.personId;
        } else {
            int parsedId = -1;
            if (getIntent().getData() != null) {
                // The title is the last path segment, the id follows .../content/person/.
                String path = this.getIntent().getData().getPath();
                // For "/content/person/9/some-name", the title becomes "some name" and is shown
                // right away, before the request.
                title = path.substring(path.lastIndexOf('/') + 1);
                title = title.replace('-', ' ');
                bindTitle();
                int idx = path.indexOf("/content/person");
                // In the same path, the text after "/content/person/" is "9/some-name", which is
                // cut at the slash to "9"; without link data the id stays -1.
                String id = path.substring("/content/person".length() + idx + 1);
                if (id.contains("/"))
                    id = id.substring(0, id.indexOf("/"));
                parsedId = Integer.parseInt(id);
            }
            personId = String.valueOf(parsedId);
        }


        String search = getSearchText();
        ShopContentListPersonCallback callback = new ShopContentListPersonCallback(this);
        try {
            List<String> pathSegments = new ArrayList<String>();
            pathSegments.add("1");
            // The query asks for ten items with skip = pageIndex × 10 and kind=person; pageIndex 1
            // gives skip=10.
            pathSegments.add("content?shop_id=" + AppSettings.getInstance().getShopId() + "&skip=" + skip * 10 + "&top=10&kind=person&person_ids=" + personId + "&search=" + ContentApi.encodeQuery(search));
            Map<String, String> headers = new HashMap<String, String>();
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
        personId = getIntent().getStringExtra("person_id");
        if (getIntent().getStringExtra("content_list_title") != null)
            title = getIntent().getStringExtra("content_list_title");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter icon is hidden and made unclickable for this list.
        filterIcon.setClickable(false);
        filterIcon.setVisibility(View.GONE);
    }
}
