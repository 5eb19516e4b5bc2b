package com.taldedor.player.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.taldedor.player.AppSettings;
import com.taldedor.player.bookdata.ContentParser;
import com.taldedor.player.content.Comment;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.content.PriceableItem;
import com.taldedor.player.content.Product;
import com.taldedor.player.content.ShopItem;
import com.taldedor.player.data.dao.DownloadDao;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.download.DownloadManager;
import com.taldedor.player.utils.LoginSession;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.StubServer;

/** The app's server jobs, run through its own api and content classes against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ReplacementServerTest {
	private JSONObject reply;
	private int errorCode;
	private String error;

	private final ResponseListener listener = new ResponseListener() {
		@Override
		public void onError(int code, String message) {
			errorCode = code;
			error = message;
		}

		@Override
		public void onResponse(JSONObject data) {
			reply = data;
		}
	};

	@Before
	public void startServer() throws Exception {
		StubServer.start(StubServer.PORT);
		// the cached preferences would carry an earlier test's login
		LoginSession.getPrefs().edit().clear().commit();
		AppSettings.getInstance().setShopId("3");
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no answer in time", done.getAsBoolean());
	}

	private void awaitReply() throws InterruptedException {
		waitFor(() -> reply != null || error != null);
	}

	private void login(String name, String password) throws Exception {
		reply = null;
		error = null;
		AccountApi.login(null, name, password, listener);
		awaitReply();
	}

	@Test
	public void searchGivesTheMatchingListItems() throws Exception {
		ContentApi.searchContents(null, 0, "", "سعدی", "filter=price||eq||paid", 0, listener);
		awaitReply();
		ArrayList items = ContentParser.parseContentList(reply.getJSONArray("data"));
		assertEquals(1, items.size());
		assertEquals("بوستان", ((PriceableItem) items.get(0)).getName());

		reply = null;
		ContentApi.searchContents(null, 0, "", "", "", 2, listener);
		awaitReply();
		assertEquals(6, ContentParser.parseContentList(reply.getJSONArray("data")).size());
	}

	@Test
	public void loginStoresTheTicketAndAWrongPasswordIsRefused() throws Exception {
		login("sara", "wrong");
		assertEquals(401, errorCode);
		assertEquals("", LoginSession.getTicket());

		login("sara", "sara1234");
		assertEquals("1001", reply.getJSONObject("data").getString("user_id"));
		assertEquals(reply.getJSONObject("data").getString("ticket"), LoginSession.getTicket());
	}

	@Test
	public void aPostedReviewAppearsInTheList() throws Exception {
		login("sara", "sara1234");
		reply = null;
		ContentApi.postReview(null, 4, "رباعیات را دوست دارم", listener);
		awaitReply();
		assertEquals("", reply.getString("msg"));

		reply = null;
		ContentApi.fetchReviews(null, 4, listener);
		awaitReply();
		ArrayList reviews = ContentParser.parseReviews(reply.getJSONObject("data").getString("reviews"));
		assertEquals(1, reviews.size());
		assertEquals("رباعیات را دوست دارم", ((Comment) reviews.get(0)).getComment());
	}

	@Test
	public void aFreeBookDownloadsAndIsImported() throws Exception {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ContentApi.fetchContent(null, "4", listener);
		awaitReply();
		ShopItem item = ShopItem.fromJson(reply.getJSONObject("data"));
		Product product = (Product) item.getProducts().get(0);
		assertEquals("0", reply.getJSONObject("data").getJSONArray("products").getJSONObject(0).getString("price"));

		DownloadManager.getInstance().enqueueDownload(item, product);
		waitFor(() -> ProductStore.findById(401) != null);
		LocalContent book = ProductStore.findById(401);
		assertEquals("رباعیات خیام", book.getDisplayName());
		assertEquals(product.getFileSize(), new java.io.File(book.getFilePath()).length());
	}

	@Test
	public void aDownloadWithoutFreeSpaceEndsInTheNoSpaceState() throws Exception {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 0, 0);
		ContentApi.fetchContent(null, "4", listener);
		awaitReply();
		ShopItem item = ShopItem.fromJson(reply.getJSONObject("data"));
		Product product = (Product) item.getProducts().get(0);

		DownloadManager.getInstance().enqueueDownload(item, product);
		waitFor(() -> new DownloadDao().getDownloadByProduct(product.getId()).state == 7);
	}

	@Test
	public void aPaidProductIsNotChargedAndOnlyPurchasesAreOwned() throws Exception {
		login("sara", "sara1234");
		reply = null;
		AccountApi.requestGateCharge(null, 3, "30000", 301, listener);
		awaitReply();
		assertEquals("0", reply.getJSONObject("data").getString("success"));

		reply = null;
		ContentApi.fetchMyContents(null, 0, "", listener);
		awaitReply();
		ArrayList owned = ContentParser.parseItems(reply.getJSONArray("data"));
		assertEquals(2, owned.size());
		assertEquals("بوستان", ((PriceableItem) owned.get(0)).getName());
		assertEquals("مثنوی معنوی", ((PriceableItem) owned.get(1)).getName());
	}
}
