/*
 * Runs a Runnable on a background thread while a wait dialog from PlayerApp.createWaitDialog
 * covers the activity, then hides that dialog on the UI thread.
 */
package com.taldedor.player;

import android.app.Activity;
import android.os.AsyncTask;

import com.taldedor.player.utils.LoadingListener;

final class RunnableAsyncTask extends AsyncTask {
	final Runnable onComplete;
	final Runnable task;
	final Activity activity;
	LoadingListener progressListener;

	RunnableAsyncTask(final Activity activity, final Runnable task) {
		this.activity = activity;
		this.task = task;
		// Fixed to null here, so onPostExecute only hides the dialog.
		onComplete = null;
		progressListener = PlayerApp.createWaitDialog(activity);
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		task.run();
		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		progressListener.hideProgress();
		if (onComplete != null) {
			onComplete.run();
		}
	}

	@Override
	protected final void onPreExecute() {
		progressListener.showProgress();
	}
}
