/*
 * Loads the contact form's subjects: a reply's data string is parsed as a JSON array into the
 * activity's subjects, then bindSubjects fills the screen from it; errors are toasted, after a
 * connection error when offline.
 */
package com.taldedor.player.activity;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ContactUsResponseHandler implements ResponseListener {
    final ContactUsActivity activity;

    ContactUsResponseHandler(ContactUsActivity contactUsActivity) {
        activity = contactUsActivity;
    }

    @Override
    public final void onError(int i, String str) {
        if (!PlayerApp.isNetworkAvailable()) {
            activity.showConnectionError();
        }
        PlayerApp.showToast(str);
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
        try {
            // data holds the subjects array as a JSON string. It is stored before bindSubjects
            // reads it.
            activity.subjects = new JSONArray(jSONObject.getString("data"));
            ContactUsActivity.bindSubjects(activity);
        } catch (JSONException e) {
            // If data is missing or not an array the exception fires before the assignment, so
            // subjects keeps its previous value and bindSubjects is skipped.
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
