/*
 * Sends one prepared Apache HttpClient request off the UI thread and passes a JSONObject result,
 * or an error, to a ResponseListener. onPreExecute shows the optional progress listener,
 * doInBackground calls sendRequest, and onPostExecute picks onResponse or onError and then hides
 * progress. sendRequest leaves the status code and any exception in fields that onPostExecute
 * reads afterwards, so one instance carries the state of one execution. Response headers also
 * update shared state: one header's value is saved in the LoginSession preferences and another
 * replaces ServerRequest.sessionId.
 */
package com.taldedor.player;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;
import com.faraketab.irancell.R;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

final class HttpJsonTask extends AsyncTask {
	private final LoadingListener progressListener;
	private ResponseListener listener;
	private Exception error;
	/**
	 * Stays 0 when the request fails before a status line arrives, which sends onPostExecute to
	 * its error branch.
	 */
	private int statusCode;

	public HttpJsonTask(final ResponseListener listener, final LoadingListener progressListener) {
		this.progressListener = progressListener;
		this.listener = listener;
	}

	/**
	 * Only params[0] is used. The result is non-null only when a Content-Type header names JSON or
	 * HTML; any other content type, or an exception, gives null.
	 */
	private JSONObject sendRequest(final Object... params) {
		HttpClient client = null;
		try {
			final BasicHttpParams p = new BasicHttpParams();
			client = new DefaultHttpClient(p);
			// The connect limit is 60 s and the read limit is 40 s; exceeding either raises a
			// timeout exception that ends up in error.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 60000); // Timeout Limit
			HttpConnectionParams.setSoTimeout(client.getParams(), 40000); // Socket Timeout

			HttpResponse response = null;
			// A params[0] of any other type leaves response null, so reading the status throws and
			// the exception is recorded in error.
			if (params[0] instanceof HttpPost) {
				response = client.execute((HttpPost) params[0]);
			} else if (params[0] instanceof HttpPut) {
				response = client.execute((HttpPut) params[0]);
			} else if (params[0] instanceof HttpGet) {
				response = client.execute((HttpGet) params[0]);
			}
			statusCode = response.getStatusLine().getStatusCode();

			InputStream is = response.getEntity().getContent();
			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			// A gzip-encoded body is unwrapped before it is read, so rawJson is always the decoded
			// text.
			if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				is = new GZIPInputStream(is);
			}

			final String rawJson = is != null ? ServerRequest.readStreamToString(is) : "{\"data\":\"data is null!\"";

			// Runs before the Content-Type check, so the stored value is updated even when the
			// body is not returned.
			if (response.containsHeader("ticket")) {
				final String ticket = response.getFirstHeader("ticket").getValue();
				final SharedPreferences.Editor editor = LoginSession.getPrefs().edit();
				editor.putString("ticket", ticket);
				editor.commit();
			}

			if (response.containsHeader("session_id")) {
				ServerRequest.sessionId = response.getFirstHeader("session_id").getValue();
			}

			if (response.containsHeader("Content-Type")) {
				// Headers are checked in order and the first JSON or HTML match wins. A JSON type
				// whose body does not parse throws into the catch below.
				for (final Header h : response.getHeaders("Content-Type")) {
					// Any value containing "application/json", with or without parameters such as a
					// charset, is parsed as JSON.
					if (h.getValue().contains("application/json")) {
						return new JSONObject(rawJson);
					}
					if (h.getValue().contains("text/html")) {
						return new JSONObject().put("html_content", rawJson);
					}
				}
			}
		} catch (Exception e) {
			// Kept for onPostExecute, which maps known network exceptions to user-facing messages.
			error = e;
		} finally {
			// Shutting the client down also releases a response stream that was not read to its end
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}

		return null;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return sendRequest(params);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final JSONObject json = (JSONObject) result;
		// Any 2xx goes to onResponse even when the body was not parsed, so json may be null there.
		if (statusCode >= 200 && statusCode <= 299) {
			listener.onResponse(json);
		} else {
			if (error == null) {
				try {
					// A non-2xx reply passes the server's "msg" field; a missing field falls into
					// the catch and reports an empty message.
					listener.onError(statusCode, json != null ? json.getString("msg") : "");
				} catch (final JSONException e) {
					e.getMessage();
					e.fillInStackTrace();
					PlayerApp.onSafeError();
					listener.onError(statusCode, "");
				}
			} else {
				String error = "";
				// Host and DNS failures and the three timeout kinds get localized texts; any other
				// exception reports an empty message. Status 0 marks a failure with no server
				// reply.
				if ((this.error instanceof HttpHostConnectException) || (this.error instanceof UnknownHostException)) {
					error = PlayerApp.getAppContext().getString(R.string.public_err_connection);
				} else if ((this.error instanceof ConnectionPoolTimeoutException)
						|| (this.error instanceof SocketTimeoutException)
						|| (this.error instanceof ConnectTimeoutException)) {
					error = PlayerApp.getAppContext().getString(R.string.public_err_connection_timeout);
				}
				listener.onError(0, error);
			}
		}
		if (progressListener != null) {
			progressListener.hideProgress();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (progressListener != null) {
			progressListener.showProgress();
		}
	}
}
