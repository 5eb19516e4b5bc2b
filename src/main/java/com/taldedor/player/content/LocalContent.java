/*
 * Represents a product downloaded to the device: its file path, encrypted key hex, display fields
 * and last reading position, plus the steps that open it. openContent is the usual entry. With an
 * empty keyHex it generates a random key and calls ensureActivated, which tries
 * ContentApi.openDownloaded and otherwise posts an encrypted activation request. With a key it
 * calls startReading, which opens the book file and hands this object to the story, audio or
 * reading screen. saveReadPosition, reload and deleteLocalFiles move state to and from
 * ProductStore and the DAOs, and toJson exports the position as an ADD record.
 */
package com.taldedor.player.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taldedor.book.format.BookFile;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.activity.AudioPlayerActivity;
import com.taldedor.player.activity.LocalContentDetailActivity;
import com.taldedor.player.activity.ReadActivity;
import com.taldedor.player.activity.StoryActivity;
import com.taldedor.player.activity.dialog.MessageDialog;
import com.taldedor.player.api.ContentApi;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.data.dao.AnnotationDao;
import com.taldedor.player.data.dao.BookmarkDao;
import com.taldedor.player.data.dao.ContentDao;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.notify.DownloadNotifier;
import com.taldedor.player.utils.ByteUtils;
import com.taldedor.player.utils.CryptoUtils;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalContent extends ItemList
{

	/**
	 * Copied by reload and sent by toJson along with the reading position.
	 */
	public String md5;
	private int contentId;
	private long productId;
	private int lastPageIndex;
	private int lastSentence;
	private double lastAudioTime;
	private String lastReadTime;
	private String displayName;
	private String author;
	/**
	 * Empty means not yet activated, which makes openContent request activation; getKeyBytes
	 * decrypts it into the raw key.
	 */
	private String keyHex;
	private String filePath;
	private String coverUrl;
	private KeySource readingState;
	private BookFile session;
	/**
	 * Package-visible. It is set by launchFromActivity and ensureActivated and read by
	 * showActivationRequiredDialog, which needs it to be an Activity.
	 */
	Context context;

	/**
	 * Works on the object ProductStore.findById returns; the timestamp is the current epoch
	 * milliseconds as a string. Nothing happens when no product has that id.
	 */
	public static void saveReadPosition(long productId, int pageIndex, int sentence, double audioTime)
	{
		final ProductStore store = new ProductStore();
		final LocalContent content = ProductStore.findById(productId);
		if (content != null)
		{
			int oldPageIndex = content.lastPageIndex;
			int oldSentence = content.lastSentence;
			double oldAudioTime = content.lastAudioTime;
			String oldReadTime = content.lastReadTime;
			content.lastPageIndex = pageIndex;
			content.lastSentence = sentence;
			content.lastAudioTime = audioTime;
			content.lastReadTime = String.valueOf(Calendar.getInstance().getTimeInMillis());
			// When the store rejects the update, the old values are restored so the object does
			// not hold a position that was never saved.
			if (!ProductStore.updateProduct(content))
			{
				content.lastPageIndex = oldPageIndex;
				content.lastSentence = oldSentence;
				content.lastAudioTime = oldAudioTime;
				content.lastReadTime = oldReadTime;
			}
		}
	}

	// Tells the user that the content has to be activated online first
	static void showActivationRequiredDialog(LocalContent content)
	{
		// A non-Activity or null context shows nothing, since the dialog needs an Activity.
		if (content.context instanceof Activity)
		{
			String message = FontUtils.getResourceText(R.string.product_err_required_activation) + "\n"
					+ FontUtils.getResourceText(R.string.public_hlp_connection_information);
			MessageDialog dialog = new MessageDialog((Activity) content.context,
					FontUtils.getResourceText(R.string.public_lbl_notice), message);
			dialog.show();
			dialog.setButton(-1, FontUtils.getResourceText(R.string.public_lbl_confirm), new DismissClickListener(content, dialog));
		}
	}

	public final String getDisplayName()
	{
		return displayName;
	}

	public final void setContentId(int value)
	{
		contentId = value;
	}

	public final void setProductId(long value)
	{
		productId = value;
	}

	public final void launchFromActivity(Activity activity)
	{
		context = activity;
		// The detail screen reads the product from this static setter, so it must be set before
		// the intent is started.
		LocalContentDetailActivity.setProduct(this);
		LocalContentDetailActivity.resetTab();
		Intent intent = new Intent(activity, LocalContentDetailActivity.class);
		// Simple names are compared with matches, which for these names amounts to equality. When
		// coming from ReadActivity or StoryActivity, the detail screen keeps no history and is
		// started for result with request code 1, with the caller's simple name under the
		// "Activity" extra.
		if ((activity.getClass().getSimpleName().matches(ReadActivity.class.getSimpleName())) || activity.getClass().getSimpleName().matches(StoryActivity.class.getSimpleName()))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("Activity", context.getClass().getSimpleName());
			activity.startActivityForResult(intent, 1);
		}
		else
		{
			activity.startActivity(intent);
		}
	}

	public final void startReading(Context context)
	{
		DownloadNotifier.cancelDownloadNotification(getId());
		try
		{
			// An open BookFile is reused while its productId equals this one. Otherwise the file
			// is reopened.
			if (session == null || productId != session.productId)
				session = new BookFile(filePath, null);
			Intent intent;
			// The metadata view type picks the screen: "child" goes to StoryActivity, "audio" to
			// AudioPlayerActivity, and anything else to ReadActivity. Each static hand-off runs
			// before startActivity so the screen finds this content.
			if (session.getMetadata().getViewType().compareTo("child") == 0)
			{
				StoryActivity.setStory(this);
				intent = new Intent(context, StoryActivity.class);
			}
			else if (session.getMetadata().getViewType().compareTo("audio") == 0)
			{
				AudioPlayerActivity.play(this);
				intent = new Intent(context, AudioPlayerActivity.class);
			}
			else
			{
				ReadActivity.openBook(this);
				String message = "LocalBook last page index " + this.lastPageIndex;
				PlayerApp.onSafeIoError();
				intent = new Intent(context, ReadActivity.class);
			}
			// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
			// non-Activity context.
			if (!(context instanceof Activity))
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		catch (IOException | OutOfMemoryError e)
		{
			// A file that cannot be opened or parsed, or that exhausts memory, ends in a toast,
			// and no screen is started.
			PlayerApp.showToast(FontUtils.getResourceText(R.string.player_err_invalid_file_format));
		}
	}

	public final void ensureActivated(Context context, String initialKey, ResponseListener resp)
	{
		this.context = context;
		// openDownloaded is tried first; only when it returns false is a server activation request
		// posted with the given key.
		if (!ContentApi.openDownloaded(this, resp))
			requestActivation(context, initialKey, resp);
	}

	public final void setDisplayName(String v)
	{
		displayName = v;
	}

	public final void setReadingState(KeySource state)
	{
		readingState = state;
	}

	public final void saveCover(byte[] data)
	{
		// Empty data or a zero contentId writes nothing. The path matches ContentItem.loadCover,
		// so the saved cover is found later by content id; a failed write is only reported.
		if (data == null || data.length == 0 || contentId == 0)
			return;
		try
		{
			final String path = PlayerApp.getImagePath(ContentItem.getSmallImageDir() + "/" + contentId);
			final FileOutputStream os = new FileOutputStream(path);
			try
			{
				os.write(data);
			}
			finally
			{
				os.close();
			}
		}
		catch (IOException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	/**
	 * The content row is removed by contentId whatever happens next. Bookmarks, annotations and
	 * the book file are removed only when the product row was deleted and deleteData is set; the
	 * return value reports just the product deletion.
	 */
	public final boolean deleteLocalFiles(boolean deleteData)
	{
		final ContentDao dao = new ContentDao();
		dao.deleteContent(contentId);

		final ProductStore store = new ProductStore();
		boolean result = ProductStore.deleteProduct(getId(), productId);
		if (result && deleteData)
		{
			final BookmarkDao bookmarkDao = new BookmarkDao();
			bookmarkDao.deleteAllForProduct(getId());

			final AnnotationDao annotationDao = new AnnotationDao();
			annotationDao.deleteAllForProduct(getId());

			new File(filePath).delete();
		}
		return result;
	}

	public final int getContentId()
	{
		return contentId;
	}

	public final void setLastPageIndex(int value)
	{
		lastPageIndex = value;
	}

	public final void setLastAudioTime(long time)
	{
		lastAudioTime = time;
	}

	public final void openContent(Context context)
	{
		// An empty key means the product has not been activated yet. A random hex key is generated
		// and passed as "i" to the activation request, with ServerResponseHandler receiving the
		// reply.
		if (keyHex.equals(""))
		{
			final String key = CryptoUtils.randomHexKey();
			ensureActivated(context, key, new ServerResponseHandler(this, key));
		}
		else
			startReading(context);
	}

	public final void requestActivation(Context context, String i, ResponseListener resp)
	{
		// With a nonzero id the body carries "product_id" from getId(); otherwise it carries "abn"
		// from the productId field. Both branches post to the path segments "2" and "activate".
		if (getId() != 0L)
		{
			long productId = getId();
			List list = new ArrayList();
			list.add("2");
			list.add("activate");
			Map headers;
			JSONObject obj;
			JSONObject data;
			try
			{
				headers = new HashMap();
				obj = new JSONObject();
				data = new JSONObject();
				// A logged-in user is identified by the ticket header; otherwise the body carries
				// viewer_id "1".
				if (!LoginSession.isLoggedOut())
					headers.put("ticket", LoginSession.getTicket());
				else
					data.put("viewer_id", "1");
				data.put("product_id", String.valueOf(productId));
				data.put("device_code", PlayerApp.getDeviceId2());
				data.put("android_id", PlayerApp.getAndroidId());
				data.put("i", i);
				// The whole body is encrypted to Base64 and sent under the single "data" key; a
				// JSONException stops the request after it is reported.
				obj.put("data", CryptoUtils.encryptToBase64(data.toString()));
				LoadingListener reqListener = null;
				if (context instanceof Activity)
				{
					// The wait dialog is shown only for an Activity context; otherwise the request
					// runs with a null listener.
					reqListener = PlayerApp.createWaitDialog((Activity) context);
				}
				ServerRequest.post(reqListener, list, obj, headers, resp);
			}
			catch (JSONException e)
			{
				e.getMessage();
				e.fillInStackTrace();
				PlayerApp.onSafeError();
			}
		}
		else
		{
			long productId = this.productId;
			List list = new ArrayList();
			list.add("2");
			list.add("activate");
			Map headers;
			JSONObject obj;
			JSONObject data;
			try
			{
				headers = new HashMap();
				obj = new JSONObject();
				data = new JSONObject();
				if (!LoginSession.isLoggedOut())
					headers.put("ticket", LoginSession.getTicket());
				else
					data.put("viewer_id", "1");
				data.put("abn", String.valueOf(productId));
				data.put("device_code", PlayerApp.getDeviceId2());
				data.put("android_id", PlayerApp.getAndroidId());
				data.put("i", i);
				obj.put("data", CryptoUtils.encryptToBase64(data.toString()));
				LoadingListener reqListener = null;
				if (context instanceof Activity)
				{
					reqListener = PlayerApp.createWaitDialog((Activity) context);
				}
				ServerRequest.post(reqListener, list, obj, headers, resp);
			}
			catch (JSONException e)
			{
				e.getMessage();
				e.fillInStackTrace();
				PlayerApp.onSafeError();
			}
		}
	}

	public final String getAuthor()
	{
		return author;
	}

	public final void setAuthor(String value)
	{
		author = value;
	}

	public final void setLastSentence(int value)
	{
		lastSentence = value;
	}

	public final long getProductId()
	{
		return productId;
	}

	public final String getCoverUrl()
	{
		return coverUrl;
	}

	public final void setCoverUrl(String v)
	{
		coverUrl = v;
	}

	public final void setKeyHex(String keyHex2)
	{
		keyHex = keyHex2;
	}

	public final String getKeyHex()
	{
		return keyHex;
	}

	public final String getFilePath()
	{
		return filePath;
	}

	public final void setFilePath(String path)
	{
		filePath = path;
	}

	public final KeySource getReadingState()
	{
		return readingState;
	}

	public final String getLastReadTime()
	{
		return lastReadTime;
	}

	public final void setLastReadTime(String value)
	{
		lastReadTime = value;
	}

	public final int getLastPageIndex()
	{
		return lastPageIndex;
	}

	public final int getLastSentence()
	{
		return lastSentence;
	}

	public final double getLastAudioTime()
	{
		return lastAudioTime;
	}

	public final byte[] getKeyBytes()
	{
		// A null key, or one shorter than 32 characters, yields null; otherwise the hex is
		// decrypted and then turned into bytes.
		if (keyHex == null || keyHex.length() < 32)
			return null;
		else
			return ByteUtils.fromHex(CryptoUtils.decryptHex(keyHex));
	}

	/**
	 * Refreshes fields from the store by id. Nothing changes when the row is missing. productId
	 * is not copied.
	 */
	public final void reload()
	{
		final ProductStore store = new ProductStore();
		final LocalContent content = ProductStore.findById(getId(), true);
		if (content != null)
		{
			setId(content.getId());
			setSortOrder(content.getSortOrder());
			contentId = content.contentId;
			author = content.author;
			displayName = content.displayName;
			keyHex = content.keyHex;
			filePath = content.filePath;
			lastPageIndex = content.lastPageIndex;
			lastSentence = content.lastSentence;
			lastAudioTime = content.lastAudioTime;
			lastReadTime = content.lastReadTime;
			coverUrl = content.coverUrl;
			readingState = content.readingState;
			md5 = content.md5;
		}
	}

	/**
	 * Builds a record of type LAST_READ_PAGE with action ADD. product_id comes from getId(), not
	 * the productId field, and the content object holds page index, sentence and audio time.
	 */
	public final JSONObject toJson() throws JSONException
	{
		final JSONObject content = new JSONObject();
		content.put("product_id", getId());
		content.put("md5", md5);
		JSONObject lastRead = new JSONObject();
		lastRead.put("page_index", lastPageIndex);
		lastRead.put("page_sentence", lastSentence);
		lastRead.put("audio_time", lastAudioTime);
		content.put("content", lastRead);
		content.put("type", "LAST_READ_PAGE");
		content.put("action", "ADD");
		return content;
	}
}
