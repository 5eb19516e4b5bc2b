/*
 * Second step after the user picks a PAYMENT_GATEWAY plan: it replaces the plan buttons with one
 * radio button per PaymentOrder returned for that gateway. RechargeDialog.onClick then sees a
 * PaymentOrder tag and sends the final charge request.
 */
package com.taldedor.player.activity.dialog;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.PaymentItem;
import com.taldedor.player.content.PaymentOrder;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ProfileJsonParser;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GatewayOptionsCallback implements ResponseListener {
    /**
     * The plan chosen in the first step; parseChannels receives it with the response data, and the
     * PaymentOrder objects it returns carry an item that onClick uses as the charge target.
     */
    final PaymentItem option;
    final RechargeDialog dialog;
    GatewayOptionsCallback(RechargeDialog dialog, PaymentItem selectedItem) {
        this.dialog = dialog;
        option = selectedItem;
    }

    @Override
    public final void onError(int responseCode, String responseMessage)
    {
        // On failure, the plan buttons are removed too, so the user cannot pick a plan again in
        // this dialog.
        dialog.titleView.setText(responseMessage);
        dialog.gatewayGroup.removeAllViewsInLayout();
    }

    @Override
    public final void onResponse(JSONObject jsonModel)
    {
        try
        {
            // The server's "msg" text becomes the title; if it is missing, getString throws before
            // the old buttons are cleared.
            dialog.titleView.setText(jsonModel.getString("msg"));
            String dataArray = jsonModel.getString("data");
            ArrayList gatewayItems = ProfileJsonParser.parseChannels(new JSONArray(dataArray), option);
            // The old plan buttons are cleared only once the new data has parsed, so a malformed
            // "data" field leaves the plans in place.
            dialog.gatewayGroup.removeAllViewsInLayout();

            for (Iterator gatewayItem = gatewayItems.iterator(); gatewayItem.hasNext();)
            {
                PaymentOrder paymentOrder = (PaymentOrder)gatewayItem.next();
                RadioButton gatewayButton = new RadioButton(dialog.getContext());
                gatewayButton.setLayoutParams(new RadioGroup.LayoutParams(-1, -2));
                gatewayButton.setButtonDrawable(android.R.color.transparent);
                gatewayButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.btn_radio, 0);
                gatewayButton.setGravity(21);
                // Each order is labelled with its transaction id and tagged with the PaymentOrder
                // object itself.
                gatewayButton.setText(paymentOrder.transactionId);
                gatewayButton.setTag(paymentOrder);
                gatewayButton.setTextSize(2, 14F);
                gatewayButton.setTextColor(dialog.getContext().getResources().getColor(R.color.NightDark));
                dialog.gatewayGroup.addView(gatewayButton);
            }

            // Reapplies the font to buttons created after the dialog was shown.
            FontUtils.applyFont(dialog.getWindow().getDecorView(), "yekan");
        }
        catch (JSONException e)
        {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }

    }
}
