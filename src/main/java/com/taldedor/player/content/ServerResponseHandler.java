/*
 * Receives a server reply for a LocalContent item and writes the result back into it. On success,
 * the reply's data field is used as the password to decrypt the string this handler holds. The
 * decrypted key is stored as hex with source Server and saved through ProductStore, and then the
 * item reloads and starts reading. A failure while handling the reply goes to
 * PlayerApp.onSafeError.
 */
package com.taldedor.player.content;

import android.content.Intent;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.CryptoUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerResponseHandler implements ResponseListener
{
	final LocalContent manager;
	/**
	 * Encrypted payload that is decrypted in onResponse with the password carried by the reply.
	 */
	final String data;

	ServerResponseHandler(LocalContent manager, String data)
	{
		this.manager = manager;
		this.data = data;
	}

	@Override
	public final void onError(int statusCode, String res)
	{
		PlayerApp.showShortToast(res);
		// The error text is always toasted; a 401 opens the login screen, and otherwise
		// the activation notice shows only when no network is available.
		if (statusCode == 401)
		{
			Intent intent = new Intent(manager.context, LoginActivity.class);
			manager.context.startActivity(intent);
		}
		else if (!PlayerApp.isNetworkAvailable())
			LocalContent.showActivationRequiredDialog(manager);
	}

	@Override
	public final void onResponse(JSONObject res)
	{
		try
		{
			String msg;
			if (res != null)
			{
				ProductStore store = new ProductStore();
				msg = res.getString("msg");
				String pass = res.getString("data");
				// The reply variable is reused for the decrypted object, so the reads below come
				// from it.
				res = new JSONObject(CryptoUtils.decryptBase64(data, pass));
				String key;
				// This branch also requires format_id and content_id; if one is missing,
				// JSONException is thrown before the store is updated, though setId may already
				// have run.
				if (res.has("product_id"))
				{
					manager.setId(res.getInt("product_id"));
					manager.setSortOrder(res.getInt("format_id"));
					manager.setContentId(res.getInt("content_id"));
					key = res.getString("key");
					// The item receives the hex-encrypted form of the key, not the plain key.
					manager.setKeyHex(CryptoUtils.encryptHex(key));
					manager.setReadingState(KeySource.Server);
					ProductStore.updateByAbn(manager);
				}
				else
				{
					key = res.getString("key");
					manager.setKeyHex(CryptoUtils.encryptHex(key));
					manager.setReadingState(KeySource.Server);
					ProductStore.updateProduct(manager);
				}
			}
			else
				msg = "فعالسازی با موفقیت انجام شد";
			manager.reload();
			manager.startReading(manager.context);
			PlayerApp.showToast(msg);
		}
		catch (JSONException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
		catch (UnsupportedEncodingException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
		catch (NumberFormatException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
		catch (RuntimeException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}
}
