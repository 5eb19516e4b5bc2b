package com.taldedor.player.utils;

/**
 * Shows and hides the progress of a background job (a request, an import, a copy).
 */
public interface LoadingListener {
	void showProgress();

	void hideProgress();
}
