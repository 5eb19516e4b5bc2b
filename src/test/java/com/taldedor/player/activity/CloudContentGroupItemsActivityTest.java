package com.taldedor.player.activity;

import static com.taldedor.player.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CloudContentGroupItemsActivityTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start(StubServer.PORT);
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void theNextPageOfAnOwnedGroupRepeatsNoItem() throws Exception {
		ProfileActivityTest.signIn("sara", "sara1234");
		// group 2 holds one book that sara owns
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudContentGroupItemsActivity.class).putExtra("content_group_id", "2");
		CloudContentGroupItemsActivity group = Robolectric.buildActivity(CloudContentGroupItemsActivity.class, intent).setup().get();
		waitFor(() -> group.pageIndex == 1);
		assertEquals(1, group.items.size());

		group.loadContent(false);
		waitFor(() -> group.pageIndex == 2);
		assertEquals(1, group.items.size());
	}
}
