/*
 * Loads the user's comments: the reply's data is a JSON object encoded as a string, whose reviews
 * member is parsed into the static comments list and bound to commentList through a new adapter.
 * Errors show the empty text and a toast.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.adapter.UserCommentsAdapter;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ContentParser;

import org.json.JSONException;
import org.json.JSONObject;

final class UserCommentResponseHandler implements ResponseListener {
    final UserCommentListActivity activity;

    UserCommentResponseHandler(UserCommentListActivity userCommentListActivity) {
        activity = userCommentListActivity;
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
            // comments is static, so the parsed list is shared by every instance of the activity
            // and outlives this one; a parse failure leaves it and the adapter unchanged.
            UserCommentListActivity.comments = ContentParser.parseReviews(new JSONObject(jSONObject.getString("data")).getString("reviews"));
            UserCommentsAdapter userCommentsAdapter = new UserCommentsAdapter(activity, UserCommentListActivity.comments);
            activity.commentList.setAdapter(userCommentsAdapter);
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
