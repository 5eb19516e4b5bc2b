/*
 * When the attached dialog is dismissed, closes the profile activity only if LoginSession reports
 * the user as logged out; otherwise the screen stays open.
 */
package com.taldedor.player.activity;

import android.content.DialogInterface;

import com.taldedor.player.utils.LoginSession;

final class ProfileFinishListener implements DialogInterface.OnDismissListener {

    final ProfileActivity activity;

    ProfileFinishListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (LoginSession.isLoggedOut()) activity.finish();
    }
}
