/*
 * Follows four previousStep links to the activity, resets the hide countdown and shows the page
 * navigation hint on pageSeekBar. It passes itself to StoryPageNavigationBackHelpRunnable as the
 * next step.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class StoryPageNavigationHelpRunnable implements Runnable {
    final StorySettingsHelpRunnable previousStep;

    StoryPageNavigationHelpRunnable(StorySettingsHelpRunnable paramStorySettingsHelpRunnable) {
        this.previousStep = paramStorySettingsHelpRunnable;
    }

    @Override
    public final void run() {
        this.previousStep.previousStep.previousStep.previousStep.activity.resetHideCountdown();
        this.previousStep.previousStep.previousStep.previousStep.activity.slidingPanel.showHintWithAction(this.previousStep.previousStep.previousStep.previousStep.activity.pageSeekBar, this.previousStep.previousStep.previousStep.previousStep.activity.getString(R.string.product_hlp_page_navigation), new StoryPageNavigationBackHelpRunnable(this));
    }
}
