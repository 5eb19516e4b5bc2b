/*
 * Passes the server's reply to a charge request on to the dialog's ResultCallback and then closes
 * the dialog; an error is shown as a toast instead.
 */
package com.taldedor.player.activity.dialog;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.PaymentItem;
import com.taldedor.player.api.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentRequestCallback implements ResponseListener
{
	final PaymentGatesDialog dialog;
	final PaymentItem gate;

	PaymentRequestCallback(PaymentGatesDialog dialog, PaymentItem gate)
	{
		this.dialog = dialog;
		this.gate = gate;
	}

	@Override
	public void onError(int errorCode, String message)
	{
		PlayerApp.showToast(message);
		dialog.dismiss();
	}

	@Override
	public void onResponse(JSONObject response)
	{
		try
		{
			// When the reply contains "html_content", the gate's token is added to it as
			// "success_url" before it is handed on; other replies go through unchanged.
			if (response.has("html_content"))
			{
				response.put("success_url", gate.token);
				dialog.paymentHandler.onResult(response);
			}
			else
			{
				dialog.paymentHandler.onResult(response);
			}
		}
		catch (JSONException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}

		dialog.okButton.setEnabled(true);
		dialog.dismiss();
	}
}
