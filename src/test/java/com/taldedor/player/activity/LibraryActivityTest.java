package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import bookwriter.BookWriter;

import com.faraketab.irancell.R;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.data.dao.ProductStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

	@Test
	public void aBookKeepsItsRowWhenItsDeleteIsAnsweredNoAndLosesItOnYes() throws Exception {
		BookWriter writer = new BookWriter("Golestan", new byte[16], 5);
		writer.productId = 42;
		writer.page("One");
		writer.sentence("سلام", 0, 1000);
		File file = new File(PlayerApp.getUserDir(), "Golestan.kbt");
		writer.write(file);
		new ProductStore().openOrCreate(file.getPath());

		LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		ListView list = (ListView) library.findViewById(R.id.lstProducts);
		for (int answer : new int[] {R.id.btnNo, R.id.btnYes}) {
			list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
			shadowOf(library.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnDelete).performClick();
			ShadowDialog.getLatestDialog().findViewById(answer).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(answer == R.id.btnNo ? 1 : 0, library.adapter.getCount());
		}
	}
}
