/*
 * Keeps a process-wide FIFO of FileDownloadTask objects and runs at most one of them at a time.
 * enqueue adds one task per product id and calls startNext, which executes the head of the queue
 * if nothing is current. The running task's onPostExecute removes the head, clears current and
 * calls startNext again, so the queue drains in order. enqueue, stop and startNext lock on the
 * singleton, which FileDownloadTask also locks. Each item's pieces live in five temp files beside
 * its file, named from the product id and an index from 0 to 4, and the static helpers size and
 * delete them.
 */
package com.taldedor.player.download;

import android.os.AsyncTask;
import android.os.Build;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.ShopItem;
import com.taldedor.player.content.DownloadItem;
import com.taldedor.player.content.Product;
import com.taldedor.player.data.dao.DownloadDao;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Queues downloads and runs them one at a time.
 */
public final class DownloadManager {

    /**
     * The singleton is also the lock for queue and current, and FileDownloadTask.onPostExecute
     * locks it too.
     */
    static final DownloadManager instance = new DownloadManager();
    /**
     * The task now executing, or null while idle. It stays at the head of queue until its
     * onPostExecute removes it.
     */
    FileDownloadTask current;
    /**
     * Tasks in FIFO order, with the running task, if any, at index 0.
     */
    LinkedList queue = new LinkedList();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    public static File getTempFile(DownloadItem item, int index) {
        // For example, an item file in /data/u with product id 42 and index 3 gives
        // /data/u/42_temp3.tmp.
        return new File(item.getFile().getParent() + "/" + item.productId + "_temp" + index + ".tmp");
    }

    public static void deleteTempFiles(DownloadItem item) {
        // The five indexes match the five segments that FileDownloadTask starts. The joined file
        // is deleted as well.
        for (int i = 0; i < 5; i++) {

            File f = getTempFile(item, i);
            f.delete();
        }
        item.getFile().delete();
    }

    /**
     * Sums the piece files that exist; missing ones count as 0. For example, pieces of 100 and 250
     * bytes give 350. The sum is narrowed to int, like DownloadItem.sizeBytes.
     */
    public static int getDownloadedSize(DownloadItem download) {
        long size = 0;
        for (int i = 0; i < 5; i++) {
            File file = getTempFile(download, i);
            if (file.exists()) {
                size += getTempFile(download, i).length();
            }
        }
        return (int) size;
    }

    /**
     * start the first queued download if none is running
     */
    final void startNext() {
        // Also called from inside enqueue's synchronized block; Java monitors are reentrant, so
        // the nested lock does not block.
        synchronized (DownloadManager.instance) {// start a download if it is possible
            if (current == null && !queue.isEmpty()) {
                current = (FileDownloadTask) queue.getFirst();
                // From Honeycomb on, plain execute() queues tasks on a shared serial executor, so
                // the thread pool is named explicitly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    current.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                } else {
                    current.execute((Void[]) null);
                }
            }
        }
    }

    public final void stop(long prodId) {
        String msg = "stop for: " + prodId;
        PlayerApp.onSafeIoError();
        FileDownloadTask running = null;
        // The abort waits for the task's onPostExecute, which takes this lock, so it runs outside
        synchronized (DownloadManager.instance) {
            // A running task is only picked out here and aborted after the lock is released. A
            // queued task is removed and marked state 3. An unknown id changes nothing.
            if (current != null && current.item.productId == prodId) {
                running = current;
            } else {
                for (int i = 0; i < queue.size(); i++) {
                    FileDownloadTask t = (FileDownloadTask) queue.get(i);
                    if (t.item.productId == prodId) {
                        queue.remove(i);
                        t.item.state = 3;
                        t.item.unregister();
                        break;
                    }
                }
            }
        }
        if (running != null) {
            running.abort();
        }
    }

    /**
     * Adds a download for the product and queues it.
     *
     * @param item    shop item
     * @param product product to download
     */
    public final void enqueueDownload(ShopItem item, Product product) {
        String path = PlayerApp.getUserDir() + "/" + product.getId() + ".tmp";

        DownloadDao downloadDao = new DownloadDao();
        DownloadItem download = downloadDao.addDownload(LoginSession.getUserId(), item.getContentId(), product, item.getTitle(), path,
                item.getCoverLink());
        enqueue(download);
    }

    /**
     * enqueue a download
     *
     * @param item Download
     */
    public final void enqueue(DownloadItem item) {
        // A missing link is refused with a toast before anything is queued: null, exactly "#" or
        // empty.
        if (item.coverUrl == null || (item.coverUrl.matches("#") || item.coverUrl.matches(""))) {
            PlayerApp.showToast(FontUtils.getResourceText(R.string.shop_err_link_not_exist));
            return;
        }
        FileDownloadTask task;
        synchronized (DownloadManager.instance) {

            // The scan includes the running task at index 0, so a product that is already
            // downloading or waiting is not added twice.
            for (int i = 0; i < queue.size(); i++) {
                FileDownloadTask t = (FileDownloadTask) queue.get(i);
                if (t.item.productId == item.productId) {
                    return; // already in queue
                }
            }

            task = new FileDownloadTask(this, item);
            queue.add(task);
            startNext();
            // If startNext did not pick this task, it waits: it gets state 8 and a "queued" toast.
            if (task != current) {
                task.item.state = 8;
                task.item.unregister();

                PlayerApp.showToast(PlayerApp.getAppContext().getString(R.string.shop_msg_download_status_queue));
            }
        }
    }

    /**
     * Gives state 3 to downloads left in state 0 or 1 while no download is running.
     */
    public final void pauseQueued() {
        DownloadDao downloadDao = new DownloadDao();

        for (DownloadItem d : (List<DownloadItem>) downloadDao.getAllDownloads()) {
            if (!((d.state == 1 || d.state == 0)
                    && current == null)) {
                continue;
            }
            d.state = 3;
            d.unregister();
        }
    }

    /**
     * Pause current download
     */
    public final void pauseCurrent() {
        // Expects a running task, since current is used without a null check. pause() blocks the
        // caller until that task has finished.
        String msg = "pause for: " + current.item.productId;
        PlayerApp.onSafeIoError();

        current.pause();
    }

}
