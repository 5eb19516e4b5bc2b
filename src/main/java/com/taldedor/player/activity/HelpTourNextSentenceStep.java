/*
 * Audio tour step after play/pause: restarts the hide timer and shows the next-sentence hint on
 * forwardButton, chaining HelpTourPrevSentenceStep. Five previous links lead back to
 * ProductDetailsHelpRunnable, whose helpChain.outer.outer is the activity.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourNextSentenceStep implements Runnable {
    final HelpTourAudioPlayPauseStep previous;

    HelpTourNextSentenceStep(HelpTourAudioPlayPauseStep helpTourAudioPlayPauseStep) {
        previous = helpTourAudioPlayPauseStep;
    }

    @Override
    public final void run() {
        previous.previous.previous.previous.previous.helpChain.outer.outer.resetHideTimer();
        previous.previous.previous.previous.previous.helpChain.outer.outer.slidingPanel.showHintWithAction(previous.previous.previous.previous.previous.helpChain.outer.outer.forwardButton, previous.previous.previous.previous.previous.helpChain.outer.outer.getString(R.string.player_lbl_next_sentence), new HelpTourPrevSentenceStep(this));
    }
}
