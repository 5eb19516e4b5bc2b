/*
 * Caches content descriptions in the content table, inserting each id once. insertContent first
 * asks getContent whether the id is present and writes only when it is not. getContent rebuilds a
 * SimpleContentItem from the stored columns, and deleteContent removes a row by id.
 */
package com.taldedor.player.data.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.taldedor.player.content.ContentItem;
import com.taldedor.player.content.SimpleContentItem;

/**
 * One row per content, keyed by the value returned by getContentId().
 */
public final class ContentDao extends DatabaseAccess {
    private static final String TABLE_NAME        = "content";
    private static final String KEY_PRODUCT_ID    = "_id";
    private static final String KEY_PRODUCT       = "name";
    private static final String KEY_TYPE          = "type_id";
    private static final String KEY_PUBLISHER     = "people";
    private static final String KEY_CATEGORY_NAME = "attributes";

    /**
     * Returns the new row id, or -1 both when the content was already stored and when
     * SQLiteDatabase.insert fails.
     */
    public static long insertContent(ContentItem item) {
        long result = -1;
        SimpleContentItem content = getContent(item.getContentId());
        if (content == null) {
            openDatabase();
            final ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_PRODUCT_ID, item.getContentId());
            initialValues.put(KEY_PRODUCT, item.getTitle());
            initialValues.put(KEY_TYPE, item.getTypeId());
            // Contributors and tags are saved as JSON text, and getContent hands them back as
            // strings to setContributors and setTags.
            initialValues.put(KEY_PUBLISHER, item.getContributorsJson().toString());
            initialValues.put(KEY_CATEGORY_NAME, item.getTagsJson().toString());
            result = database.insert(ContentDao.TABLE_NAME, null, initialValues);
        }
        return result;
    }
    /**
     * Returns null when no row has the id; otherwise only the first row is read.
     */
    public static SimpleContentItem getContent(int contentID) {
        openDatabase();
        SimpleContentItem c = null;
        final String[] columns = new String[] { KEY_PRODUCT_ID, KEY_PRODUCT, KEY_TYPE, KEY_PUBLISHER, KEY_CATEGORY_NAME };
        // The int id goes straight into the SQL text, e.g. _id=15.
        final String where = KEY_PRODUCT_ID + "=" + contentID;
        Cursor cursor = database.query(ContentDao.TABLE_NAME, columns, where, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            c = new SimpleContentItem();
            int colID = cursor.getColumnIndex(KEY_PRODUCT_ID);
            int colProduct = cursor.getColumnIndex(KEY_PRODUCT);
            int colType = cursor.getColumnIndex(KEY_TYPE);
            int colPublisher = cursor.getColumnIndex(KEY_PUBLISHER);
            int colCategories = cursor.getColumnIndex(KEY_CATEGORY_NAME);
            c.setContentId(cursor.getInt(colID));
            c.setTitle(cursor.getString(colProduct));
            c.setTypeId(cursor.getInt(colType));
            c.setContributors(cursor.getString(colPublisher));
            c.setTags(cursor.getString(colCategories));
        }
        cursor.close();
        return c;
    }
    /**
     * Returns true when a row was removed, and false for an unknown id or for id 0.
     */
    public static boolean deleteContent(int contentID) {
        openDatabase();
        final boolean result;
        // the row with id 0 is never deleted
        final String where = KEY_PRODUCT_ID + " = " + String.valueOf(contentID) + " AND " + KEY_PRODUCT_ID + " <> 0";
        result = database.delete(TABLE_NAME, where, null) > 0;
        return result;
    }
}
