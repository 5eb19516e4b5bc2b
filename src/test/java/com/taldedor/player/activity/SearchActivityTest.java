package com.taldedor.player.activity;

import static com.taldedor.player.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bookwriter.BookWriter;

import com.faraketab.irancell.R;
import com.taldedor.pageloader.PlaybackController;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private static final byte[] KEY = "0123456789abcdef".getBytes();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aWordOnTwoPagesGivesTwoHitsLabelledWithTheirPagesAndTheChosenOneOpensItsPage() throws Exception {
		BookWriter writer = new BookWriter("Book", KEY, 5);
		writer.page("One");
		writer.sentence("باران می‌بارد", 0, 1000);
		writer.page("Two");
		writer.sentence("آفتاب است", 1000, 1000);
		writer.page("Three");
		writer.sentence("باز باران", 2000, 1000);
		File file = folder.newFile();
		writer.write(file);
		ReadActivity reader = Robolectric.buildActivity(ReadActivity.class).setup().get();
		PlaybackController.getInstance().openBook(file.getPath(), 8, KEY, 0, 0, 0, 0);
		waitFor(() -> reader.textPageView != null);

		reader.searchButton.performClick();
		Intent request = shadowOf(reader).getNextStartedActivity();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request).setup().get();
		search.searchInput.setText("باران");
		search.searchButton.performClick();
		ListView results = (ListView) search.findViewById(R.id.lstResult);
		waitFor(() -> results.isEnabled());
		assertEquals(2, results.getAdapter().getCount());
		assertEquals("Page 1", pageLabel(results, 0));
		assertEquals("Page 3", pageLabel(results, 1));

		results.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		shadowOf(reader).receiveResult(request, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		waitFor(() -> PlaybackController.getInstance().getPageIndex() == 2);
	}

	private static String pageLabel(ListView results, int position) {
		View row = results.getAdapter().getView(position, null, results);
		return ((TextView) row.findViewById(R.id.txtPage)).getText().toString();
	}
}
