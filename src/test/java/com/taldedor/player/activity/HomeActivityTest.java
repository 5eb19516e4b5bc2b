package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.faraketab.irancell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void theHelpTourRunsToItsLastTip() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.mnuHelp);

		// each tap on the shown hint brings the next one: welcome, profile, logo, slider,
		// library, shop, support and news
		String lastTip = null;
		int hints = 0;
		while (home.helpPopup.isShowing() && hints < 20) {
			View hint = home.helpPopup.getChildAt(home.helpPopup.getChildCount() - 1);
			TextView text = (TextView) hint.findViewById(R.id.hintTextView);
			if (text != null)
				lastTip = text.getText().toString();
			hint.performClick();
			hints++;
		}
		assertFalse(home.helpPopup.isShowing());
		assertEquals(8, hints);
		assertEquals(home.getString(R.string.player_hlp_dashboard_news), lastTip);
	}
}
