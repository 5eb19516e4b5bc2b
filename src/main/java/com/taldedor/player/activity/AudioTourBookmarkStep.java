/*
 * Audio player tour step: it restarts the activity's hide timer, aims the sliding panel's hint at
 * the bookmark button, and passes on an AudioTourReviewStep wrapping itself.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class AudioTourBookmarkStep implements Runnable {
    final AudioPlayerActivity outer;

    AudioTourBookmarkStep(AudioPlayerActivity audioPlayerActivity) {
        this.outer = audioPlayerActivity;
    }

    @Override
    public final void run() {
        this.outer.resetHideTimer();
        this.outer.slidingPanel.showHintWithAction(this.outer.bookmarkButton, this.outer.getString(R.string.player_hlp_bookmark), new AudioTourReviewStep(this));
    }
}
