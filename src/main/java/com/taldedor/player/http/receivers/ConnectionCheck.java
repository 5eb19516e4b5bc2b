package com.taldedor.player.http.receivers;

import android.content.Context;

import com.taldedor.player.receivers.WhatsNewsReceiver;

/**
 * Tells whether a network is connected, so that ConnectionReceiver may sync.
 */
final class ConnectionCheck
{
    final ConnectionReceiver receiver;
    final Context context;

    ConnectionCheck(ConnectionReceiver receiver, Context context)
    {
        this.receiver = receiver;
        this.context = context;
    }

    final boolean check()
    {
        return WhatsNewsReceiver.isNetworkAvailable(context);
    }
}
