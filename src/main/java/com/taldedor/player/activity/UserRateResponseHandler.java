/*
 * Turns the user's ratings reply into ContentMeta rows. The data string is read as a JSON array,
 * each entry is copied field by field, and the result is stored in the static rates list and bound
 * to ratesListView through a new RateAdapter. Errors show the empty view and a toast.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.adapter.RateAdapter;
import com.taldedor.player.content.ContentMeta;
import com.taldedor.player.api.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserRateResponseHandler implements ResponseListener {
    final UserRateListActivity activity;

    UserRateResponseHandler(UserRateListActivity userRateListActivity) {
        activity = userRateListActivity;
    }

    @Override
    public final void onError(int i, String str) {
        if (!PlayerApp.isNetworkAvailable()) {
            activity.showConnectionError();
        }
        PlayerApp.showShortToast(str);
        activity.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
        try {
            String string = jSONObject.getString("data");
            ArrayList<ContentMeta> arrayList = new ArrayList<>();
            // matches("") is true only for the empty string, so an empty data value gives an empty
            // list and adapter instead of a parse error.
            if (!string.matches("")) {
                JSONArray jSONArray = new JSONArray(string);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                    ContentMeta contentMeta = new ContentMeta();
                    // value goes to code, date to label, content_id to level and content_name to
                    // hint; for example value 4 with content_id 12 gives code 4 and level 12.
                    contentMeta.code = jSONObject3.getInt("value");
                    contentMeta.label = jSONObject3.getString("date");
                    contentMeta.level = jSONObject3.getInt("content_id");
                    contentMeta.hint = jSONObject3.getString("content_name");
                    arrayList.add(contentMeta);
                }
            }
            // A missing key throws before this line, so rates and the adapter keep their previous
            // values; rates is static and shared across instances.
            UserRateListActivity.rates = arrayList;
            RateAdapter rateAdapter = new RateAdapter(activity, UserRateListActivity.rates);
            activity.ratesListView.setAdapter(rateAdapter);
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
