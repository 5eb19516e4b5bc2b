package com.taldedor.player.data.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bookwriter.BookWriter;

import com.taldedor.player.content.Annotation;
import com.taldedor.player.content.DownloadItem;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.content.Message;
import com.taldedor.player.content.Product;
import com.taldedor.player.utils.LoginSession;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stores on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void tearDown() {
		// the shared handle would show these rows to later tests: they get the database as a new process has it
		DatabaseAccess.dbHelper.close();
		DatabaseAccess.dbHelper = null;
		DatabaseAccess.database = null;
	}

	@Test
	public void productStoredFoundAndUpdatedByAbn() throws Exception {
		BookWriter writer = new BookWriter("Golestan", "0123456789abcdef".getBytes(), 5);
		writer.productId = 42;
		writer.page("One");
		writer.sentence("Once.", 0, 1000);
		File file = folder.newFile("golestan.kbt");
		writer.write(file);
		// a finished download: its fields as DownloadDao reads them back by position
		DownloadItem item = new DownloadItem();
		item.productId = 7;
		item.filePath = file.getPath();
		item.checksum = "Golestan";
		item.version = 5;
		item.pageCount = 1;
		item.title = "[]";
		new ProductStore().importProduct(item, "");
		LocalContent stored = ProductStore.findById(7, true);
		assertEquals("Golestan", stored.getDisplayName());
		assertEquals(42, stored.getProductId());
		assertEquals(1, stored.getSortOrder());

		// the activation reply names the product id; the row is found by its abn
		stored.setId(99);
		stored.setContentId(6);
		assertEquals(1, ProductStore.updateByAbn(stored));
		assertFalse(ProductStore.exists(7));
		assertEquals(6, ProductStore.findById(99, true).getContentId());

		stored.md5 = "m1";
		assertTrue(ProductStore.updateProduct(stored));
		assertEquals("m1", ProductStore.findById(99, true).md5);
	}

	@Test
	public void annotationsAddedFoundAndDeletedByHash() {
		Annotation highlight = new Annotation();
		highlight.productId = 8;
		highlight.hashCode = "h1";
		highlight.userId = LoginSession.getUserId();
		highlight.page = 2;
		highlight.annotStart = 3;
		highlight.annotEnd = 9;
		highlight.annotText = "";
		highlight.selectionText = "the king";
		AnnotationDao.addHighlight(highlight);
		assertTrue(AnnotationDao.exists("h1"));
		assertEquals("the king", AnnotationDao.getHighlights(8).get(0).selectionText);
		assertEquals(0, AnnotationDao.getNotes(8).size());
		AnnotationDao.deleteByHash("h1");
		assertFalse(AnnotationDao.exists("h1"));
	}

	@Test
	public void notificationsStoredOnceReadAndMarked() throws Exception {
		Message message = Message.fromJson(new JSONObject("{\"id\":11,\"subject\":\"Hi\",\"create_date\":\"2020-01-01 10:00:00\"}"));
		NotificationStore store = new NotificationStore();
		assertTrue(store.addNotification(message));
		assertFalse(store.addNotification(message));
		assertEquals(1, NotificationStore.countUnread());
		message.markSent();
		NotificationStore.updateNotification(message);
		assertArrayEquals(new int[] { 11 }, NotificationStore.getPendingIds());
		assertEquals(1, NotificationStore.markAllRead());
		assertEquals(0, NotificationStore.countUnread());
	}

	@Test
	public void downloadKeptOncePerProductWithItsColumnsInOrder() throws Exception {
		Product product = Product.fromJson(new JSONObject("{\"id\":101,\"format_id\":3,\"price\":\"0\",\"attributes\":[],\"tags\":[],"
				+ "\"download_link\":\"http://127.0.0.1/b.kbt\",\"size\":\"1 MB\",\"file_size\":10}"));
		DownloadDao dao = new DownloadDao();
		DownloadItem item = dao.addDownload(LoginSession.getUserId(), 5, product, "Golestan", "/x/b.kbt", "http://127.0.0.1/c.jpg");
		assertEquals(101, item.productId);
		assertEquals(5, item.version);
		assertEquals(3, item.pageCount);
		assertEquals("Golestan", item.checksum);
		assertEquals("http://127.0.0.1/c.jpg", item.url);
		assertEquals("http://127.0.0.1/b.kbt", item.coverUrl);
		assertEquals(item.contentId, dao.addDownload(LoginSession.getUserId(), 5, product, "Golestan", "/x/b.kbt", "c").contentId);
	}
}
