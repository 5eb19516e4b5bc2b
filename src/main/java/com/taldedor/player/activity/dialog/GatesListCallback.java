/*
 * Handles the server reply that lists payment gateways for PaymentGatesDialog. On success it
 * parses the "data" field into PaymentItem plans. It then adds one radio button per plan to the
 * dialog's group, tagging each button with its PaymentItem so the dialog's onClick can read the
 * choice back. On error it shows the message as the title.
 */
package com.taldedor.player.activity.dialog;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.PaymentItem;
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

final class GatesListCallback implements ResponseListener
{
	final PaymentGatesDialog dialog;

	GatesListCallback(PaymentGatesDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onError(int errorCode, String message)
	{
		// Only the title changes on this path; the OK button is not re-enabled.
		dialog.titleView.setText(message);
	}

	@Override
	public void onResponse(JSONObject response)
	{
		try
		{
			// "data" holds the array as a JSON string, so it is read as text and then parsed a
			// second time into a JSONArray.
			final String data = response.getString("data");
			final ArrayList<PaymentItem> gates = ProfileJsonParser.parsePlans(new JSONArray(data));
			for (PaymentItem gate : gates)
			{
				RadioButton btnPaymentItem = new RadioButton(dialog.getContext());
				btnPaymentItem.setLayoutParams(new RadioGroup.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
				// The standard radio circle is hidden, and a radio drawable is drawn on the right
				// instead, next to right-aligned text.
				btnPaymentItem.setButtonDrawable(android.R.color.transparent);
				btnPaymentItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.btn_radio, 0);
				btnPaymentItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				btnPaymentItem.setText(gate.title);
				// PaymentGatesDialog.onClick reads this PaymentItem tag back to decide which
				// request to make.
				btnPaymentItem.setTag(gate);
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

		// Runs after the catch as well, so OK is enabled even when parsing failed and the group
		// may have no options.
		dialog.okButton.setEnabled(true);
	}
}
