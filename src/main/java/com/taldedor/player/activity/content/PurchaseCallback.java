/*
 * Receives the outcome of the payment gate dialog and carries the purchase on. A PaymentItem names
 * the chosen payment method; for the one method handled here, a sell request is posted and its
 * reply goes to ActivationCallback. A JSONObject is a gateway reply. It either carries HTML for a
 * web payment page, or a direct result whose activation counts are copied into the product before
 * the view is refreshed.
 */
package com.taldedor.player.activity.content;

import android.content.Intent;

import com.taldedor.player.AppSettings;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
import com.taldedor.player.activity.PaymentGatewayActivity;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.content.PaymentItem;
import com.taldedor.player.content.PaymentType;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;
import com.taldedor.player.utils.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseCallback implements ResultCallback {
    final ProductFragment fragment;

    PurchaseCallback(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {

        if (result instanceof PaymentItem) {
            // Any other payment method is ignored here.
            if (((PaymentItem) result).method == PaymentType.FARAKETAB_PAYMENT) {
                LoadingListener loadingListener = new LoadingIndicator(this.fragment);
                long productId = this.fragment.product.getId();
                ResponseListener listener = new ActivationCallback(this.fragment);
                // Path segments handed to ServerRequest, in this order.
                List<String> urlParts = new ArrayList<>();
                urlParts.add("1");
                urlParts.add("sell");

                Map<String, String> headers = new HashMap<>();
                // The session ticket goes in a request header, not in the JSON body.
                headers.put("ticket", LoginSession.getTicket());

                JSONObject requestData = new JSONObject();
                try {
                    requestData.put("shop_id", AppSettings.getInstance().getShopId());
                    requestData.put("product_id", productId);

                    // The LoadingIndicator hides the buy and download buttons until
                    // ActivationCallback refreshes the view.
                    ServerRequest.post(
                            loadingListener,
                            urlParts,
                            requestData,
                            headers,
                            listener);
                } catch (JSONException e) {
                    e.getMessage();
                    e.fillInStackTrace();
                    PlayerApp.onSafeError();
                }
            }
        } else if (result instanceof JSONObject) {
            JSONObject responseGateWay = (JSONObject) result;
            try {
                // A reply with html_content needs a web payment step. PaymentGatewayActivity
                // receives the page and the success URL. It is started for a result with request
                // code 1 on the host activity, so the activity's onActivityResult gets the
                // outcome, not the fragment's.
                if (responseGateWay.has("html_content")) {
                    String htmlContent = responseGateWay.getString("html_content");
                    Intent intent = new Intent(this.fragment.activity, PaymentGatewayActivity.class);
                    intent.putExtra("html_text", htmlContent);
                    intent.putExtra("success_url", responseGateWay.getString("success_url"));
                    this.fragment.activity.startActivityForResult(intent, 1);
                } else {
                    PlayerApp.showToast(responseGateWay.getString("msg"));
                    // data arrives as JSON text and is parsed again. The counts change only when
                    // success is "1", but the message toast and the refresh happen either way.
                    JSONObject data = new JSONObject(responseGateWay.getString("data"));
                    if (data.getString("success").equals("1")) {
                        JSONObject activation = new JSONObject(data.getString("activation"));

                        // Same rule as in ActivationCallback: a "null" or empty count becomes 0.
                        if (activation.getString("total").equals("null") || activation.getString("total").equals(""))
                            this.fragment.product.setActivationTotal(0);
                        else
                            this.fragment.product.setActivationTotal(activation.getInt("total"));

                        if (activation.getString("used").equals("null") || activation.getString("used").equals(""))
                            this.fragment.product.setActivationUsed(0);
                        else
                            this.fragment.product.setActivationUsed(activation.getInt("used"));
                    }
                    // Reached only on the non-HTML path. A JSONException skips it and calls
                    // PlayerApp.onSafeError instead.
                    this.fragment.refreshState();
                }
            } catch (JSONException e) {
                e.getMessage();
                e.fillInStackTrace();
                PlayerApp.onSafeError();
            }
        }
    }
}
