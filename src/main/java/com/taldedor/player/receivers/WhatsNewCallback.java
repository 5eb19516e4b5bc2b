/*
 * Applies the reply to the periodic check made by WhatsNewsReceiver.checkWhatsNew. The request
 * time is saved first. The notification section then either seeds the saved last id or triggers a
 * fetch of newer messages, reports read ids and restarts the pending product walk. The update
 * section may post the update notification and stores the server's version, URL and required flag.
 */
package com.taldedor.player.receivers;

import android.content.Context;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.notify.AppUpdateNotifier;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

final class WhatsNewCallback implements ResponseListener {
    final AppSettings account;
    final Calendar calendar;
    final int lastId;
    final Context context;

    WhatsNewCallback(AppSettings account, Calendar calendar, int lastId, Context context) {
        this.account = account;
        this.calendar = calendar;
        this.lastId = lastId;
        this.context = context;
    }

    /**
     * On error the check time is not saved, so the next checkWhatsNew call sends the request again
     * instead of waiting 12 hours.
     */
    @Override
    public final void onError(int code, String message) {
    }

    @Override
    public final void onResponse(JSONObject json) {
        // Saved before parsing, so even a malformed body counts as a finished check.
        account.setLastWhatsNewsDate(calendar);

        try
        {
            JSONObject data = json.getJSONObject("data");

            if (data.has("notification"))
            {
                JSONObject notif = data.getJSONObject("notification");
                // A negative last id means none is saved yet: the server's last_id is stored
                // without fetching older messages.
                if (lastId < 0)
                {
                    account.setNotificationLastId(notif.getInt("last_id"));
                }
                else
                {
                    if (notif.getInt("last_id") > lastId)
                    {
                        // New items found, fetch them
                        NotificationReceiver.scheduleDailyReminders();
                    }
                }
                // Mark pending notifications as read on the server
                NotificationReceiver.markNotificationsRead();

                //check if new book is to add
                WhatsNewsReceiver.pendingProduct = null;
                WhatsNewsReceiver.loadNewProduct();
            }

            if (data.has("update"))
            {
                // Compares the version saved by the previous reply, since this reply's version is
                // written only below.
                if (account.getServerLastVersion() <= account.getAppVersionCode())
                    AppUpdateNotifier.showUpdateNotification(context);

                JSONObject update = data.getJSONObject("update");
                account.setServerLastVersion(update.getInt("version"));
                account.setUpdateUrl(update.getString("url"));
                // Required is true whenever the key exists, whatever its value.
                account.setUpdateRequired(update.has("required"));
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
