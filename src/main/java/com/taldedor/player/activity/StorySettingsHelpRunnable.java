/*
 * Goes through three previousStep links to reach StoryActivity, resets the hide countdown and
 * shows the settings hint on configButton. It passes itself to StoryPageNavigationHelpRunnable for
 * the next step.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class StorySettingsHelpRunnable implements Runnable {
    final StoryProductHelpRunnable previousStep;

    StorySettingsHelpRunnable(StoryProductHelpRunnable paramStoryProductHelpRunnable) {
        this.previousStep = paramStoryProductHelpRunnable;
    }

    @Override
    public final void run() {
        this.previousStep.previousStep.previousStep.activity.resetHideCountdown();
        this.previousStep.previousStep.previousStep.activity.slidingPanel.showHintWithAction(this.previousStep.previousStep.previousStep.activity.configButton, this.previousStep.previousStep.previousStep.activity.getString(R.string.player_hlp_settings), new StoryPageNavigationHelpRunnable(this));
    }
}
