/*
 * Imports a list of content files in the background, then starts activation for any that have no
 * key, with progress shown in a dialog. doInBackground opens each path through the product store
 * and keeps the results, and onPostExecute then runs on the UI thread. For each keyless item it
 * starts an activation request answered by ImportCallback, and it refreshes the calling activity.
 * progressCount is shared with ImportCallback and ImportProgressHandler: each item advances it
 * until it reaches total minus one, and the dialog is then hidden.
 */
package com.taldedor.player.widget;

import android.app.Activity;
import android.os.AsyncTask;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.LibraryActivity;
import com.taldedor.player.activity.ShelfViewActivity;
import com.taldedor.player.activity.dialog.ProductProcessDialog;
import com.taldedor.player.content.DownloadItem;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.utils.CryptoUtils;
import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class ContentImportTask extends AsyncTask
{
	/**
	 * Contents that opened without error in the background; onPostExecute reads them later on the
	 * UI thread.
	 */
	private ArrayList loadedContents;
	LoadingListener progressListener;
	ProductProcessDialog progressDialog;
	/**
	 * Finished-item counter shared with ImportCallback; importAll resets it, and onPostExecute
	 * restarts it.
	 */
	int progressCount;
	Activity activity;

	public ContentImportTask(Activity act)
	{
		loadedContents = new ArrayList();
		progressCount = 0;
		activity = act;
		progressListener = new ImportProgressHandler(this);
	}

	/**
	 * Imports the given download item with the given key through the product store.
	 */
	public static LocalContent importContent(DownloadItem content, String readingKey)
			throws IOException
	{
		ProductStore store;
		store = new ProductStore();
		return store.importProduct(content, readingKey);
	}

	/**
	 * Opens the content at the given path through the product store.
	 */
	public static LocalContent fetchContent(String pathName)
			throws IOException
	{
		ProductStore store;
		store = new ProductStore();
		return store.openOrCreate(pathName);
	}

	/**
	 * Counts every path, including ones that failed or returned null, so a normal run returns the
	 * list size.
	 */
	private Integer importAll(ArrayList... contentList)
	{
		ArrayList contentFiles = contentList[0];

		int itemCount = contentFiles.size();
		progressCount = 0;
		for (Iterator iterator = contentFiles.iterator(); iterator.hasNext();)
		{
			String file = (String) iterator.next();
			LocalContent loadedContent = null;
			try
			{
				// A null result or a caught failure only skips this path, and the loop goes on
				// with the next one.
				loadedContent = fetchContent(file);
				if(loadedContent != null)
					loadedContents.add(loadedContent);
			}
			catch (IOException ex)
			{
				ex.getMessage();
				ex.fillInStackTrace();
				PlayerApp.onSafeError();
			}
			catch (OutOfMemoryError e)
			{
				e.getMessage();
				e.fillInStackTrace();
				PlayerApp.onSafeError();
			}
			progressCount++;
			// Publishes [total, done]; onProgressUpdate reads the values in that order.
			publishProgress(new Integer[]{itemCount, progressCount});
		}

		return progressCount;
	}

	// Lets the callbacks of this package report progress on this task
	final void reportProgress(Integer[] values)
	{
		publishProgress(values);
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		// params[0] must be the ArrayList of path strings.
		return importAll((ArrayList) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		Integer itemCount = (Integer) result;
		// Restarts the counter at the number of paths that did not load, e.g. 5 paths with 3
		// loaded gives 2, so each loaded item then advances it.
		progressCount = itemCount.intValue() - loadedContents.size();
		publishProgress(new Integer[]{itemCount, progressCount});
		for (Iterator iterator = loadedContents.iterator(); iterator.hasNext();)
		{
			LocalContent content = (LocalContent) iterator.next();
			// A keyless item gets a fresh random key and an activation request; ImportCallback
			// advances progress for it when it answers, so it skips the counter here.
			if(content.getKeyHex().equals(""))
			{
				String temporaryKey = CryptoUtils.randomHexKey();
				content.ensureActivated(activity, temporaryKey, new ImportCallback(this, temporaryKey, content, itemCount));
				continue;
			}
			// Advances until the counter reaches total minus one, then hides the dialog; e.g. with
			// total 3, a counter at 2 closes it.
			if(progressCount < itemCount.intValue() - 1)
			{
				progressCount++;
				publishProgress(new Integer[]{itemCount, Integer.valueOf(progressCount)});
			}
			else
				progressListener.hideProgress();
		}

		// Only these two activity types are refreshed; any other caller gets just the toast.
		if(activity instanceof LibraryActivity)
			((LibraryActivity)activity).loadItems();
		else if (activity instanceof ShelfViewActivity)
			((ShelfViewActivity)activity).refreshShelf();
		PlayerApp.showToast(activity.getString(R.string.player_msg_chosen_contents_added_to_local_library));
	}

	@Override
	protected final void onPreExecute()
	{
		progressListener.showProgress();
	}

	@Override
	protected final void onProgressUpdate(Object[] progress)
	{
		Integer values[] = (Integer[]) progress;
		// progressDialog is only assigned by showProgress, which runs in onPreExecute, so updates
		// depend on that having run first.
		progressDialog.updateProgress(values[0], values[1]);
	}
}
