package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.faraketab.irancell.R;
import com.taldedor.player.activity.dialog.TermsDialog;
import com.taldedor.player.utils.LoginSession;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start(StubServer.PORT);
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void aNewUserAcceptsTheTermsAndIsSignedIn() throws Exception {
		// on wifi, so the screen makes no login of its own
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edtUsername)).setText("reza");
		((EditText) login.findViewById(R.id.edtPassword)).setText("reza1234");
		login.findViewById(R.id.btnLogin).performClick();

		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TermsDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();

		waitFor(login::isFinishing);
		assertEquals("1002", LoginSession.getUserId());
	}
}
