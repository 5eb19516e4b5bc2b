/*
 * Final step of the alternate tour, one link longer than the main one because of the slider step;
 * it calls PlayerApp.isSupported, then shows the news hint with no next action, ending the chain.
 */
package com.taldedor.player.activity;

import com.taldedor.player.PlayerApp;
import com.faraketab.irancell.R;

final class NewsTourStepAlt implements Runnable
{
    final SupportTourStepAlt previousStep;

    NewsTourStepAlt(SupportTourStepAlt supporttourstepalt)
    {
        previousStep = supporttourstepalt;
    }

    public final void run()
    {
        PlayerApp.isSupported();
        previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.activity.helpPopup.showHint(previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.activity.newsWrapper, previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.activity.getString(R.string.player_hlp_dashboard_news));
    }
}
