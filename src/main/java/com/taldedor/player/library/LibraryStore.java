/*
 * Holds the filter list shared across the process, parsed from a shop response and reset to
 * defaults on demand. The singleton is a LibraryListener, so onResponse replaces the list and
 * onError puts an empty one in its place.
 */
package com.taldedor.player.library;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ShopApi;
import com.taldedor.player.bookdata.ModelListParser;
import com.taldedor.player.content.ContentFilter;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.LoadingListener;

import java.util.ArrayList;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class LibraryStore implements LibraryListener
{
	private static LibraryStore instance;
	/**
	 * Null until a response or error arrives; afterwards it holds ContentFilter rows.
	 */
	private ArrayList items;

	public static synchronized LibraryStore getInstance()
	{
		if (instance == null)
		{
			instance = new LibraryStore();
		}
		return instance;
	}

	@Override
	public final void onError(int code, String message)
	{
		items = new ArrayList();
	}

	public final void fetchIfEmpty(LoadingListener loadingListener, ResponseListener listener)
	{
		// Fetches only when the list is null or empty, and items change only if the given listener
		// is this store.
		if ((this.items == null) || (this.items.size() == 0))
			ShopApi.fetchShopFilters(loadingListener, listener);
	}

	@Override
	public final void onResponse(JSONObject data)
	{
		try
		{
			// A missing or non-array "data" field keeps the old list and goes to onSafeError.
			this.items = ModelListParser.parseLists(data.getJSONArray("data"));
		} catch (JSONException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	public final ArrayList getItems()
	{
		// The empty list returned here is not stored, so isUnloaded stays true, while a loaded
		// list is returned live.
		if (this.items == null)
			return new ArrayList();
		return this.items;
	}

	public final boolean isUnloaded()
	{
		return this.items == null;
	}

	public final void resetItems()
	{
		if (this.items == null)
			return;
		for (ListIterator iterator = this.items.listIterator(); iterator.hasNext();)
		{
			// Each element must be a ContentFilter, and each is set back to index 0 and its
			// default value.
			ContentFilter rowTitle = ((ContentFilter) iterator.next());
			rowTitle.setSelectedIndex(0);
			rowTitle.setSelectedValue(ContentFilter.defaultSelection(rowTitle));
		}

	}
}
