/*
 * Handles the reply to a gateway initialization. It replaces the gateway options in
 * PaymentGatesDialog with one radio button per payment channel. Each button shows the channel's
 * transactionId and carries its PaymentOrder as the tag, so the dialog's next OK click charges
 * that order. On error it empties the group and shows the message as the title.
 */
package com.taldedor.player.activity.dialog;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.PaymentItem;
import com.taldedor.player.content.PaymentOrder;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.bookdata.ProfileJsonParser;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

import android.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PaymentGroupsCallback implements ResponseListener
{
	final PaymentGatesDialog dialog;
	final PaymentItem gate;

	PaymentGroupsCallback(PaymentGatesDialog dialog, PaymentItem gate)
	{
		this.dialog = dialog;
		this.gate = gate;
	}

	@Override
	public void onError(int errorCode, String message)
	{
		dialog.titleView.setText(message);
		// OK stays disabled and no options remain, so only cancelling is left to the user.
		dialog.gatesGroup.removeAllViewsInLayout();
	}

	@Override
	public void onResponse(JSONObject response)
	{
		try
		{
			// Reading "msg" comes first; if it is missing, JSONException skips the list update and
			// the gateway options stay.
			dialog.titleView.setText(response.getString("msg"));

			final String data = response.getString("data");
			// Parsing happens before the group is cleared, so a bad "data" array leaves the
			// earlier options in place.
			final ArrayList<PaymentOrder> channels = ProfileJsonParser.parseChannels(new JSONArray(data), gate);
			dialog.gatesGroup.removeAllViewsInLayout();
			for (PaymentOrder channel : channels)
			{
				RadioButton btnPaymentItem = new RadioButton(dialog.getContext());
				btnPaymentItem.setLayoutParams(new RadioGroup.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
				btnPaymentItem.setButtonDrawable(android.R.color.transparent);
				btnPaymentItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.btn_radio, 0);
				btnPaymentItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				btnPaymentItem.setText(channel.transactionId);
				btnPaymentItem.setTag(channel);
				btnPaymentItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				btnPaymentItem.setTextColor(dialog.getContext().getResources().getColor(R.color.NightDark));
				dialog.gatesGroup.addView(btnPaymentItem);
			}

			FontUtils.applyFont(dialog.getWindow().getDecorView(), "yekan");
		}
		catch (JSONException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}

		// Runs after the catch as well, so OK is enabled even if no channel was listed.
		dialog.okButton.setEnabled(true);
	}
}
