/*
 * Callbacks for a request's error code and message, or its JSON result.
 */
package com.taldedor.player.api;

import org.json.JSONObject;

public interface ResponseListener
{
	public void onError(int code, String message);

	public void onResponse(JSONObject data);
}
