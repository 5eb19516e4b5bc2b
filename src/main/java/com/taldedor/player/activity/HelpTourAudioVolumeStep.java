/*
 * Audio tour step after page navigation: restarts the hide timer, then shows the sound-volume hint
 * on audioButton with HelpTourAudioPlayPauseStep as the action. The activity is reached three
 * previous links back, at ProductDetailsHelpRunnable.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourAudioVolumeStep implements Runnable {
    final HelpTourPageNavigationStep previous;

    HelpTourAudioVolumeStep(HelpTourPageNavigationStep helpTourPageNavigationStep) {
        previous = helpTourPageNavigationStep;
    }

    @Override
    public final void run() {
        previous.previous.previous.helpChain.outer.outer.resetHideTimer();
        previous.previous.previous.helpChain.outer.outer.slidingPanel.showHintWithAction(previous.previous.previous.helpChain.outer.outer.audioButton, previous.previous.previous.helpChain.outer.outer.getString(R.string.product_hlp_sound_volume), new HelpTourAudioPlayPauseStep(this));
    }
}
