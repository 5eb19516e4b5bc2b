/*
 * Story tour step after StoryPageNavigationBackHelpRunnable: restarts the hide countdown and shows
 * the sound-volume hint on audioButton, chaining HelpTourPlayPauseStep. The activity is found five
 * previousStep links behind that runnable.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourVolumeStep implements Runnable {
    final StoryPageNavigationBackHelpRunnable previous;

    HelpTourVolumeStep(StoryPageNavigationBackHelpRunnable storyPageNavigationBackHelpRunnable) {
        previous = storyPageNavigationBackHelpRunnable;
    }

    @Override
    public final void run() {
        previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.resetHideCountdown();
        previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.slidingPanel.showHintWithAction(previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.audioButton, previous.previousStep.previousStep.previousStep.previousStep.previousStep.activity.getString(R.string.product_hlp_sound_volume), new HelpTourPlayPauseStep(this));
    }
}
