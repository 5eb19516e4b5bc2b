package com.taldedor.player.http.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taldedor.player.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Settings read back under the names the code reads. */
@RunWith(RobolectricTestRunner.class)
public class SyncSettingsTest {
	@Test
	public void offlineSyncWaitsForTheConnection() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		new AlarmReceiver().checkAndSync();
		assertTrue(AppSettings.getInstance().isSyncPending());

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		new ConnectionReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertFalse(AppSettings.getInstance().isSyncPending());
	}

	@Test
	public void pageHistoryPopsTheLatestFirst() {
		AppSettings settings = AppSettings.getInstance();
		settings.resetLatestPage();
		settings.pushLatestPage(3);
		settings.pushLatestPage(8);
		assertEquals(8, settings.popLatestPage());
		assertEquals(3, settings.popLatestPage());
		assertEquals(-1, settings.popLatestPage());
	}
}
