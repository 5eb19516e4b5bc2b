/*
 * Library hint of the alternate tour, run after the slider step; it reaches HomeActivity three
 * links back through SliderTourStep, LogoTourStepAlt and ProfileTourStepAlt, then hands on to
 * ShopTourStepAlt.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class LibraryTourStepAlt implements Runnable
{
    final SliderTourStep previousStep;

    LibraryTourStepAlt(SliderTourStep slidertourstep)
    {
        previousStep = slidertourstep;
    }

    public final void run()
    {
        previousStep.previousStep.previousStep.activity.helpPopup.showHintWithAction(previousStep.previousStep.previousStep.activity.libraryWrapper, previousStep.previousStep.previousStep.activity.getString(R.string.player_hlp_dashboard_local_library), new ShopTourStepAlt(this));
    }
}
