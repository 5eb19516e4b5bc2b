/*
 * Story tour step after next page: restarts the hide countdown and shows the previous-page hint on
 * prevPageButton, chaining HelpTourTextStoryStep. Four previous links reach
 * StoryPageNavigationBackHelpRunnable, and five previousStep links beyond it reach the activity.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourPrevPageStep implements Runnable {
    final HelpTourNextPageStep previous;

    HelpTourPrevPageStep(HelpTourNextPageStep helpTourNextPageStep) {
        previous = helpTourNextPageStep;
    }

    @Override
    public final void run() {
        previous.previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.resetHideCountdown();
        previous.previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.slidingPanel.showHintWithAction(previous.previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.prevPageButton, previous.previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.getString(R.string.player_lbl_previous_page), new HelpTourTextStoryStep(this));
    }
}
