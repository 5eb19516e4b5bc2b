/*
 * Downloads one DownloadItem: doInBackground starts five SegmentDownloader threads, waits for all
 * of them, derives a status code from their results and joins the five piece files into the item's
 * file. Each code goes through publishProgress to onProgressUpdate, which stores it as item.state,
 * and onPostExecute then uses item.state to choose between renaming and importing the file,
 * reporting an error, or deleting pieces. pause and abort set status and interrupt the segment
 * threads from another thread, then poll until the task finishes. Last, onPostExecute removes the
 * queue head, which is this task, and starts the next download.
 */
package com.taldedor.player.download;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.DownloadItem;
import com.taldedor.player.data.ContentType;
import com.taldedor.player.data.dao.DownloadDao;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.listener.ItemDispatcher;
import com.taldedor.player.notify.DownloadNotifier;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.widget.ContentImportTask;
import com.faraketab.irancell.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Date;

/**
 * Downloads one item in five parallel segments and joins them into one file.
 */
final class FileDownloadTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Owner whose queue and current are cleared when this task ends.
     */
    final DownloadManager manager;
    DownloadItem item;
    /**
     * Non-null only while the segment threads run. pause and abort use it to reach them.
     */
    SegmentDownloader[] segments;
    /**
     * Stays -1 until there is a result: 2 paused, 3 error, 4 aborted, 5 complete, 7 no space.
     * pause and abort write it from another thread, and ProgressTicker reads it.
     */
    int status = -1;
    long startTime = new Date().getTime();
    Runnable progressTicker = new ProgressTicker(this);

    /**
     * Keeps the error of the highest-index segment that reported one. onProgressUpdate uses it to
     * tell a bad link (an IOException) from other failures.
     */
    private Exception error;

    /**
     * @param manager Download manager
     * @param item    Download item
     */
    public FileDownloadTask(DownloadManager manager, DownloadItem item) {
        super();
        this.manager = manager;
        this.item = item;
    }

    /**
     * Publishes progress on behalf of {@link ProgressTicker}.
     */
    final void postProgress(Integer value) {
        // publishProgress is protected, so ProgressTicker, which is not a subclass, reaches it
        // through this method.
        publishProgress(value);
    }

    private Void runDownload() {
        if (item != null) {
            int dl_size = DownloadManager.getDownloadedSize(item);
            item.setDownloadedBytes(dl_size);

            // the downloaded size is the total length of the pieces already on disk
            if (dl_size == 0) { // not started or error occurred
                DownloadManager.deleteTempFiles(item);
            }

            StatFs stat;
            stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            int blockSize = stat.getBlockSize();
            int availableBlocks = stat.getAvailableBlocks();
            // Both sizes are in whole MiB, truncated. A 4096-byte block size with 1,000,000 free
            // blocks gives 4 * 1,000,000 / 1024 = 3906. Remaining bytes of 40,000,000 give 38, so
            // the download goes ahead.
            long freeSpace = blockSize / 1024 * availableBlocks / 1024;
            long fileSize = (item.sizeBytes - dl_size) / 1048576;

            if (freeSpace > fileSize) {

                publishProgress(0);

                segments = new SegmentDownloader[5];

                // Each thread fetches its own fifth of the file into its own temp file and reports
                // through a ThrottledRunnable wrapping this task.
                for (int i = 0; i < 5; i++) {
                    segments[i] = new SegmentDownloader(item, i, new ThrottledRunnable(this));
                    segments[i].start();
                }
                // Waits for every thread. If this background thread is interrupted, it stops
                // waiting and goes on to read the results.
                for (int i = 0; i < 5; i++) {
                    try {
                        if (segments[i].getState() != Thread.State.TERMINATED) {
                            segments[i].join();
                        }
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
                // Only the first decisive segment in index order counts, and only while status is
                // still -1, so a pause or abort set meanwhile wins. Results [5, 3, 9, ...] give 3;
                // results [5, 9, 3, ...] give 5, because a 9 from segments 1 to 4 means the range
                // is already complete.
                for (int i = 0; i < 5; i++) {
                    SegmentDownloader s = segments[i];
                    if (s.getError() != null) {
                        error = s.getError();
                    }
                    if (status == -1) {
                        if (s.getResult() == 3) {
                            // connection or server error
                            status = 3;
                        }
                        if ((i > 0) && (s.getResult() == 9)) {
                            // Already downloaded
                            status = 5;
                            break;
                        }
                    }
                }
                if (status == -1) {
                    // Success
                    status = 5;
                }
                // onProgressUpdate stores this code as item.state, and onPostExecute reads
                // item.state later.
                publishProgress(status);

                // Finalize

                try {
                    // copy piece files to actual file
                    if (status == 5) { // if all pieces are downloaded copy into a temporary file
                        // The old joined file is deleted so that appends start from an empty file.
                        if (item.getFile().exists()) {
                            item.getFile().delete();
                        }
                        @SuppressWarnings("resource")
                        FileChannel out = new FileOutputStream(item.getFile()).getChannel();
                        for (int i = 0; i < 5; i++) {

                            File in = DownloadManager.getTempFile(item, i);
                            if (in.exists()) {
                                @SuppressWarnings("resource")
                                FileChannel source = new FileInputStream(in).getChannel();
                                // Appending at out.size() joins the pieces in index order. Missing
                                // pieces are skipped, and each piece is deleted once copied.
                                out.transferFrom(source, out.size(), source.size());
                                source.close();
                                in.delete();
                            }
                        }
                        out.close(); // Close the output
                    }
                } catch (IOException ex) {
                    status = 7; // treated like a lack of space
                    ex.printStackTrace();
                }
                // Cleared so a later pause or abort does not interrupt threads or wait.
                segments = null;
            } else {
                status = 7; // Not enough space
                publishProgress(status);
            }

        }
        return null;
    }

    /**
     * has downloaded proper number of bytes
     *
     * @return result is proper
     */
    private boolean hasExpectedSize() {
        return item.getFile().length() == item.sizeBytes;
    }

    /**
     * Pause download task
     */
    public final void pause() {
        // Setting status before interrupting makes the result loop keep 2, and onPostExecute then
        // matches no branch, so the pieces stay for a resume. If segments is null, nothing is
        // interrupted and no waiting happens.
        status = 2; // paused
        if (segments != null) {
            for (int i = 0; i < 5; i++) {
                segments[i].interrupt();// interrupt download threads
            }

            try {
                // Polls every 200 ms until the AsyncTask reports FINISHED, which happens only
                // after onPostExecute has run.
                while (getStatus() != AsyncTask.Status.FINISHED) {
                    Thread.sleep(200);
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void abort() {
        // Works like pause but with status 4. The temp files are deleted here even when the
        // segments never started.
        status = 4; // aborted
        if (segments != null) {
            for (int i = 0; i < 5; i++) {
                segments[i].interrupt();// interrupt download threads
            }
            try {
                while (getStatus() != AsyncTask.Status.FINISHED) {
                    Thread.sleep(200);
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

        }
        DownloadManager.deleteTempFiles(item);
    }

    @Override
    protected final Void doInBackground(Void... Void) {
        return runDownload();
    }

    @Override
    protected final void onPostExecute(Void Void) {
        DownloadNotifier.cancelDownload();

        DownloadDao dao = new DownloadDao();

        // move the file from its temporary name to its final name
        if (item.state == 5 && hasExpectedSize()) {
            // The final name is checksum + productId + "." + the extension for pageCount. For
            // example, checksum c and id 42 give <userDir>/c42.<extension>. If that rename fails,
            // the name falls back to the product id alone.
            String newFileName = PlayerApp.getUserDir() + "/" + item.checksum + item.productId + "." + ContentType.extensionByCode(item.pageCount);
            File destination = new File(newFileName);
            if (!item.getFile().renameTo(destination)) { // if renaming failed, fall back to a name made of the product id
                newFileName = PlayerApp.getUserDir() + "/" + item.productId + "." + ContentType.extensionByCode(item.pageCount);
                destination = new File(newFileName);
                item.getFile().renameTo(destination);
                item.filePath = newFileName;
            } else {
                item.filePath = newFileName;
            }
            try {
                // When importContent returns null and ProductStore has no record of the product,
                // the file is renamed again using the cover URL's last path part without its
                // extension, for example ".../abc.zip" gives "abc", and then imported once more.
                if (ContentImportTask.importContent(item, "") == null) {
                    ProductStore ps = new ProductStore();
                    if (!ps.exists(item.productId)) {
                        int startIndex = item.coverUrl.lastIndexOf('/') + 1;
                        int endIndex = item.coverUrl.lastIndexOf('.');
                        String checksum = item.coverUrl.substring(startIndex, endIndex);
                        String newFileName2 = PlayerApp.getUserDir() + "/" + checksum + "." + ContentType.extensionByCode(item.pageCount);
                        destination = new File(newFileName2);
                        if (!item.getFile().renameTo(destination)) { // if renaming failed, fall back to a name made of the product id
                            newFileName2 = PlayerApp.getUserDir() + "/" + item.productId + "." + ContentType.extensionByCode(item.pageCount);
                            destination = new File(newFileName2);
                            item.getFile().renameTo(destination);
                        }
                        item.filePath = newFileName2;
                        ContentImportTask.importContent(item, "");
                    }
                }
                PlayerApp.showToast(FontUtils.getResourceText(R.string.shop_msg_download_complete));
                // If no listener handles event 4, DownloadNotifier.fetchCoverAndNotify is called
                // for the item.
                if (!ItemDispatcher.getInstance().dispatch(4, item)) {
                    DownloadNotifier.fetchCoverAndNotify(item);
                }
            } catch (IOException ex) {
                PlayerApp.showToast(FontUtils.getResourceText(R.string.player_err_invalid_downloaded_file_format));
                ItemDispatcher.getInstance().dispatch(2, item);
                dao.deleteDownload(item.productId);
                DownloadManager.deleteTempFiles(item);
            } catch (OutOfMemoryError ex) {
                PlayerApp.showToast(FontUtils.getResourceText(R.string.player_err_invalid_downloaded_file_format));
                dao.deleteDownload(item.productId);
                DownloadManager.deleteTempFiles(item);
            } catch (Exception ex) {
            }
        } else if (item.state == 7) {
            PlayerApp.showToast(FontUtils.getResourceText(R.string.shop_err_not_free_space_for_download));
            ItemDispatcher.getInstance().dispatch(2, item);
        } else if (item.state == 5 && !hasExpectedSize()) {
            PlayerApp.showToast(FontUtils.getResourceText(R.string.shop_err_incorrect_downloaded));

            ItemDispatcher.getInstance().dispatch(2, item);
            dao.deleteDownload(item.productId);

            DownloadManager.deleteTempFiles(item);
        } else if (item.state == 4) {
            DownloadManager.deleteTempFiles(item);
        }

        // The queue is changed under the shared lock. startNext is called after the lock is
        // released and takes the lock itself.
        synchronized (DownloadManager.instance) {
            manager.queue.removeFirst();
            manager.current = null;
        }
        manager.startNext();
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        // The local status shadows the field. Every published code becomes item.state before
        // listeners are told.
        int status = values[0];

        item.state = status;
        item.unregister();

        // Maps task codes to ItemDispatcher codes: 0 to 0, 1 to 1, 2 to 3, and both 3 and 4 to 2.
        // Codes 5 and 7 only update item.state.
        switch (status) {
            case 0: // Download started successfully
                ItemDispatcher.getInstance().dispatch(0, item);
                DownloadNotifier.showDownloadStarted(item);
                break;
            case 1: // Downloading
                ItemDispatcher.getInstance().dispatch(1, item);
                DownloadNotifier.updateProgress();
                break;
            case 2:// Pause
                ItemDispatcher.getInstance().dispatch(3, item);
                DownloadNotifier.updateProgress();
                break;
            case 3: // Download error
                // With no network a connection toast is shown. Online, an IOException from a
                // segment is treated as a dead link and the download record is deleted; any other
                // failure shows the incorrect-download toast.
                if (!PlayerApp.isNetworkAvailable()) {
                    PlayerApp.showToast(FontUtils.getResourceText(R.string.public_err_connection));
                } else {
                    if (error instanceof IOException) {
                        PlayerApp.showToast(FontUtils.getResourceText(R.string.shop_err_link_not_exist));
                        new DownloadDao().deleteDownload(item.productId);
                    } else {
                        PlayerApp.showToast(FontUtils.getResourceText(R.string.shop_err_incorrect_downloaded));
                    }
                }
                ItemDispatcher.getInstance().dispatch(2, item);
                DownloadNotifier.cancelDownload();
                break;
            case 4: // Download aborted
                ItemDispatcher.getInstance().dispatch(2, item);
                DownloadNotifier.cancelDownload();
                break;
        }

    }
}
