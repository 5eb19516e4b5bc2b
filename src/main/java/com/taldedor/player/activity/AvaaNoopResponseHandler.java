/*
 * Listener that does nothing with either outcome: error codes, messages and successful JSON
 * replies are all ignored, so a request sent with it changes nothing on screen.
 */
package com.taldedor.player.activity;

import com.taldedor.player.api.ResponseListener;

import org.json.JSONObject;

final class AvaaNoopResponseHandler implements ResponseListener {
    final AvaaActivity activity;

    AvaaNoopResponseHandler(AvaaActivity avaaActivity) {
        activity = avaaActivity;
    }

    @Override
    public final void onError(int i, String str) {
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
    }
}
