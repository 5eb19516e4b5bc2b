/*
 * Downloads an application update package in the background and, once it is complete, opens the
 * system package installer on it. startUpdate copies the update URL from settings and starts one
 * shared task unless a previous one is still pending or running. downloadApk resumes into the temp
 * file with an HTTP Range request, reports codes 0, 1, 4 and 2 through publishProgress, and
 * renames the temp file to the APK file after a complete download. onProgressUpdate forwards those
 * codes to MessageDispatcher listeners, while getProgressMessage works out a percentage from the
 * temp file's length and the shared totalBytes.
 */
package com.taldedor.player.download;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.listener.MessageDispatcher;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public final class AppUpdateTask extends AsyncTask<Void, Integer, Integer> {

    /**
     * The one shared task. A new one is created only when none exists or the last one has
     * finished, because an AsyncTask can be executed only once.
     */
    private static AppUpdateTask instance = null;
    /**
     * Expected full size of the APK in bytes. downloadApk sets it on the worker thread and
     * getProgressMessage reads it. It stays 0 until the first 2xx response.
     */
    public static long totalBytes = 0;
    /**
     * URL for the next download. startUpdate overwrites it on every call, before it checks whether
     * a task is already running.
     */
    private static String url;

    public AppUpdateTask() {
    }

    public static void startUpdate() {
        url = AppSettings.getInstance().getUpdateUrl();
        // A pending or running task is left alone, so repeated calls never start parallel
        // downloads.
        if ((instance == null) || (instance.getStatus() == AsyncTask.Status.FINISHED)) {
            instance = new AppUpdateTask();
            instance.execute();
        }
    }

    public static boolean isRunning() {
        return (instance != null) && (instance.getStatus() == AsyncTask.Status.RUNNING);
    }

    /**
     * Percent is the temp file's length over totalBytes, truncated to an int. For example,
     * 3,000,000 of 12,000,000 bytes gives 25 and the text "... 25%". Anything under 1%, or a
     * totalBytes of 0, shows only the plain processing text.
     */
    public static String getProgressMessage() {
        int percent = 0;
        if (totalBytes > 0) {
            percent = (int) ((float) PlayerApp.getNewVersionTempFile().length() / totalBytes * 100.0);
        }
        if (percent == 0) {
            return FontUtils.getResourceText(R.string.player_msg_application_update_processing);
        } else {
            return FontUtils.getResourceText(R.string.player_msg_application_update_processing) + " " + percent + "%";
        }
    }

    /**
     * Returns 1 after a complete 2xx download and the rename. Returns -1 on a non-2xx status or an
     * IOException, and each of these outcomes is also published as a progress code.
     */
    private Integer downloadApk() {
        try {
            final int MAX_BUFFER_SIZE = 512;
            InputStream is = null;
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            HttpURLConnection conn;
            int read;
            byte[] buffer = new byte[MAX_BUFFER_SIZE];
            File file;

            // Code 0 tells listeners the update has started before any network work is done.
            publishProgress(0);

            file = PlayerApp.getNewVersionTempFile();

            URL urlTemp = new URL(url);
            conn = (HttpURLConnection) urlTemp.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
            // Resumes from a leftover partial file: with 4096 bytes already on disk, the request
            // asks for "bytes=4096-".
            if (file.length() > 0) {
                conn.setRequestProperty("Range", "bytes=" + file.length() + "-");
            }
            conn.connect();
            int code = conn.getResponseCode();

            if (code >= 200 && code <= 299) {
                // A 206 reply means the server honoured the range, so new bytes are appended. Any
                // other 2xx code carries the whole body, so the file is rewritten from the start.
                boolean partial = (code == HttpURLConnection.HTTP_PARTIAL);
                // In a partial reply, Content-Length covers only the remainder, so the bytes on
                // disk are added back: 8,000 remaining plus 4,096 on disk gives 12,096.
                totalBytes = conn.getContentLength() + (partial ? file.length() : 0);
                is = conn.getInputStream();
                try {
                    bis = new BufferedInputStream(is);
                    fos = new FileOutputStream(file, partial);
                    long startTime = new Date().getTime();
                    long now;
                    while ((read = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                        now = new Date().getTime();
                        // Code 1 is published only when more than 1000 ms have passed since the
                        // last one, which limits listener updates to about one per second.
                        if (now - startTime > 1000) {
                            startTime = now;
                            publishProgress(1);
                        }
                    }
                    publishProgress(4);
                    fos.flush();
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    is.close();
                    conn.disconnect();
                }
                // Only a finished download gets the APK name, and onPostExecute hands the file
                // with that name to the installer.
                PlayerApp.getNewVersionTempFile().renameTo(PlayerApp.getNewVersionApkFile());
                return 1;
            } else {
                // A non-2xx status publishes code 2, which shows the general error toast and
                // leaves the temp file on disk.
                publishProgress(2);
                return -1;
            }
        } catch (IOException e) {
            // On an IOException the partial temp file also stays on disk, so the next startUpdate
            // resumes from its length.
            String msg = e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();

            publishProgress(2);
            return -1;
        }
    }

    @Override
    protected final Integer doInBackground(Void... arg0) {
        return downloadApk();
    }

    @Override
    protected final void onPostExecute(Integer result) {
        // Only result 1 launches the installer. FLAG_ACTIVITY_NEW_TASK is needed because the
        // activity is started from the application context, not from an Activity.
        if (result == 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(PlayerApp.getNewVersionApkFile()), "application/vnd.android.package-archive");
            PlayerApp.getAppContext().startActivity(intent);
        }
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        // Listeners receive the same code that was published. Codes 4 and 2 also show a completion
        // or error toast, and any other value is ignored.
        int status = values[0];
        switch (status) {
            case 0:
                MessageDispatcher.getInstance().notifyListeners(0);
                break;
            case 1:
                MessageDispatcher.getInstance().notifyListeners(1);
                break;
            case 4:
                PlayerApp.showToast(FontUtils.getResourceText(R.string.shop_msg_download_complete));
                MessageDispatcher.getInstance().notifyListeners(4);
                break;
            case 2:
                PlayerApp.showToast(FontUtils.getResourceText(R.string.public_err_application_general_exception));
                MessageDispatcher.getInstance().notifyListeners(2);
                break;
        }
    }

}
