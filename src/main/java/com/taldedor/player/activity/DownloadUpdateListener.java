/*
 * Applies a download update to the downloads screen: the event object is a DownloadItem, and the
 * first list entry with the same productId gets its state and downloaded byte count copied in.
 */
package com.taldedor.player.activity;

import com.taldedor.player.content.DownloadItem;
import com.taldedor.player.listener.MessageListener;

import java.util.Iterator;

final class DownloadUpdateListener implements
  MessageListener
{
    final DownloadsActivity activity;

    DownloadUpdateListener (DownloadsActivity downloaded)
    {
        activity = downloaded;
    }

    /**
     * The code argument is not consulted; every event is treated as an update.
     */
    @Override
    public final boolean onEvent(int code, Object objobj)
    {
        boolean flag = false;

        Iterator iterator = activity.downloads.iterator();

        DownloadItem item;
        do
        {
            if (!iterator.hasNext())
                break;
            item = (DownloadItem)iterator.next();
            // The search stops at the first equal productId, so later duplicates stay unchanged.
            if (item.productId == ((DownloadItem)objobj).productId)
            {
                item.state = ((DownloadItem)objobj).state;
                item.setDownloadedBytes(((DownloadItem)objobj).getDownloadedBytes());
                flag = true;
                break;
            }
        }
        while (true);

        // The adapter is refreshed even when no item matched; the return value tells whether one
        // did.
        activity.adapter.notifyDataSetChanged();
        return flag;
    }
}
