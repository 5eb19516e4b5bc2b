/*
 * Copies each listed asset file from the APK into the embeds directory on an AsyncTask, passes
 * every resulting path to ContentImportTask.fetchContent, then opens ShelfViewActivity on the
 * first asset. onPreExecute checks free space first; if there is too little it shows a toast and
 * cancels, and onCancelled then hides the listener's progress. Otherwise progress is shown before
 * the copy and hidden after the activity is started.
 */
package com.taldedor.player.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.ShelfViewActivity;
import com.taldedor.player.widget.ContentImportTask;
import com.faraketab.irancell.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

final class CopyAssetsTask extends AsyncTask
{
	final AssetCache cache;

	CopyAssetsTask(final AssetCache cache)
	{
		super();
		this.cache = cache;
	}

	private boolean hasFreeSpace()
	{
		int assetFilesSize   = 0;
		for (final String assetStr : (ArrayList<String>) cache.assetNames)
		{
			try (InputStream asset = cache.context.getAssets().open(assetStr))
			{
				// The available() count of each opened asset stream is summed as its size, and an
				// asset that fails to open adds nothing.
				assetFilesSize += asset.available();
			}
			catch (IOException excp)
			{
				excp.getMessage();
				excp.fillInStackTrace();
				PlayerApp.onSafeError();
			}
		}

		final StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		// Free space is counted in whole megabytes: 1000 available blocks of 4096 bytes give 1000
		// * 4 / 1024 = 3 MB. The asset total is also truncated to megabytes before the strict
		// comparison.
		final long freeSpace = stat.getAvailableBlocks( ) * (stat.getBlockSize( ) / 1024) / 1024;
		return (freeSpace > (assetFilesSize / 1048576));
	}

	private Void copyAll()
	{
		final byte[] buffer = new byte[4096];
		int length          = 0;

		publishProgress(0);
		for (final String assetStr : (ArrayList<String>) cache.assetNames)
		{
			try
			{
				final File file = AssetCache.fileFor(assetStr);
				// Files that already exist are not rewritten, but they are still passed to
				// fetchContent below.
				if (!file.exists())
				{
					try (FileOutputStream out = new FileOutputStream(file);
						InputStream is = cache.context.getAssets().open(assetStr))
					{
						while ((length = is.read(buffer)) != -1)
							out.write(buffer, 0, length);
					}
					catch (IOException excp)
					{
						// a partial copy is not left behind
						file.delete();
						throw excp;
					}
				}
				ContentImportTask.fetchContent(file.getPath());
			}
			catch (IOException excp)
			{
				// A failed asset only reports progress 50, and the loop continues with the next
				// one.
				publishProgress(50);
			}
		}
		publishProgress(100);
		return null;
	}

	@Override
	protected final Object doInBackground(final Object[] paramObjects)
	{
		return copyAll();
	}

	@Override
	protected final void onCancelled()
	{
		super.onCancelled();
		try
		{
			cache.storage.hideProgress();
		}
		catch (Exception e) { /* Nothing to do here */ }
	}

	@Override
	protected final void onPostExecute(final Object result)
	{
		try
		{
			// Any exception here, including get(0) on an empty list, is swallowed and skips the
			// remaining steps.
			final Intent intent = new Intent(PlayerApp.getAppContext(), ShelfViewActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.fromFile(AssetCache.fileFor((String)cache.assetNames.get(0))));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PlayerApp.getAppContext().startActivity(intent);
			cache.storage.hideProgress();
		}
		catch (Exception e) { /* Nothing to do here */ }
	}

	@Override
	protected final void onPreExecute()
	{
		if (!hasFreeSpace())
		{
			PlayerApp.showToast(FontUtils.getResourceText(R.string.shop_err_not_free_space_for_download));
			cancel(true);
		}
		else
			try
			{
				cache.storage.showProgress();
			}
			catch (Exception e) { /* Nothing to do here */ }
	}
}
