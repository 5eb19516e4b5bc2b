/*
 * Click handler that closes the MessageDialog given at construction, whatever view was clicked.
 */
package com.taldedor.player;

import android.view.View;

import com.taldedor.player.activity.dialog.MessageDialog;

final class DismissOnClickListener implements View.OnClickListener {
	final MessageDialog dialog;

	DismissOnClickListener(final MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
	}
}
