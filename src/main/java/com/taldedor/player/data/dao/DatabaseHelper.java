/*
 * Defines the schema of the app's SQLite database and brings older databases up to version 35.
 * SQLiteOpenHelper calls onCreate for a new database file and onUpgrade when the stored version is
 * lower than 35. onCreate builds every table at its current shape. onUpgrade runs each migration
 * step whose version guard is above the old version, so a database several versions behind passes
 * through every later step in order. The private table builders are shared by both paths, so a
 * table rebuilt during an upgrade matches one made on a fresh install.
 */
package com.taldedor.player.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.CryptoUtils;

/**
 * Handles database creation and versioning.
 */
public final class DatabaseHelper extends SQLiteOpenHelper
{
    public DatabaseHelper()
    {
        // SQLiteOpenHelper compares 35 with the version stored in the database file. Raising it
        // means adding a guarded step to onUpgrade and the same change to onCreate, or fresh and
        // upgraded databases will differ.
        super(PlayerApp.getAppContext(), "taldeDorDB", null, 35);
    }

    /**
     * Creates the library_category table.
     *
     * @param db the database to create in.
     */
    private static void createLibraryCategoryTable(SQLiteDatabase db)
    {
        // Rows get an autoincrement _id. The two product_list columns are plain text that defaults
        // to empty, and callers decide what they hold.
        String cmd = "CREATE TABLE library_category (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT DEFAULT '', " +
                "product_list_id TEXT DEFAULT '', " +
                "product_list_abn TEXT DEFAULT '');";
        db.execSQL(cmd);
    }

    /**
     * Creates the annotation table.
     *
     * @param db the database to create in.
     */
    private static void createAnnotationTable(SQLiteDatabase db)
    {
        // type defaults to -1 instead of 0. state may be null, while the position and text columns
        // must be given on every insert.
        String cmd = "CREATE TABLE annotation (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "product_id INTEGER NOT NULL, " +
                "hash_code TEXT DEFAULT '', " +
                "user_id TEXT, " +
                "type INTEGER DEFAULT -1, " +
                "page INTEGER NOT NULL, " +
                "annot_start INTEGER NOT NULL, " +
                "annot_end INTEGER NOT NULL, " +
                "annot_text TEXT NOT NULL, " +
                "sentence INTEGER NOT NULL, " +
                "selection_text TEXT NOT NULL, " +
                "state INTEGER NULL, " +
                "action TEXT DEFAULT '');";
        db.execSQL(cmd);
    }


    /**
     * Creates the bookmark table.
     *
     * @param db the database to create in.
     */
    private static void createBookmarkTable(SQLiteDatabase db)
    {
        // Unlike annotation, bookmark has no id column, so rows can only be matched by their
        // column values.
        String cmd = "CREATE TABLE bookmark (" +
                "product_id INTEGER NOT NULL, " +
                "hash_code TEXT DEFAULT '', " +
                "user_id TEXT, " +
                "page INTEGER NOT NULL, " +
                "content TEXT NOT NULL, " +
                "state INTEGER NULL, " +
                "action TEXT DEFAULT '');";
        db.execSQL(cmd);
    }

