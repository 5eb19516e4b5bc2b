/*
 * Fourth step of the main tour: hints at storeWrapper with the shop text and chains to
 * SupportTourStep, reaching HomeActivity three links back through LibraryTourStep, LogoTourStep
 * and ProfileTourStep.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ShopTourStep implements Runnable
{
    final LibraryTourStep previousStep;

    ShopTourStep(LibraryTourStep librarytourstep)
    {
        previousStep = librarytourstep;
    }

    public final void run()
    {
        previousStep.previousStep.previousStep.activity.helpPopup.showHintWithAction(previousStep.previousStep.previousStep.activity.storeWrapper, previousStep.previousStep.previousStep.activity.getString(R.string.player_hlp_dashboard_shop), new SupportTourStep(this));
    }
}
