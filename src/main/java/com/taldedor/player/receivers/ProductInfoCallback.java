/*
 * Handles the server's activation reply for WhatsNewsReceiver.pendingProduct. The reply's data
 * field is decrypted with the random key the request was made with. The product is then marked as
 * keyed from the server and saved: by ABN lookup when the reply carries a product id, or as a
 * plain update otherwise. A failed request moves on to the next product via loadNewProduct; a
 * successful one does not.
 */
package com.taldedor.player.receivers;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.content.KeySource;
import com.taldedor.player.data.dao.ProductStore;
import com.taldedor.player.utils.CryptoUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

final class ProductInfoCallback implements ResponseListener {
    final String key;

    ProductInfoCallback(String key) {
        this.key = key;
    }

    @Override
    public final void onError(int code, String message) {
        WhatsNewsReceiver.loadNewProduct();
    }

    @Override
    public final void onResponse(JSONObject json) {
        try
        {
            ProductStore store = new ProductStore();
            String responseString = json.getString("data");

            // The key must be the same hex key passed with the activation request, which is why
            // each callback holds its own.
            JSONObject resultJson = new JSONObject(CryptoUtils.decryptBase64(key, responseString));
            WhatsNewsReceiver.pendingProduct.setReadingState(KeySource.Server);

            if (resultJson.has("product_id"))
            {
                WhatsNewsReceiver.pendingProduct.setId((long) resultJson.getInt("product_id"));
                WhatsNewsReceiver.pendingProduct.setSortOrder(resultJson.getInt("format_id"));
                WhatsNewsReceiver.pendingProduct.setContentId(resultJson.getInt("content_id"));
                ProductStore.updateByAbn(WhatsNewsReceiver.pendingProduct);
            } else {
                ProductStore.updateProduct(WhatsNewsReceiver.pendingProduct);
            }
        }
        catch (JSONException ex)
        {
            String msg = ex.getMessage();
            ex.fillInStackTrace();
            PlayerApp.onSafeError();
        }
        catch (UnsupportedEncodingException ex)
        {
            String msg = ex.getMessage();
            ex.fillInStackTrace();
            PlayerApp.onSafeError();
        }
        catch (NumberFormatException ex)
        {
            String msg = ex.getMessage();
            ex.fillInStackTrace();
            PlayerApp.onSafeError();
        }
        catch (RuntimeException ex)
        {
            String msg = ex.getMessage();
            ex.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }
}
