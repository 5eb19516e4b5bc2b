/*
 * Stores a user's highlights and notes for a product in the annotation table. Type 1 marks a
 * highlight and type 0 a note, and insertAnnotation writes each new row with action "ADD" and
 * state 0. markDeleted and toggleHighlight only set action to "DELETE", and the read methods skip
 * such rows unless withDeleted is asked for. deleteAllForProduct and deleteByHash remove rows
 * outright. Every public method reaches openDatabase before touching database.
 */
package com.taldedor.player.data.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.taldedor.player.content.Annotation;
import com.taldedor.player.utils.LoginSession;

import java.util.ArrayList;
import java.util.List;

public final class AnnotationDao extends DatabaseAccess {

	private static final String TABLE_NAME = "annotation";

	private static final String KEY_ID = "id";

	private static final String KEY_PRODUCT_ID = "product_id";

	private static final String KEY_HASH_CODE = "hash_code";

	private static final String KEY_USER_ID = "user_id";

	private static final String KEY_PAGE = "page";

	private static final String KEY_A_START = "annot_start";

	private static final String KEY_A_END = "annot_end";

	private static final String KEY_A_TEXT = "annot_text";

	private static final String KEY_SENTENCE = "sentence";

	private static final String KEY_S_TEXT = "selection_text";

	private static final String KEY_TYPE = "type";

	/**
	 * insertAnnotation and updateAnnotation both write 0 here, and fromCursor does not read it
	 * back.
	 */
	private static final String KEY_STATE = "state";

	/**
	 * Holds "ADD" on insert or "DELETE" once marked, and the reads filter the latter with NOT
	 * LIKE.
	 */
	private static final String KEY_ACTION = "action";

	/**
	 * Type 1 is what getHighlights and toggleHighlight select on.
	 */
	public static void addHighlight(final Annotation annotation) {
		insertAnnotation(annotation, 1);
	}

	/**
	 * Type 0 is what getNotes selects on.
	 */
	public static void addNote(final Annotation annotation) {
		insertAnnotation(annotation, 0);
	}

	/**
	 * Highlighting a highlighted range takes it off: the user's highlights over the same range of
	 * the same page are marked "DELETE". With none, the annotation is added as a highlight.
	 */
	public static void toggleHighlight(final Annotation annotation) {
		openDatabase();
		final ContentValues values = new ContentValues();
		values.put(KEY_ACTION, "DELETE");
		// Only highlights not yet marked deleted count, and update returns how many rows changed.
		// For example, one live highlight from start 10 to end 25 on page 3 gives 1 and nothing is
		// added, while 0 makes the highlight new.
		final int removed = database.update(TABLE_NAME, values, KEY_PRODUCT_ID + "=? AND "
				+ KEY_USER_ID + "=? AND " + KEY_PAGE + "=? AND " + KEY_A_START + "=? AND "
				+ KEY_A_END + "=? AND " + KEY_TYPE + "=1 AND " + KEY_ACTION + " NOT LIKE 'DELETE'",
				new String[] { String.valueOf(annotation.productId), String.valueOf(annotation.userId),
						String.valueOf(annotation.page), String.valueOf(annotation.annotStart),
						String.valueOf(annotation.annotEnd) });
		if (removed == 0)
			addHighlight(annotation);
	}

	public static void deleteAllForProduct(final long product) {
		openDatabase();
		// Removes rows outright, only for the session user, including rows already marked deleted.
		database.delete(TABLE_NAME, KEY_PRODUCT_ID + "=" + product + " AND "
				+ KEY_USER_ID + "=?",
				new String[] { String.valueOf(LoginSession.getUserId()) });
	}

	public static void deleteByHash(final String hash) {
		openDatabase();
		// Matches the rows of any user that carry this hash code.
		database.delete(TABLE_NAME, KEY_HASH_CODE + "=?",
				new String[] { String.valueOf(hash) });
	}

	private static Annotation fromCursor(final Cursor cursor) {
		final Annotation annotation = new Annotation();
		// Columns are found by name, so the projection order of the queries does not matter here.
		final int colID = cursor.getColumnIndex(KEY_ID);
		final int colProductID = cursor.getColumnIndex(KEY_PRODUCT_ID);
		final int colHashCode = cursor.getColumnIndex(KEY_HASH_CODE);
		final int colUserID = cursor.getColumnIndex(KEY_USER_ID);
		final int colPage = cursor.getColumnIndex(KEY_PAGE);
		final int colAnnotStart = cursor.getColumnIndex(KEY_A_START);
		final int colAnnotEnd = cursor.getColumnIndex(KEY_A_END);
		final int colAnnotText = cursor.getColumnIndex(KEY_A_TEXT);
		final int colSentence = cursor.getColumnIndex(KEY_SENTENCE);
		final int colSText = cursor.getColumnIndex(KEY_S_TEXT);
		final int colType = cursor.getColumnIndex(KEY_TYPE);
		final int colAction = cursor.getColumnIndex(KEY_ACTION);
		annotation.id = cursor.getInt(colID);
		annotation.productId = cursor.getLong(colProductID);
		annotation.hashCode = cursor.getString(colHashCode);
		annotation.userId = cursor.getString(colUserID);
		annotation.page = cursor.getInt(colPage);
		annotation.annotStart = cursor.getInt(colAnnotStart);
		annotation.annotEnd = cursor.getInt(colAnnotEnd);
		annotation.annotText = cursor.getString(colAnnotText);
		annotation.sentence = cursor.getInt(colSentence);
		annotation.selectionText = cursor.getString(colSText);
		annotation.type = cursor.getInt(colType);
		annotation.action = cursor.getString(colAction);
		return annotation;
	}

