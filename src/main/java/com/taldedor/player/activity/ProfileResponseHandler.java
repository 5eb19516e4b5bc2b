/*
 * Fills the profile screen from a profile request. On error it flags a connection problem when
 * offline, toasts the message and shows the error text in place of the profile layout. On success
 * it parses the data object into the shared ProfileActivity.currentUser and shows it.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ProfileJsonParser;
import com.faraketab.irancell.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ProfileResponseHandler implements ResponseListener {

    final ProfileActivity activity;

    ProfileResponseHandler(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int code, String message) {
        if (!PlayerApp.isNetworkAvailable()) activity.showConnectionError();
        PlayerApp.showShortToast(message);
        // Show error, hide profile layout
        activity.findViewById(R.id.txtError).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.lytProfile).setVisibility(View.GONE);
    }

    @Override
    public final void onResponse(JSONObject responseJson) {
        try {
            // Parsing user data
            ProfileActivity.currentUser = ProfileJsonParser.parseUser(responseJson.getJSONObject("data"));
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
        // Fill data to views
        ProfileActivity.showProfile(activity);

        // The success path reverses the error path's visibility, so a successful reload after an
        // error brings the profile layout back.
        activity.findViewById(R.id.lytProfile).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.txtError).setVisibility(View.GONE);
    }
}
