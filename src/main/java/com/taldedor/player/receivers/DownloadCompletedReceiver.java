package com.taldedor.player.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldedor.player.content.LocalContent;
import com.taldedor.player.data.dao.ProductStore;

/**
 * Opens the downloaded product when its "download completed" notification is tapped; the intent's
 * data is the product id.
 */
public class DownloadCompletedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        LocalContent content = ProductStore.findById(Long.parseLong(intent.getData().toString()));
        if (content != null)
            content.openContent(context);
    }
}
