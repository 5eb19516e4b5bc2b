package com.taldedor.player.activity.content;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.faraketab.irancell.R;
import com.taldedor.player.activity.LocalContentDetailActivity;
import com.taldedor.player.content.KeySource;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.content.SimpleContentItem;
import com.taldedor.player.data.dao.ContentDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalProductInfoFragmentTest {

	@Test
	public void theInfoShowsTheBadgesThenTheAuthorsAndThePublisher() {
		final SimpleContentItem content = new SimpleContentItem();
		content.setContentId(7);
		content.setTitle("Golestan");
		content.setContributors("[{\"id\":1,\"name\":\"Saadi\",\"flags\":2},{\"id\":2,\"name\":\"Sokhan\",\"flags\":1}]");
		content.setTags("[{\"code\":1,\"label\":\"Genre\",\"color\":\"Prose\"}]");
		ContentDao.insertContent(content);
		final LocalContent book = new LocalContent();
		book.setContentId(7);
		book.setFilePath("/sdcard/golestan.pdf");
		book.setReadingState(KeySource.Server);
		LocalContentDetailActivity.setProduct(book);

		final LocalProductInfoFragment fragment = NotesFragmentTest.show(new LocalProductInfoFragment());

		final TextView meta = (TextView) fragment.getView().findViewById(R.id.txtMeta);
		assertEquals("Genre: Prose\n\nAuthors:  Saadi\nPublisher:  Sokhan", meta.getText().toString());
	}
}
