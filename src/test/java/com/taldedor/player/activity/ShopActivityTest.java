package com.taldedor.player.activity;

import static com.taldedor.player.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.faraketab.irancell.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start(StubServer.PORT);
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void theShopOpensOnItsLayoutTabs() throws Exception {
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		ViewPager pager = (ViewPager) shop.findViewById(R.id.vpShopLibrary);
		waitFor(() -> pager.getAdapter() != null);

		// the data set's two tabs come in reverse, and the pager opens on the last, the first tab
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("فروشگاه", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
	}
}
