/*
 * Drives the periodic server check. scheduleChecks sets a repeating alarm that reaches onReceive
 * and runs one check immediately. checkWhatsNew sends the request when it is due and arms a
 * 5-minute alarm for NotificationReceiver, or cancels that alarm when offline. loadNewProduct
 * walks stored products one at a time, requesting activation for each; pendingProduct is shared
 * with WhatsNewCallback and ProductInfoCallback.
 */
package com.taldedor.player.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.content.ItemList;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.utils.CryptoUtils;
import com.taldedor.player.utils.LoginSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class WhatsNewsReceiver extends BroadcastReceiver
{

    /**
     * Product whose activation is in flight; WhatsNewCallback resets it to null before each new
     * walk, and ProductInfoCallback writes the reply into it.
     */
    static LocalContent pendingProduct = null;

    public static void scheduleChecks()
    {
        Context context = PlayerApp.getAppContext();
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //Start time
        Intent intent = new Intent(context, WhatsNewsReceiver.class);
        // Request code 0 with no action means repeat calls match the same pending intent, so the
        // alarm is replaced rather than added.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        Calendar calendar = Calendar.getInstance();

        // The first test is never true; only 23:58 or 23:59 push the start to tomorrow.
        if (23 < calendar.get(Calendar.HOUR_OF_DAY) || (23 == calendar.get(Calendar.HOUR_OF_DAY) && 58 <= (calendar.get(Calendar.MINUTE))) )
        {
            // Schedule to tomorrow
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        // Starting at 23:58 with a 12-hour period, checks fire around 23:58 and 11:58.
        calendar.set(Calendar.MINUTE, 58);

        //Set alarm wake every 12 hours
        alarm.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 1000 * 60 * 60 * 12, pIntent);

        // Run on first time start
        checkWhatsNew(context);

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        checkWhatsNew(context);
    }

    static protected void loadNewProduct()
    {
        ProductStore store = new ProductStore();
        // The cast is needed because findNextAfter takes an ItemList; a null result ends the walk.
        pendingProduct = ProductStore.findNextAfter((ItemList) pendingProduct);
        if (pendingProduct != null)
        {
            // Each request gets a fresh random key, which the callback keeps to decrypt the reply.
            String key = CryptoUtils.randomHexKey();
            pendingProduct.requestActivation(PlayerApp.getAppContext(), key, new ProductInfoCallback(key));
        }
    }

    public static void checkWhatsNew(Context context)
    {
        // Check for connection
        if (isNetworkAvailable(context) == true)
        {
            AppSettings account = AppSettings.getInstance();

            int lastId = account.getNotificationLastId();

            // Check if no check was done for 12 hours so should check now
            Calendar mInterval = Calendar.getInstance();

            Calendar lastNotificationCheckDate = account.getLastWhatsNewsDate();
            if (lastNotificationCheckDate != null)
            {
                // Adding 12 hours to the saved date gives the time the next check is due.
                lastNotificationCheckDate.add(Calendar.HOUR, 12);
            }

            // Example: a last check at 08:00 makes the next one due at 20:00; at 19:00 no request
            // is sent unless the last id is still negative.
            if (lastNotificationCheckDate == null || mInterval.after(lastNotificationCheckDate) || lastId < 0)
            {
                WhatsNewCallback mCallback = new WhatsNewCallback(account, mInterval, lastId, context);
                List<String> segments = new ArrayList<String>();
                segments.add("2");

                // The query string travels inside a path segment, with viewer_id fixed at 1.
                StringBuffer uri = new StringBuffer("whats_new" + "?viewer_id=" + "1");
                uri.append("&viewer_version=" + AppSettings.getInstance().getAppVersionCode());
                uri.append("&device_code=" + PlayerApp.getDeviceId2());
                uri.append("&android_id=" + PlayerApp.getAndroidId());
                segments.add(uri.toString());
                Map<String, String> args = new HashMap<String, String>();
                // The ticket is added only when logged in; logged-out users still get the check.
                if (LoginSession.isLoggedOut() == false)
                {
                    args.put("ticket", LoginSession.getTicket());
                }

                try
                {
                    ServerRequest.get(null, segments, args, mCallback);
                }
                catch (Exception ex)
                {
                    String msg = ex.getMessage();
                    ex.fillInStackTrace();
                    PlayerApp.onSafeError();
                }
            }

            // set up delayed alarm
            Calendar alarmTime = Calendar.getInstance();

            // Re-armed on every online call; the equal pending intent replaces the previous one,
            // so only one delayed NotificationReceiver run is pending.
            alarmTime.add(Calendar.MILLISECOND,(int)(1000 * 60 * 5));
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmMgr.set(AlarmManager.RTC, alarmTime.getTimeInMillis(), createAlarmIntent());
        }
        else
        {
            // setup was cancelled
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Offline calls cancel the same pending intent, which matches because
            // createAlarmIntent builds an equal one each time.
            alarmMgr.cancel(createAlarmIntent());
        }

    }

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Check if no active networks
        if (networkInfo == null || networkInfo.isConnected() == false)
        {
            return false;
        }
        // Network available
        return true;
    }

    /*
    * PendingIntent for the delayed connection check broadcast
    */
    private static PendingIntent createAlarmIntent()
    {
        // The target is NotificationReceiver, so this alarm shows due messages rather than
        // checking the server again.
        Intent intent = new Intent(PlayerApp.getAppContext(), NotificationReceiver.class);
        intent.setAction("DelayedInternetConnection");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(PlayerApp.getAppContext(), 1122, intent, 0);
        return pendingIntent;
    }
}
