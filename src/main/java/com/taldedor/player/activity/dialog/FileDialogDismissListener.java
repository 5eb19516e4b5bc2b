/*
 * Click listener that dismisses the MessageDialog passed to its constructor, for use as a
 * MessageDialog button handler.
 */
package com.taldedor.player.activity.dialog;

import android.view.View;

final class FileDialogDismissListener implements View.OnClickListener
{
	final FileDialog fileDialog;
	final MessageDialog dialog;

	FileDialogDismissListener(FileDialog fileDialog, MessageDialog dialog)
	{
		this.fileDialog = fileDialog;
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
