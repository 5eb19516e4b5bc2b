package com.taldedor.player.activity;

import static com.taldedor.player.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.faraketab.irancell.R;
import com.taldedor.player.api.AccountApi;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start(StubServer.PORT);
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Signs in through the account API, as the login screen does, and keeps the session. */
	static void signIn(String name, String password) throws InterruptedException {
		AccountApi.login(null, name, password, new ResponseListener() {
			public void onError(int code, String message) {
			}

			public void onResponse(JSONObject reply) {
				try {
					JSONObject data = reply.getJSONObject("data");
					LoginSession.saveLogin(data.getString("user_id"), data.getString("username"), data.getString("ticket"));
				} catch (JSONException e) {
					throw new AssertionError(e);
				}
			}
		});
		waitFor(() -> !LoginSession.isLoggedOut());
	}

	@Test
	public void theProfileShowsTheSignedInUser() throws Exception {
		signIn("sara", "sara1234");

		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		waitFor(() -> profile.findViewById(R.id.lytProfile).getVisibility() == View.VISIBLE);

		assertTrue(((TextView) profile.findViewById(R.id.txtUserName)).getText().toString().endsWith("sara"));
		// sara has bought two books
		assertEquals("2", ((TextView) profile.findViewById(R.id.txtBooksCount)).getText().toString());
	}
}
