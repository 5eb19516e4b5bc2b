/*
 * Reaches StoryActivity through the guide and bookmark steps, resets the hide countdown and shows
 * the product details hint on infoButton. StorySettingsHelpRunnable is passed as the next step.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class StoryProductHelpRunnable implements Runnable {
    final StoryGuideHelpRunnable previousStep;

    StoryProductHelpRunnable(StoryGuideHelpRunnable paramStoryGuideHelpRunnable) {
        this.previousStep = paramStoryGuideHelpRunnable;
    }

    @Override
    public final void run() {
        this.previousStep.previousStep.activity.resetHideCountdown();
        this.previousStep.previousStep.activity.slidingPanel.showHintWithAction(this.previousStep.previousStep.activity.infoButton, this.previousStep.previousStep.activity.getString(R.string.player_hlp_product_details), new StorySettingsHelpRunnable(this));
    }
}
