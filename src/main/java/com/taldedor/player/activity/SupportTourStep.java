/*
 * Fifth step of the main tour: hints at contactUsWrapper with the support text and chains to
 * NewsTourStep; HomeActivity is four links back through ShopTourStep, LibraryTourStep,
 * LogoTourStep and ProfileTourStep.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class SupportTourStep implements Runnable
{
    final ShopTourStep previousStep;

    SupportTourStep(ShopTourStep shoptourstep)
    {
        previousStep = shoptourstep;
    }

    public final void run()
    {
        previousStep.previousStep.previousStep.previousStep.activity.helpPopup.showHintWithAction(previousStep.previousStep.previousStep.previousStep.activity.contactUsWrapper, previousStep.previousStep.previousStep.previousStep.activity.getString(R.string.player_hlp_dashboard_support_us), new NewsTourStep(this));
    }
}
