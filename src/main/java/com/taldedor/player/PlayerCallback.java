/*
 * LoadingListener that shows the app-wide progress indicator with a fixed message over one
 * activity and hides it again through PlayerApp.
 */
package com.taldedor.player;

import android.app.Activity;

import com.taldedor.player.utils.LoadingListener;

final class PlayerCallback implements LoadingListener {
	final Activity activity;
	final String message;

	PlayerCallback(final Activity activity, final String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void showProgress() {
		PlayerApp.showProgress(activity, message);
	}

	@Override
	public final void hideProgress() {
		PlayerApp.hideProgress();
	}
}
