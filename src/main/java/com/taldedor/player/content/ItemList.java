/*
 * Holds an id, a sort order and two JSON arrays, one of items and one of groups, which are set
 * from strings and parsed through ContentParser when read. Each reader parses the stored array
 * again on every call. A JSON failure is passed to PlayerApp.onSafeError and gives an empty list
 * instead of an exception. The flag-name getters build comma-separated names from the items array.
 */
package com.taldedor.player.content;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.bookdata.ContentParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class ItemList
{
	private long id;
	private int sortOrder;
	/**
	 * Stays null until setItemsJson parses successfully; the flag-name getters return an empty
	 * string while it is null.
	 */
	private JSONArray itemsJson;
	private JSONArray groupsJson;

	// The getFlag...Names methods list the names of the items whose flags contain the given bit
	public final String getFlag16384Names()
	{
		if (itemsJson == null)
			return "";
		String names = "";
		for (FlaggedItem item : getItems())
			names += ((item.flags & 16384) == 16384 ? ", " + item.name : "");
		// With items A (flags 16385) and B (flags 16384), names is ", A, B", and dropping its
		// first character returns " A, B"; a single match with an empty name gives ", ", which is
		// too short, so the result is empty.
		if (names.length() > 2)
			return names.substring(1);
		return "";
	}

	public final String getFlag8192Names()
	{
		if (itemsJson == null)
			return "";
		String names = "";
		for (FlaggedItem item : getItems())
			names += ((item.flags & 8192) == 8192 ? ", " + item.name : "");
		if (names.length() > 2)
			return names.substring(1);
		return "";
	}

	public final ArrayList<FlaggedItem> getItems()
	{
		try
		{
			// No parsed list is cached, so each flag-name getter parses the items once per call.
			return ContentParser.parseFlaggedItems(itemsJson);
		}
		catch (JSONException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
		// Reached only after a JSON error.
		return new ArrayList<FlaggedItem>();
	}

	public final void setId(long id)
	{
		this.id = id;
	}

	public final void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	public final void setGroupsJson(String groupsStr)
	{
		try
		{
			// On a parse error the previous array is kept, which is null if none was set before.
			this.groupsJson = new JSONArray(groupsStr);
		}
		catch (JSONException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	public final void setItemsJson(String itemsStr)
	{
		try
		{
			this.itemsJson = new JSONArray(itemsStr);
		}
		catch (JSONException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	public final long getId()
	{
		return id;
	}

	public final ArrayList getGroups()
	{
		try
		{
			// Works like getItems for the groups array; the list is raw-typed, so its element type
			// depends on ContentParser.parseGroups.
			return ContentParser.parseGroups(groupsJson);
		}
		catch (JSONException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
		return new ArrayList();
	}

	public final JSONArray getGroupsJson()
	{
		// An unset groups array gives a new empty array on each call, and it is not stored back.
		return (groupsJson == null ? new JSONArray() : groupsJson);
	}

	public final int getSortOrder()
	{
		return sortOrder;
	}

	public final String getFlag2Names()
	{
		if (itemsJson == null)
			return "";
		String names = "";
		for (FlaggedItem item : getItems())
			names += ((item.flags & 2) == 2 ? ", " + item.name : "");
		if (names.length() > 2)
			return names.substring(1);
		return "";
	}

	public final String getFlag1Names()
	{
		if (itemsJson == null)
			return "";
		String names = "";
		for (FlaggedItem item : getItems())
			names += ((item.flags & 1) == 1 ? ", " + item.name : "");
		if (names.length() > 2)
			return names.substring(1);
		return "";
	}

	public final String getFlag4Names()
	{
		if (itemsJson == null)
			return "";
		String names = "";
		for (FlaggedItem item : getItems())
			names += ((item.flags & 4) == 4 ? ", " + item.name : "");
		if (names.length() > 2)
			return names.substring(1);
		return "";
	}

	public final String getFlag8Names()
	{
		if (itemsJson == null)
			return "";
		String names = "";
		for (FlaggedItem item : getItems())
			names += ((item.flags & 8) == 8 ? ", " + item.name : "");
		if (names.length() > 2)
			return names.substring(1);
		return "";
	}

	public final String getFlag16Names()
	{
		if (itemsJson == null)
			return "";
		String names = "";
		for (FlaggedItem item : getItems())
			names += ((item.flags & 16) == 16 ? ", " + item.name : "");
		if (names.length() > 2)
			return names.substring(1);
		return "";
	}

	public final String getFlag32Names()
	{
		if (itemsJson == null)
			return "";
		String names = "";
		for (FlaggedItem item : getItems())
			names += ((item.flags & 32) == 32 ? ", " + item.name : "");
		if (names.length() > 2)
			return names.substring(1);
		return "";
	}

	public final String getFlag64Names()
	{
		if (itemsJson == null)
			return "";
		String names = "";
		for (FlaggedItem item : getItems())
			names += ((item.flags & 64) == 64 ? ", " + item.name : "");
		if (names.length() > 2)
			return names.substring(1);
		return "";
	}
}
