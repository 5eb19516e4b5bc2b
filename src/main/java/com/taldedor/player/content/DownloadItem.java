/*
 * Tracks one download. Public fields carry its identity, source URL, target path, state and store
 * keys, while the byte counter is private and changed only inside blocks synchronized on the item.
 * Sizes in KB use integer division, so 1536 bytes reports 1. unregister writes the current state
 * to DownloadDao keyed by remoteKey and productId.
 */
package com.taldedor.player.content;

import com.taldedor.player.data.dao.DownloadDao;
import com.taldedor.player.data.dao.ProductStore;

import java.io.File;

public final class DownloadItem
{
	public int		contentId;
	public String	title;
	public int		pageCount;
	public int		sizeBytes;
	public String	coverUrl;
	public String	url;
	public int		state;
	public String	filePath;
	private int		downloadedBytes;
	public String	checksum;
	public String	remoteKey;
	public int		version;
	public long		productId;

	/**
	 * filePath must be set first, since new File throws NullPointerException on a null path.
	 */
	public final File getFile()
	{
		return new File(filePath);
	}

	public final void setDownloadedBytes(int value)
	{
		synchronized (this)
		{
			downloadedBytes = value;
		}
	}

	public final void unregister()
	{
		new DownloadDao().updateStatus(remoteKey, productId, state);
	}

	public final int getSizeKb()
	{
		return sizeBytes / 1024;
	}

	public final void addDownloadedBytes(int value)
	{
		synchronized (this)
		{
			downloadedBytes += value;
		}
	}

	public final int getDownloadedKb()
	{
		return downloadedBytes / 1024;
	}

	/**
	 * Whenever ProductStore.exists reports the product, 6 is returned in place of the stored
	 * state.
	 */
	public final int getStatus()
	{
		ProductStore store = new ProductStore();
		return ProductStore.exists(productId) ? 6 : state;
	}

	public final int getDownloadedBytes()
	{
		return downloadedBytes;
	}
}
