package com.taldedor.player.activity;

import com.faraketab.irancell.R;

/**
 * Tour step for the next-sentence button. It is labelled with the player's next-sentence text, not
 * a help text.
 */
final class HelpTourNextSentenceStep implements Runnable {
    final HelpTourAudioPlayPauseStep previous;

    HelpTourNextSentenceStep(HelpTourAudioPlayPauseStep helpTourAudioPlayPauseStep) {
        previous = helpTourAudioPlayPauseStep;
    }

    @Override
    public final void run() {
        previous.previous.previous.previous.previous.helpChain.previous.previous.prepareHelpStep();
        previous.previous.previous.previous.previous.helpChain.previous.previous.helpOverlay.showHintWithAction(previous.previous.previous.previous.previous.helpChain.previous.previous.nextSentenceButton, previous.previous.previous.previous.previous.helpChain.previous.previous.getString(R.string.player_lbl_next_sentence), new HelpTourPrevSentenceStep(this));
    }
}
