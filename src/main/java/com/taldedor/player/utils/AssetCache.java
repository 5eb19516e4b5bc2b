package com.taldedor.player.utils;

import android.content.Context;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.data.dao.ProductStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class AssetCache
{
	ArrayList assetNames;
	Context context;
	final LoadingListener storage;

	public AssetCache(final Context context, final LoadingListener storage)
	{
		super();
		this.context = context;
		this.storage = storage;

		assetNames = new ArrayList();
		try
		{
			for (final String item : context.getResources().getAssets().list(""))
				if (item.contains(".ava"))
					assetNames.add(item);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	static File fileFor(final String name)
	{
		final String filePath = PlayerApp.getEmbedsDir().getPath() + "/" + name;
		return new File(filePath);
	}

	/**
	 * Ensure that externalized versions of assets are available.
	 */
	public final void ensureCopied()
	{
		new ProductStore();
		boolean neededCopied = false;
		for (final Object name : assetNames)
		{
			final File file = fileFor((String)name);
			if (!file.exists() || (ProductStore.findByPath(file.toString()) == null))
			{
				neededCopied = true;
				break;
			}
		}

		//here we only need to know if at least one of the asset files is not installed yet
		//then we extract all of them. we don't know which one exactly needed to be extracted
		//and also don't care.
		if (neededCopied)
			new CopyAssetsTask(this).execute();
	}
}
