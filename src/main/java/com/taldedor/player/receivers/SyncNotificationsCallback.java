/*
 * Stores messages returned by the notification fetch and plans their alerts. Each parsed message
 * is added to the store while the highest id is tracked. That id becomes the new saved last id,
 * and listeners are told of the change. scheduleNotifications then runs whenever the reply has a
 * data field, even when it holds no messages.
 */
package com.taldedor.player.receivers;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ProfileJsonParser;
import com.taldedor.player.content.Message;
import com.taldedor.player.data.dao.NotificationStore;
import com.taldedor.player.listener.BroadcastDispatcher;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class SyncNotificationsCallback implements ResponseListener {
    /**
     * Nothing to do when fails
     *
     * @param code error code
     * @param message error message
     */
    @Override
    public final void onError(int code, String message) {
    }

    /**
     * Stores the received notifications and schedules their alerts
     *
     * @param json the full response body
     */
    @Override
    public final void onResponse(JSONObject json) {
        try
        {
            if (json.has("data"))
            {
                ArrayList<Message> messages = ProfileJsonParser.parseTransactions(json.getString("data"));

                NotificationStore store = new NotificationStore();

                // Starting at MIN_VALUE means any real id replaces it; for example, ids 7, 12 and
                // 9 leave 12.
                int topNotificationId = Integer.MIN_VALUE;
                for (Message item : messages)
                {
                    if (topNotificationId < item.getId())
                    {
                        topNotificationId = item.getId();
                    }
                    store.addNotification(item);
                }
                // A value still at MIN_VALUE means the list was empty, so the saved last id and
                // the listeners are left alone.
                if (topNotificationId > Integer.MIN_VALUE)
                {
                    AppSettings.getInstance().setNotificationLastId(topNotificationId);

                    BroadcastDispatcher dispatcher = BroadcastDispatcher.getInstance();

                    dispatcher.notifyListeners();
                }

                NotificationReceiver.scheduleNotifications();
            }
        }
        catch (JSONException ex)
        {
            String msg = ex.getMessage();
            ex.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
