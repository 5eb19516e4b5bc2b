/*
 * Holds catalog metadata for one content item: title, publisher, type code, duration, progress,
 * rating, and contributor and tag lists kept as JSONArray values. The list setters parse JSON text
 * once, while getContributorList and getTagList rebuild item lists through ContentParser on every
 * call. The role-name getters filter that contributor list by one bit of each item's flags and
 * join the names. Static helpers locate the small cover directory, decode a cover bitmap from it
 * by content id, and choose an icon drawable from the type code via ContentType2.
 */
package com.taldedor.player.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.bookdata.ContentParser;
import com.faraketab.irancell.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContentItem
{
	private String            title;
	/**
	 * Starts empty, so getPublisher returns "" until setPublisher is called.
	 */
	private String            publisher = "";
	private JSONArray         contributors;
	private JSONArray         tags;
	private int               typeId;
	private int               duration;
	private int               contentId;
	private float             progress;
	private float             rating;

	public final int getContentId()
	{
		return contentId;
	}

	public final void setProgress(float progress)
	{
		this.progress = progress;
	}

	public final void setContentId(int contentId)
	{
		this.contentId = contentId;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * Reads the "rate" number; a missing or non-numeric value throws JSONException and leaves
	 * rating unchanged.
	 */
	public void readRating(JSONObject jsonObject) throws JSONException
	{
		rating = (float) jsonObject.getDouble("rate");
	}

	public final String getTitle()
	{
		return title;
	}

	public final void setRating(float rating)
	{
		this.rating = rating;
	}

	public final void setTypeId(int v)
	{
		typeId = v;
	}

	public final void setPublisher(String v)
	{
		publisher = v;
	}

	public final int getTypeId()
	{
		return typeId;
	}

	public final void setDuration(int duration)
	{
		this.duration = duration;
	}

	/**
	 * Invalid JSON keeps the previous array, which may be null, and is only reported through
	 * onSafeError; setTags behaves the same way.
	 */
	public final void setContributors(String json)
	{
		try
		{
			contributors = new JSONArray(json);
		}
		catch (JSONException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	public final float getProgress()
	{
		return progress;
	}

	public final void setTags(String tagsJson)
	{
		try
		{
			this.tags = new JSONArray(tagsJson);
		}
		catch (JSONException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	public final int getDuration()
	{
		return duration;
	}

	public final float getRating()
	{
		return rating;
	}

	public final String getPublisher()
	{
		return publisher;
	}

	/**
	 * Each match appends ", " plus the name, and substring(1) drops just the first comma. So
	 * matches A and B build ", A, B" and return " A, B" with a leading space. A result of two
	 * characters or fewer, such as no match or one empty name, returns "".
	 */
	public final String getWriterNames()
	{
		if (contributors == null)
			return "";
		String result = "";
		final ArrayList<FlaggedItem> names = getContributorList();
		// Bit 2 of flags selects entries here; the sibling getters below repeat this loop with
		// other bits.
		for (FlaggedItem item : names)
			if ((item.flags & 2) == 2)
				result += ", " + item.name;
		return result.length() > 2 ? result.substring(1) : "";
	}

	/**
	 * Selects flag 1, joined as in getWriterNames.
	 */
	public final String getPublisherNames()
	{
		if (contributors == null)
			return "";
		String result = "";
		final ArrayList<FlaggedItem> names = getContributorList();
		for (FlaggedItem item : names)
			if ((item.flags & 1) == 1)
				result += ", " + item.name;
		return result.length() > 2 ? result.substring(1) : "";
	}

	/**
	 * Selects flag 4, joined as in getWriterNames.
	 */
	public final String getTranslatorNames()
	{
		if (contributors == null)
			return "";
		String result = "";
		final ArrayList<FlaggedItem> names = getContributorList();
		for (FlaggedItem item : names)
			if ((item.flags & 4) == 4)
				result += ", " + item.name;
		return result.length() > 2 ? result.substring(1) : "";
	}

	/**
	 * Selects flag 8, joined as in getWriterNames.
	 */
	public final String getEditorNames()
	{
		if (contributors == null)
			return "";
		String result = "";
		final ArrayList<FlaggedItem> names = getContributorList();
		for (FlaggedItem item : names)
			if ((item.flags & 8) == 8)
				result += ", " + item.name;
		return result.length() > 2 ? result.substring(1) : "";
	}

	/**
	 * Selects flag 16, joined as in getWriterNames.
	 */
	public final String getProviderNames()
	{
		if (contributors == null)
			return "";
		String result = "";
		final ArrayList<FlaggedItem> names = getContributorList();
		for (FlaggedItem item : names)
			if ((item.flags & 16) == 16)
				result += ", " + item.name;
		return result.length() > 2 ? result.substring(1) : "";
	}

	/**
	 * Selects flag 32, joined as in getWriterNames.
	 */
	public final String getLecturerNames()
	{
		if (contributors == null)
			return "";
		String result = "";
		final ArrayList<FlaggedItem> names = getContributorList();
		for (FlaggedItem item : names)
			if ((item.flags & 32) == 32)
				result += ", " + item.name;
		return result.length() > 2 ? result.substring(1) : "";
	}

	/**
	 * Selects flag 64, joined as in getWriterNames.
	 */
	public final String getNarratorNames()
	{
		if (contributors == null)
			return "";
		String result = "";
		final ArrayList<FlaggedItem> names = getContributorList();
		for (FlaggedItem item : names)
			if ((item.flags & 64) == 64)
				result += ", " + item.name;
		return result.length() > 2 ? result.substring(1) : "";
	}

	/**
	 * Selects flag 16384, joined as in getWriterNames.
	 */
	public final String getDirectorNames()
	{
		if (contributors == null)
			return "";
		String result = "";
		final ArrayList<FlaggedItem> names = getContributorList();
		for (FlaggedItem item : names)
			if ((item.flags & 16384) == 16384)
				result += ", " + item.name;
		return result.length() > 2 ? result.substring(1) : "";
	}

	/**
	 * Selects flag 8192, joined as in getWriterNames.
	 */
	public final String getConcessionerNames()
	{
		if (contributors == null)
			return "";
		String result = "";
		final ArrayList<FlaggedItem> names = getContributorList();
		for (FlaggedItem item : names)
			if ((item.flags & 8192) == 8192)
				result += ", " + item.name;
		return result.length() > 2 ? result.substring(1) : "";
	}

	/**
	 * Parses the stored array anew on every call, so each name getter reparses it; a parse failure
	 * is reported and yields an empty list.
	 */
	public final ArrayList getContributorList()
	{
		ArrayList result;
		try
		{
			result = ContentParser.parseContributors(contributors);
		}
		catch (JSONException exception)
		{
			exception.getMessage();
			exception.fillInStackTrace();
			PlayerApp.onSafeError();
			result = new ArrayList();
		}
		return result;
	}

	public final JSONArray getContributorsJson()
	{
		return contributors;
	}

	public final ArrayList getTagList()
	{
		ArrayList result;
		try
		{
			result = ContentParser.parseTags(tags);
		}
		catch (JSONException exception)
		{
			exception.getMessage();
			exception.fillInStackTrace();
			PlayerApp.onSafeError();
			result = new ArrayList();
		}
		return result;
	}

	public final JSONArray getTagsJson()
	{
		return tags;
	}

	/**
	 * Reads the file that LocalContent.saveCover writes, named by content id in the small image
	 * directory. Returns null when the file is missing, when decoding fails, or when decoding runs
	 * out of memory.
	 */
	public static Bitmap loadCover(int contentId)
	{
		Bitmap result = null;
		final String path = PlayerApp.getImagePath(getSmallImageDir() + "/" + contentId);
		final File file = new File(path);
		if (file.exists())
		{
			// try-with-resources closes the stream after decoding, including when decoding throws.
			try (FileInputStream inputStream = new FileInputStream(path))
			{
				result = BitmapFactory.decodeStream(inputStream);
			}
			catch (FileNotFoundException e)
			{
				e.getMessage();
				e.fillInStackTrace();
				PlayerApp.onSafeError();
			}
			catch (IOException e)
			{
				e.getMessage();
				e.fillInStackTrace();
				PlayerApp.onSafeError();
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	public final int getIconResource()
	{
		return iconForType(typeId);
	}

	/**
	 * COURSE codes, BOOK codes and unknown codes, which fromCode maps to BOOK, all keep the book
	 * icon.
	 */
	public static int iconForType(int typeId)
	{
		int resId = R.drawable.ic_book;
		switch (ContentType2.fromCode(typeId))
		{
			case LECTURE:
				resId = R.drawable.ic_lecture;
				break;
			case RADIO:
				resId = R.drawable.ic_radio_tv;
				break;
		}
		return resId;
	}

	/**
	 * Creates the directory on first use, so loadCover and LocalContent.saveCover can build file
	 * paths under it directly.
	 */
	public static String getSmallImageDir()
	{
		final String dir = PlayerApp.getImagesDir() + "/content";
		final String smallDir = dir + "/small";
		File file = new File(smallDir);
		if (!file.exists())
			file.mkdirs();
		return smallDir;
	}
}
