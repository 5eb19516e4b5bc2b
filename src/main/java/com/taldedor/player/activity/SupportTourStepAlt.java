/*
 * Support hint of the alternate tour; HomeActivity is five links back through ShopTourStepAlt,
 * LibraryTourStepAlt, SliderTourStep, LogoTourStepAlt and ProfileTourStepAlt, and NewsTourStepAlt
 * comes next.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class SupportTourStepAlt implements Runnable
{
    final ShopTourStepAlt previousStep;

    SupportTourStepAlt(ShopTourStepAlt shoptourstepalt)
    {
        previousStep = shoptourstepalt;
    }

    public final void run()
    {
        previousStep.previousStep.previousStep.previousStep.previousStep.activity.helpPopup.showHintWithAction(previousStep.previousStep.previousStep.previousStep.previousStep.activity.contactUsWrapper, previousStep.previousStep.previousStep.previousStep.previousStep.activity.getString(R.string.player_hlp_dashboard_support_us), new NewsTourStepAlt(this));
    }
}
