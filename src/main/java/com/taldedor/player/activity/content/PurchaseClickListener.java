/*
 * Turns a purchase confirmation into a payment step. It closes the confirmation dialog and opens a
 * PaymentGatesDialog built with the fragment's activity, the given product id, the fragment's own
 * product id and a callback made by the fragment. When that dialog is dismissed, the fragment
 * refreshes through PaymentDismissListener.
 */
package com.taldedor.player.activity.content;

import android.view.View;

import com.taldedor.player.activity.dialog.MessageDialog;
import com.taldedor.player.activity.dialog.PaymentGatesDialog;

final class PurchaseClickListener implements View.OnClickListener {
	final ProductFragment fragment;
	final MessageDialog dialog;
	final String productId;

	PurchaseClickListener(ProductFragment fragment, MessageDialog dialog,
			String productId) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.productId = productId;
	}

	@Override
	public final void onClick(View v) {

		dialog.dismiss();

		PaymentGatesDialog paymentGatesDialog = new PaymentGatesDialog(
				fragment.activity, productId, fragment.product.getId(),
				fragment.createPurchaseCallback());
		paymentGatesDialog.show();
		// Attached after show(); PaymentDismissListener reaches the fragment through this
		// listener's field.
		paymentGatesDialog.setOnDismissListener(new PaymentDismissListener(
				this));

	}

}
