package com.taldedor.player.activity;

import com.faraketab.irancell.R;

/**
 * Tour step for the volume button. The activity is reached through the fixed chain of earlier
 * steps held in previous.
 */
final class HelpTourVolumeStep implements Runnable {
    final StoryPageNavigationBackHelpRunnable previous;

    HelpTourVolumeStep(StoryPageNavigationBackHelpRunnable storyPageNavigationBackHelpRunnable) {
        previous = storyPageNavigationBackHelpRunnable;
    }

    @Override
    public final void run() {
        previous.previousStep.previous.previous.previous.previous.previous.prepareHelpStep();
        // Hands the play/pause step to the overlay as the follow-up.
        previous.previousStep.previous.previous.previous.previous.previous.helpOverlay.showHintWithAction(previous.previousStep.previous.previous.previous.previous.previous.volumeButton, previous.previousStep.previous.previous.previous.previous.previous.getString(R.string.product_hlp_sound_volume), new HelpTourPlayPauseStep(this));
    }
}
