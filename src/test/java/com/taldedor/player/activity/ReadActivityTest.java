package com.taldedor.player.activity;

import static com.taldedor.player.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import bookwriter.BookWriter;

import com.faraketab.irancell.R;
import com.taldedor.pageloader.PlaybackController;
import com.taldedor.player.utils.FontUtils;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {
	private static final byte[] KEY = "0123456789abcdef".getBytes();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theGuideButtonWalksThroughTheTipsToTheLast() throws Exception {
		BookWriter writer = new BookWriter("Book", KEY, 5);
		writer.page("One");
		writer.sentence("سلام دنیا", 0, 1000);
		File file = folder.newFile();
		writer.write(file);

		ReadActivity reader = Robolectric.buildActivity(ReadActivity.class).setup().get();
		PlaybackController.getInstance().openBook(file.getPath(), 7, KEY, 0, 0, 0, 0);
		waitFor(() -> reader.textPageView != null);
		reader.guideButton.performClick();

		String lastTip = null;
		View hint = null;
		int hints = 0;
		while (reader.guideOverlay.isShowing() && hints < 20) {
			hint = reader.guideOverlay.getChildAt(reader.guideOverlay.getChildCount() - 1);
			lastTip = ((TextView) hint.findViewById(R.id.hint_info_text)).getText().toString();
			hint.performClick();
			hints++;
		}
		assertEquals(11, hints);
		assertEquals(FontUtils.getResourceText(R.string.guide_tip6), lastTip);
		// the last tip shows the guide's twelfth picture alone
		assertEquals(View.VISIBLE, hint.findViewWithTag("guide11").getVisibility());
		assertEquals(View.GONE, hint.findViewWithTag("guide10").getVisibility());
		assertFalse(reader.guideShown);
		assertEquals(View.INVISIBLE, reader.navigatorLayout.getVisibility());
	}
}
