/*
 * Payment chooser for one product. onCreate requests the list of gateways, and GatesListCallback
 * fills the radio group with PaymentItem options. On OK, the tag of the checked radio button
 * decides the next step. A gateway-type item asks the server for its channels, and
 * PaymentGroupsCallback lists them as PaymentOrder options in the same group. Other items either
 * go straight to the ResultCallback or start a charge request, whose reply PaymentRequestCallback
 * passes on. PageLoadingIndicator disables OK while a request runs, and the response callbacks
 * enable it again.
 */
package com.taldedor.player.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taldedor.player.ServerRequest;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.PaymentItem;
import com.taldedor.player.content.PaymentOrder;
import com.taldedor.player.content.PaymentType;
import com.taldedor.player.api.AccountApi;
import com.taldedor.player.api.ResponseListener;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.utils.LoginSession;
import com.taldedor.player.utils.ResultCallback;
import com.faraketab.irancell.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public final class PaymentGatesDialog extends Dialog implements View.OnClickListener
{
	TextView titleView;
	Button okButton;
	RadioGroup gatesGroup;
	private Button cancelButton;
	private long productId = -1;
	private String ticket;
	final ResultCallback paymentHandler; // package-visible because the callbacks use it

	public PaymentGatesDialog(Context context, String ticket, long productId, ResultCallback handler)
	{
		super(context, R.style.dialog);
		paymentHandler = handler;
		this.ticket = ticket;
		this.productId = productId;
	}

	private ResponseListener createPaymentCallback(PaymentItem gate)
	{
		return new PaymentRequestCallback(this, gate);
	}

	private LoadingListener createLoadingIndicator()
	{
		return new PageLoadingIndicator(this);
	}

	public void onClick(View v)
	{
		if (v == cancelButton)
		{
			dismiss();
		}
		else if (v == okButton)
		{
			PaymentItem gate;
			View radioButton;
			// With nothing checked, getCheckedRadioButtonId returns -1 and findViewById(-1)
			// returns null, so that case falls through to the toast.
			radioButton = findViewById(gatesGroup.getCheckedRadioButtonId());
			if (radioButton != null && radioButton.getTag() != null)
			{
				if (radioButton.getTag() instanceof PaymentItem)
				{
					gate = (PaymentItem) radioButton.getTag();
					// Gateway-type items keep the dialog open for a second stage, in which the
					// channel list replaces the gateways in the group.
					if (gate.method == PaymentType.PAYMENT_GATEWAY)
					{
						AccountApi.initializeGate(createLoadingIndicator(), gate.id, new PaymentGroupsCallback(this, gate));
					}
					else
					{
						// These methods dismiss right after the request starts, and
						// PaymentRequestCallback still delivers the reply to paymentHandler. Any
						// method value not listed in the switch only dismisses.
						switch (gate.method)
						{
							case FARAKETAB_PAYMENT:
								// The handler gets the PaymentItem itself here, but a JSONObject
								// from PaymentRequestCallback, so it receives either type.
								paymentHandler.onResult(gate);
								break;
							case NORMAL:
								AccountApi.requestGateCharge(createLoadingIndicator(), gate.id, ticket, productId, createPaymentCallback(gate));
								break;
							case HSDP:
								AccountApi.requestGateCharge(createLoadingIndicator(), gate.id, ticket, productId, createPaymentCallback(gate));
								break;
						}
						dismiss();
					}
				}
				else if (radioButton.getTag() instanceof PaymentOrder)
				{
					// Orders come only from the channel stage, and the charge uses both the
					// order's item id and its orderId.
					PaymentOrder order = (PaymentOrder) radioButton.getTag();
					AccountApi.requestCharge(createLoadingIndicator(), order.item.id, order.orderId, ticket, productId, createPaymentCallback(order.item));
					dismiss();
				}
			}
			else
			{
				PlayerApp.showToast(getContext().getString(R.string.payment_lbl_select_payment_gateway));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_payment_gates);
		setCancelable(true);

		titleView = (TextView) findViewById(R.id.txtTitle);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		okButton = (Button) findViewById(R.id.btnOk);
		gatesGroup = (RadioGroup) findViewById(R.id.rgpPaymentGates);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// load the list of payment gateways for this product
		LoadingListener loadingListener = createLoadingIndicator();
		GatesListCallback gatesCallback = new GatesListCallback(this);
		// The product id goes into the second path part as a query string. This request takes its
		// ticket from LoginSession, while the charge requests use the ticket given to the
		// constructor.
		List<String> params = new ArrayList<>();
		params.add("1");
		params.add("gate?product_id=" + productId);
		Map<String, String> fields = new HashMap<>();
		fields.put("ticket", LoginSession.getTicket());
		try
		{
			ServerRequest.get(loadingListener, params, fields, gatesCallback);
		}
		catch (Exception e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
	}

	@Override
	public void show()
	{
		super.show();
		// Runs after super.show(), which triggers onCreate on first display, so the views inflated
		// there get the font. Radio buttons added later are styled by the callbacks.
		FontUtils.applyFont(getWindow().getDecorView(), "yekan");
	}
}
