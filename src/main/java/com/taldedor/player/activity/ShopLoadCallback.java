/*
 * Handles the shop layout response: it hides the error view, parses the layouts into
 * categoryList2, reverses their order and shows them. Success and error both end by resetting the
 * activity's paging and calling LibraryStore's fetchIfEmpty with a new shop loading listener and
 * the store itself. The library step therefore runs whether or not the shop call worked.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.library.LibraryStore;
import com.taldedor.player.bookdata.ModelListParser;

import java.util.Collections;

import org.json.JSONObject;

final class ShopLoadCallback implements ResponseListener {
    final ShopActivity activity;

    ShopLoadCallback(ShopActivity shopActivity) {
        this.activity = shopActivity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // 8 is View.GONE: the error view hides once a response arrives.
        this.activity.errorLayout.setVisibility(View.GONE);
        this.activity.categoryList2 = ModelListParser.parseLayouts(response);
        // The list is reversed in place, so categoryList2 itself holds the order shown on screen.
        Collections.reverse(this.activity.categoryList2);
        this.activity.showCategories(this.activity.categoryList2);
        ShopActivity.resetPaging(this.activity);
        LibraryStore.getInstance().fetchIfEmpty(this.activity.createShopLoadingListener(), LibraryStore.getInstance());
    }

    @Override
    public final void onError(int code, String message) {
        if (!PlayerApp.isNetworkAvailable()) {
            this.activity.showConnectionError();
        }
        PlayerApp.showToast(message);
        // Unlike the connection error screen, this error view is shown on every failure.
        this.activity.errorLayout.setVisibility(View.VISIBLE);
        ShopActivity.resetPaging(this.activity);
        LibraryStore.getInstance().fetchIfEmpty(this.activity.createShopLoadingListener(), LibraryStore.getInstance());
    }
}
