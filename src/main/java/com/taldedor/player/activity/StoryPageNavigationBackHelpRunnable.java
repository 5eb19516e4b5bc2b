/*
 * Walks five previousStep links back to StoryBookmarkHelpRunnable to reach the activity. It resets
 * the hide countdown, shows the page-back hint on undoButton and passes HelpTourVolumeStep as the
 * next step.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class StoryPageNavigationBackHelpRunnable implements Runnable {
    final StoryPageNavigationHelpRunnable previousStep;

    StoryPageNavigationBackHelpRunnable(StoryPageNavigationHelpRunnable paramStoryPageNavigationHelpRunnable) {
        this.previousStep = paramStoryPageNavigationHelpRunnable;
    }

    @Override
    public final void run() {
        // Adding or removing a step in this chain changes the number of previousStep hops needed
        // here.
        this.previousStep.previousStep.previousStep.previousStep.previousStep.activity.resetHideCountdown();
        this.previousStep.previousStep.previousStep.previousStep.previousStep.activity.slidingPanel.showHintWithAction(this.previousStep.previousStep.previousStep.previousStep.previousStep.activity.undoButton, this.previousStep.previousStep.previousStep.previousStep.previousStep.activity.getString(R.string.product_hlp_page_navigation_back), new HelpTourVolumeStep(this));
    }
}
