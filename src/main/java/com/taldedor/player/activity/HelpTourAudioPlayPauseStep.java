/*
 * Audio tour step after HelpTourAudioVolumeStep: restarts the hide timer and shows the play/pause
 * hint on playPauseButton, chaining HelpTourNextSentenceStep as its action.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourAudioPlayPauseStep implements Runnable {
    final HelpTourAudioVolumeStep previous;

    HelpTourAudioPlayPauseStep(HelpTourAudioVolumeStep helpTourAudioVolumeStep) {
        previous = helpTourAudioVolumeStep;
    }

    @Override
    public final void run() {
        // Each step keeps only its predecessor, so the activity is reached four links back at
        // ProductDetailsHelpRunnable, then through helpChain.outer.outer.
        previous.previous.previous.previous.helpChain.outer.outer.resetHideTimer();
        previous.previous.previous.previous.helpChain.outer.outer.slidingPanel.showHintWithAction(previous.previous.previous.previous.helpChain.outer.outer.playPauseButton, previous.previous.previous.previous.helpChain.outer.outer.getString(R.string.product_hlp_play_pause), new HelpTourNextSentenceStep(this));
    }
}
