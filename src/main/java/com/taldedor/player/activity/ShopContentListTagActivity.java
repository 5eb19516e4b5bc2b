/*
 * Shows a paged shop list limited to one content tag, reusing the list screen, paging and filter
 * label of ShopListActivity. The parent's onCreate calls readIntentExtras before the first
 * loadContent, so the tag id and title are set before the first request is built. The tag id comes
 * from a "tag_id" extra or is parsed out of a link path; when the link has no title slug, the tag
 * is looked up with a separate request. Each loadContent builds one query URL with a ten-item page
 * offset and passes it, with an optional ticket header and a ShopContentListTagCallback, to
 * ServerRequest.get.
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

import org.json.JSONException;

public class ShopContentListTagActivity extends ShopListActivity {
    /**
     * loadContent sends the same "-1" if this field becomes null, as it can when getStringExtra
     * finds no string extra.
     */
    private String tagId = "-1";

    @Override
    protected final void loadContent(boolean z) {
        // A fresh load resets paging and empties the list, but unlike the parent it does not
        // notify the adapter.
        if (z) {
            this.loading = false;
            this.pageIndex = 0;
            clearItems();
        }
        this.filterText.setText(title);
        updateFilterLabel();
        // Stays false until set again elsewhere; while it is false, neither onScroll nor the
        // refresh button starts another load.
        this.canLoadMore = false;
        int i = this.pageIndex;
        String str = this.tagId != null ? this.tagId : "-1";
        String searchText = getSearchText();
        ShopContentListTagCallback shopContentListTagCallback = new ShopContentListTagCallback(this);
        ArrayList arrayList = new ArrayList();
        arrayList.add("1");
        StringBuilder sb = new StringBuilder("content?shop_id=");
        sb.append(AppSettings.getInstance().getShopId());
        sb.append("&skip=");
        // skip is pageIndex times the page size of ten, so page 2 skips 20 items and asks for the
        // next 10.
        sb.append(i * 10);
        sb.append("&top=10&kind=content_tag&content_tag_id=");
        sb.append(str);
        sb.append("&search=");
        sb.append(ContentApi.encodeQuery(searchText));
        arrayList.add(sb.toString());
        HashMap hashMap = new HashMap();
        // The ticket header is added only for a logged-in session; otherwise the header map goes
        // out empty.
        if (!LoginSession.isLoggedOut()) {
            hashMap.put("ticket", LoginSession.getTicket());
        }
        try {
            if (false) {
                throw (JSONException) null;
            }
            ServerRequest.get(this, arrayList, hashMap, shopContentListTagCallback);
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    @Override
    protected final void readIntentExtras() {
        if (getIntent().hasExtra("tag_id")) {
            this.tagId = getIntent().getStringExtra("tag_id");
        } else if (getIntent().getData() != null) {
            // Link path: .../content/tag/<id>[/<title-slug>]
            String path = getIntent().getData().getPath();
            // Keeps everything after "content/tag/", so the path /content/tag/42/new-books gives
            // "42/new-books".
            String substring = path.substring(path.indexOf("content/tag") + "content/tag".length() + 1);
            if (substring.contains("/")) {
                // The title comes from the last segment with dashes turned into spaces ("new
                // books"), and the id from the first segment ("42").
                this.title = substring.substring(substring.lastIndexOf("/") + 1);
                this.title = this.title.replaceAll("-", " ");
                substring = substring.substring(0, substring.indexOf("/"));
            }
            this.tagId = substring;
            // With no slug and no title yet, the tag is fetched by id; this request passes a null
            // context and a null header map.
            if (this.title.equals("")) {
                String str = this.tagId;
                ShopContentTagInfoCallback shopContentTagInfoCallback = new ShopContentTagInfoCallback(this);
                ArrayList arrayList = new ArrayList();
                arrayList.add("1");
                arrayList.add("tag?id=" + str);
                try {
                    if (false) {
                        throw (JSONException) null;
                    }
                    ServerRequest.get(null, arrayList, null, shopContentTagInfoCallback);
                } catch (JSONException e) {
                    e.getMessage();
                    e.fillInStackTrace();
                    PlayerApp.onSafeError();
                }
            }
        }
        // Applied last, so an explicit title extra overrides a title taken from the link slug.
        if (getIntent().hasExtra("content_list_title")) {
            this.title = getIntent().getStringExtra("content_list_title");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On this screen the filter icon is hidden and does not respond to clicks.
        this.filterIcon.setClickable(false);
        this.filterIcon.setVisibility(View.GONE);
    }
}
