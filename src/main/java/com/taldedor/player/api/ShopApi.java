/*
 * Fetches viewer data and shop metadata, which means the filter definitions and subject lists for
 * the shop set in AppSettings. Each method puts a fixed query into the second path element and
 * calls ServerRequest.get with the caller's listener. Only the filter request carries the
 * LoginSession ticket, and only while a session exists.
 */
package com.taldedor.player.api;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public final class ShopApi extends ApiBase
{
	public static void fetchViewer(LoadingListener loadingListener, ResponseListener listener)
	{
		ArrayList path = new ArrayList();
		path.add("1");
		// The query is fixed, and no params map is sent, so no ticket goes with it.
		path.add("viewer?id=1&get_shop_id=1");
		try {
			if (false) {
				throw (JSONException) null;
			}
			ServerRequest.get(loadingListener, path, null, listener);
		} catch (JSONException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	public static void fetchShopFilters(LoadingListener loadingListener, ResponseListener listener)
	{
		ArrayList path = new ArrayList();
		path.add("1");
		path.add("shop?id=" + AppSettings.getInstance().getShopId() + "&filters=1");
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

	public static void fetchShopSubjects(LoadingListener loadingListener, ResponseListener listener)
	{
		ArrayList path = new ArrayList();
		path.add("1");
		// Subjects are requested without a ticket even while a session exists.
		path.add("shop?id=" + AppSettings.getInstance().getShopId() + "&subjects=json");
		try {
			if (false) {
				throw (JSONException) null;
			}
			ServerRequest.get(loadingListener, path, null, listener);
		} catch (JSONException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}
}
