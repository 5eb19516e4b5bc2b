package com.taldedor.player.activity;

import static com.taldedor.player.activity.LoginActivityTest.waitFor;

import android.content.Intent;
import android.net.Uri;

import com.taldedor.player.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopListLinkTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start(StubServer.PORT);
		AppSettings.getInstance().setShopId("3");
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private static void opensWithItems(Class<? extends ShopListActivity> list, String path, int count) throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8765" + path));
		ShopListActivity activity = Robolectric.buildActivity(list, link).setup().get();
		waitFor(() -> activity.items.size() == count);
	}

	// each link carries more segments after the id than the title
	@Test
	public void aListLinkReadsTheIdFromTheSegmentAfterItsKind() throws Exception {
		opensWithItems(ShopListActivity.class, "/content/subject/6/history/page", 2);
		opensWithItems(ShopContentListPersonActivity.class, "/content/person/2/hafez/", 1);
		opensWithItems(ShopContentListTagActivity.class, "/content/tag/3/epic/page", 2);
	}
}
