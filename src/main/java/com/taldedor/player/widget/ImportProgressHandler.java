/*
 * Shows and hides the progress dialog for a ContentImportTask, storing the dialog on the task so
 * its onProgressUpdate can reach it.
 */
package com.taldedor.player.widget;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.dialog.ProductProcessDialog;
import com.taldedor.player.utils.LoadingListener;

final class ImportProgressHandler
	implements LoadingListener
{

	@Override
	public final void showProgress()
	{
		task.progressDialog = new ProductProcessDialog(task.activity);
		task.progressDialog.show();
	}

	@Override
	public final void hideProgress()
	{
		try
		{
			// Blocks the calling thread for 500 ms before dismissing; an interrupt only ends the
			// wait early.
			Thread.sleep(500L);
		}
		catch (InterruptedException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
		task.progressDialog.dismiss();
	}

	final ContentImportTask task;

	ImportProgressHandler(ContentImportTask importTask)
	{
		task = importTask;
	}
}
