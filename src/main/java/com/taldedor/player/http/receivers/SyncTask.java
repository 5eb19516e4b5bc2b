package com.taldedor.player.http.receivers;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.receivers.WhatsNewsReceiver;

/**
 * The sync that AlarmReceiver queues: the what's-new check, which also fetches the messages.
 */
final class SyncTask implements Runnable
{
    final AlarmReceiver receiver;

    SyncTask(AlarmReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public final void run()
    {
        WhatsNewsReceiver.checkWhatsNew(PlayerApp.getAppContext());
    }
}
