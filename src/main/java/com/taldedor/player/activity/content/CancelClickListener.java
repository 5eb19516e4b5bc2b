/*
 * Closes the message dialog it was built with and does nothing else; the fragment it is given is
 * only stored.
 */
package com.taldedor.player.activity.content;

import android.view.View;

import com.taldedor.player.activity.dialog.MessageDialog;

final class CancelClickListener implements View.OnClickListener {
	final ProductFragment fragment;
	final MessageDialog dialog;

	CancelClickListener(ProductFragment fragment, MessageDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
