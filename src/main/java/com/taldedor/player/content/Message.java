/*
 * Holds one message, built from a server JSON object or from every field at once. markSent and
 * markOpened update the status and open state, and getBody can fill an empty body from a stored
 * file.
 */
package com.taldedor.player.content;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.LoginSession;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class Message
{
	private int id, visibility, type, status, openState;
	private String subject, body, createDate;

	public static Message fromJson(JSONObject jObj) throws JSONException
	{
		Message message = new Message();
		message.id = jObj.getInt("id");
		// Visibility is the current user's id only when is_public is present and false, and 0
		// otherwise. The user id must parse as an int, or NumberFormatException is thrown.
		message.visibility = (jObj.has("is_public") && (!jObj.getBoolean("is_public")) ? Integer.parseInt(
			LoginSession.getUserId()) : 0);
		message.subject = jObj.getString("subject");
		message.body = (jObj.has("body") ? jObj.getString("body") : "");
		message.type = (jObj.has("type") ? jObj.getInt("type") : 0);
		// Parsed messages start with status and open state 0.
		message.status = 0;
		message.openState = 0;
		message.createDate = (jObj.has("create_date") ? jObj.getString("create_date") : "");

		return message;
	}

	public Message()
	{
	}

	public Message(int id, int visibility, String subject, String body, int type, int status, int openState,
		String createDate)
	{
		this.id = id;
		this.visibility = visibility;
		this.subject = subject;
		this.body = body;
		this.type = type;
		this.status = status;
		this.openState = openState;
		this.createDate = createDate;
	}

	public final void markSent()
	{
		status = 2;
	}

	public final void markOpened()
	{
		// Moves only from 0 to 1; any other open state is left unchanged.
		if (openState == 0)
			openState = 1;
	}

	public final int getId()
	{
		return id;
	}

	public final int getVisibility()
	{
		return visibility;
	}

	public final String getSubject()
	{
		return subject;
	}

	public final String getBody()
	{
		// An empty body is loaded from the stored body file, if there is one
		if ("".equals(body))
		{
			File f = new File(PlayerApp.getUserDir(), "body" + id);
			// The user directory is checked first; the storage directory is used only if no file
			// exists there.
			if (!f.exists())
				f = new File(PlayerApp.getStorageDir(), "body" + id);

			if (f.exists())
				try
				{
					FileInputStream fileInputStream = new FileInputStream(f);

					// The whole file is read at once into a buffer sized by available() and
					// decoded as UTF-8; on any exception the trace is printed and the body stays
					// empty.
					int bufferSize = fileInputStream.available();
					byte[] buffer = new byte[bufferSize];
					fileInputStream.read(buffer);
					// Storing the text means later calls skip the file; a null body never triggers
					// the lookup.
					body = new String(buffer, "utf-8");
					fileInputStream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

		}
		return body;
	}

	public final int getType()
	{
		return type;
	}

	public final int getStatus()
	{
		return status;
	}

	public final int getOpenState()
	{
		return openState;
	}

	public final String getCreateDate()
	{
		return createDate;
	}
}
