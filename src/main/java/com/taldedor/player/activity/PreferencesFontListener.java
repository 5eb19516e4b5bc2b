/*
 * Applies a font choice from a list dialog. The chosen index picks matching entries from fontPaths
 * and fontNames, so the two arrays must have the same order and length.
 */
package com.taldedor.player.activity;

import android.content.DialogInterface;
import android.graphics.Typeface;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.FarsiText;

/**
 * Font selection listener
 */
final class PreferencesFontListener implements DialogInterface.OnClickListener {

    final PreferencesActivity activity;
    final String[] fontPaths;
    final String[] fontNames;

    PreferencesFontListener(PreferencesActivity activity, String[] fontPaths, String[] fontNames) {
        this.activity = activity;
        this.fontPaths = fontPaths;
        this.fontNames = fontNames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The path is an asset path that is later passed to Typeface.createFromAsset; an index
        // outside fontPaths throws.
        activity.selectedFontFamily = fontPaths[(which)];
        // The display name is shaped for Arabic script before it is shown.
        activity.fontFamilyText.setText(FarsiText.shapeArabic(fontNames[which], new int[0]));

        // Set sample text font
        activity.fontSampleText.setTypeface(Typeface.createFromAsset(PlayerApp.getAppContext().getAssets(), activity.selectedFontFamily));
        PreferencesActivity.refreshFontSample(activity);
    }
}
