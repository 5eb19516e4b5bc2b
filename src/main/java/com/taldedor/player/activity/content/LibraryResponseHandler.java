/*
 * Handles the server reply for notifications. On success it parses the messages in the reply's
 * data field, saves each one to the local store, records the highest message id in settings and
 * notifies broadcast listeners; the list screen then reloads from the store. On error it shows the
 * message as a short toast and still reloads, so the screen falls back to what was stored earlier.
 */
package com.taldedor.player.activity.content;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.Message;
import com.taldedor.player.data.dao.NotificationStore;
import com.taldedor.player.listener.BroadcastDispatcher;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ProfileJsonParser;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class LibraryResponseHandler implements ResponseListener {
    final NotificationListFragment screen;

    LibraryResponseHandler(final NotificationListFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onError(int responseCode, String error) {
        PlayerApp.showShortToast(error);
        screen.loadNotifications();
    }

    @Override
    public final void onResponse(JSONObject jsonObject) {
        try {
            ArrayList<Message> result = ProfileJsonParser.parseTransactions(jsonObject.getString("data"));
            NotificationStore store = new NotificationStore();
            // Stores every message and remembers the highest id seen
            int maxId = Integer.MIN_VALUE;
            Iterator<Message> i = result.iterator();
            while (i.hasNext()) {
                Message message = (Message) i.next();
                if (maxId < message.getId())
                    maxId = message.getId();
                store.addNotification(message);
            }
            // An empty reply leaves maxId at its start value, so the saved last id and the
            // listeners are left untouched.
            if (maxId > Integer.MIN_VALUE) {
                AppSettings.getInstance().setNotificationLastId(maxId);
                BroadcastDispatcher.getInstance().notifyListeners();
            }
            screen.loadNotifications();
        } catch (JSONException e) {
            e.getMessage();
            PlayerApp.onSafeIoError();
        }
    }
}
