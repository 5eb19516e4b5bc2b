/*
 * Swaps the comments fragment's views while a load runs. The fragment's loading image, comment
 * list and empty view fields are read directly, so they must be set before either method is
 * called.
 */
package com.taldedor.player.activity.content;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.taldedor.player.utils.LoadingListener;

final class CommentsLoadingListener implements LoadingListener {
	final CommentsFragment fragment;

	CommentsLoadingListener(CommentsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void showProgress() {
		fragment.loadingImage.setVisibility(View.VISIBLE);
		((AnimationDrawable) fragment.loadingImage.getBackground()).start();

		fragment.commentList.setVisibility(View.GONE);
		fragment.emptyView.setVisibility(View.GONE);
	}

	@Override
	public final void hideProgress() {
		fragment.loadingImage.setVisibility(View.GONE);
		// The empty view is left hidden here; only the list comes back.
		fragment.commentList.setVisibility(View.VISIBLE);
	}

}
