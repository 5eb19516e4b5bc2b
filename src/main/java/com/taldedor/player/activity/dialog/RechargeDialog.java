/*
 * Dialog where the user picks a charge amount and a payment plan and starts a top-up. onCreate
 * fills the amount spinner and requests the plan list, which GatewayListCallback turns into radio
 * buttons. On the charge button, onClick reads the tag of the checked radio. A PaymentItem either
 * requests gateway orders through GatewayOptionsCallback or charges directly, and a PaymentOrder
 * charges that order. Every charge result goes to PaymentResultCallback, which forwards it to
 * paymentHost. The callbacks in this package write to the package-private view fields.
 */
package com.taldedor.player.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.ServerRequest;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public final class RechargeDialog extends Dialog implements View.OnClickListener {
    TextView titleView;
    private Button cancelButton;
    Button chargeButton;
    private Spinner priceSpinner;
    RadioGroup gatewayGroup;
    final ResultCallback paymentHost;
    /**
     * Filled in the constructor with each ChargeAmount id mapped to its label text; onCreate
     * builds the spinner from its values.
     */
    private HashMap chargeLabels = new HashMap();

    private LoadingListener createLoadingIndicator() {
        return new LoadingIndicator(this);
    }

    private ResponseListener buildPaymentCallback(PaymentItem selectedItem) {
        return new PaymentResultCallback(this, selectedItem);
    }

    public RechargeDialog(Activity hostActivity, ResultCallback callback) {
        super(hostActivity, R.style.dialog);
        paymentHost = callback;
        for(ChargeAmount charge: ChargeAmount.values())
            chargeLabels.put(charge.getId(), getContext().getString(charge.getLabelResId()));
    }

    @Override
    public final void onClick(View view) {

        if(view == cancelButton)
            dismiss();
        else if(view == chargeButton) {

            // If no radio button is checked, or the checked one has no tag, the charge is not sent
            // and a toast asks for a gateway.
            View radio = RechargeDialog.this.findViewById(gatewayGroup.getCheckedRadioButtonId());
            if ((radio != null) && (radio.getTag() != null))
            {
                // The spinner position is used as a ChargeAmount id, so position 2 charges
                // "50000"; a position with no matching id throws from fromId.
                String amount = ChargeAmount.fromId(priceSpinner.getSelectedItemPosition()).getValue();
                if (radio.getTag() instanceof PaymentItem)
                {
                    PaymentItem payId = (PaymentItem) radio.getTag();
                    // A gateway plan does not charge yet; initializeGate fetches its orders, and
                    // GatewayOptionsCallback swaps them into the radio group for a second tap.
                    if (payId.method == PaymentType.PAYMENT_GATEWAY)
                    AccountApi.initializeGate(createLoadingIndicator(), payId.id, new GatewayOptionsCallback(this, payId));
                    else
                        switch (payId.method) {
                            // NORMAL and HSDP plans send the same direct charge request, and any
                            // other method sends nothing.
                            case NORMAL:
                                AccountApi.requestGateCharge(createLoadingIndicator(), payId.id, amount, -1L, buildPaymentCallback(payId));
                                break;
                            case HSDP:
                                AccountApi.requestGateCharge(createLoadingIndicator(), payId.id, amount, -1L, buildPaymentCallback(payId));
                                break;
                        }

                    }
                else if (radio.getTag() instanceof PaymentOrder) {
                    // An order is charged against its own item's id and order id, and the dialog
                    // closes right away instead of waiting for PaymentResultCallback.
                    PaymentOrder order = (PaymentOrder) radio.getTag();
                    AccountApi.requestCharge(createLoadingIndicator(), order.item.id, order.orderId, amount, -1L, buildPaymentCallback(order.item));
                    dismiss();
                }
            }
            else {
                PlayerApp.showToast(getContext().getString(R.string.payment_lbl_select_payment_gateway));
            }

        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_profile_recharging);
        setCancelable(true);
        titleView = (TextView)findViewById(R.id.txtTitle);
        cancelButton = (Button)findViewById(R.id.btnCancel);
        chargeButton = (Button)findViewById(R.id.btnAddCharge);
        gatewayGroup = (RadioGroup)findViewById(R.id.rgpPaymentGates);
        priceSpinner = (Spinner)findViewById(R.id.spPrices);
        cancelButton.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        ArrayList amounts = new ArrayList();
        // Amount labels are taken from chargeLabels in its values() iteration order, which is the
        // order onClick's position-to-id lookup depends on.
        for (String charges : (Collection<String>) chargeLabels.values()) {
            amounts.add(charges);
        }

        ArrayAdapter amountAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, amounts);
        amountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        priceSpinner.setAdapter(amountAdapter);
        LoadingListener loading = createLoadingIndicator();
        GatewayListCallback gatewayCb = new GatewayListCallback(this);
        // Requests the plan list from the path segments "1" and "gate", with the session ticket as
        // a parameter; the response fills gatewayGroup through GatewayListCallback.
        ArrayList urlParts = new ArrayList();
        urlParts.add("1");
        urlParts.add("gate");
        Map gatewayParams = new HashMap();
        gatewayParams.put("ticket", LoginSession.getTicket());
        try
        {
            if (false) {
                throw (JSONException) null;
            }
            ServerRequest.get(loading , urlParts, gatewayParams, gatewayCb);
        }
        catch (JSONException e)
        {
            e.getMessage();
            e.fillInStackTrace();
            PlayerApp.onSafeError();
        }
    }

    @Override
    public final void show()
    {
        // The font is applied after super.show() so that it reaches the window's views.
        super.show();
        FontUtils.applyFont(getWindow().getDecorView(), "yekan");
    }


}