    /**
     * Creates the notification table.
     *
     * @param db the database to create in.
     */
    private static void createNotificationTable(SQLiteDatabase db)
    {
        // id is not a key here, so uniqueness depends on callers. user_id 0 marks a notification
        // for every user, and NotificationStore compares create_date as a string against the
        // formatted current time.
        String cmd = "CREATE TABLE notification (" +
                "id INTEGER NOT NULL, " +
                "user_id INTEGER DEFAULT 0, " +
                "subject TEXT DEFAULT '', " +
                "body TEXT DEFAULT '', " +
                "type INTEGER DEFAULT 0, " +
                "status_read INTEGER DEFAULT 0, " +
                "status_notify INTEGER DEFAULT 0, " +
                "create_date TEXT DEFAULT '');";
        db.execSQL(cmd);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any statement fails, the whole schema
     * is rolled back.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        String cmd;
        cmd = "CREATE TABLE content (" +
                "_id INTEGER NOT NULL, " +
                "name TEXT NOT NULL, " +
                "type_id INTEGER DEFAULT 0, " +
                "people TEXT DEFAULT '', " +
                "attributes TEXT DEFAULT '');";
        db.execSQL(cmd);

        // hash_code, last_audio_time and activation_type are already present here. Older databases
        // get them through the ALTER steps in onUpgrade.
        cmd = "CREATE TABLE product (" +
                "_id INTEGER NOT NULL, " +
                "name TEXT DEFAULT '', " +
                "content_id INTEGER NOT NULL, " +
                "format_id INTEGER NOT NULL, " +
                "user_id TEXT, " +
                "abn INTEGER DEFAULT 0, " +
                "key TEXT DEFAULT '', " +
                "path TEXT DEFAULT '', " +
                "last_page INTEGER DEFAULT 0, " +
                "last_sentence INTEGER DEFAULT 0, " +
                "last_audio_time INTEGER DEFAULT 0, " +
                "last_read_date TEXT DEFAULT '', " +
                "create_date TEXT DEFAULT '', " +
                "attributes TEXT DEFAULT '', " +
                "hash_code TEXT DEFAULT '' ," +
                "activation_type INTEGER DEFAULT 0" +
                ");";
        db.execSQL(cmd);
        // An insert that repeats an existing (user_id, abn) pair fails. SQLite treats NULLs as
        // distinct in a unique index, so rows with a null user_id never collide.
        cmd = "CREATE UNIQUE INDEX unique_product_user ON product (user_id ASC, abn ASC)";
        db.execSQL(cmd);


        createLibraryCategoryTable(db);
        createAnnotationTable(db);
        createBookmarkTable(db);
        createNotificationTable(db);

        // cover_link is nullable and has no default. Upgraded databases gain it at version 34.
        cmd = "CREATE TABLE download (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "product_id INTEGER NOT NULL, " +
                "content_id INTEGER NOT NULL, " +
                "format_id INTEGER NOT NULL, " +
                "user_id TEXT, " +
                "title TEXT DEFAULT '', " +
                "size INTEGER DEFAULT 0, " +
                "status INTEGER DEFAULT 0, " +
                "path TEXT NOT NULL, " +
                "cover_link TEXT, " +
                "attributes TEXT DEFAULT '', " +
                "url TEXT DEFAULT '');";
        db.execSQL(cmd);

        cmd = "CREATE TABLE error (" +
                "user_id TEXT, " +
                "category TEXT NOT NULL, " +
                "message TEXT NOT NULL);";
        db.execSQL(cmd);

        cmd = "CREATE TABLE news (" +
                "id TEXT NOT NULL, " +
                "status INTEGER DEFAULT 0, " +
                "creation_time TEXT NOT NULL);";
        db.execSQL(cmd);
    }

