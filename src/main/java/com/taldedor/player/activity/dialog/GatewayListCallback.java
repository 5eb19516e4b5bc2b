/*
 * Receives the gateway list requested by RechargeDialog.onCreate and fills the dialog's radio
 * group with one button per payment plan. An error only replaces the dialog title with the server
 * message.
 */
package com.taldedor.player.activity.dialog;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.PaymentItem;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ProfileJsonParser;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GatewayListCallback implements ResponseListener {
    final RechargeDialog dialog;

    GatewayListCallback(RechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onError(int responseCode, String responseMessage)
    {
        dialog.titleView.setText(responseMessage);
    }

    @Override
    public final void onResponse(JSONObject jsonModel)
    {
        try {
            // The "data" field holds a JSON array as a string, which is parsed again into an array
            // before ProfileJsonParser.parsePlans turns it into PaymentItem objects.
            String dataArray = jsonModel.getString("data");

            ArrayList gatewayItems = ProfileJsonParser.parsePlans(new JSONArray(dataArray));
            for (Iterator gatewayItem = gatewayItems.iterator(); gatewayItem.hasNext();)
            {
                PaymentItem paymentItem = (PaymentItem)gatewayItem.next();
                RadioButton gatewayButton = new RadioButton(dialog.getContext());
                // The standard radio mark is hidden and drawn on the right-hand side of the text
                // instead.
                gatewayButton.setLayoutParams(new RadioGroup.LayoutParams(-1, -2));
                gatewayButton.setButtonDrawable(android.R.color.transparent);
                gatewayButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.btn_radio, 0);
                gatewayButton.setGravity(21);
                gatewayButton.setText(paymentItem.title);
                // The PaymentItem is stored as the tag; RechargeDialog.onClick reads it back to
                // decide which request to send.
                gatewayButton.setTag(paymentItem);
                gatewayButton.setTextSize(2, 14F);
                gatewayButton.setTextColor(dialog.getContext().getResources().getColor(R.color.NightDark));
                dialog.gatewayGroup.addView(gatewayButton);
            }

            // The font is applied again because these buttons are added after show() styled the
            // window.
            FontUtils.applyFont(dialog.getWindow().getDecorView(), "yekan");
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

}
