/*
 * Reacts to download events for the product shown in ProductFragment, which registers it for
 * message types 0 to 4 while resumed. Each event first shows or hides a shared wait dialog. It
 * then acts only when the event's item belongs to this product: it opens the content, updates the
 * stored status, or moves the progress bar. Every event that gets past the null checks ends with
 * refreshState.
 */
package com.taldedor.player.activity.content;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.DownloadItem;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.data.dao.DownloadDao;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.listener.MessageListener;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;

final class DownloadEventListener implements MessageListener
{
    final ProductFragment fragment;
    /**
     * Wait dialog currently shown, or null. It is read and changed only under the lock on this
     * listener, so at most one is created at a time.
     */
    LoadingListener loadingIndicator;

    DownloadEventListener(ProductFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onEvent(int messageType, Object item)
    {
        // Tells the dispatcher whether the event was handled. It stays true only for types 1, 2
        // and 4 when the item's product id matches the fragment's product.
        boolean result = true;
        synchronized (this)
        {
            // message 0 shows a wait dialog, any other message hides it
            if (messageType == 0)
            {
                if (this.loadingIndicator == null)
                {
                    this.loadingIndicator = PlayerApp.createWaitDialog(this.fragment.getActivity());
                    this.loadingIndicator.showProgress();
                }
            }
            else if (this.loadingIndicator != null)
            {
                this.loadingIndicator.hideProgress();
                this.loadingIndicator = null;
            }
        }

        DownloadItem downItem = (DownloadItem) item;

        // A null item or a missing product returns here, and these early returns also skip
        // refreshState.
        if (downItem == null || this.fragment.product == null)
            return false;

        if (messageType == 4)
        {
            if (downItem.productId == this.fragment.product.getId())
            {
                new ProductStore();
                // Type 4 opens the locally stored copy of this product, but only if one exists and
                // the fragment still has its activity.
                LocalContent localProduct = ProductStore.findById(this.fragment.product.getId());
                if (localProduct != null && this.fragment.activity != null)
                    localProduct.openContent(this.fragment.activity);
            }
            else
                result = false;
        }
        else if (messageType == 2)
        {
            if (downItem.productId == this.fragment.product.getId())
            {
                String userId = LoginSession.getUserId();
                long productId = this.fragment.product.getId();
                // Type 2 for this product sets its stored download status to 4, which refreshState
                // treats as a state that offers the download button.
                new DownloadDao().updateStatus(userId, productId, 4);
            }
            else
                result = false;
        }
        else if (messageType == 1)
        {
            if (downItem.productId == this.fragment.product.getId())
            {
                // Type 1 reports progress in kilobytes: for example, 512 of 2048 fills a quarter
                // of the bar. Progress for another product switches the bar to indeterminate
                // instead.
                this.fragment.progressBar.setIndeterminate(false);
                this.fragment.progressBar.setMax(downItem.getSizeKb());
                this.fragment.progressBar.setProgress(downItem.getDownloadedKb());
            }
            else
            {
                this.fragment.progressBar.setIndeterminate(true);
                result = false;
            }
        }
        else
            result = false;

        this.fragment.refreshState();

        return result;
    }
}
