package com.taldedor.player.content;

import android.content.ContentValues;

import com.taldedor.player.data.dao.DatabaseAccess;

/**
 * Keeps an error report in the local error table.
 */
public final class RemoteLogger extends DatabaseAccess
{
	public RemoteLogger(String userId, String category, String message)
	{
		openDatabase();
		ContentValues values = new ContentValues();
		values.put("user_id", userId);
		values.put("category", category);
		values.put("message", String.valueOf(message));
		database.insert("error", null, values);
	}
}
