/*
 * Shop hint of the alternate tour; HomeActivity lies four links back, through LibraryTourStepAlt,
 * SliderTourStep, LogoTourStepAlt and ProfileTourStepAlt, and the next action is
 * SupportTourStepAlt.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ShopTourStepAlt implements Runnable
{
    final LibraryTourStepAlt previousStep;

    ShopTourStepAlt(LibraryTourStepAlt librarytourstepalt)
    {
        previousStep = librarytourstepalt;
    }

    public final void run()
    {
        previousStep.previousStep.previousStep.previousStep.activity.helpPopup.showHintWithAction(previousStep.previousStep.previousStep.previousStep.activity.storeWrapper, previousStep.previousStep.previousStep.previousStep.activity.getString(R.string.player_hlp_dashboard_shop), new SupportTourStepAlt(this));
    }
}
