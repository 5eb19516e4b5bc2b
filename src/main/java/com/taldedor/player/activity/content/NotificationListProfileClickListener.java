/*
 * Handles taps on the profile button of NotificationListFragment. A logged-out session opens
 * LoginActivity; otherwise ProfileActivity opens, and both are started from the owning fragment.
 * The session is checked on each tap, so the target follows the login state at that moment rather
 * than when the button was set up.
 */
package com.taldedor.player.activity.content;

import android.content.Intent;
import android.view.View;

import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.activity.ProfileActivity;
import com.taldedor.player.utils.LoginSession;

final class NotificationListProfileClickListener
		implements
			android.view.View.OnClickListener {

	NotificationListProfileClickListener(
			final NotificationListFragment owner) {
		super();
		this.owner = owner;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		if (LoginSession.isLoggedOut()) {
			final Intent intent = new Intent(owner.getActivity(),
					LoginActivity.class);
			owner.startActivity(intent);
		} else {
			final Intent intent = new Intent(owner.getActivity(),
					ProfileActivity.class);
			owner.startActivity(intent);
		}
	}

	final NotificationListFragment owner;
}
