/*
 * Lazily creates one shared DatabaseHelper and one writable SQLiteDatabase, held in static fields
 * that subclasses open before each query.
 */
package com.taldedor.player.data.dao;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseAccess {
    protected static DatabaseHelper dbHelper;
    protected static SQLiteDatabase database;

    public DatabaseAccess() {
    }

    protected static void openDatabase() {
        if(dbHelper == null) {
            dbHelper = new DatabaseHelper();
        }

        if(database == null) {
            database = dbHelper.getWritableDatabase();
        }

    }
}
