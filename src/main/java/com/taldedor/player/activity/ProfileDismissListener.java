/*
 * Reloads the profile activity's data each time the attached dialog is dismissed, whichever way it
 * was closed.
 */
package com.taldedor.player.activity;

import android.content.DialogInterface;

final class ProfileDismissListener implements DialogInterface.OnDismissListener {

    final ProfileActivity activity;

    ProfileDismissListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.loadProfile();
    }
}
