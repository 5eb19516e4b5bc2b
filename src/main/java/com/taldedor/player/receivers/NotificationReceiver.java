/*
 * Fetches, stores, schedules and shows server messages as system notifications.
 * scheduleDailyReminders asks the server for messages newer than the saved last id;
 * SyncNotificationsCallback stores them and calls scheduleNotifications. That method sets daily
 * alarms at the reminder start hours and one alarm per unshown message at its create date. Every
 * alarm, and the delayed check set by WhatsNewsReceiver, arrives in onReceive, which picks the due
 * messages, posts one combined notification and marks them opened. markNotificationsRead
 * separately reports pending ids to the server as read.
 */
package com.taldedor.player.receivers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.activity.NotificationActivity;
import com.taldedor.player.api.AccountApi;
import com.taldedor.player.content.Message;
import com.taldedor.player.data.dao.NotificationStore;
import com.taldedor.player.listener.BroadcastDispatcher;
import com.taldedor.player.notify.NotificationType;
import com.taldedor.player.utils.LoginSession;
import com.taldedor.player.utils.TextHelper;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver
{
    /**
     * Read as start/end hour pairs: 12-18, 19-21 and 22-23. The loops step by two; scheduling uses
     * only the starts, while onReceive uses both ends inclusively.
     */
    private static final int[] REMINDER_HOURS = { 12, 18, 19, 21, 22, 23 };

    public static void scheduleDailyReminders()
    {
        AccountApi.fetchNotifications(null, AppSettings.getInstance().getNotificationLastId(), new SyncNotificationsCallback());
    }

    public static void markNotificationsRead()
    {
        NotificationStore store = new NotificationStore();
        int[] data = NotificationStore.getPendingIds();
        if (data != null && data.length > 0)
        {
            ClearNotificationsCallback clearNotificationsCallback = new ClearNotificationsCallback(store);

            List<String> segments;
            segments = new ArrayList<String>();
            segments.add("2");
            segments.add("notification");
            JSONObject params = new JSONObject();
            try {
                params.put("mark_as_read", 1);
                JSONArray ids = new JSONArray();
                for (int i: data) {
                    ids.put(i);
                }
                params.put("ids", ids);
            } catch (JSONException e) {
                // A JSON error only prints a trace; the request is still sent with whatever was
                // put before the failure.
                e.printStackTrace();
            }

            Map<String, String> args = new HashMap<String, String>();
            args.put("ticket", LoginSession.getTicket());
            try
            {
                // Sends a PUT with segments "2" and "notification"; the callback marks local
                // notifications read only after the server accepts.
                ServerRequest.put(null, segments, params, args, clearNotificationsCallback);
            }
            catch (Exception ex)
            {
                String msg = ex.getMessage();
                ex.fillInStackTrace();
                // Failures end here after onSafeError, with no retry.
                PlayerApp.onSafeError();
            }
        }

    }

    public static void scheduleNotifications()
    {
        Context context = PlayerApp.getAppContext();
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //Start time
        for (int i = 0; i < REMINDER_HOURS.length; i += 2)
        {
            Integer startHour = REMINDER_HOURS[i];

            Intent intent = new Intent(context, NotificationReceiver.class);
            // Setting the hour as the action makes the three pending intents distinct even though
            // they share request code 1122; the same hour on a later call replaces the earlier
            // alarm.
            intent.setAction(startHour.toString());
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 1122, intent, 0);

            Calendar calendar = Calendar.getInstance();

            // The minute test is always true, so when the current hour equals the start hour, the
            // first alarm moves to tomorrow.
            if (startHour < calendar.get(Calendar.HOUR_OF_DAY) || (startHour == calendar.get(Calendar.HOUR_OF_DAY) && (calendar.get(Calendar.MINUTE) >= 0)) )
            {
                // Schedule to tomorrow
                calendar.add(Calendar.DATE, 1);
            }
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            // RTC alarms do not wake the device; they are delivered the next time it is awake.
            calendar.set(Calendar.MINUTE, 0);

            //Set alarm wake every day same time
            alarm.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntent);

        }

        NotificationStore store = new NotificationStore();
        ArrayList<Message> notifications = NotificationStore.getUnnotifiedNotifications();
        for (int i = 0; i < notifications.size(); i++)
        {
            Message current = notifications.get(i);
            try
            {
                // A date that fails to parse throws here, and only that message's alarm is
                // skipped.
                Date notifyDate = PlayerApp.dateFormat.parse(current.getCreateDate());
                Intent intent = new Intent(context, NotificationReceiver.class);
                // The formatted date is the action, so messages with the same create date share
                // one pending intent and alarm, while different dates get separate ones.
                intent.setAction(PlayerApp.dateFormat.format(notifyDate));
                PendingIntent pIntent = PendingIntent.getBroadcast(context, 1122, intent, 0);
                // Dates already in the past fire right away.
                alarm.set(AlarmManager.RTC, notifyDate.getTime(), pIntent);

            }
            catch (Exception ex)
            {
            }

        }

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Show notifications if there any UnNotified
        context = PlayerApp.getAppContext();

        // Every alarm runs the same selection whatever its action; the intent's action is never
        // read.
        NotificationStore store = new NotificationStore();
        ArrayList<Message> notifications = NotificationStore.getUnnotifiedNotifications();
        Date now = new Date();
        ArrayList<Message> successful = new ArrayList<Message>();
        for (int i = 0; i < notifications.size(); i++)
        {
            Message current = notifications.get(i);
            Date notifyDate;
            try
            {
                notifyDate = PlayerApp.dateFormat.parse(current.getCreateDate());
            }
            catch (Exception ex)
            {
                //unparsable date: treat it as two hours old
                Calendar twoHoursMinus = Calendar.getInstance();
                // A date that cannot be parsed counts as two hours old, so it misses the one-hour
                // rule and shows only inside a reminder window.
                twoHoursMinus.add(Calendar.HOUR, -2);
                notifyDate = twoHoursMinus.getTime();
            }
            if (notifyDate.after(now))
            {
                //not due yet
                continue;
            }
            Calendar oneHourPlus = Calendar.getInstance();
            oneHourPlus.setTime(notifyDate);
            oneHourPlus.add(Calendar.HOUR, 1);
            // Example: created 16:10 and checked 17:00 gives 17:10, which is after 17:00, so the
            // message is included at any hour.
            if (oneHourPlus.getTime().after(now))
            {
                //became due within the last hour
                successful.add(current);
                continue;
            }
            // Older ones are shown only within the reminder hours
            oneHourPlus.setTime(now);
            // Example: created 09:00 and checked 18:40 gives hour 18, inside 12-18, so it is
            // shown; at 11:30 no window matches and it waits for a later alarm.
            int hour = oneHourPlus.get(Calendar.HOUR_OF_DAY);
            for (int tmp = 0; tmp < REMINDER_HOURS.length; tmp += 2)
            {
                // tmp + 1 stays in bounds because the array has an even length.
                if (hour >= REMINDER_HOURS[tmp] && hour <= REMINDER_HOURS[tmp + 1])
                {
                    successful.add(current);
                    break;
                }
            }
        }

        if (successful.size() > 0)
        {
            String subject;
            String notificationText;
            int notificationId;
            // One message shows its own subject and HTML-stripped body; several collapse into one
            // summary with the app name and a count text.
            if (successful.size() == 1)
            {
                subject = successful.get(0).getSubject();
                notificationText = TextHelper.stripHtml(successful.get(0).getBody());
                notificationId = successful.get(0).getId();
            }
            else
            {
                subject = context.getString(R.string.public_app_name);
                notificationText = PlayerApp.translate(context.getString(R.string.profile_msg_you_have_new_notification), new String[]
                        { "count" }, new String[]
                        { String.valueOf(successful.size()) });
                // Id 0 means no open_notification extra is added, so the activity opens without a
                // specific message.
                notificationId = 0;
            }

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

            // On Honeycomb and above, sizes the notification icon to the standard size.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                Resources res = PlayerApp.getAppContext().getResources();
                float height = res.getDimension(android.R.dimen.notification_large_icon_height);
                float width = res.getDimension(android.R.dimen.notification_large_icon_width);
                // Same fit-inside scaling as for download covers: a 128x128 icon in a 64x64 area
                // gives scale 0.5 and 64x64.
                float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());

                int scaledWidth = (int)(bitmap.getWidth() * scale);
                int scaledHeight = (int)(bitmap.getHeight() * scale);

                bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
            }

            String notificationSoundPath = "android.resource://" +context.getPackageName() + "/2131034112";
            Uri uri = Uri.parse(notificationSoundPath);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new NotificationCompat.Builder(context)
                    .setContentTitle(subject)
                    .setContentText(notificationText)
                    .setTicker(notificationText)
                    .setSmallIcon(R.drawable.ic_logo)
                    .setLargeIcon(bitmap)
                    .setSound(uri).build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent launchintent = new Intent(context, NotificationActivity.class);
            if (notificationId > 0)
            {
                launchintent.putExtra("open_notification", notificationId);
            }
            launchintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // ONE_SHOT lets the tap be used once; UPDATE_CURRENT rewrites the extras of an
            // existing matching pending intent, so the latest open_notification id is used.
            notification.contentIntent = PendingIntent.getActivity(context, 0, launchintent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            // Always uses the NEW_MESSAGES id, so each post replaces the previous message
            // notification.
            notificationManager.notify(NotificationType.NEW_MESSAGES.getId(), notification);

            //Set markAsRead
            for (Message item : successful)
            {
                // Only messages actually shown are marked opened and saved, so skipped ones stay
                // unnotified for a later alarm.
                item.markOpened();
                NotificationStore.updateNotification(item);
            }

            BroadcastDispatcher dispatcher = BroadcastDispatcher.getInstance();

            // Listeners are told the store changed.
            dispatcher.notifyListeners();
        }

    }
}
