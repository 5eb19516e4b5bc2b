/*
 * Stores notification metadata in the notification table, and every query, update and delete is
 * narrowed by userFilter to rows for user 0 and the logged-in user. addNotification writes the
 * body text to a separate file named after the id and leaves the body column empty. Reads go
 * through fromCursor, which maps the eight columns by name onto a Message. The lists shown to the
 * user and the unread count skip rows whose create_date sorts after the current formatted time, so
 * future-dated notifications stay hidden until then. Rows with status_read 2 are listed by
 * getPendingIds and set to 1 by markAllRead.
 */
package com.taldedor.player.data.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.Message;
import com.taldedor.player.utils.LoginSession;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Data access object for system notifications.
 */
public final class NotificationStore extends DatabaseAccess
{
    /**
     * Returns the system notification with given id
     *
     * @param id the notification id
     * @return requested Notification object or null if such a notification does not exist
     */
    public static Message getNotification(int id)
    {
        Message result = null;
        openDatabase();

        String[] projection = {"id", "user_id", "subject", "body", "type", "status_read", "status_notify", "create_date"};
        // Because of userFilter, a notification stored for a different user returns null, just
        // like a missing one.
        String where = "id=" + id + " and " + userFilter();
        Cursor cursor = database.query("notification", projection, where, null, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            result = fromCursor(cursor);
        }
        cursor.close();

        return result;
    }

    private static Message fromCursor(Cursor cursor)
    {
        int idIndex = cursor.getColumnIndex("id");
        int userIdIndex = cursor.getColumnIndex("user_id");
        int subjectIndex = cursor.getColumnIndex("subject");
        int bodyIndex = cursor.getColumnIndex("body");
        int typeIndex = cursor.getColumnIndex("type");
        int statusRIndex = cursor.getColumnIndex("status_read");
        int statusNIndex = cursor.getColumnIndex("status_notify");
        int createIndex = cursor.getColumnIndex("create_date");
        // The constructor takes id, user_id, subject, body, type, status_read, status_notify and
        // create_date in that order. body holds whatever the column has, which is empty for rows
        // added by addNotification.
        return new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getString(subjectIndex),
                cursor.getString(bodyIndex), cursor.getInt(typeIndex), cursor.getInt(statusRIndex),
                cursor.getInt(statusNIndex), cursor.getString(createIndex));
    }

    /**
     * Returns all stored notifications up to now, newest first
     *
     * @return the list of notifications
     */
    public static ArrayList getAllNotifications()
    {
        openDatabase();
        ArrayList list = new ArrayList();
        String[] projection = {"id", "user_id", "subject", "body", "type", "status_read", "status_notify", "create_date"};
        // The comparison is between strings, so it works only as far as PlayerApp.dateFormat
        // strings sort in time order.
        String where = userFilter() + " and " + "create_date <= '" + PlayerApp.dateFormat.format(new Date()) + "'";
        // Rows come back in descending id order.
        Cursor cursor = database.query("notification", projection, where, null, null, null, "id DESC", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            Message notification1 = fromCursor(cursor);
            list.add(notification1);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public static int updateNotification(Message notification)
    {
        // The body column is not written, so it keeps its stored value. The return value is the
        // number of rows changed, which is 0 when the id is missing or belongs to another user.
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", notification.getId());
        values.put("user_id", notification.getVisibility());
        values.put("subject", notification.getSubject());
        values.put("type", notification.getType());
        values.put("status_read", notification.getStatus());
        values.put("status_notify", notification.getOpenState());
        values.put("create_date", notification.getCreateDate());
        String where = userFilter() + " and " + "id=" + notification.getId();
        return database.update("notification", values, where, null);
    }

    /**
     * Adds the specified notification to the database
     *
     * @param notification the notification item
     * @return true if it was a new notification, false if it is already recorded
     */
    public synchronized boolean addNotification(Message notification)
    {
        // The existence check goes through getNotification, so an id stored only for another user
        // counts as new and is inserted again.
        if (getNotification(notification.getId()) != null) // Notification exists
        {
            return false;
        } else  // New notification
        {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("id", notification.getId());
            values.put("user_id", notification.getVisibility());
            values.put("subject", notification.getSubject());
            values.put("body", "");
            values.put("type", notification.getType());
            values.put("status_read", notification.getStatus());
            values.put("status_notify", notification.getOpenState());
            values.put("create_date", notification.getCreateDate());
            database.insert("notification", null, values);

            // The body is kept in a separate file instead of the database
            File file = new File(PlayerApp.getStorageDir(), "body" + notification.getId());
            // The file is named "body" plus the id, inside PlayerApp.getStorageDir(), and
            // try-with-resources closes the stream. A write failure is only printed: the row stays
            // inserted and the method still returns true.
            try (FileOutputStream fos = new FileOutputStream(file))
            {
                fos.write(notification.getBody().getBytes("utf-8"));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return true;
        }
    }

    public static ArrayList getUnnotifiedNotifications()
    {
        openDatabase();
        ArrayList list = new ArrayList();
        String[] projection = {"id", "user_id", "subject", "body", "type", "status_read", "status_notify", "create_date"};
        String where = userFilter() + " and " + "status_notify = 0";
        // There is no date filter or ordering here, so future-dated notifications are included.
        Cursor cursor = database.query("notification", projection, where, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            Message notification1 = fromCursor(cursor);
            list.add(notification1);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public static ArrayList getUnreadNotifications()
    {
        openDatabase();
        ArrayList list = new ArrayList();
        String[] projection = {"id", "user_id", "subject", "body", "type", "status_read", "status_notify", "create_date"};
        // Uses the same conditions as countUnread, so the list size matches that count.
        String where = userFilter() + " and " + "status_read = 0" + " and " + "create_date <= '" + PlayerApp.dateFormat.format(new Date()) + "'";
        Cursor cursor = database.query("notification", projection, where, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            Message notification1 = fromCursor(cursor);
            list.add(notification1);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public static boolean deleteNotification(Message notification)
    {
        openDatabase();

        // The id is written as a quoted literal. The INTEGER column's affinity converts it to a
        // number before comparing, and the result is true when at least one row is deleted.
        return database.delete("notification", userFilter() + " and id= '" + notification.getId() + "'", null) != 0;
    }

    public static int countUnread()
    {
        String query = "SELECT COUNT(*) FROM notification WHERE " + userFilter() + " and status_read=0 and create_date <= '" + PlayerApp.dateFormat.format(new Date()) + "'";
        openDatabase();
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    public static int[] getPendingIds()
    {
        String query = "SELECT id FROM notification WHERE " + userFilter() + " and status_read=2";
        openDatabase();
        Cursor cursor = database.rawQuery(query, null);
        // When no rows match, the result is null, not an empty array.
        int[] result = null;
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            result = new int[cursor.getCount()];
            for (int i = 0; i < result.length; i++)
            {
                result[i] = cursor.getInt(0);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return result;
    }

    public static int markAllRead()
    {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("status_read", 1);
        // The return value is the number of pending rows changed to 1, and it can be 0.
        return database.update("notification", values, userFilter() + " and " + "status_read=2", null);
    }

    /**
     * Matches notifications for everyone (user 0) and for the current user
     */
    private static String userFilter()
    {
        // For example, user id "42" gives "user_id in (0,42)", and user id "0" gives "user_id in
        // (0)".
        return "user_id in (0" + ("0".equals(LoginSession.getUserId()) ? "" : "," + LoginSession.getUserId()) + ")";
    }
}
