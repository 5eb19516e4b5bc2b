/*
 * Application subclass whose onCreate stores the application context in a static field that the
 * helpers here, and AppSettings, read through getAppContext. The static helpers cover display
 * metrics and dp conversion, dialogs and toasts, folders under external storage (with renames from
 * older folder names), network state and device identifiers. onCreate also sets up FarsiText, a
 * shared date format, scheduled receivers, the crash reporter and the first referrer, in that
 * order.
 */
package com.taldedor.player;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.taldedor.player.activity.dialog.MessageDialog;
import com.taldedor.player.http.receivers.AlarmReceiver;
import com.taldedor.player.receivers.NotificationReceiver;
import com.taldedor.player.receivers.WhatsNewsReceiver;
import com.taldedor.player.utils.FarsiText;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class PlayerApp extends Application {

    private static Resources resources;
    private static Context appContext;
    /**
     * Only one progress dialog exists at a time: showProgress does nothing while one is shown, and
     * hideProgress dismisses it and clears the field.
     */
    private static ProgressDialog progressDialog;

    public static SimpleDateFormat dateFormat;

    public static int getScreenWidth() {
        return (getAppContext().getResources().getDisplayMetrics().widthPixels);
    }

    public static int getScreenHeight() {
        return (getAppContext().getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Adding 0.5 before truncation rounds non-negative results to the nearest pixel: 21 dp at
     * density 1.5 is 31.5, and adding 0.5 gives 32.
     */
    public static int dpToPixels(int dpValue) {
        final float scale = getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * v must have no parent yet, since addView rejects a view that already has one; it is detached
     * again before returning.
     */
    public static int measureViewWidth(Context context, View v) {
        // Attach the view to a temporary parent so it has layout params while being measured.
        final FrameLayout fakeParent = new FrameLayout(context);
        fakeParent.addView(v, new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT));

        v.forceLayout();

        // 1000 passed as a raw MeasureSpec has zero mode bits, so both dimensions are measured in
        // UNSPECIFIED mode and the view takes its natural width.
        v.measure(1000, 1000);

        final int width = v.getMeasuredWidth();

        fakeParent.removeAllViews();

        return width;
    }

    /**
     * Cached on first call; onCreate must already have set appContext.
     */
    public static Resources getAppResources() {
        if (resources == null) {
            resources = appContext.getResources();
        }
        return resources;
    }

    public static MessageDialog showConfirmDialog(Activity owner, String title, String message) {
        MessageDialog dialog = new MessageDialog(owner, title, message);
        dialog.show();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                owner.getString(R.string.public_lbl_confirm),
                new DismissOnClickListener(dialog));
        return dialog;
    }

    /**
     * Returns null for a null owner, so callers must handle a missing listener.
     */
    public static LoadingListener createWaitDialog(Activity owner) {
        if (owner != null) {
            String waitMessage = owner.getString(R.string.public_lbl_wait);
            return new PlayerCallback(owner, waitMessage);
        }
        return null;
    }

    /**
     * keys and values are read in pairs, so values needs at least keys.length entries; a repeated
     * key keeps its last value.
     */
    public static String translate(String text, String[] keys, String[] values) {
        Map<String, String> locals = new HashMap<String, String>();
        for (int i = 0; i < keys.length; ++i) {
            locals.put(keys[i], values[i]);
        }

        TemplateFormatter formatter = new TemplateFormatter(locals);
        return formatter.format(text);
    }

    /**
     * A null runnable is ignored and no task is started.
     */
    public static void runInBackground(Activity context, Runnable runnable) {
        if (runnable != null) {
            new RunnableAsyncTask(context, runnable).execute();
        }
    }

    public static void openOfficialSite(Context context) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.public_url_official_site)));
        context.startActivity(browserIntent);
    }

    public static void showProgress(Context context, String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, "", message);
        }
    }

    public static void showToast(String message) {
        showToastFor(message, Toast.LENGTH_LONG);
    }

    private static void showToastFor(String message, int duration) {
        FarsiText.showToast(getAppContext(), message, duration);
    }

    /**
     * The cast needs the resource to be plain text, since getText returns a styled CharSequence
     * that is not a String when the resource holds markup.
     */
    public static String getProductLabel() {
        CharSequence pagesText = getAppResources().getText(R.string.product_lbl_page);
        return (String) pagesText;
    }

    public static void showShortToast(String message) {
        showToastFor(message, Toast.LENGTH_SHORT);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the .jpg path only if that file exists; otherwise the .png path is returned without
     * checking it.
     */
    public static String getImagePath(String parent) {
        final File jpg = new File(parent + ".jpg");
        if (jpg.exists()) {
            return parent + ".jpg";
        }
        return parent + ".png";
    }

    /**
     * Empty; catch blocks elsewhere call it, so those failures continue with the caller's fallback
     * value.
     */
    public static void onSafeError() {
    }

    public static void onSafeIoError() {
    }

    public static void onReserved() {
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * Each call moves an existing older storage folder to the newer name, then creates the new
     * folder if needed. Every other folder helper here goes through this method, so the move is
     * tried before any path is built.
     */
    public static File getStorageDir() {
        final String oldPath = Environment.getExternalStorageDirectory() + "/taldedor";
        final String newPath = Environment.getExternalStorageDirectory() + "/Irancell_Bookstore";

        final File oldDir = new File(oldPath);
        final File newDir = new File(newPath);

        if (oldDir.exists()) {
            oldDir.renameTo(newDir);
        }

        if (!newDir.exists()) {
            newDir.mkdirs();
        }
        return newDir;
    }

    public static File getEmbedsDir() {

        String embedsDir = PlayerApp.getStorageDir().getPath() + "/Embeds";
        File embedsFolder = new File(embedsDir);
        if (!embedsFolder.exists()) {
            embedsFolder.mkdirs();
        }
        return embedsFolder;
    }

    /**
     * Logged-in users get a folder named after their email, and others share Guest; getEmail must
     * not return null, because equals is called on it.
     */
    public static File getUserDir() {
        String path = PlayerApp.getStorageDir().getPath();
        String userDir;
        if (!LoginSession.getEmail().equals("")) {
            userDir = path + "/" + LoginSession.getEmail();
        } else {
            userDir = path + "/Guest";
        }
        File userFolder = new File(userDir);
        if (!userFolder.exists()) {
            userFolder.mkdirs();
        }
        return userFolder;

    }

    /**
     * Creates an empty file if absent; an IOException is swallowed and the File is returned
     * anyway.
     */
    public static File getNewVersionTempFile() {
        String path = PlayerApp.getStorageDir().getPath();

        String userDir = path + "/app_new_ver.tmp";


        File tempFile = new File(userDir);
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.getMessage();
                e.fillInStackTrace();
            }
        }
        return tempFile;

    }

    /**
     * Only builds the path; the file is not created.
     */
    public static File getNewVersionApkFile() {
        String path = PlayerApp.getStorageDir().getPath();

        String userDir = path + "/app_new_ver.apk";
        File newVersionFile = new File(userDir);
        return newVersionFile;

    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getAppContext().getSystemService(CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Moves an existing images folder to the dot-prefixed .images, or creates .images when neither
     * exists.
     */
    public static String getImagesDir() {
        String path = PlayerApp.getStorageDir().getPath();
        String oldPath = path + "/images";
        String newPath = path + "/.images";
        File oldFolder = new File(oldPath);
        File newFolder = new File(newPath);
        if (oldFolder.exists()) {
            oldFolder.renameTo(newFolder);
        } else if (!newFolder.exists()) {
            newFolder.mkdirs();
        }
        return newFolder.getAbsolutePath();
    }

    /**
     * Size classes are ordered small, normal, large, xlarge, so large and xlarge screens both
     * count as tablet.
     */
    public static String getDeviceType() {
        Context ctx = PlayerApp.getAppContext();
        boolean xlarge = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        return xlarge ? "tablet" : "phone";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Strips a case-sensitive manufacturer prefix: manufacturer ABC with model ABC 10 returns
        // " 10", keeping the leading space.
        if (model.startsWith(manufacturer)) {
            return model.substring(manufacturer.length());
        } else {
            return model;
        }
    }

    public static String getNetworkTypeName() {
        ConnectivityManager conMan = (ConnectivityManager)
                getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan.getActiveNetworkInfo() != null) {
            return conMan.getActiveNetworkInfo().getTypeName();

        } else {
            return "dc";
        }
    }

    public static boolean isMobileConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting() &&
                networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission.
     */
    public static String getDeviceId2() {
        TelephonyManager tm = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getAndroidId() {
        String result = Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return (result == null) ? "" : result;
    }

    /**
     * appContext is set first because AppSettings.getInstance, FarsiText and the schedulers read
     * it. The crash reporter is installed only after scheduling, so uncaught exceptions before
     * that point go to the previous handler.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.appContext = getApplicationContext();

        FarsiText.init(this, AppSettings.getInstance().getPreferences());

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // One SimpleDateFormat is shared app-wide; that class keeps parse state, so concurrent use
        // from several threads needs outside locking.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Iran"));

        WhatsNewsReceiver.scheduleChecks();
        NotificationReceiver.scheduleNotifications();
        AlarmReceiver.scheduleAlarm();

        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(""));

        AppSettings.getInstance().setFirstReferrer("");

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
