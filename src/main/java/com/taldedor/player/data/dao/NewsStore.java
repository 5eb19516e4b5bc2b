/*
 * Keeps a read flag for each news item in the news table, keyed by its text id, with status 0 for
 * unread and 1 for read. isNewsRead both reports the flag and records a news item it has not seen
 * with status 0. markNewsRead only updates an existing row, so it changes nothing for an id that
 * isNewsRead has not recorded.
 */
package com.taldedor.player.data.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.taldedor.player.content.News;

/**
 * Data access object for news info
 */
public final class NewsStore extends DatabaseAccess
{
    public static void markNewsRead(String id)
    {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("status", 1);
        // When no row has this id, update changes zero rows and no row is created.
        database.update("news", values, "id=?", new String[]{String.valueOf(id)});
    }

    public static boolean isNewsRead(News news)
    {
        boolean result = false;
        openDatabase();
        String[] projection = {"status"};
        String where = "id= ?";
        Cursor cursor = database.query("news", projection, where, new String[]{String.valueOf(news.id)}, null, null, null);
        // A stored status other than 1 counts as unread. A missing row also gives false, and the
        // item is recorded below.
        if (cursor.moveToFirst()) { // News exists
            result = cursor.getInt(0) == 1;
        } else { // Insert news to DB if it is not recorded yet
            openDatabase();
            openDatabase();
            String[] projection2 = {"id"};
            String where2 = "id= ?";
            Cursor cursor2 = database.query("news", projection2, where2, new String[]{String.valueOf(news.id)}, null, null, null);
            boolean newsExists = cursor2.moveToFirst();
            cursor2.close();
            // The insert happens only when the second lookup finds no row for this id, storing it
            // as unread with its creation time.
            if (!newsExists) {
                ContentValues values = new ContentValues();
                values.put("id", news.id);
                values.put("status", 0);
                values.put("creation_time", news.creationTime);
                database.insert("news", null, values);
            }
        }
        cursor.close();
        return result;
    }
}
