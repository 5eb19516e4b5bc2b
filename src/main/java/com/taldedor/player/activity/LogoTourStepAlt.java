/*
 * Logo hint of the alternate tour started by ProfileTourStepAlt; it passes SliderTourStep as the
 * next action, which puts the slider step before the library hint.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class LogoTourStepAlt implements Runnable
{
    final ProfileTourStepAlt previousStep;

    LogoTourStepAlt(ProfileTourStepAlt profiletourstepalt)
    {
        previousStep = profiletourstepalt;
    }

    public final void run()
    {
        previousStep.activity.helpPopup.showHintWithAction(previousStep.activity.findViewById(R.id.btnLogo), previousStep.activity.getString(R.string.player_hlp_logo), new SliderTourStep(this));
    }
}
