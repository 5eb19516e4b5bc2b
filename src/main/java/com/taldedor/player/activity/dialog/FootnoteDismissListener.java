/*
 * Cancel-button listener for FootnoteDialog that dismisses the dialog it holds.
 */
package com.taldedor.player.activity.dialog;

import android.view.View;

final class FootnoteDismissListener implements View.OnClickListener
{
	final FootnoteDialog dialog;

	FootnoteDismissListener(FootnoteDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
