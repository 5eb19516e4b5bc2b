package com.taldedor.player.activity;

import com.faraketab.irancell.R;

/**
 * Tour step for the next-page button. Each step behind it adds one previous to the path, so
 * reordering steps changes every path.
 */
final class HelpTourNextPageStep implements Runnable {
    final HelpTourPlayPauseStep previous;

    HelpTourNextPageStep(HelpTourPlayPauseStep helpTourPlayPauseStep) {
        previous = helpTourPlayPauseStep;
    }

    @Override
    public final void run() {
        previous.previous.previous.previousStep.previous.previous.previous.previous.previous.prepareHelpStep();
        previous.previous.previous.previousStep.previous.previous.previous.previous.previous.helpOverlay.showHintWithAction(previous.previous.previous.previousStep.previous.previous.previous.previous.previous.nextPageButton, previous.previous.previous.previousStep.previous.previous.previous.previous.previous.getString(R.string.player_lbl_next_page), new HelpTourPrevPageStep(this));
    }
}