	public static List<Annotation> getAnnotations(final long product,
			final boolean withDeleted) {
		// Type -1 turns off the type filter, returning notes and highlights together.
		return queryAnnotations(product, -1, withDeleted);
	}

	public static List<Annotation> getHighlights(final long product) {
		return queryAnnotations(product, 1, false);
	}

	public static List<Annotation> getNotes(final long product) {
		return queryAnnotations(product, 0, false);
	}

	private static void insertAnnotation(final Annotation annotation,
			final int type) {
		// The type argument overrides annotation.type, so the same object can be stored either
		// way.
		openDatabase();
		final ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PRODUCT_ID, annotation.productId);
		initialValues.put(KEY_USER_ID, annotation.userId);
		initialValues.put(KEY_HASH_CODE, annotation.hashCode);
		initialValues.put(KEY_TYPE, type);
		initialValues.put(KEY_PAGE, annotation.page);
		initialValues.put(KEY_A_START, annotation.annotStart);
		initialValues.put(KEY_A_END, annotation.annotEnd);
		initialValues.put(KEY_A_TEXT, annotation.annotText);
		initialValues.put(KEY_SENTENCE, annotation.sentence);
		initialValues.put(KEY_S_TEXT, annotation.selectionText);
		initialValues.put(KEY_STATE, 0);
		initialValues.put(KEY_ACTION, "ADD");
		database.insert(TABLE_NAME, null, initialValues);
	}

	public static boolean exists(final String hash) {
		openDatabase();
		Annotation annotation = null;
		final String[] columns = new String[] { KEY_ID, KEY_PRODUCT_ID,
				KEY_HASH_CODE, KEY_USER_ID, KEY_PAGE, KEY_A_START, KEY_A_END,
				KEY_A_TEXT, KEY_SENTENCE, KEY_S_TEXT, KEY_TYPE, KEY_STATE,
				KEY_ACTION };
		final String where = KEY_HASH_CODE + "=?";
		// The query is grouped by id, and the loop only needs to see one row, so the result is
		// true when any row of any user or action has this hash.
		final Cursor cursor = database.query(TABLE_NAME, columns, where,
				new String[] { String.valueOf(hash) }, KEY_ID, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			annotation = fromCursor(cursor);
			cursor.moveToNext();
		}
		cursor.close();
		return annotation != null;
	}

	public static void markDeleted(final int id) {
		openDatabase();
		final ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ACTION, "DELETE");
		// The int id is joined into the SQL text, and no row changes when it is unknown.
		final String where = KEY_ID + "=" + id;
		database.update(TABLE_NAME, initialValues, where, null);
	}

	private static List<Annotation> queryAnnotations(final long product,
			final int type, final boolean withDeleted) {
		openDatabase();
		final List<Annotation> result = new ArrayList<Annotation>();
		final String[] columns = new String[] { KEY_ID, KEY_PRODUCT_ID,
				KEY_HASH_CODE, KEY_USER_ID, KEY_PAGE, KEY_A_START, KEY_A_END,
				KEY_A_TEXT, KEY_SENTENCE, KEY_S_TEXT, KEY_TYPE, KEY_STATE,
				KEY_ACTION };
		final StringBuilder where = new StringBuilder().append(KEY_PRODUCT_ID)
				.append("=").append(product).append(" AND ")
				.append(KEY_USER_ID).append("=?");
		// A type of -1 leaves out the type clause.
		if (type != -1)
			where.append(" AND ").append(KEY_TYPE).append("=").append(type);
		if (!withDeleted)
			where.append(" AND ").append(KEY_ACTION).append(" NOT LIKE 'DELETE'");
		// Only the session user's rows are returned, sorted by page. insertAnnotation stores
		// annotation.userId, so rows saved under another id do not come back.
		final Cursor cursor = database.query(TABLE_NAME, columns,
				where.toString(),
				new String[] { String.valueOf(LoginSession.getUserId()) },
				null, null, KEY_PAGE);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			result.add(fromCursor(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	/**
	 * Overwrites every stored field except type from the object, resets state to 0, and returns
	 * the number of rows changed, which is 0 when the id does not exist.
	 */
	public static int updateAnnotation(final Annotation annotation) {
		openDatabase();
		final ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PRODUCT_ID, annotation.productId);
		initialValues.put(KEY_USER_ID, annotation.userId);
		initialValues.put(KEY_HASH_CODE, annotation.hashCode);
		initialValues.put(KEY_PAGE, annotation.page);
		initialValues.put(KEY_A_START, annotation.annotStart);
		initialValues.put(KEY_A_END, annotation.annotEnd);
		initialValues.put(KEY_A_TEXT, annotation.annotText);
		initialValues.put(KEY_SENTENCE, annotation.sentence);
		initialValues.put(KEY_S_TEXT, annotation.selectionText);
		initialValues.put(KEY_STATE, 0);
		initialValues.put(KEY_ACTION, annotation.action);
		final String where = KEY_ID + "=" + annotation.id;
		final int result = database.update(TABLE_NAME, initialValues, where,
				null);
		return result;
	}
}
