/*
 * Stores reader, sync, update and onboarding preferences in one SharedPreferences file behind a
 * lazily created singleton. Every setter funnels through savePreference, which picks the typed put
 * by the value's runtime class and commits at once, while getters read with a fixed default per
 * key. A few keys get LoginSession's user id appended, so those values are kept per user. Colour
 * getters read resources through the stored context, and a comma-separated string under
 * latest_page serves as a stack of page numbers.
 */
package com.taldedor.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

import java.util.Calendar;

public final class AppSettings {

    private SharedPreferences preferences;
    private Context context;

    private static AppSettings instance;
    /**
     * Synchronized so two threads cannot build two instances; the first call needs
     * PlayerApp.onCreate to have set the app context, which it does before its own first call
     * here.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings(PlayerApp.getAppContext());
        }
        return instance;
    }

    /**
     * preferences is always null when a new instance is built, so the file is always opened here;
     * mode 0 is Context.MODE_PRIVATE.
     */
    private AppSettings(Context context) {
        if (preferences == null) {
            preferences = PlayerApp.getAppContext().getSharedPreferences("com.taldedor.taldedor", 0);
        }
        this.context = context;
    }

    /**
     * Callers pass primitives that autobox to Integer, Long or Boolean. Any other type reaches the
     * else branch, and so does null, because it fails every instanceof; there getClass throws
     * NullPointerException. commit writes to disk on the calling thread, and its boolean result is
     * not checked.
     */
    private void savePreference(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            String stringVal = (String) value;
            editor.putString(key, stringVal);
        } else if (value instanceof Integer) {
            Integer integerVal = (Integer) value;
            editor.putInt(key, integerVal.intValue());
        } else if (value instanceof Long) {
            Long longVal = (Long) value;
            editor.putLong(key, longVal.longValue());
        } else if (value instanceof Boolean) {
            Boolean booleanVal = (Boolean) value;
            editor.putBoolean(key, booleanVal.booleanValue());
        } else {
            throw new IllegalArgumentException("Unsupported type: " + value.getClass().getSimpleName());
        }
        editor.commit();
    }

    public void setFontSize(int fontSize) {
        savePreference("fontSize", fontSize);
    }

    public void setGlyphRendering(boolean enabled) {
        savePreference("glyphRendering", enabled);
    }

    public void setNightMode(boolean enabled) {
        savePreference("nightMode", enabled);
    }

    public void setFontFamily(String fontFamily) {
        savePreference("fontFamily", fontFamily);
    }

    public void setAutoSync(boolean autoSync) {
        savePreference("auto_sync", autoSync);
    }

    public boolean isAutoSync() {
        return preferences.getBoolean("auto_sync", false);
    }

    public int getFontSize() {
        // 21 is the size in dp; the Px getters below convert it.
        return preferences.getInt("fontSize", 21);
    }

    public void setDifferentViewAlert(boolean enabled) {
        savePreference("different_view_alert", enabled);
    }

    public boolean isDifferentViewAlert() {
        return preferences.getBoolean("different_view_alert", false);
    }

    public int getFontSizePx() {
        return PlayerApp.dpToPixels(getFontSize());
    }

    /**
     * Scales the rounded pixel value, then truncates: at density 2.0 the default 21 dp gives 42
     * px, so this returns (int) 54.6 = 54 and the small variant (int) 29.4 = 29.
     */
    public int getFontSizeLargePx() {
        return (int) (PlayerApp.dpToPixels(getFontSize()) * 1.3f);
    }

    public int getFontSizeSmallPx() {
        return (int) (PlayerApp.dpToPixels(getFontSize()) * 0.7f);
    }

    public int getFontSizeNormalPx() {
        return (int) (PlayerApp.dpToPixels(getFontSize()) * 1.0f);
    }

    public boolean isContinueReading() {
        return preferences.getBoolean("continueReading", false);
    }

    public void setContinueReading(boolean enabled) {
        savePreference("continueReading", enabled);
    }

    public boolean isNightMode() {
        return preferences.getBoolean("nightMode", false);
    }

    public String getFontFamily() {
        return preferences.getString("fontFamily", "adobe.ttf");
    }

    public int getTextColor() {
        // The text and background getters use the same two colour resources, swapped, so night
        // mode inverts them.
        return isNightMode() ? context.getResources().getColor(R.color.White_Reading) :
                context.getResources().getColor(R.color.Black_Reading);
    }

    public int getGreenHighlightColor() {
        // Adding 0x64000000 raises the colour's alpha byte by 0x64 modulo 256: alpha 0x00 becomes
        // 0x64, while 0xFF carries out of the int and leaves 0x63. The blue getter skips this
        // step.
        return context.getResources().getColor(R.color.Green) + 0x64000000;
    }

    public int getBlueHighlightColor() {
        return context.getResources().getColor(R.color.Blue);
    }

    public int getMagentaHighlightColor() {
        return context.getResources().getColor(R.color.Magenta) + 0x64000000;
    }

    public int getRedHighlightColor() {
        return context.getResources().getColor(R.color.Red) + 0x64000000;
    }

    public int getYellowHighlightColor() {
        return context.getResources().getColor(R.color.Yellow) + 0x64000000;
    }

    public int getBackgroundColor() {
        return isNightMode() ? context.getResources().getColor(R.color.Black_Reading) :
                context.getResources().getColor(R.color.White_Reading);
    }

    public boolean isGlyphRendering() {
        return preferences.getBoolean("glyphRendering", false);
    }

    public void setUpdateUrl(String updateUrl) {
        savePreference("isUpdateUrl", updateUrl);
    }

    public String getUpdateUrl() {
        return preferences.getString("isUpdateUrl", "");
    }

    public void setUpdateRequired(boolean updateRequired) {
        savePreference("isUpdateRequired", updateRequired);
    }

    public boolean isUpdateRequired() {
        return preferences.getBoolean("isUpdateRequired", false);
    }

    public void setShopId(String shopId) {
        savePreference("shop_id", shopId);
    }

    public String getShopId() {
        return preferences.getString("shop_id", "");
    }

    public void setNotificationLastId(int lastId) {
        // The key ends with the current user id, so each user keeps their own last id; the read
        // side defaults to -1.
        savePreference("notificationLastId" + LoginSession.getUserId(), lastId);
    }

    public int getNotificationLastId() {
        return preferences.getInt("notificationLastId" + LoginSession.getUserId(), -1);
    }

    public void setLastWhatsNewsDate(Calendar ls) {
        savePreference("lastWhatsNewsDate", ls.getTimeInMillis());
    }

    /**
     * A stored 0, or no value at all, yields null, so callers must check for null.
     */
    public Calendar getLastWhatsNewsDate() {
        long dateMillis = preferences.getLong("lastWhatsNewsDate", 0);
        Calendar date = null;
        if (dateMillis != 0) {
            date = Calendar.getInstance();
            date.setTimeInMillis(dateMillis);
        }
        return date;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public int getAppVersionCode() {
        int currentVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            currentVersionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
        return currentVersionCode;
    }

    public int getServerLastVersion() {
        return preferences.getInt("server_last_version", 0);
    }

    public void setServerLastVersion(int lastVersion) {
        savePreference("server_last_version", lastVersion);
    }

    /**
     * The string "-1" marks an empty stack for popLatestPage and pushLatestPage.
     */
    public void resetLatestPage() {
        savePreference("latest_page", "-1");
    }

    /**
     * Pops the leftmost number. With "9,5" it stores "5" and returns 9; with "5" it stores "-1"
     * and returns 5; with "-1" it keeps "-1" and returns -1, so -1 means empty.
     */
    public int popLatestPage() {
        String pages = preferences.getString("latest_page", "-1");
        String[] split = pages.split(",");
        String newValue;
        if (split.length == 1) {
            newValue = "-1";
        } else {
            newValue = pages.substring(pages.indexOf(",") + 1);
        }
        savePreference("latest_page", newValue);
        return Integer.parseInt(split[0]);
    }

    public void pushLatestPage(int latestPage) {
        String pages = preferences.getString("latest_page", "-1");
        StringBuilder stringBuilder = new StringBuilder();
        // matches takes a regular expression that must cover the whole string, so this is true
        // only for exactly "-1". New numbers are prepended: pushing 9 onto "5" stores "9,5".
        if (pages.matches("-1")) {
            stringBuilder.append(latestPage);
        } else {
            stringBuilder.append(latestPage).append(",").append(pages);
        }
        savePreference("latest_page", stringBuilder.toString());
    }

    /**
     * Writes only when the key is absent, so this method never replaces the first value kept;
     * PlayerApp.onCreate calls it with an empty string.
     */
    public void setFirstReferrer(String referrer) {
        if (!preferences.contains("first_referrer")) {
            savePreference("first_referrer", referrer);
        }
    }

    public String getFirstReferrer() {
        return preferences.getString("first_referrer", "");
    }

    public int getTabOnRightBehaviour() {
        return preferences.getInt("tab_on_right_behaviour", 2);
    }

    public void setTabOnRightBehaviour(int behaviour) {
        savePreference("tab_on_right_behaviour", behaviour);
    }

    public int getSwipeLeftToRightBehaviour() {
        return preferences.getInt("swipe_left_to_right_behaviour", 1);
    }

    public void setSwipeLeftToRightBehaviour(int behaviour) {
        savePreference("swipe_left_to_right_behaviour", behaviour);
    }

    public boolean isFirstEntryInApp() {
        return preferences.getBoolean("is_first_entry_in_app", true);
    }

    public void markFirstEntryInAppDone() {
        savePreference("is_first_entry_in_app", false);
    }

    /**
     * The key is suffixed with the user id, so the first-entry state is tracked per user; the mark
     * method writes false to the same key.
     */
    public boolean isFirstEntryInLibrary() {
        String userId = LoginSession.getUserId();
        return preferences.getBoolean("is_first_entry_in_library" + userId, true);
    }

    public void markFirstEntryInLibraryDone() {
        String userId = LoginSession.getUserId();
        savePreference("is_first_entry_in_library" + userId, false);
    }

    public boolean isNewBookNotification() {
        return preferences.getBoolean("new_book_notification", true);
    }

    public void setNewBookNotification(boolean active) {
        savePreference("new_book_notification", active);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void setAutoBrightness(boolean autoBrightness) {
        savePreference("auto_brightness", autoBrightness);
    }

    public boolean isAutoBrightness() {
        return preferences.getBoolean("auto_brightness", true);
    }

    /**
     * Scales the system setting from 0..255 to a percentage with integer division: 128 gives 12800
     * / 255 = 50. A missing setting yields -1, and -100 / 255 truncates to 0.
     */
    public int getScreenBrightnessPercent() {
        int screenBrightness = Settings.System.getInt(
                context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);
        return screenBrightness * 100 / 255;
    }

    public void setBrightness(int brightness) {
        savePreference("brightness", brightness);
    }

    public int getBrightness() {
        return preferences.getInt("brightness", 50);
    }

    /**
     * Treats the two string arrays as parallel: the index of the current font in vFontFamilies
     * picks the label in lFontFamilies. With no match, the loop ends with i equal to the length of
     * vFontFamilies.
     */
    public static String getFontFamilyLabel() {
        String[] fonts = PlayerApp.getAppContext().getResources().getStringArray(R.array.vFontFamilies);
        String curFont = AppSettings.getInstance().getFontFamily();
        int i = 0;
        for (String font : fonts) {
            if (font.equals(curFont)) {
                break;
            }
            i++;
        }
        return PlayerApp.getAppContext().getResources().getStringArray(R.array.lFontFamilies)[i];
    }

    public boolean isAutoLogin() {
        return preferences.getBoolean("auto_login", false);
    }

    public boolean isSyncPending() {
        return preferences.getBoolean("sync_pending", false);
    }

    public void setSyncPending(boolean pending) {
        savePreference("sync_pending", pending);
    }

    /**
     * The three retry flags default to true until a setter stores otherwise.
     */
    public boolean isAfternoonRetryAvailable() {
        return preferences.getBoolean("afternoon_retry", true);
    }

    public void setAfternoonRetryAvailable(boolean available) {
        savePreference("afternoon_retry", available);
    }

    public boolean isEveningRetryAvailable() {
        return preferences.getBoolean("evening_retry", true);
    }

    public void setEveningRetryAvailable(boolean available) {
        savePreference("evening_retry", available);
    }

    public boolean isNightRetryAvailable() {
        return preferences.getBoolean("night_retry", true);
    }

    public void setNightRetryAvailable(boolean available) {
        savePreference("night_retry", available);
    }

}
