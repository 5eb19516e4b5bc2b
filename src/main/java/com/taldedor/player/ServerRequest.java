/*
 * Sends JSON requests to the server whose base URL comes from a string resource. The three public
 * methods share one pattern: with no active network they call responseListener.onError(0, message)
 * at once. Otherwise they build the URL from path segments, add the caller's headers, then the
 * client-info, content-type, gzip and optional session headers, and hand the request with both
 * listeners to a new HttpJsonTask. POST and PUT also send the JSON object as a UTF-8 body.
 */
package com.taldedor.player;

import android.os.Build;

import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class ServerRequest {

    /**
     * Shared by all requests; an empty value leaves out the session_id header.
     */
    public static String sessionId = "";

    /**
     * Fields are filled by position, so viewer holds the manufacturer and viewer_version holds the
     * device model. The string is rebuilt for every request, including a package lookup for the
     * version code.
     */
    private static String buildClientInfo() {
        return String.format(Locale.ENGLISH, "os:Android;type:%s;viewer:%s;viewer_version:%s;os_version:%s;" +
                        "network:%s;player_version:%s;referrer:%s",
                PlayerApp.getDeviceType(), PlayerApp.getManufacturer(), PlayerApp.getDeviceModel(),
                Build.VERSION.SDK_INT, PlayerApp.getNetworkTypeName(),
                AppSettings.getInstance().getAppVersionCode(), AppSettings.getInstance().getFirstReferrer());
    }

    // Reads the whole stream into one string (line breaks dropped) and closes it.
    static String readStreamToString(InputStream inputStream) throws IOException {
        // InputStreamReader uses the platform default charset, which on Android is UTF-8; the
        // underlying stream is closed in finally even if reading fails.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String result = "";
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                result += line;
            }
        } finally {
            inputStream.close();
        }
        return result;
    }

    /**
     * Appends each segment after a slash and escapes only spaces and double quotes, in the base
     * URL as well: segments books and my file give base/books/my%20file. Other reserved characters
     * pass through unchanged.
     */
    private static String buildUrl(List<String> params) {
        String str = PlayerApp.getAppContext().getString(R.string.public_url_server_request);
        for (String s : params) {
            str += "/" + s;
        }
        return str.replace(" ", "%20").replace("\"", "%22");
    }

    /**
     * headers may be null. addHeader appends rather than replaces, so a caller header with the
     * same name as a fixed one is sent alongside it.
     */
    public static void get(LoadingListener loadingListener, List<String> params, Map<String, String> headers,
                           ResponseListener responseListener) {
        if (!PlayerApp.isNetworkAvailable()) {
            // 0 is passed as the error code for the offline case, and the callback runs on the
            // calling thread.
            responseListener.onError(0, PlayerApp.getAppContext().getString(R.string.public_err_connection));
        } else {
            String urlStr = buildUrl(params);
            HttpGet httpGet = new HttpGet(urlStr);
            if (headers != null) {
                String[] keys = headers.keySet().toArray(new String[headers.size()]);
                for (String key : keys) {
                    httpGet.addHeader(key, headers.get(key));
                }
            }
            httpGet.addHeader("UserAgent", buildClientInfo());
            httpGet.addHeader("Content-Type", "application/json");
            httpGet.addHeader("Accept-Encoding", "gzip");
            // matches("") is true only for the empty string.
            if (!sessionId.matches("")) {
                httpGet.addHeader("session_id", sessionId);
            }
            new HttpJsonTask(responseListener, loadingListener).execute(httpGet);
        }
    }

    /**
     * jsonObject must not be null. Its text passes through FontUtils.toLatinDigits before becoming
     * the entity; if the entity cannot be built, the request is still sent without a body.
     */
    public static void post(LoadingListener loadingListener, List<String> params,
                            JSONObject jsonObject, Map<String, String> headers,
                            ResponseListener responseListener) {
        if (!PlayerApp.isNetworkAvailable()) {
            responseListener.onError(0, PlayerApp.getAppContext().getString(R.string.public_err_connection));
        } else {
            String urlStr = buildUrl(params);
            HttpPost httpPost = new HttpPost(urlStr);
            try {
                String jsonWithAsciiDigits = FontUtils.toLatinDigits(jsonObject.toString());
                httpPost.setEntity(new StringEntity(jsonWithAsciiDigits, "UTF8"));
            } catch (UnsupportedCharsetException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
            if (headers != null) {
                String[] keys = headers.keySet().toArray(new String[headers.size()]);
                for (String key : keys) {
                    httpPost.addHeader(key, headers.get(key));
                }
            }
            httpPost.addHeader("UserAgent", buildClientInfo());
            httpPost.addHeader("Content-Type", "application/json");
            httpPost.addHeader("Accept-Encoding", "gzip");
            if (!sessionId.matches("")) {
                httpPost.addHeader("session_id", sessionId);
            }
            new HttpJsonTask(responseListener, loadingListener).execute(httpPost);
        }
    }

    /**
     * Same flow as post, with an HttpPut.
     */
    public static void put(LoadingListener loadingListener, List<String> params,
                           JSONObject jsonObject, Map<String, String> headers, ResponseListener responseListener) {
        if (!PlayerApp.isNetworkAvailable()) {
            responseListener.onError(0, PlayerApp.getAppContext().getString(R.string.public_err_connection));
        } else {
            String urlStr = buildUrl(params);
            HttpPut httpPut = new HttpPut(urlStr);
            try {
                String jsonWithAsciiDigits = FontUtils.toLatinDigits(jsonObject.toString());
                httpPut.setEntity(new StringEntity(jsonWithAsciiDigits, "UTF8"));
            } catch (UnsupportedCharsetException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
            if (headers != null) {
                String[] keys = headers.keySet().toArray(new String[headers.size()]);
                for (String key : keys) {
                    httpPut.addHeader(key, headers.get(key));
                }
            }
            httpPut.addHeader("UserAgent", buildClientInfo());
            httpPut.addHeader("Content-Type", "application/json");
            httpPut.addHeader("Accept-Encoding", "gzip");
            if (!sessionId.matches("")) {
                httpPut.addHeader("session_id", sessionId);
            }
            new HttpJsonTask(responseListener, loadingListener).execute(httpPut);

        }
    }

}
