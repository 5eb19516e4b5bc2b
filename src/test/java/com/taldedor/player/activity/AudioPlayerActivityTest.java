package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.faraketab.irancell.R;
import com.taldedor.pageloader.PlaybackController;
import com.taldedor.player.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {

	@Test
	public void theGuideRunsToItsLastTipAndClearsTheBars() {
		AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class).setup().get();
		player.guideButton.performClick();

		// the welcome, then bookmark, guide, details, settings, navigation, volume, play,
		// next and previous sentence
		String lastTip = null;
		int hints = 0;
		while (player.slidingPanel.isShowing() && hints < 20) {
			View hint = player.slidingPanel.getChildAt(player.slidingPanel.getChildCount() - 1);
			TextView text = (TextView) hint.findViewById(R.id.hintTextView);
			if (text != null)
				lastTip = text.getText().toString();
			hint.performClick();
			hints++;
		}
		assertEquals(10, hints);
		assertEquals(player.getString(R.string.player_lbl_previous_sentence), lastTip);
		assertFalse(player.dialogOpen);
		assertEquals(View.GONE, player.navigatorLayout.getVisibility());
	}

	@Test
	public void withContinueReadingOnThePlayerOfNoBookClosesWithoutACrash() {
		AppSettings.getInstance().setContinueReading(true);
		PlaybackController.getInstance().book = null;
		try {
			Robolectric.buildActivity(AudioPlayerActivity.class).setup().destroy();
		} finally {
			AppSettings.getInstance().setContinueReading(false);
		}
	}
}
