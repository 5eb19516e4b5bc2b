/*
 * Handles the server reply to the mark-as-read request sent by
 * NotificationReceiver.markNotificationsRead: success marks every stored notification read, and
 * failure shows the server's message as a short toast.
 */
package com.taldedor.player.receivers;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.data.dao.NotificationStore;

import org.json.JSONObject;

final class ClearNotificationsCallback implements ResponseListener {
    final NotificationStore store;

    ClearNotificationsCallback(NotificationStore store) {
        this.store = store;
    }

    @Override
    public final void onError(int code, String message) {
        PlayerApp.showShortToast(message);
    }

    @Override
    public final void onResponse(JSONObject json) {
        store.markAllRead();
    }
}
