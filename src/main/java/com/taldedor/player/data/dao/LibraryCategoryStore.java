package com.taldedor.player.data.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.taldedor.player.content.ContentOption;

import java.util.ArrayList;

/**
 * Data access object for library categories.
 */
public final class LibraryCategoryStore extends DatabaseAccess
{
    /**
     * Inserts a new category with specified name
     *
     * @param name the category title
     * @return new category's database id
     */
    public static long insertCategory(String name)
    {
        // Callers get -1 when the insert fails, as SQLiteDatabase.insert reports it.
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        return database.insert("library_category", null, values);
    }

    /**
     * Returns the category with the given id
     *
     * @param id the category id
     * @return the category or null if it does not exist
     */
    public static ContentOption getCategory(int id)
    {
        ContentOption result = null;
        openDatabase();
        String[] projection = {"_id", "name", "product_list_id", "product_list_abn"};
        String where = "_id=" + id;
        Cursor cursor = database.query("library_category", projection, where, null, null, null, null);
        // A missing id leaves result null, as the javadoc promises.
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            result = fromCursor(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns a category with data available in the specified cursor
     *
     * @param cursor cursor pointing to the category data
     * @return the category object
     */
    private static ContentOption fromCursor(Cursor cursor)
    {
        ContentOption c = new ContentOption();
        int idColumn = cursor.getColumnIndex("_id");
        int titleColumn = cursor.getColumnIndex("name");
        int listIdColumn = cursor.getColumnIndex("product_list_id");
        int listAbnColumn = cursor.getColumnIndex("product_list_abn");
        // Columns map onto ContentOption fields: _id goes to sortOrder, name to name,
        // product_list_id to value and product_list_abn to description.
        c.sortOrder = cursor.getInt(idColumn);
        c.name = cursor.getString(titleColumn);
        c.value = cursor.getString(listIdColumn);
        c.description = cursor.getString(listAbnColumn);
        return c;
    }

    /**
     * Returns all stored categories
     *
     * @return the list of categories
     */
    public static ArrayList getAllCategories()
    {
        openDatabase();
        ArrayList list = new ArrayList();
        String[] projection = {"_id", "name", "product_list_id", "product_list_abn"};
        Cursor cursor = database.query("library_category", projection, null, null, null, null, null);
        // On an empty table isAfterLast is already true, so an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            ContentOption c = fromCursor(cursor);
            list.add(c);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Writes back the fields filled by fromCursor and keys the row by sortOrder, which carries
     * _id.
     */
    public static void updateCategory(ContentOption category)
    {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("name", category.name);
        values.put("product_list_id", category.value);
        values.put("product_list_abn", category.description);
        // A category whose sortOrder does not hold a stored _id changes no row.
        String where = "_id=" + category.sortOrder;
        database.update("library_category", values, where, null);
    }

    public static void deleteCategory(int id)
    {
        openDatabase();
        String where = "_id=" + id;
        database.delete("library_category", where, null);
    }
}
