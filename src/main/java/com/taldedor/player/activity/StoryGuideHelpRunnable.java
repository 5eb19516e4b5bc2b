/*
 * Follows the bookmark step to reach StoryActivity, resets the hide countdown and shows the guide
 * review hint on guideButton. StoryProductHelpRunnable is passed as the next step.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class StoryGuideHelpRunnable implements Runnable {
    final StoryBookmarkHelpRunnable previousStep;

    StoryGuideHelpRunnable(StoryBookmarkHelpRunnable paramStoryBookmarkHelpRunnable) {
        this.previousStep = paramStoryBookmarkHelpRunnable;
    }

    @Override
    public final void run() {
        this.previousStep.activity.resetHideCountdown();
        this.previousStep.activity.slidingPanel.showHintWithAction(this.previousStep.activity.guideButton, this.previousStep.activity.getString(R.string.player_hlp_guide_review), new StoryProductHelpRunnable(this));
    }
}
