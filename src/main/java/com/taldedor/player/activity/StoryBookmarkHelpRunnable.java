/*
 * Resets the story hide countdown and shows the bookmark hint on bookmarkButton. It passes
 * StoryGuideHelpRunnable, which links back to it, as the next help step.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class StoryBookmarkHelpRunnable implements Runnable {
    final StoryActivity activity;

    StoryBookmarkHelpRunnable(StoryActivity paramStoryActivity) {
        this.activity = paramStoryActivity;
    }

    @Override
    public final void run() {
        this.activity.resetHideCountdown();
        this.activity.slidingPanel.showHintWithAction(this.activity.bookmarkButton, this.activity.getString(R.string.player_hlp_bookmark), new StoryGuideHelpRunnable(this));
    }
}
