/*
 * Runs after ReaderTourStep1 and reaches the activity by one more outer hop ahead of the same
 * previous-plus-eleven path. There it restarts the hide countdown, then points the overlay at the
 * sync button with the sound-text sync label and queues ReaderTourSyncStep.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ReaderTourStep2 implements Runnable {
    final ReaderTourStep1 outer;

    ReaderTourStep2(ReaderTourStep1 readerTourStep1) {
        this.outer = readerTourStep1;
    }

    @Override
    public final void run() {
        this.outer.outer.previous.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.resetHideCountdown();
        this.outer.outer.previous.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.guideOverlay.showHintWithAction(this.outer.outer.previous.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.syncButton, this.outer.outer.previous.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.getString(R.string.player_lbl_sync_sound_with_text), new ReaderTourSyncStep(this));
    }
}
