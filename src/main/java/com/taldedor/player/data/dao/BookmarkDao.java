/*
 * Stores page bookmarks per product and user in the bookmark table, carried in Ticket objects
 * whose fields are reused for the columns. timestamp holds the product id, count the page, title
 * the hash code, user the user id, summary the content, rank the state and url the action. A
 * bookmark is identified by product, user and page. markDeleted only sets action to "DELETE",
 * which getVisibleBookmarks skips and getBookmarks still returns, while deleteAllForProduct and
 * deleteByHash remove rows.
 */
package com.taldedor.player.data.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.taldedor.player.content.Ticket;
import com.taldedor.player.utils.LoginSession;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkDao extends DatabaseAccess {
    private static final String TABLE_NAME  = "bookmark";
    private static final String KEY_PRODUCT = "product_id";
    private static final String KEY_HASH    = "hash_code";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PAGE    = "page";
    private static final String KEY_SUMMARY = "content";
    private static final String KEY_RANK    = "state";
    private static final String KEY_ACTION  = "action";

    /**
     * Reverses the field-to-column mapping that saveBookmark and updateBookmark write, finding
     * columns by name.
     */
    private static Ticket fromCursor(Cursor cursor) {
	final Ticket ticket = new Ticket();
	int colProductID = cursor.getColumnIndex(KEY_PRODUCT);
	int colHashCode = cursor.getColumnIndex(KEY_HASH);
	int colUserID = cursor.getColumnIndex(KEY_USER_ID);
	int colPage = cursor.getColumnIndex(KEY_PAGE);
	int colContent = cursor.getColumnIndex(KEY_SUMMARY);
	int colState = cursor.getColumnIndex(KEY_RANK);
	int colAction = cursor.getColumnIndex(KEY_ACTION);
	ticket.timestamp = cursor.getLong(colProductID);
	ticket.title = cursor.getString(colHashCode);
	ticket.user = cursor.getString(colUserID);
	ticket.count = cursor.getInt(colPage);
	ticket.summary = cursor.getString(colContent);
	ticket.rank = cursor.getInt(colState);
	ticket.url = cursor.getString(colAction);
	return ticket;
    }

    /**
     * All list reads share this cursor walk, and no match yields an empty list.
     */
    private static List<Ticket> queryBookmarks(String where, String[] whereArgs, String orderBy) {
	openDatabase();
	final List<Ticket> result = new ArrayList<Ticket>();
	String[] columns = new String[] { KEY_PRODUCT, KEY_HASH, KEY_USER_ID, KEY_PAGE, KEY_SUMMARY, KEY_RANK,
		KEY_ACTION };
	Cursor cursor = database.query(TABLE_NAME, columns, where, whereArgs, null, null, orderBy);
	cursor.moveToFirst();
	while (!cursor.isAfterLast()) {
	    result.add(fromCursor(cursor));
	    cursor.moveToNext();
	}
	cursor.close();
	return result;
    }

    public static void deleteAllForProduct(long product) {
	openDatabase();
	// Removes outright every bookmark the session user has on the product, marked or not.
	StringBuilder where = new StringBuilder().append(KEY_PRODUCT).append("=").append(product).append(" AND ").append(KEY_USER_ID).append("=?");
	database.delete(TABLE_NAME, where.toString(), new String[] { String.valueOf(LoginSession.getUserId()) });
    }

    public static void saveBookmark(Ticket ticket) {
	long product = ticket.timestamp;
	int page = ticket.count;
	openDatabase();
	final String user = LoginSession.getUserId();
	Ticket old = null;
	final String[] columns = new String[] { KEY_PRODUCT, KEY_HASH, KEY_USER_ID, KEY_PAGE, KEY_SUMMARY, KEY_RANK,
		KEY_ACTION };
	// Looks up an existing bookmark on the same page for the session user; e.g. product 42, page 7
	// gives product_id=42 AND user_id=? AND page=7.
	final StringBuilder where = new StringBuilder().append(KEY_PRODUCT).append("=").append(product).append(" AND ")
		.append(KEY_USER_ID).append("=? AND ").append(KEY_PAGE).append("=")
		.append(page);
	final Cursor cursor = database.query(TABLE_NAME, columns, where.toString(),
		new String[] { String.valueOf(user) }, null, null, null);
	cursor.moveToFirst();
	while (!cursor.isAfterLast()) {
	    old = fromCursor(cursor);
	    cursor.moveToNext();
	}
	cursor.close();
	// Nothing is written when that page already has a bookmark, so calling twice for one page
	// keeps the first row and its summary.
	if (old == null) {
	    openDatabase();
	    final ContentValues initialValues = new ContentValues();
	    initialValues.put(KEY_PRODUCT, ticket.timestamp);
	    initialValues.put(KEY_HASH, ticket.title);
	    // The stored user is ticket.user, while the lookup above used the session user, so the two
	    // agree only when the ticket carries the session id.
	    initialValues.put(KEY_USER_ID, ticket.user);
	    initialValues.put(KEY_PAGE, ticket.count);
	    initialValues.put(KEY_SUMMARY, ticket.summary);
	    // A new bookmark always starts with state 0, whatever ticket.rank holds.
	    initialValues.put(KEY_RANK, 0);
	    initialValues.put(KEY_ACTION, ticket.url);
	    database.insert(TABLE_NAME, null, initialValues);
	}
    }

    public static boolean exists(final String hash) {
	openDatabase();
	Ticket ticket = null;
	final String[] columns = new String[] { KEY_PRODUCT, KEY_HASH, KEY_USER_ID, KEY_PAGE, KEY_SUMMARY, KEY_RANK,
		KEY_ACTION };
	final String where = KEY_HASH + "=?";
	// Returns true when any user's bookmark has this hash code.
	final Cursor cursor = database.query(TABLE_NAME, columns, where, new String[] { String.valueOf(hash) }, null,
		null, null);
	cursor.moveToFirst();
	while (!cursor.isAfterLast()) {
	    ticket = fromCursor(cursor);
	    cursor.moveToNext();
	}
	cursor.close();
	return ticket != null;
    }

    public static List<Ticket> getBookmarks(long product) {
	StringBuilder where = new StringBuilder().append(KEY_PRODUCT).append("=").append(product).append(" AND ").append(KEY_USER_ID).append("=?");
	return queryBookmarks(where.toString(), new String[] { String.valueOf(LoginSession.getUserId()) }, KEY_PAGE);
    }

    /**
     * Rewrites all columns, rank included, for the row matching the ticket's own product, user and
     * page, and inserts nothing when no row matches.
     */
    public static void updateBookmark(Ticket ticket) {
	openDatabase();
	final ContentValues initialValues = new ContentValues();
	initialValues.put(KEY_PRODUCT, ticket.timestamp);
	initialValues.put(KEY_HASH, ticket.title);
	initialValues.put(KEY_USER_ID, ticket.user);
	initialValues.put(KEY_PAGE, ticket.count);
	initialValues.put(KEY_SUMMARY, ticket.summary);
	initialValues.put(KEY_RANK, ticket.rank);
	initialValues.put(KEY_ACTION, ticket.url);
	final String where = KEY_PRODUCT + " = " + ticket.timestamp + " AND " + KEY_USER_ID + " = ? AND "
		+ KEY_PAGE + " = " + ticket.count;
	database.update(TABLE_NAME, initialValues, where, new String[] { String.valueOf(ticket.user) });
    }

    public static void deleteByHash(final String hash) {
	openDatabase();
	database.delete(TABLE_NAME, KEY_HASH + "=?", new String[] { String.valueOf(hash) });
    }

    public static List<Ticket> getVisibleBookmarks(long product) {
	// Matches getBookmarks plus a clause that hides rows whose action is "DELETE".
	StringBuilder where = new StringBuilder().append(KEY_PRODUCT).append("=").append(product).append(" AND ").append(KEY_USER_ID).append("=? AND ")
		.append(KEY_ACTION).append(" NOT LIKE 'DELETE'");
	return queryBookmarks(where.toString(), new String[] { String.valueOf(LoginSession.getUserId()) }, KEY_PAGE);
    }

    public static void markDeleted(Ticket ticket) {
	openDatabase();
	ContentValues v = new ContentValues();
	v.put(KEY_ACTION, "DELETE");
	String where = KEY_PRODUCT + "=" + ticket.timestamp + " AND " + KEY_USER_ID + "=? AND " + KEY_PAGE + "="
		+ ticket.count;
	// Keyed by the session user rather than ticket.user, unlike updateBookmark.
	database.update(TABLE_NAME, v, where, new String[] { String.valueOf(LoginSession.getUserId()) });
    }
}
