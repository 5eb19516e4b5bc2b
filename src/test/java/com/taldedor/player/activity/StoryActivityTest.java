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
public class StoryActivityTest {

	@Test
	public void theGuideRunsToItsLastTipAndClearsTheBars() {
		StoryActivity player = Robolectric.buildActivity(StoryActivity.class).setup().get();
		player.guideButton.performClick();

		// the welcome, then bookmark, guide, details, settings, navigation forth and back,
		// volume, play, next and previous page and the text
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
		assertEquals(12, hints);
		assertEquals(player.getString(R.string.product_hlp_show_text_story), lastTip);
		assertFalse(player.guideOpen);
		assertEquals(View.GONE, player.navigatorLayout.getVisibility());
	}

	@Test
	public void withContinueReadingOnThePlayerOfNoBookClosesWithoutACrash() {
		AppSettings.getInstance().setContinueReading(true);
		PlaybackController.getInstance().book = null;
		try {
			Robolectric.buildActivity(StoryActivity.class).setup().destroy();
		} finally {
			AppSettings.getInstance().setContinueReading(false);
		}
	}
}
