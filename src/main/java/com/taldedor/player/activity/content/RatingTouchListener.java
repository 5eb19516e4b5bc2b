/*
 * Turns taps on the product rating bar into a RatingDialog for the fragment's content, with a
 * RatingSummaryCallback to refresh the summary. Only a ratable listener records ACTION_DOWN, so
 * ACTION_UP opens the dialog only after such a press. Every event is consumed by returning true,
 * so touches never change the bar's own rating.
 */
package com.taldedor.player.activity.content;

import android.view.MotionEvent;
import android.view.View;

import com.taldedor.player.activity.dialog.RatingDialog;

final class RatingTouchListener implements View.OnTouchListener {

	final boolean ratable;
	final LocalProductInfoFragment owner;
	public boolean pressed;

	RatingTouchListener(final LocalProductInfoFragment owner,
			final boolean ratable) {
		super();
		this.owner = owner;
		this.ratable = ratable;
	}

	/**
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 *      android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && ratable)
			this.pressed = true;
		else if (event.getAction() == MotionEvent.ACTION_UP && this.pressed) {
			final RatingDialog dialog = new RatingDialog(owner.getActivity(),
					owner.content, owner.createRatingCallback());
			dialog.show();
		}
		return true;
	}
}
