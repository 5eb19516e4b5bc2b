/*
 * Reacts to a failed news category request: it flags a connection error when offline, toasts the
 * message, shows the error view and clears the category list.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;

import org.json.JSONObject;

/**
 * News categories response handler
 */
final class NewsCategoryResponseHandler implements ResponseListener {

    final NewsCategoryActivity activity;

    NewsCategoryResponseHandler(NewsCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int code, String message) {
        if (!PlayerApp.isNetworkAvailable()) activity.showConnectionError();
        PlayerApp.showShortToast(message);
        activity.errorView.setVisibility(View.VISIBLE);
        // A null adapter empties the list so no earlier categories remain under the error view.
        activity.categoryList.setAdapter(null);
    }

    @Override
    public final void onResponse(JSONObject responseJson) {}
}
