/*
 * Click handler for one row of the downloads list: a delete button or label click removes that
 * row's DownloadItem from the activity's list, deletes its record by productId through
 * DownloadDao, and refreshes the adapter.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.data.dao.DownloadDao;
import com.taldedor.player.content.DownloadItem;
import com.faraketab.irancell.R;

final class DeleteDownloadClickListener implements View.OnClickListener
{
    final DownloadsActivity activity;
    final int position;

    DeleteDownloadClickListener(DownloadsActivity downloaded, int index)
    {
        activity = downloaded;
        position = index;
    }

    public final void onClick(View view)
    {
        // Clicks from any other view id are ignored.
        if(view.getId() == R.id.btnDelete || view.getId() == R.id.txtDelete)
        {
            DownloadItem downloaditem = (DownloadItem) activity.downloads.get(position);
            activity.downloads.remove(downloaditem);
            (new DownloadDao()).deleteDownload(downloaditem.productId);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
