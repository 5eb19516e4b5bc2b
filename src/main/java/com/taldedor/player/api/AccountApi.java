/*
 * Sends the account and payment calls to the server: sign-in, charge requests, notification paging
 * and gate setup. Each method fills a two-element path list and, where needed, a JSON body and a
 * params map that holds the session ticket. It then hands these to ServerRequest, which reports
 * back through the given ResponseListener. The sign-in calls show a wait dialog built from the
 * activity and send no ticket, while the other calls take a LoadingListener and read the ticket
 * from LoginSession. If building a body throws a JSONException, PlayerApp.onSafeError runs and the
 * listener is never called.
 */
package com.taldedor.player.api;

import android.app.Activity;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountApi extends ApiBase {
    public static void login(Activity activity, String username, String password, ResponseListener listener) {
        ArrayList path = new ArrayList();
        path.add("1");
        path.add("login");
        JSONObject body = new JSONObject();
        try {
            body.put("viewer_id", "1");
            body.put("username", username);
            body.put("password", password);
            // The params argument is null because sign-in sends no session ticket, and the dialog
            // from createWaitDialog acts as the loading listener.
            ServerRequest.post(PlayerApp.createWaitDialog(activity), path, body, null, listener);
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    public static void loginWithTerms(Activity activity, String username, String password, boolean termsAccepted, ResponseListener listener) {
        ArrayList path = new ArrayList();
        path.add("1");
        path.add("login");
        JSONObject body = new JSONObject();
        try {
            body.put("viewer_id", "1");
            body.put("username", username);
            body.put("password", password);
            // The request matches login except for this flag, which goes out as a JSON boolean
            // rather than a string like viewer_id.
            body.put("terms_accepted", termsAccepted);
            ServerRequest.post(PlayerApp.createWaitDialog(activity), path, body, null, listener);
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    /**
     * Price is sent as the given string without parsing, and with bankId 7 the body also gains
     * "data":{"bankId":7}.
     */
    public static void requestCharge(LoadingListener loadingListener, int gateId, int bankId, String price, long productId, ResponseListener listener) {
        ArrayList path = new ArrayList();
        path.add("1");
        path.add("html/charge");
        HashMap params = new HashMap();
        params.put("ticket", LoginSession.getTicket());
        try {
            JSONObject body = new JSONObject();
            body.put("gate_id", gateId);
            body.put("price", price);
            // A productId of -1 means no product, so 42 adds "product_id":42 while -1 leaves the
            // key out.
            if (productId != -1)
                body.put("product_id", productId);
            // shop_id is read from the AppSettings singleton at call time, not passed in.
            body.put("shop_id", AppSettings.getInstance().getShopId());
            JSONObject bankData = new JSONObject();
            bankData.put("bankId", bankId);
            body.put("data", bankData);
            ServerRequest.post(loadingListener, path, body, params, listener);
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    public static void fetchNotifications(LoadingListener loadingListener, int startId, ResponseListener listener) {
        ArrayList path = new ArrayList();
        path.add("3");
        // The query string is carried inside the path element itself, so startId 50 gives
        // "notification?start_id=50&viewer_id=1".
        path.add("notification?start_id=" + startId + "&viewer_id=" + "1");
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

    /**
     * This matches requestCharge without the bank "data" object, and product_id is again left out
     * when productId is -1.
     */
    public static void requestGateCharge(LoadingListener loadingListener, int gateId, String price, long productId, ResponseListener listener) {
        ArrayList path = new ArrayList();
        path.add("1");
        path.add("html/charge");
        HashMap params = new HashMap();
        params.put("ticket", LoginSession.getTicket());
        try {
            JSONObject body = new JSONObject();
            body.put("gate_id", gateId);
            body.put("price", price);
            if (productId != -1)
                body.put("product_id", productId);
            body.put("shop_id", AppSettings.getInstance().getShopId());
            ServerRequest.post(loadingListener, path, body, params, listener);
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    public static void initializeGate(LoadingListener loadingListener, int gateId, ResponseListener listener) {
        ArrayList path = new ArrayList();
        path.add("1");
        // No params map is passed, so this request carries no ticket.
        path.add("gate_initialize?id=" + gateId);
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
