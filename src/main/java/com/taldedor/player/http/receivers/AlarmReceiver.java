/*
 * Schedules a repeating wake-up alarm that broadcasts back to this receiver. On each delivery it
 * starts a sync through RequestExecutor with a SyncTask when the network is available, or records
 * in AppSettings that a sync is pending. ConnectionReceiver calls checkAndSync when it sees that
 * pending flag.
 */
package com.taldedor.player.http.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.AppSettings;
import com.taldedor.player.http.request.RequestExecutor;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver
{
    AppSettings settings;

    public AlarmReceiver()
    {
    }

    // Fires this receiver every 12 hours, starting now
    public static void scheduleAlarm()
    {
        Context appContext = PlayerApp.getAppContext();
        AlarmManager mgr = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(appContext, AlarmReceiver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(appContext, 1122, intent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));

        // 12 × 60 × 60 × 1000 = 43,200,000 ms, which still fits in an int before it widens to
        // long.
        long uiMillis = 12 * 60 * 60 * 1000;
        mgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), uiMillis, pIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        checkAndSync();
    }

    // Syncs when online, otherwise marks the sync as pending
    public final void checkAndSync()
    {
        settings = AppSettings.getInstance();
        if (PlayerApp.isNetworkAvailable())
        {
            // Cleared before the sync starts so a later connectivity broadcast does not start a
            // second one.
            settings.setSyncPending(false);
            RequestExecutor.execute(new SyncTask(this));
        }
        else
        {
            settings.setSyncPending(true);
        }
    }
}
