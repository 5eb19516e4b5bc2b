package com.taldedor.player.activity;

import com.faraketab.irancell.R;

/**
 * Tour step for the previous-sentence button, the last hint. Its follow-up ends the tour without
 * showing a hint.
 */
final class HelpTourPrevSentenceStep implements Runnable {
    final HelpTourNextSentenceStep previous;

    HelpTourPrevSentenceStep(HelpTourNextSentenceStep helpTourNextSentenceStep) {
        previous = helpTourNextSentenceStep;
    }

    @Override
    public final void run() {
        previous.previous.previous.previous.previous.previous.helpChain.previous.previous.prepareHelpStep();
        previous.previous.previous.previous.previous.previous.helpChain.previous.previous.helpOverlay.showHintWithAction(previous.previous.previous.previous.previous.previous.helpChain.previous.previous.previousSentenceButton, previous.previous.previous.previous.previous.previous.helpChain.previous.previous.getString(R.string.player_lbl_previous_sentence), new HelpTourAudioShowTextStep(this));
    }
}
