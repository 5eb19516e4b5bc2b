/*
 * Keeps the download list in the download table, one row per product and user. The instance
 * methods are synchronized on the DAO object, so calls through one instance run one at a time.
 * Reads are limited to the session user, and each item read gets its downloaded byte count from
 * DownloadManager.getDownloadedSize.
 */
package com.taldedor.player.data.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.taldedor.player.content.DownloadItem;
import com.taldedor.player.content.Product;
import com.taldedor.player.download.DownloadManager;
import com.taldedor.player.utils.LoginSession;

import java.util.ArrayList;
import java.util.List;

public final class DownloadDao extends DatabaseAccess {

    public final synchronized DownloadItem addDownload(final String userId, final int contentId, final Product product,
	    final String title, final String path, final String coverLink) {
	// save download item
	DownloadItem item;
	// An existing row for the product under the session user is returned unchanged, so repeated
	// calls insert only once.
	item = getDownloadByProduct(product.getId());
	if (item == null) {
	    openDatabase();
	    final ContentValues v = new ContentValues();
	    v.put("product_id", product.getId());
	    v.put("content_id", contentId);
	    v.put("format_id", product.getSortOrder());
	    v.put("user_id", userId);
	    v.put("title", title);
	    v.put("size", product.getFileSize());
	    // New downloads start at status 0, and updateStatus changes it later.
	    v.put("status", 0);
	    v.put("path", path);
	    v.put("cover_link", coverLink);
	    v.put("attributes", product.getGroupsJson().toString());
	    v.put("url", product.getDownloadLink());
	    database.insert("download", null, v);
	    // Re-reading returns the stored row with its _id. The read filters on the session user, so
	    // the result is null when userId names another user.
	    item = getDownloadByProduct(product.getId());
	}
	return item;
    }

    private static DownloadItem fromCursor(final Cursor cursor) {
	final DownloadItem item = new DownloadItem();
	// Values are read by position, so the order of the columns arrays in both queries must stay as
	// it is: index 0 (_id) goes into contentId, index 7 (status) into state, and index 8 (path)
	// into filePath.
	item.contentId = cursor.getInt(0);
	item.productId = cursor.getLong(1);
	item.version = cursor.getInt(2);
	item.pageCount = cursor.getInt(3);
	item.remoteKey = cursor.getString(4);
	item.checksum = cursor.getString(5);
	item.sizeBytes = cursor.getInt(6);
	item.state = cursor.getInt(7);
	item.filePath = cursor.getString(8);
	item.url = cursor.getString(9);
	item.title = cursor.getString(10);
	item.coverUrl = cursor.getString(11);
	item.setDownloadedBytes(DownloadManager.getDownloadedSize(item));
	return item;
    }

    public final synchronized List<DownloadItem> getAllDownloads() {
	openDatabase();
	final List<DownloadItem> result = new ArrayList<DownloadItem>();
	final String[] columns = new String[] { "_id", "product_id", "content_id", "format_id", "user_id", "title",
		"size", "status", "path", "cover_link", "attributes", "url" };
	final String where = "user_id" + "=?";
	final Cursor cursor = database.query("download", columns, where,
		new String[] { String.valueOf(LoginSession.getUserId()) }, null, null, null);
	cursor.moveToFirst();
	while (!cursor.isAfterLast()) {
	    result.add(fromCursor(cursor));
	    cursor.moveToNext();
	}
	cursor.close();
	return result;
    }

    public final synchronized DownloadItem getDownloadByProduct(final long product) {
	openDatabase();
	DownloadItem download = null;
	final String[] columns = new String[] { "_id", "product_id", "content_id", "format_id", "user_id", "title",
		"size", "status", "path", "cover_link", "attributes", "url" };
	final String where = "product_id" + "='" + product + "' AND " + "user_id" + "=?";
	final Cursor cursor = database.query("download", columns, where,
		new String[] { String.valueOf(LoginSession.getUserId()) }, null, null, null);
	// Only the first matching row is read.
	if (cursor.getCount() > 0) {
	    cursor.moveToFirst();
	    download = fromCursor(cursor);
	}
	cursor.close();
	return download;
    }

    public final synchronized void updateStatus(final String userId, final long product, final int newStatus) {
	openDatabase();
	final ContentValues args = new ContentValues();
	args.put("status", newStatus);
	// Keyed by the given userId, not the session user.
	final String where = "product_id" + "="  + "'" + product + "' AND " + "user_id" + "=?";
	database.update("download", args, where, new String[] { String.valueOf(userId) });
    }
    public final synchronized void deleteAllDownloads() {
	openDatabase();
	database.delete("download", "user_id" + " = ?",
		new String[] { String.valueOf(LoginSession.getUserId()) });
    }
    public final synchronized void deleteDownload(final long productId) {
	openDatabase();
	// Deletes only the session user's row for that product, leaving other users' rows in place.
	final String where = "product_id" + "= '" + productId + "'AND " + "user_id" + " = ?";
	database.delete("download", where, new String[] { String.valueOf(LoginSession.getUserId()) });
    }

}
