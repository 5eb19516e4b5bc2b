/*
 * On each broadcast that passes ConnectionCheck, runs any sync AlarmReceiver left pending. It then
 * maps the clock time to one of three daily windows (12:00–18:59:59, 19:00–21:59:59,
 * 22:00–23:59:59). If that window's retry flag in AppSettings is still set, it clears the flag and
 * posts a delayed RetryRunnable for that slot.
 */
package com.taldedor.player.http.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.taldedor.player.AppSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ConnectionReceiver extends BroadcastReceiver
{
    @SuppressWarnings("FieldCanBeLocal")
    private AlarmReceiver alarmReceiver;
    AppSettings settings;

    public ConnectionReceiver()
    {
    }

    /**
     * Posts on the calling thread's looper; 900000 ms is 15 minutes, and slot 1, 2 or 3 matches
     * the afternoon, evening or night window.
     */
    private void scheduleRetry(final Context context, final int slot)
    {
        final Handler handler = new Handler();

        handler.postDelayed(new RetryRunnable(this, context, slot), 900000);
    }

    // Tells whether the current HH:mm:ss time falls between start and end
    private static boolean isTimeInRange(String start, String end, String current) throws ParseException
    {
        // All three inputs must be 24-hour HH:mm:ss, otherwise IllegalArgumentException is thrown
        // before any parsing.
        if (!start.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$") || !end.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$") || !current.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$"))
            throw new IllegalArgumentException("Not a valid time, expecting HH:MM:SS format");

        Date startTime = new SimpleDateFormat("HH:mm:ss").parse(start);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(startTime);

        Date curfinalTime = new SimpleDateFormat("HH:mm:ss").parse(current);
        Calendar calendar3 = Calendar.getInstance();
        calendar3.setTime(curfinalTime);

        Date endTime = new SimpleDateFormat("HH:mm:ss").parse(end);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(endTime);

        // All times parse onto the same base day, and the day shifts make start inclusive and end
        // exclusive. For 12:00:00–18:59:59 with current 15:00:00, current and start move a day
        // forward and current is not before start. End then moves a day too, and 15:00 is before
        // it, so the result is true. With current 20:00:00, current stays on the base day, falls
        // before the shifted start, and the result is false.
        if (curfinalTime.compareTo(endTime) < 0)
        {
            calendar3.add(Calendar.DATE, 1);
            curfinalTime = calendar3.getTime();
        }

        if (startTime.compareTo(endTime) < 0)
        {
            calendar1.add(Calendar.DATE, 1);
            startTime = calendar1.getTime();
        }

        if (curfinalTime.before(startTime))
        {
            System.out.println(" Time is Lesser ");
        }
        else
        {
            if (curfinalTime.after(endTime))
            {
                calendar2.add(Calendar.DATE, 1);
                endTime = calendar2.getTime();
            }

            if (curfinalTime.before(endTime))
            {
                return true;
            }
        }
        return false;
    }

    final boolean isAllowed(Context context)
    {
        return new ConnectionCheck(this, context).check();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (isAllowed(context))
        {

            AppSettings playerSettings = AppSettings.getInstance();
            if(playerSettings.isSyncPending())
            {
                // Created once per receiver instance and reused on later broadcasts.
                if(alarmReceiver == null)
                    alarmReceiver = new AlarmReceiver();
                alarmReceiver.checkAndSync();

            }
            final Calendar c = Calendar.getInstance();
            // Locale.ENGLISH keeps the digits ASCII so the pattern check in isTimeInRange accepts
            // the string.
            String currentTimeS = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(c.getTime());
            settings = AppSettings.getInstance();

            try
            {
                if (isTimeInRange("12:00:00", "18:59:59", currentTimeS) && settings.isAfternoonRetryAvailable())
                {
                    settings.setAfternoonRetryAvailable(false);
                    scheduleRetry(context, 1);
                }
                else if (isTimeInRange("19:00:00", "21:59:59", currentTimeS) && settings.isEveningRetryAvailable())
                {
                    settings.setEveningRetryAvailable(false);
                    scheduleRetry(context, 2);
                }
                else if (isTimeInRange("22:00:00", "23:59:59", currentTimeS) && settings.isNightRetryAvailable())
                {
                    settings.setNightRetryAvailable(false);
                    scheduleRetry(context, 3);
                }
                else
                {
                    // Reached outside all windows and also inside a window whose flag is already
                    // cleared, so a second qualifying broadcast in the same window re-enables all
                    // three retries.
                    settings.setAfternoonRetryAvailable(true);
                    settings.setEveningRetryAvailable(true);
                    settings.setNightRetryAvailable(true);
                }
            }
            catch (ParseException e)
            {
                // On a parse failure the flags stay as they were and no retry is scheduled.
                e.printStackTrace();
            }
        }
    }
}
