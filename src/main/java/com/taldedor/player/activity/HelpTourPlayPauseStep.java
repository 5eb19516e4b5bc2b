/*
 * Story tour step after the volume hint: restarts the hide countdown, points the play/pause hint
 * at playPauseButton and chains HelpTourNextPageStep. The activity lies two previous links back at
 * StoryPageNavigationBackHelpRunnable, then five previousStep links further.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourPlayPauseStep implements Runnable {
    final HelpTourVolumeStep previous;

    HelpTourPlayPauseStep(HelpTourVolumeStep helpTourVolumeStep) {
        previous = helpTourVolumeStep;
    }

    @Override
    public final void run() {
        previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.resetHideCountdown();
        previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.slidingPanel.showHintWithAction(previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.playPauseButton, previous.previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.getString(R.string.product_hlp_play_pause), new HelpTourNextPageStep(this));
    }
}
