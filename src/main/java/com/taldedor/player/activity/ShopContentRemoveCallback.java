/*
 * Fills the similar-content list of ShopContentDetailActivity from a response. The loading view is
 * hidden first on both paths. The data array is parsed into similarContents, the entry matching
 * the shown content is dropped, and bindSimilarContents displays the rest.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.PriceableItem;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ContentParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShopContentRemoveCallback implements ResponseListener {
    final ShopContentDetailActivity activity;

    ShopContentRemoveCallback(ShopContentDetailActivity paramShopContentDetailActivity) {
        this.activity = paramShopContentDetailActivity;
    }

    @Override
    public final void onError(int paramInt, String paramString) {
        if (!PlayerApp.isNetworkAvailable())
            activity.showConnectionError();
        activity.loadingView.setVisibility(View.GONE);
        PlayerApp.showShortToast(paramString);
    }

    @Override
    public final void onResponse(JSONObject paramJSONObject) {
        activity.loadingView.setVisibility(View.GONE);
        try {
            JSONArray jsonArray = new JSONArray(paramJSONObject.getString("data"));
            // An empty array neither replaces similarContents nor calls bindSimilarContents, so
            // the existing list stays.
            if (jsonArray.length() != 0) {
                activity.similarContents = ContentParser.parseContentList(jsonArray);
                int i = activity.similarContents.size();
                // drop the content currently shown from its own similar list
                for (int j = 0; j < i; j++) {
                    PriceableItem localPriceableItem = (PriceableItem) activity.similarContents.get(j);
                    if (localPriceableItem.getId() == ShopContentDetailActivity.content.getContentId()) {
                        activity.similarContents.remove(j);
                        // Stopping after the first match keeps j inside the list, which shrinks by
                        // one on removal. Example: ids 7, 3, 9 with current id 3 leave 7, 9. A
                        // second entry with the same id would remain.
                        break;
                    }
                }
                activity.bindSimilarContents();
            }
        } catch (JSONException jsonException) {
            String str = jsonException.getMessage();
            jsonException.fillInStackTrace();
            PlayerApp.onSafeError();
        }
        activity.similarContents.size();
    }
}
