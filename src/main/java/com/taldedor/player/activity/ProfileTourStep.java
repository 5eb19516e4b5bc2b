/*
 * First step of the main help tour, run on the HomeActivity it holds: hints at the profile button
 * and passes LogoTourStep on as the next action, which later steps reach through previousStep.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ProfileTourStep implements Runnable {
    final HomeActivity activity;

    ProfileTourStep(HomeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.helpPopup.showHintWithAction(
                activity.findViewById(R.id.btnProfile),
                activity.getString(R.string.player_hlp_profile),
                new LogoTourStep(this)
        );
    }
}
