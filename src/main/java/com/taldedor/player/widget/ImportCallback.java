/*
 * Receives the server's answer to one activation request started by ContentImportTask. On success
 * it decrypts the response data with the temporary key it was built with. It then stores the
 * returned ids and an encrypted form of the returned key on the content, saves the content and
 * reloads it. On error it shows the message. In both cases it then advances the task's shared
 * progress counter, or hides the dialog at the last item.
 */
package com.taldedor.player.widget;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.content.KeySource;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.utils.CryptoUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the activation of a local product from its encrypted content.
 */
final class ImportCallback
		implements ResponseListener
{
	final ContentImportTask task;
	/**
	 * Random key made for this request, used to decrypt the response's data field.
	 */
	final String contentKey;
	final LocalContent content;
	/**
	 * Total item count, used to decide when to hide the dialog.
	 */
	final Integer total;

	ImportCallback(ContentImportTask importTask, String key, LocalContent localContent, Integer count)
	{
		task = importTask;
		contentKey = key;
		content = localContent;
		total = count;
	}

	@Override
	public final void onError(int responseCode, String responseData)
	{
		PlayerApp.showShortToast(content.getDisplayName() + " - " + responseData);
		// Same rule as onPostExecute: advance until the counter reaches total minus one, then hide
		// the dialog.
		if(task.progressCount < total.intValue() - 1)
		{
			task.progressCount++;
			task.reportProgress(new Integer[]{total, task.progressCount});
		} else
			task.progressListener.hideProgress();
	}

	@Override
	public final void onResponse(JSONObject result)
	{
		try
		{
			new ProductStore();
			String msg = result.getString("msg");
			String data = result.getString("data");
			// The data field is decrypted with contentKey, and the result is parsed as a new JSON
			// object.
			String decodedData = CryptoUtils.decryptBase64(contentKey, data);
			result = new JSONObject(decodedData);
			// With a product id present, the content also gets its product, format and content ids
			// and is saved by updateByAbn; otherwise only the key and state change and
			// updateProduct saves it.
			if(result.has("product_id"))
			{
				content.setId((long) result.getInt("product_id"));
				content.setSortOrder(result.getInt("format_id"));
				content.setContentId(result.getInt("content_id"));
				String keyHex = result.getString("key");
				// The key is stored on the content only after passing through encryptHex.
				keyHex = CryptoUtils.encryptHex(keyHex);
				content.setKeyHex(keyHex);
				content.setReadingState(KeySource.Server);
				ProductStore.updateByAbn(content);
			}
			else
			{
				String keyHex = result.getString("key");
				keyHex = CryptoUtils.encryptHex(keyHex);
				content.setKeyHex(keyHex);
				content.setReadingState(KeySource.Server);
				ProductStore.updateProduct(content);
			}

			content.reload();
			PlayerApp.showShortToast(content.getDisplayName() + " - " + msg);
		} catch (JSONException ex)
		{
			ex.getMessage();
			ex.fillInStackTrace();
			PlayerApp.onSafeError();
		} catch (UnsupportedEncodingException ex)
		{
			ex.getMessage();
			ex.fillInStackTrace();
			PlayerApp.onSafeError();
		} catch (NumberFormatException ex)
		{
			ex.getMessage();
			ex.fillInStackTrace();
			PlayerApp.onSafeError();
		} catch(RuntimeException ex)
		{
			ex.getMessage();
			ex.fillInStackTrace();
			PlayerApp.onSafeError();
		}
		// Runs after success or any of the caught exceptions, so each such response advances
		// progress once.
		if(task.progressCount < total.intValue() - 1)
		{
			task.progressCount++;
			task.reportProgress(new Integer[]{total, task.progressCount});
		} else
			task.progressListener.hideProgress();
	}
}
