package com.taldedor.player.activity;

import static com.taldedor.player.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

	private static ShopContentDetailActivity open(int contentId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopContentDetailActivity.class).putExtra("contentId", contentId);
		ShopContentDetailActivity detail = Robolectric.buildActivity(ShopContentDetailActivity.class, intent).setup().get();
		waitFor(() -> !detail.getSupportFragmentManager().getFragments().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		return detail;
	}

	@Test
	public void aContentWithoutSubtitleShowsItsProductsAndAverageRating() throws Exception {
		ShopContentDetailActivity detail = open(1);

		assertEquals("گلستان", ((TextView) detail.findViewById(R.id.txtContentName)).getText().toString());
		assertEquals(1, detail.getSupportFragmentManager().getFragments().size());
		// rated 5 and 4
		assertEquals(4.5f, detail.ratingView.getRating(), 0.01f);
	}

	@Test
	public void aNewIntentOnTheOpenScreenShowsItsContent() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopContentDetailActivity.class).putExtra("contentId", 1);
		ActivityController<ShopContentDetailActivity> controller = Robolectric.buildActivity(ShopContentDetailActivity.class, intent).setup();
		TextView name = (TextView) controller.get().findViewById(R.id.txtContentName);
		waitFor(() -> name.getText().toString().equals("گلستان"));

		controller.newIntent(new Intent(intent).putExtra("contentId", 2));
		waitFor(() -> name.getText().toString().equals("بوستان"));
	}

	@Test
	public void aLinkWithMoreSegmentsAfterTheIdShowsThatContent() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8765/content/view/id/2/golestan/page"));
		TextView name = (TextView) Robolectric.buildActivity(ShopContentDetailActivity.class, link).setup().get().findViewById(R.id.txtContentName);
		waitFor(() -> name.getText().toString().equals("بوستان"));
	}

	@Test
	public void buyingWithAnAccountNotActiveAsksToCompleteTheProfile() throws Exception {
		ProfileActivityTest.signIn("mina", "mina1234");
		ShopContentDetailActivity detail = open(2);
		View buy = detail.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btnBuy);
		waitFor(() -> buy.getVisibility() == View.VISIBLE);

		buy.performClick();
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage);
		assertEquals(detail.getString(R.string.profile_lbl_account_is_not_active), message.getText().toString());
	}
}
