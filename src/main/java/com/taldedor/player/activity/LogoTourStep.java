/*
 * Second step of the main help tour: points a hint at the logo button with the logo help text and
 * gives the popup LibraryTourStep as the next action to continue the chain.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class LogoTourStep implements Runnable {
    final ProfileTourStep previousStep;

    LogoTourStep(ProfileTourStep profiletourstep) {
        previousStep = profiletourstep;
    }

    public final void run() {
        previousStep.activity.helpPopup.showHintWithAction(
                previousStep.activity.findViewById(R.id.btnLogo),
                previousStep.activity.getString(R.string.player_hlp_logo),
                new LibraryTourStep(this)
        );
    }
}
