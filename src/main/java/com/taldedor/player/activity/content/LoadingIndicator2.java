/*
 * Implements LoadingListener for LocalProductInfoFragment by showing the fragment's imgLoading
 * image with its frame animation running, and hiding it again. The view is looked up from
 * owner.rootView in the constructor, so the fragment's layout must already be inflated when an
 * instance is made.
 */
package com.taldedor.player.activity.content;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.taldedor.player.utils.LoadingListener;
import com.faraketab.irancell.R;

final class LoadingIndicator2 implements LoadingListener {

	final LocalProductInfoFragment owner;
	ImageView loadingView;

	LoadingIndicator2(final LocalProductInfoFragment owner) {
		super();
		this.owner = owner;
		this.loadingView = (ImageView) owner.rootView
				.findViewById(R.id.imgLoading);
	}

	/**
	 * @see com.taldedor.player.utils.LoadingListener#showProgress()
	 */
	@Override
	public final void showProgress() {
		loadingView.setVisibility(View.VISIBLE);
		// The cast requires the imgLoading drawable to be an AnimationDrawable; hideProgress only
		// sets the view to GONE.
		final AnimationDrawable anim = (AnimationDrawable) loadingView
				.getDrawable();
		anim.start();
	}

	/**
	 * @see com.taldedor.player.utils.LoadingListener#hideProgress()
	 */
	@Override
	public final void hideProgress() {
		loadingView.setVisibility(View.GONE);
	}
}
