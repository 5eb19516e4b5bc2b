package com.taldedor.player.activity.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

/**
 * Shows the dialog's loading animation and keeps OK disabled while a request runs.
 */
final class PageLoadingIndicator implements LoadingListener
{
	final PaymentGatesDialog dialog;
	ImageView loadingImage;

	PageLoadingIndicator(PaymentGatesDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void showProgress()
	{
		dialog.okButton.setEnabled(false);
		// The view's background must be an AnimationDrawable.
		loadingImage = (ImageView) dialog.findViewById(R.id.imgPageLoading);
		loadingImage.setVisibility(View.VISIBLE);
		((AnimationDrawable) loadingImage.getBackground()).start();
	}

	@Override
	public final void hideProgress()
	{
		// Requires an earlier showProgress, which sets loadingImage. OK is not re-enabled here; the
		// response callbacks do that.
		loadingImage.setVisibility(View.GONE);
	}
}
