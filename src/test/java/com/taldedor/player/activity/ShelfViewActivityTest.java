package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import com.faraketab.irancell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShelfViewActivityTest {

	@Test
	public void anEmptyShelfOffersTheShop() {
		// offline, so the shelf holds only the local sections
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShelfViewActivity shelf = Robolectric.buildActivity(ShelfViewActivity.class).setup().get();

		TextView title = (TextView) shelf.findViewById(R.id.txtGridTitle);
		assertEquals(shelf.getString(R.string.player_lbl_category_all_downloads) + " (0)", title.getText().toString());
		GridView downloads = (GridView) shelf.findViewById(R.id.lstContents);
		downloads.performItemClick(null, 0, 0);
		assertEquals(ShopActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
	}
}