    /**
     * The guards are separate ifs, not else-ifs, so upgrading from 21 runs every step from 22
     * onward, top to bottom. Moving a step can make it touch a table before an earlier step has
     * created or rebuilt it. newVersion is not read, and a failing statement rolls back the whole
     * upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        String cmd;
        if (oldVersion < 22)
        {
            createLibraryCategoryTable(db);
        }
        // Dropping and recreating annotation and bookmark discards every stored row in both
        // tables.
        if (oldVersion < 23)
        {
            cmd = "ALTER TABLE product ADD COLUMN hash_code TEXT DEFAULT ''";
            db.execSQL(cmd);
            cmd = "DROP TABLE annotation";
            db.execSQL(cmd);
            cmd = "DROP TABLE bookmark";
            db.execSQL(cmd);
            createAnnotationTable(db);
            createBookmarkTable(db);
        }
        if (oldVersion < 25)
        {
            // The index cannot be built while two product rows share a (user_id, abn) pair. In
            // that case SQLException is caught, all products are deleted, and the index is created
            // on the empty table.
            try
            {
                cmd = "CREATE UNIQUE INDEX unique_product_user ON product (user_id ASC, abn ASC)";
                db.execSQL(cmd);
            }
            catch (SQLException ex)
            {
                // Duplicate rows block the unique index: clear the products and retry
                cmd = "delete from product";
                db.execSQL(cmd);
                cmd = "CREATE UNIQUE INDEX unique_product_user ON product (user_id ASC, abn ASC)";
                db.execSQL(cmd);
            }
        }
        // Runs only for old versions 22 to 25. Each product's key is replaced with
        // CryptoUtils.encryptHex of its stored value.
        if (oldVersion > 21 && oldVersion < 26)
        {
            // Re-encode the stored product keys
            Cursor cursor = db.query("product", new String[]{"_id", "user_id", "key"}, null, null, null, null, null);
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
            // never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                String encodedKey = CryptoUtils.encryptHex(cursor.getString(2));
                ContentValues values = new ContentValues();
                values.put("key", encodedKey);
                // SQL "user_id=NULL" never matches, so a null user_id needs IS NULL with one fewer
                // argument. For example, _id 7 with a null user gives "_id=? AND user_id IS NULL"
                // with {"7"}, and user u1 gives "_id=? AND user_id=?" with {"7","u1"}.
                String where = "_id=? AND user_id" + (cursor.isNull(1) ? " IS NULL" : "=?");
                String[] whereArgs = cursor.isNull(1) ? new String[]{cursor.getString(0)}
                        : new String[]{cursor.getString(0), cursor.getString(1)};
                db.update("product", values, where, whereArgs);
                cursor.moveToNext();
            }
            cursor.close();

        }
        if (oldVersion < 28)
        {
            boolean temp_tableExist = false;
            Cursor Ctemp = null;

            if (db != null && db.isOpen())
            {
                // COUNT(*) always returns one row, holding 0 or 1 for the temp_download table.
                String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?";
                Ctemp = db.rawQuery(sql, new String[]{"table", "temp_download"});
                if (Ctemp.moveToFirst())
                {
                    int count = Ctemp.getInt(0);
                    Ctemp.close();
                    temp_tableExist = count > 0;
                }
            }

            if (temp_tableExist)
            {
                // Renaming keeps the rows of temp_download under the name download.
                cmd = "ALTER TABLE " + "temp_download" + " RENAME TO download";
                db.execSQL(cmd);
            }

        }
        if (oldVersion < 29)
        {
            // Notifications stored before version 29 are discarded. The recreated table already
            // has status_notify and user_id, which is why the next two steps start at 29.
            cmd = "DROP TABLE notification";
            db.execSQL(cmd);
            createNotificationTable(db);
        }
        if (oldVersion < 30) {
            cmd = "ALTER TABLE product ADD COLUMN last_audio_time INTEGER DEFAULT 0";
            db.execSQL(cmd);
        }
        // A notification table recreated above already has the following columns
        if (oldVersion >= 29 && oldVersion < 31)
        {
            // For example, old versions 29 and 30 get this column, while version 31 already has
            // it.
            cmd = "ALTER TABLE notification ADD COLUMN " + "status_notify INTEGER DEFAULT 0";
            db.execSQL(cmd);
        }
        if (oldVersion >= 29 && oldVersion < 32)
        {
            // Covers old versions 29 to 31, which lack user_id.
            cmd = "ALTER TABLE notification ADD COLUMN " + "user_id INTEGER DEFAULT 0";
            db.execSQL(cmd);
        }
        if (oldVersion < 33) {
            cmd = "ALTER TABLE product ADD COLUMN activation_type INTEGER DEFAULT 0";
            db.execSQL(cmd);
        }
        if (oldVersion < 34) {
            cmd = "ALTER TABLE download ADD COLUMN cover_link TEXT";
            db.execSQL(cmd);
        }
        if (oldVersion < 35) {
            // Columns are copied by name, so the tmp table must have every column of the newly
            // created notification table, in any order.
            cmd = "ALTER TABLE notification RENAME TO " + "tmp";
            // The renamed table keeps the rows, and the new notification table starts empty with
            // the current schema. The rows are then copied across and tmp is dropped. For an old
            // version below 29, the copy moves zero rows, because the table was recreated empty
            // earlier in this upgrade.
            db.execSQL(cmd);
            createNotificationTable(db);
            cmd = "Insert Into notification (id, user_id, subject, body, type, status_read, status_notify, create_date) "
                    + "select id, user_id, subject, body, type, status_read, status_notify, create_date from " + "tmp";
            db.execSQL(cmd);
            cmd = "DROP TABLE " + "tmp";
            db.execSQL(cmd);
        }
    }
}
