/*
 * Click handler for a payment option: each tap has the payment gateway activity load the stored
 * url through loadHtml; the label and extra strings are kept with it.
 */
package com.taldedor.player.activity;

import android.view.View;

final class PaymentClickListener implements View.OnClickListener {

    final String url;
    final String label;
    final String extra;
    final PaymentGatewayActivity activity;

    PaymentClickListener(PaymentGatewayActivity activity, String url, String label, String extra) {
        this.activity = activity;
        this.url = url;
        this.label = label;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        activity.loadHtml(url);
    }
}
