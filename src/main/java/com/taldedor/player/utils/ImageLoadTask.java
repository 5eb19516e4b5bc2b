/*
 * Loads a cover bitmap for a LocalContent off the UI thread and shows it in an ImageView. It tries
 * ContentItem.loadCover first. If that returns nothing and the file has one of three book
 * extensions, it reads bytes from BookFile.getDecodeKey, stores them with saveCover and decodes
 * them. The bitmap and target fields carry the result from doInBackground to onPostExecute, which
 * sets the image only when a bitmap was produced.
 */
package com.taldedor.player.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.taldedor.book.format.BookFile;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.ContentItem;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.data.ContentType;

import java.io.IOException;

/**
 * Loads images/cover of files asynchronously.
 *
 */
public final class ImageLoadTask extends AsyncTask
{
	private Bitmap bitmap;
	private ImageView target;

	/**
	 * Loads images asynchronously.
	 *
	 * @param params
	 *            target, item
	 */
	private Void loadImage(final Object... params)
	{
		// Callers must pass the ImageView first and the LocalContent second, and a null item
		// leaves bitmap null.
		target = (ImageView) params[0];
		final LocalContent item = (LocalContent) params[1];

		if (item != null)
		{
			bitmap = ContentItem.loadCover(item.getContentId());

			if (bitmap == null)
			{
				// Takes the text after the last dot; for a path with no dot, lastIndexOf gives -1
				// and the whole path is compared.
				final String fileExt = item.getFilePath().substring(item.getFilePath().lastIndexOf(".") + 1);
				if (fileExt.equals(ContentType.AUDIO_FARAKETAB.getExtension()) || fileExt.equals(ContentType.TEXT_AUDIO_FARAKETAB.getExtension()) || fileExt.equals(ContentType.TEXT_FARAKETAB.getExtension()))
					try
					{
						final BookFile plainBook = new BookFile(item.getFilePath(), null);
						final byte[] jpegBytes   = plainBook.getDecodeKey();

						if ((jpegBytes != null) && (jpegBytes.length != 0))
						{
							item.saveCover(jpegBytes);
							bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
						}
					}
					catch (IOException excp1)
					{
						// IO, memory and runtime failures are each reported through onSafeError
						// and leave bitmap null, so the view is left unchanged.
						excp1.getMessage();
						excp1.fillInStackTrace();
						PlayerApp.onSafeError();
					}
					catch (OutOfMemoryError excp2)
					{
						excp2.getMessage();
						excp2.fillInStackTrace();
						PlayerApp.onSafeError();
					}
					catch (RuntimeException excp3)
					{
						excp3.getMessage();
						excp3.fillInStackTrace();
						PlayerApp.onSafeError();
					}
			}
		}
		return null;
	}

	@Override
	protected final Object doInBackground(final Object[] paramObjects)
	{
		return loadImage(paramObjects);
	}

	@Override
	protected final void onPostExecute(final Object result)
	{
		if (bitmap != null)
		{
			target.setImageBitmap(bitmap);
			target.invalidate();
		}
	}
}
