/*
 * When the payment gates dialog closes, for any reason, asks the fragment that started the
 * purchase to refresh its state.
 */
package com.taldedor.player.activity.content;

import android.content.DialogInterface;

final class PaymentDismissListener implements DialogInterface.OnDismissListener {
	final PurchaseClickListener listener;

	PaymentDismissListener(PurchaseClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		listener.fragment.refreshState();
	}
}
