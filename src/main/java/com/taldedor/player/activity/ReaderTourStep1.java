/*
 * Reaches the activity through the outer step's previous field followed by eleven outer hops. It
 * restarts that activity's hide countdown, then aims the guide overlay at the previous-page
 * button, with ReaderTourStep2 wrapping this step as the follow-up.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

/**
 * Tour step for the previous-page button; showHintWithAction's third argument is the step that follows.
 */
final class ReaderTourStep1 implements Runnable {
    final HelpTourStep12 outer;

    ReaderTourStep1(HelpTourStep12 helpTourStep12) {
        this.outer = helpTourStep12;
    }

    @Override
    public final void run() {
        this.outer.previous.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.resetHideCountdown();
        this.outer.previous.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.guideOverlay.showHintWithAction(this.outer.previous.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.prevPageButton, this.outer.previous.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.getString(R.string.player_lbl_previous_page), new ReaderTourStep2(this));
    }
}
