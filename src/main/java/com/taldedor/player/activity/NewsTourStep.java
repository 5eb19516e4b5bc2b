/*
 * Last step of the main tour: after calling PlayerApp.isSupported it shows the news hint on
 * newsWrapper with showHint, which takes no next action, so the chain ends here; HomeActivity is
 * five links back through the earlier steps.
 */
package com.taldedor.player.activity;

import com.taldedor.player.PlayerApp;
import com.faraketab.irancell.R;

final class NewsTourStep implements Runnable
{
    final SupportTourStep previousStep;

    NewsTourStep(SupportTourStep supporttourstep)
    {
        previousStep = supporttourstep;
    }

    public final void run()
    {
        PlayerApp.isSupported();
        previousStep.previousStep.previousStep.previousStep.previousStep.activity.helpPopup.showHint(previousStep.previousStep.previousStep.previousStep.previousStep.activity.newsWrapper, previousStep.previousStep.previousStep.previousStep.previousStep.activity.getString(R.string.player_hlp_dashboard_news));
    }
}
