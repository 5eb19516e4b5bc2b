/*
 * Shows a cloud content item's details by reusing the shop detail screen, changing only how the
 * item is found and when the screen restarts. loadContent takes an id from the intent or the held
 * content, binds locally when the two agree, and otherwise fetches the item from the server.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taldedor.player.api.ContentApi;
import com.taldedor.player.api.ResponseListener;

public class CloudContentDetailActivity extends ShopContentDetailActivity implements View.OnClickListener, ResponseListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void loadContent() {
        // The intent's contentId wins over the held content's id, so an extra of 5 with held
        // content 7 leads to a server fetch of item 5.
        if (getIntent().hasExtra("contentId"))
            contentId = getIntent().getIntExtra("contentId", 0);
        else if (content != null) {
            contentId = content.getContentId();
        }
        if (content != null) {
            if (content.getContentId() == contentId) {
                bindContent();
                loadExtras();
                scrollView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            } else {
                ContentApi.fetchCloudContent(createLoadCallback(), String.valueOf(contentId), this);
            }
            openedFromLink = false;
        } else {
            // With no held content, a link is tried first; an id of 0 means there is nothing to
            // load, so the screen closes.
            if (loadFromUri())
                openedFromLink = true;
            else if (contentId != 0) {
                ContentApi.fetchCloudContent(createLoadCallback(), String.valueOf(contentId), this);
            } else {
                finish();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After request 1 succeeds, finishing and relaunching with the same intent reloads the
        // item from scratch.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }
}
