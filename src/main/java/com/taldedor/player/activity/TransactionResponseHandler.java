/*
 * Fills the transactions screen from a reply whose data string is a JSON array of payments:
 * ProfileJsonParser turns it into the activity's transactions and showTransactions displays them.
 * On error it toasts the message and shows the empty text, adding a connection error when offline.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ProfileJsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TransactionResponseHandler implements ResponseListener {
    final TransactionActivity activity;

    TransactionResponseHandler(TransactionActivity transactionActivity) {
        activity = transactionActivity;
    }

    @Override
    public final void onError(int i, String str) {
        if (!PlayerApp.isNetworkAvailable()) {
            activity.showConnectionError();
        }
        PlayerApp.showShortToast(str);
        activity.emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
        try {
            // Assigned before showTransactions reads it; a parse failure throws first, keeping the
            // previous list and skipping the display.
            activity.transactions = ProfileJsonParser.parsePayments(new JSONArray(jSONObject.getString("data")));
            TransactionActivity.showTransactions(activity);
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
