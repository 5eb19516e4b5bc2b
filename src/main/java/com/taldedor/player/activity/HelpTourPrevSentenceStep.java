/*
 * Last hinted step of the audio tour: restarts the hide timer and shows the previous-sentence hint
 * on backwardButton. Its action is HelpTourAudioShowTextStep, which shows no hint. Six previous
 * links lead to ProductDetailsHelpRunnable.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourPrevSentenceStep implements Runnable {
    final HelpTourNextSentenceStep previous;

    HelpTourPrevSentenceStep(HelpTourNextSentenceStep helpTourNextSentenceStep) {
        previous = helpTourNextSentenceStep;
    }

    @Override
    public final void run() {
        previous.previous.previous.previous.previous.previous.helpChain.outer.outer.resetHideTimer();
        previous.previous.previous.previous.previous.previous.helpChain.outer.outer.slidingPanel.showHintWithAction(previous.previous.previous.previous.previous.previous.helpChain.outer.outer.backwardButton, previous.previous.previous.previous.previous.previous.helpChain.outer.outer.getString(R.string.player_lbl_previous_sentence), new HelpTourAudioShowTextStep(this));
    }
}
