/*
 * Last help step: resets the hide countdown, shows a hint with the previous-sentence label on the
 * previous-sentence button, then passes control to ReaderTourStep1.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourStep12 implements Runnable {

    final HelpTourStep11 previous;

    HelpTourStep12(HelpTourStep11 step10) {
        previous = step10;
    }

    @Override
    public final void run() {
        // Eleven previous hops reach the activity through HelpTourStep1; every step object from 1
        // to 11 stays referenced while this one lives, and ReaderTourStep1 receives this whole
        // chain.
        previous.previous.previous.previous.previous.previous.previous.previous.previous.previous.previous.activity.resetHideCountdown();
        previous.previous.previous.previous.previous.previous.previous.previous.previous.previous.previous.activity.guideOverlay.showHintWithAction(previous.previous.previous.previous.previous.previous.previous.previous.previous.previous.previous.activity.prevSentenceButton,
                previous.previous.previous.previous.previous.previous.previous.previous.previous.previous.previous.activity.getString(R.string.player_lbl_previous_sentence),
                new ReaderTourStep1(this));
    }
}
