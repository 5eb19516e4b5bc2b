package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.faraketab.irancell.R;
import com.taldedor.player.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

	@Test
	public void aPickedFontFamilyIsSavedOnBack() {
		PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		String[] families = prefs.getResources().getStringArray(R.array.vFontFamilies);
		int pick = families[0].equals(AppSettings.getInstance().getFontFamily()) ? 1 : 0;

		prefs.findViewById(R.id.lytFontFamily).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pick);
		prefs.onBackPressed();

		assertEquals(families[pick], AppSettings.getInstance().getFontFamily());
	}
}
