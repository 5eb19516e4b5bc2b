/*
 * Handles the server's reply to a local product's activation request, which
 * LocalProductInfoFragment.loadContent starts. The reply's "data" field is decrypted with the key
 * sent in that request and parsed as JSON. The LocalContent is then marked as server-keyed and
 * saved through ProductStore. When the decrypted JSON names a product, its ids are copied in and
 * the fragment reloads, which now takes its server branch; otherwise only the default icon is
 * shown.
 */
package com.taldedor.player.activity.content;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.content.KeySource;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.utils.CryptoUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

final class LocalProductCallback implements ResponseListener {

	final LocalContent content;
	final LocalProductInfoFragment owner;
	final String key;

	LocalProductCallback(final LocalProductInfoFragment owner, final String key,
			final LocalContent content) {
		super();
		this.owner = owner;
		this.key = key;
		this.content = content;
	}

	/**
	 * @see com.taldedor.player.api.ResponseListener#onError(int,
	 *      java.lang.String)
	 */
	@Override
	public final void onError(int code, String msg) {
		owner.showDefaultIcon();
	}

	/**
	 * @see com.taldedor.player.api.ResponseListener#onResponse(org.json.JSONObject)
	 */
	@Override
	public final void onResponse(JSONObject response) {
		try {
			final ProductStore manager = new ProductStore();
			final String encryptedValue = response.getString("data");
			// The key given at construction is the same random hex key that loadContent passed to
			// requestActivation together with this callback.
			final String data = CryptoUtils.decryptBase64(
					key, encryptedValue);
			final JSONObject json = new JSONObject(data);
			// This is set before either branch, so the saved record is server-keyed even when no
			// product id comes back.
			this.content.setReadingState(KeySource.Server);
			if (json.has("product_id")) {
				this.content.setId(json.getInt("product_id"));
				// The format id is stored as the sort order; all three ids are read with getInt,
				// so a missing field ends in the JSONException handler below.
				this.content.setSortOrder(json.getInt("format_id"));
				this.content.setContentId(json.getInt("content_id"));
				ProductStore.updateByAbn(this.content);
				owner.loadContent();
			} else {
				ProductStore.updateProduct(this.content);
				owner.showDefaultIcon();
			}
		} catch (JSONException e) {
			// Every failure, including any RuntimeException, ends in PlayerApp.onSafeError and
			// leaves the fragment's views as they were.
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		} catch (UnsupportedEncodingException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		} catch (NumberFormatException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		} catch (RuntimeException e) {
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}
}
