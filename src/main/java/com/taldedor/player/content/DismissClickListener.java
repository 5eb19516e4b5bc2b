/*
 * Click handler that dismisses the message dialog it was built with, whatever view was clicked.
 */
package com.taldedor.player.content;

import android.view.View;

import com.taldedor.player.activity.dialog.MessageDialog;

final class DismissClickListener implements View.OnClickListener
{
	final LocalContent manager;
	final MessageDialog dialog;

	DismissClickListener(LocalContent manager, MessageDialog dialog)
	{
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
