/*
 * Story tour step after play/pause: restarts the hide countdown and shows the next-page hint on
 * nextPageButton, passing HelpTourPrevPageStep as its action. Its path to the activity runs three
 * links back to StoryPageNavigationBackHelpRunnable, then through five previousStep links.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourNextPageStep implements Runnable {
    final HelpTourPlayPauseStep previous;

    HelpTourNextPageStep(HelpTourPlayPauseStep helpTourPlayPauseStep) {
        previous = helpTourPlayPauseStep;
    }

    @Override
    public final void run() {
        previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.resetHideCountdown();
        previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.slidingPanel.showHintWithAction(previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.nextPageButton, previous.previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.getString(R.string.player_lbl_next_page), new HelpTourPrevPageStep(this));
    }
}
