package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.faraketab.irancell.R;
import com.taldedor.reader.Highlight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void aChosenHitReturnsToTheReader() {
		Highlight hit = new Highlight();
		hit.startOffset = 3;
		hit.endOffset = 2;
		hit.noteText = "Once upon a time.";
		SearchActivity.clearResults();
		SearchActivity.getResults().add(hit);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

		ListView results = (ListView) search.findViewById(R.id.lstResult);
		results.performItemClick(null, 0, 0);

		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		assertEquals(ReadActivity.class.getName(), shadowOf(search).getResultIntent().getComponent().getClassName());
		assertTrue(search.isFinishing());
	}
}
