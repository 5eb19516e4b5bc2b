package com.taldedor.player.http.receivers;

import android.content.Context;

/**
 * Retries the sync of one time slot (1 afternoon, 2 evening, 3 night) once the connection is still allowed.
 */
final class RetryRunnable implements Runnable
{
    final ConnectionReceiver receiver;
    final Context context;
    final int slot;

    RetryRunnable(ConnectionReceiver receiver, Context context, int slot)
    {
        this.receiver = receiver;
        this.context = context;
        this.slot = slot;
    }

    @Override
    public final void run()
    {
        if (receiver.isAllowed(context))
            new AlarmReceiver().checkAndSync();
    }
}
