package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.faraketab.irancell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void opensTheDashboardAfterItsDelay() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// the home screen it opens shows the dashboard's tiles
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		for (int tile : new int[] { R.id.lytLibraryWrapper, R.id.lytStoreWrapper, R.id.lytAddWrapper, R.id.lytNewsWrapper, R.id.lytContactUsWrapper })
			assertTrue(home.findViewById(tile).isShown());
	}
}
