/*
 * Settings screen for the reader and the app: font family and size, night mode, continued reading,
 * glyph rendering, auto sync, new-book notices, screen brightness and tap and swipe page-turn
 * behaviour. onCreate reads every value from the AppSettings singleton into the widgets and
 * registers this activity as their listener. Toggles, radio groups and brightness write to
 * AppSettings as soon as they change. Font size and family are held in fields and saved only by
 * onBackPressed. The settingsChanged flag decides what back does: when set, font values are saved,
 * playback resumes and the calling reader screen is reopened; otherwise the screen returns
 * RESULT_OK.
 */
package com.taldedor.player.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taldedor.pageloader.PlaybackController;
import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

public class PreferencesActivity extends AvaaActivity implements SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {

    private ImageView backButton;
    private RelativeLayout fontFamilyLayout;
    private ImageView fontPlusButton;
    private ImageView fontMinusButton;
    private TextView fontSizeText;
    private RelativeLayout nightModeLayout;
    private RelativeLayout continueReadingLayout;
    private RelativeLayout glyphRenderingLayout;
    private RelativeLayout autoSyncLayout;
    private RelativeLayout newBookNotificationLayout;
    private RelativeLayout brightnessLayout;
    private CheckBox nightModeCheck;
    private CheckBox continueReadingCheck;
    private CheckBox glyphRenderingCheck;
    private CheckBox autoSyncCheck;
    private CheckBox autoBrightnessCheck;
    private CheckBox newBookNotificationCheck;
    private SeekBar brightnessSeekBar;
    private RadioGroup tabPageGroup;
    private RadioGroup swipePageGroup;
    private RadioButton tabNextPageButton;
    private RadioButton tabPreviousPageButton;
    private RadioButton swipeNextPageButton;
    private RadioButton swipePreviousPageButton;
    /**
     * 0 means not yet loaded, and onBackPressed skips saving a zero size; after loading, onClick
     * keeps it between 14 and 32.
     */
    private int fontSize = 0;
    /**
     * Empty means no family was picked on this visit; onBackPressed saves only a non-empty value
     * that differs from the stored one.
     */
    String selectedFontFamily ="";
    /**
     * Set by most edits; decides whether back saves and reopens the reader or just returns
     * RESULT_OK.
     */
    boolean settingsChanged = false;

    /**
     * Builds the decimal text of i, for example 18 gives "18"; used for the font size label.
     */
    private static StringBuilder formatNumber(int i) {
        return new StringBuilder("")
                .append(i);
    }

    // redraws the sample in the picked family; the pick counts as a change, so going back saves it
    static void refreshFontSample(PreferencesActivity activity) {
        activity.settingsChanged = true;
        activity.fontSampleText.invalidate();
    }

