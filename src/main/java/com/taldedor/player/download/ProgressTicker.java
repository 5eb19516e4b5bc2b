/*
 * Runnable that publishes progress code 1 for its FileDownloadTask, but only while that task is
 * running and has no final status yet.
 */
package com.taldedor.player.download;

import android.os.AsyncTask;

final class ProgressTicker implements Runnable {

    final FileDownloadTask task;

    ProgressTicker(FileDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.getStatus() == AsyncTask.Status.RUNNING) {
            if (task.status == -1) { // no result yet
                task.postProgress(1);
            }
        }
    }
}
