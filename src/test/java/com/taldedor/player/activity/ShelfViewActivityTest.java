package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import bookwriter.BookWriter;

import com.faraketab.irancell.R;
import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.dialog.FileDialog;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.utils.FontUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShelfViewActivityTest {

	@Test
	public void anEmptyShelfOffersTheShopAndTakesTheBooksChosenInThePicker() throws Exception {
		// offline, so the shelf holds only the local sections
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShelfViewActivity shelf = Robolectric.buildActivity(ShelfViewActivity.class).setup().get();

		TextView title = (TextView) shelf.findViewById(R.id.txtGridTitle);
		assertEquals(shelf.getString(R.string.player_lbl_category_all_downloads) + " (0)", title.getText().toString());
		GridView downloads = (GridView) shelf.findViewById(R.id.lstContents);
		downloads.performItemClick(null, 0, 0);
		assertEquals(ShopActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());

		String[] names = {"Golestan", "Bustan"};
		for (int i = 0; i < names.length; i++) {
			// free books, with the all-zero key
			BookWriter writer = new BookWriter(names[i], new byte[16], 5);
			writer.productId = 901 + i;
			writer.page("One");
			writer.sentence("سلام", 0, 1000);
			writer.write(new File(PlayerApp.getUserDir(), names[i] + ".kbt"));
		}
		shelf.findViewById(R.id.btnAddProduct).performClick();
		Intent picker = shadowOf(shelf).getNextStartedActivity();
		FileDialog files = Robolectric.buildActivity(FileDialog.class, picker).setup().get();
		ListView list = (ListView) files.findViewById(R.id.lstFiles);
		// below "/" and "../" come the two books
		for (int i = 2; i < 4; i++)
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		files.findViewById(R.id.btnSelectProducts).performClick();
		assertTrue(files.isFinishing());

		// the import stores the files in the background; its end on the main thread stops at the
		// licence step, whose keys the code leaves out, so the main looper is not run here: the
		// shelf shows the books as the picker returns
		for (int i = 0; i < 500 && ProductStore.listAllProducts().size() < 2; i++)
			Thread.sleep(10);
		shadowOf(shelf).receiveResult(picker, Activity.RESULT_CANCELED, null);
		title = (TextView) shelf.findViewById(R.id.txtGridTitle);
		assertEquals(shelf.getString(R.string.player_lbl_category_all_downloads) + " (2)", title.getText().toString());
	}

	@Test
	public void theFirstVisitOffersToImportTheOnlyBookInTheFolder() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AppSettings.getInstance().getPreferences().edit().clear().commit();
		BookWriter writer = new BookWriter("Golestan", new byte[16], 5);
		writer.page("One");
		writer.sentence("سلام", 0, 1000);
		writer.write(new File(PlayerApp.getUserDir(), "Golestan.kbt"));

		Robolectric.buildActivity(ShelfViewActivity.class).setup();
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage);
		assertEquals(FontUtils.getResourceText(R.string.player_cfm_add_local_book_automatically), message.getText().toString());
	}
}
