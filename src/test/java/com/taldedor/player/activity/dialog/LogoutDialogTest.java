package com.taldedor.player.activity.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.faraketab.irancell.R;
import com.taldedor.player.utils.LoginSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutDialogTest {
	@Test
	public void yesEndsTheSession() {
		LoginSession.saveLogin("7", "reader@example.com", "T1");
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final LogoutDialog dialog = new LogoutDialog(activity);
		dialog.show();

		dialog.findViewById(R.id.btnYes).performClick();

		assertTrue(LoginSession.isLoggedOut());
		assertEquals("", LoginSession.getTicket());
		assertEquals("0", LoginSession.getUserId());
		assertFalse(dialog.isShowing());
	}
}