    @Override
    public void onBackPressed() {
        if (settingsChanged) {
            // A size equal to the stored one, or the unloaded 0, is not written again.
            if (fontSize != 0 && fontSize != AppSettings.getInstance().getFontSize()) {
                AppSettings.getInstance().setFontSize(fontSize);
            }
            if (!selectedFontFamily.equals("") && !selectedFontFamily.equals(AppSettings.getInstance().getFontFamily())) {
                AppSettings.getInstance().setFontFamily(selectedFontFamily);
            }
            // Playback resumes only on this path; the unchanged path leaves it alone.
            PlaybackController.getInstance().play();
            Intent intent;
            // The "activity" extra names the caller by simple class name. matches treats it as a
            // regex, and a plain name such as "ReadActivity" matches only itself. CLEAR_TOP
            // removes the activities above an existing ReadActivity in the task.
            if (getIntent().getStringExtra("activity") != null && getIntent().getStringExtra("activity").matches(ReadActivity.class.getSimpleName())) {
                intent = new Intent(this, ReadActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 2);
            }else if (getIntent().getStringExtra("activity") != null && getIntent().getStringExtra("activity").matches(StoryActivity.class.getSimpleName())) {
                intent = new Intent(this, StoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 2);
            }else finish();
        } else {
            // Unchanged settings report RESULT_OK to the caller before closing.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == tabPageGroup) {
            // Checking the next-page button stores 1 and the other button stores 2; onCreate
            // checks the next-page button only when it reads back 1.
            if (checkedId == tabNextPageButton.getId())
                AppSettings.getInstance().setTabOnRightBehaviour(1);
            else
                AppSettings.getInstance().setTabOnRightBehaviour(2);
        } else if (group == swipePageGroup) {
            if (checkedId == swipeNextPageButton.getId())
                AppSettings.getInstance().setSwipeLeftToRightBehaviour(1);
            else
                AppSettings.getInstance().setSwipeLeftToRightBehaviour(2);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == fontFamilyLayout) {
            // The labels are shown in the dialog; PreferencesFontListener receives this activity
            // with both the values and labels arrays.
            String[] fontLabels = PlayerApp.getAppContext().getResources().getStringArray(R.array.lFontFamilies);
            String[] fontValues = PlayerApp.getAppContext().getResources().getStringArray(R.array.vFontFamilies);
            // create a list item builder
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.player_lbl_setting_font_family));
            builder.setItems(fontLabels, new PreferencesFontListener(this,fontValues,fontLabels));
            builder.create().show();
        } else if (v == fontPlusButton) {
            // Caps the size at 32. At 32 the label and field stay unchanged, but settingsChanged
            // is still set, so back takes the save path. Example: 31 shows "32", and a further tap
            // leaves 32.
            if(fontSize < 32){
                int fontSize = this.fontSize+1;
                fontSizeText.setText(formatNumber(fontSize).toString());
                this.fontSize++;
            }
            settingsChanged = true;
        } else if (v == fontMinusButton) {
            // The floor is 14: 15 becomes 14, and a further tap keeps 14 while still marking
            // settingsChanged.
            if(fontSize > 14){
                int fontSize = this.fontSize-1;
                fontSizeText.setText(formatNumber(fontSize).toString());
                this.fontSize--;
            }
            settingsChanged = true;
        } else if (v == nightModeLayout) {
            // Each toggle flips the stored value, not the checkbox, and writes it at once, so the
            // checkbox mirrors AppSettings.
            boolean nightMode = !AppSettings.getInstance().isNightMode();
            nightModeCheck.setChecked(nightMode);
            AppSettings.getInstance().setNightMode(nightMode);
            settingsChanged = true;
        } else if (v == continueReadingLayout) {
            boolean continueReading = !AppSettings.getInstance().isContinueReading();
            continueReadingCheck.setChecked(continueReading);
            AppSettings.getInstance().setContinueReading(continueReading);
            settingsChanged = true;
        } else if (v == glyphRenderingLayout) {
            boolean glyphRendering = !AppSettings.getInstance().isGlyphRendering();
            glyphRenderingCheck.setChecked(glyphRendering);
            AppSettings.getInstance().setGlyphRendering(glyphRendering);
            settingsChanged = true;
        } else if (v == autoSyncLayout) {
            boolean autoSync = !AppSettings.getInstance().isAutoSync();
            autoSyncCheck.setChecked(autoSync);
            AppSettings.getInstance().setAutoSync(autoSync);
            settingsChanged = true;
        } else if (v == newBookNotificationLayout) {
            // Unlike the other toggles, this branch leaves settingsChanged untouched, so toggling
            // only this option still takes the plain back path.
            boolean notification = !AppSettings.getInstance().isNewBookNotification();
            newBookNotificationCheck.setChecked(notification);
            AppSettings.getInstance().setNewBookNotification(notification);
        } else if (v == brightnessLayout) {
            boolean autoBrightness = !AppSettings.getInstance().isAutoBrightness();
            autoBrightnessCheck.setChecked(autoBrightness);
            AppSettings.getInstance().setAutoBrightness(autoBrightness);
            int brightnessPercent;
            // In auto mode the slider is locked and the window uses getScreenBrightnessPercent; in
            // manual mode it uses the stored manual brightness.
            if (autoBrightness) {
                brightnessSeekBar.setEnabled(false);
                brightnessPercent = AppSettings.getInstance().getScreenBrightnessPercent();
            } else {
                brightnessSeekBar.setEnabled(true);
                brightnessPercent = AppSettings.getInstance().getBrightness();
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Converts percent to a window fraction with a floor of 0.03: 50 gives 0.5, and 2
            // gives 0.02, which is raised to 0.03.
            float val = (float) brightnessPercent / 100;
            if (val < 0.03) {
                val = 0.03f;
            }
            lp.screenBrightness = val;
            getWindow().setAttributes(lp);
        } else if (v == backButton) {
            // The back arrow shares the hardware back logic, including the save path.
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_preferences);
        FontUtils.applyFont(getWindow().getDecorView(), "yekan");
        fontFamilyLayout = (RelativeLayout) findViewById(R.id.lytFontFamily);
        nightModeLayout = (RelativeLayout) findViewById(R.id.lytNightMode);
        continueReadingLayout = (RelativeLayout) findViewById(R.id.lytContinueReading);
        glyphRenderingLayout = (RelativeLayout) findViewById(R.id.lytGlyphRendering);
        autoSyncLayout = (RelativeLayout) findViewById(R.id.lytAutoSync);
        newBookNotificationLayout = (RelativeLayout) findViewById(R.id.lytNewBookNotification);
        brightnessLayout = (RelativeLayout) findViewById(R.id.lytBrightness);

        fontSizeText = (TextView) findViewById(R.id.txtFontSize);
        fontSampleText = (TextView) findViewById(R.id.txtFontSample);
        fontFamilyText = (TextView) findViewById(R.id.txtFontFamily);
        fontPlusButton = (ImageView) findViewById(R.id.btnFontPlus);
        fontMinusButton = (ImageView) findViewById(R.id.btnFontMinus);
        nightModeCheck = (CheckBox) findViewById(R.id.chkModeNight);
        continueReadingCheck = (CheckBox) findViewById(R.id.chkContinueReading);
        glyphRenderingCheck = (CheckBox) findViewById(R.id.chkGlyphRendering);
        autoSyncCheck = (CheckBox) findViewById(R.id.chkAutoSync);
        autoBrightnessCheck = (CheckBox) findViewById(R.id.chkAutoBrightness);
        newBookNotificationCheck = (CheckBox) findViewById(R.id.chkNewBookNotification);
        brightnessSeekBar = (SeekBar) findViewById(R.id.prgBrightness);
        tabPageGroup = (RadioGroup) findViewById(R.id.rgpTabPage);
        swipePageGroup = (RadioGroup) findViewById(R.id.rgpSwipePage);
        tabNextPageButton = (RadioButton) findViewById(R.id.rbnTabNextPage);
        tabPreviousPageButton = (RadioButton) findViewById(R.id.rbnTabPreviousPage);
        swipeNextPageButton = (RadioButton) findViewById(R.id.rbnSwipeNextPage);
        swipePreviousPageButton = (RadioButton) findViewById(R.id.rbnSwipePreviousPage);
        backButton = (ImageView) findViewById(R.id.btnBack);

        FontUtils.applyFont(findViewById(R.id.txtReadPreferencesTitle), "royaBold");
        FontUtils.applyFont(findViewById(R.id.txtApplicationPreferencesTitle), "royaBold");

        AppSettings.getInstance();
        fontFamilyText.setText(AppSettings.getFontFamilyLabel());
        // The stored font family serves as an asset path for the sample typeface.
        fontSampleText.setTypeface(Typeface.createFromAsset(PlayerApp.getAppContext().getAssets(), AppSettings.getInstance().getFontFamily()));

        // Loads the field from settings, so plus and minus start from the stored size and the
        // unloaded 0 is replaced.
        fontSize = AppSettings.getInstance().getFontSize();
        fontSizeText.setText(formatNumber(fontSize).toString());
        nightModeCheck.setChecked(AppSettings.getInstance().isNightMode());
        continueReadingCheck.setChecked(AppSettings.getInstance().isContinueReading());
        glyphRenderingCheck.setChecked(AppSettings.getInstance().isGlyphRendering());
        autoSyncCheck.setChecked(AppSettings.getInstance().isAutoSync());
        autoBrightnessCheck.setChecked(AppSettings.getInstance().isAutoBrightness());
        newBookNotificationCheck.setChecked(AppSettings.getInstance().isNewBookNotification());
        if (AppSettings.getInstance().getTabOnRightBehaviour() == 1)
            tabNextPageButton.setChecked(true);
        else
            tabPreviousPageButton.setChecked(true);
        if (AppSettings.getInstance().getSwipeLeftToRightBehaviour() == 1)
            swipeNextPageButton.setChecked(true);
        else
            swipePreviousPageButton.setChecked(true);

        brightnessSeekBar.setMax(100);
        int brightness = AppSettings.getInstance().getBrightness();
        // In manual mode the stored brightness is applied to this window at once, with the same
        // 0.03 floor. In auto mode the window is left alone and the slider is disabled, though it
        // still shows the stored value.
        if(!AppSettings.getInstance().isAutoBrightness()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            float val = (float) brightness / 100;
            if (val < 0.03) {
                val = 0.03f;
            }
            lp.screenBrightness = val;
            getWindow().setAttributes(lp);
        }else {
            brightnessSeekBar.setEnabled(false);
        }
        brightnessSeekBar.setProgress(brightness);

        // Listeners are attached after every widget is filled, so the setChecked calls above do
        // not trigger onCheckedChanged writes.
        fontFamilyLayout.setOnClickListener(this);
        nightModeLayout.setOnClickListener(this);
        continueReadingLayout.setOnClickListener(this);
        glyphRenderingLayout.setOnClickListener(this);
        autoSyncLayout.setOnClickListener(this);
        newBookNotificationLayout.setOnClickListener(this);
        brightnessLayout.setOnClickListener(this);
        fontMinusButton.setOnClickListener(this);
        fontPlusButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        tabPageGroup.setOnCheckedChangeListener(this);
        swipePageGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        brightnessSeekBar.setProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Brightness is stored and applied only when the finger lifts, not on each progress step;
        // the value runs from 0 to 100 because of setMax(100).
        int progress = seekBar.getProgress();
        AppSettings.getInstance().setBrightness(progress);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        float val = (float) progress / 100;
        if (val < 0.03) {
            val = 0.03f;
        }
        lp.screenBrightness = val;
        getWindow().setAttributes(lp);
    }

    /**
     * Read by refreshFontSample, which invalidates it after a family is picked.
     */
    TextView fontSampleText;
    TextView fontFamilyText;
}
