package com.taldedor.player.activity;

import static com.taldedor.player.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.faraketab.irancell.R;
import com.taldedor.player.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopContentDetailActivityTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start(StubServer.PORT);
		AppSettings.getInstance().setShopId("3");
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void aContentShowsWithOneProductPerFormat() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopContentDetailActivity.class).putExtra("contentId", 3);
		ShopContentDetailActivity detail = Robolectric.buildActivity(ShopContentDetailActivity.class, intent).setup().get();
		waitFor(() -> !detail.getSupportFragmentManager().getFragments().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("دیوان حافظ", ((TextView) detail.findViewById(R.id.txtContentName)).getText().toString());
		// the book comes as text and as audio
		assertEquals(2, detail.getSupportFragmentManager().getFragments().size());
	}
}
