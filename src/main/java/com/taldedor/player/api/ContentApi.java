/*
 * Builds the catalog, review and library requests for content, and registers downloaded files for
 * reading. Each request method puts its resource and query string into the second path element and
 * adds the LoginSession ticket, either always or only while signed in. It then calls
 * ServerRequest.get or post with the caller's listener. Paged lists use skip = page × 10 with top
 * = 10. openDownloaded makes no request: it saves a key and a reading state to ProductStore and
 * answers the listener directly.
 */
package com.taldedor.player.api;

import com.taldedor.book.format.BookFile;
import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.content.KeySource;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.data.ContentType;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.utils.CryptoUtils;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContentApi extends ApiBase
{
	// Percent-encodes a query value, a space as %20 as buildUrl sends it
	public static String encodeQuery(String value)
	{
		try {
			// URLEncoder uses form encoding, which turns a space into '+' and a real '+' into %2B,
			// so the replace touches only spaces: "a b+c" becomes "a%20b%2Bc", and null becomes
			// the text "null".
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this path only returns the raw text unencoded.
			return String.valueOf(value);
		}
	}

	public static void fetchReviews(LoadingListener loadingListener, int contentId, ResponseListener listener)
	{
		ArrayList path = new ArrayList();
		path.add("1");
		path.add("review?content_id=" + contentId);
		HashMap params = new HashMap();
		params.put("ticket", LoginSession.getTicket());
		try {
			if (false) {
				throw (JSONException) null;
			}
			ServerRequest.get(loadingListener, path, params, listener);
		} catch (JSONException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	public static void postReview(LoadingListener loadingListener, int contentId, String comment, ResponseListener listener)
	{
		ArrayList path = new ArrayList();
		path.add("1");
		path.add("review");
		HashMap params = new HashMap();
		params.put("ticket", LoginSession.getTicket());
		try {
			JSONObject body = new JSONObject();
			body.put("content_id", contentId);
			body.put("comment", comment);
			ServerRequest.post(loadingListener, path, body, params, listener);
		} catch (JSONException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	public static void searchContents(LoadingListener loadingListener, int page, String extraQuery, String search, String filters, int subjectId, ResponseListener listener)
	{
		ArrayList path = new ArrayList();
		path.add("1");
		String extraPart = "";
		// String.matches("") is true only for an empty string, so an empty extraQuery or filters
		// adds nothing, and a null one throws NullPointerException.
		if (!extraQuery.matches(""))
			extraPart = "&" + extraQuery;
		String filterPart = "";
		if (!filters.matches(""))
			filterPart = "&" + filters.replace("|", "%7C");
		String filterWithSubject = filterPart;
		// A subjectId of 0 means no subject filter, while 12 appends
		// "&filter=subject%7C%7Ceq%7C%7C12".
		if (subjectId != 0)
			filterWithSubject = filterPart + "&filter=subject%7C%7Ceq%7C%7C" + subjectId;
		// Page 2 gives skip=20&top=10, the third block of ten, and "&search=" is always present,
		// even when the search is empty.
		path.add("content?" + "shop_id" + "=" + AppSettings.getInstance().getShopId() + "&skip=" + page * 10 + "&top=" + 10 + extraPart + "&search=" + encodeQuery(search) + filterWithSubject);
		HashMap params = new HashMap();
		// Catalog requests also work while signed out, and the ticket is attached only when a
		// session exists.
		if (!LoginSession.isLoggedOut())
			params.put("ticket", LoginSession.getTicket());
		try {
			if (false) {
				throw (JSONException) null;
			}
			ServerRequest.get(loadingListener, path, params, listener);
		} catch (JSONException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	public static void fetchContent(LoadingListener loadingListener, String contentId, ResponseListener listener)
	{
		ArrayList path = new ArrayList();
		path.add("1");
		path.add("content?" + "shop_id" + "=" + AppSettings.getInstance().getShopId() + "&" + "id" + "=" + contentId);
		HashMap params = new HashMap();
		if (!LoginSession.isLoggedOut())
			params.put("ticket", LoginSession.getTicket());
		try {
			if (false) {
				throw (JSONException) null;
			}
			ServerRequest.get(loadingListener, path, params, listener);
		} catch (JSONException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	/**
	 * Returns true and calls listener.onResponse(null) at once for a PDF or a BookFile that
	 * reports itself encrypted, and otherwise returns false without calling the listener.
	 */
	public static boolean openDownloaded(LocalContent content, ResponseListener listener)
	{
		boolean opened = true;
		try
		{
			byte[] contentKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
			// A null type skips the PDF branch and goes on to the BookFile check.
			ContentType contentType = ContentType.fromExtension(content.getFilePath());
			if ((contentType != null) && (contentType == ContentType.TEXT_PDF))
			{
				new ProductStore();
				// CryptoUtils encrypts the key before it is stored, the product id serves as both
				// id and contentId, and updateByAbn saves the record. Casting to int drops the
				// high bits of product ids beyond the int range.
				content.setKeyHex(CryptoUtils.encrypt(contentKey));
				content.setId(content.getProductId());
				content.setContentId((int)content.getProductId());
				content.setReadingState(KeySource.UnKnown);
				ProductStore.updateByAbn(content);
				listener.onResponse(null);
				return opened;
			}
			// BookFile is opened with the same key array, and only a file it reports as encrypted
			// is saved, with state Local.
			if (new BookFile(content.getFilePath(), contentKey).encrypted)
			{
				new ProductStore();
				content.setKeyHex(CryptoUtils.encrypt(contentKey));
				content.setId(content.getProductId());
				content.setContentId((int)content.getProductId());
				content.setReadingState(KeySource.Local);
				ProductStore.updateByAbn(content);
				listener.onResponse(null);
				return opened;
			}
		}
		catch (OutOfMemoryError e)
		{
			// Out-of-memory, runtime and I/O failures during opening or saving are printed and
			// lead to a false result.
			e.printStackTrace();
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public static void fetchCloudContent(LoadingListener loadingListener, String contentId, ResponseListener listener)
	{
		ArrayList path = new ArrayList();
		path.add("1");
		path.add("content?id=" + contentId + "&kind=cloud");
		HashMap params = new HashMap();
		if (!LoginSession.isLoggedOut())
			params.put("ticket", LoginSession.getTicket());
		try {
			if (false) {
				throw (JSONException) null;
			}
			ServerRequest.get(loadingListener, path, params, listener);
		} catch (JSONException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	public static void fetchMyContents(LoadingListener loadingListener, int page, String search, ResponseListener listener)
	{
		ArrayList path = new ArrayList();
		path.add("1");
		// Paging works as in searchContents, so page 1 asks for skip=10&top=10, and the ticket is
		// always attached.
		path.add("my_content?skip=" + page * 10 + "&top=" + 10 + "&kind=cloud" + "&search=" + encodeQuery(search));
		HashMap params = new HashMap();
		params.put("ticket", LoginSession.getTicket());
		try {
			if (false) {
				throw (JSONException) null;
			}
			ServerRequest.get(loadingListener, path, params, listener);
		} catch (JSONException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	public static void fetchMyContent(LoadingListener loadingListener, String contentId, ResponseListener listener)
	{
		ArrayList path = new ArrayList();
		path.add("1");
		// The device identifiers are appended raw, without encodeQuery.
		path.add("my_content?id=" + contentId + "&device_code=" + PlayerApp.getDeviceId2() + "&android_id=" + PlayerApp.getAndroidId());
		HashMap params = new HashMap();
		params.put("ticket", LoginSession.getTicket());
		try {
			if (false) {
				throw (JSONException) null;
			}
			ServerRequest.get(loadingListener, path, params, listener);
		} catch (JSONException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}
}
