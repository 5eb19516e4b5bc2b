/*
 * Audio tour step two outer hops from AudioPlayerActivity. It restarts the hide timer, shows the
 * guide-review hint on the guide button and queues ProductDetailsHelpRunnable.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class AudioTourReviewStep implements Runnable {
    final AudioTourBookmarkStep outer;

    AudioTourReviewStep(AudioTourBookmarkStep audioTourBookmarkStep) {
        this.outer = audioTourBookmarkStep;
    }

    @Override
    public final void run() {
        this.outer.outer.resetHideTimer();
        this.outer.outer.slidingPanel.showHintWithAction(this.outer.outer.guideButton, this.outer.outer.getString(R.string.player_hlp_guide_review), new ProductDetailsHelpRunnable(this));
    }
}
