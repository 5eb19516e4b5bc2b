/*
 * Eleventh tour step: resets the hide countdown, shows a hint with the next-page label on the
 * next-page button and chains HelpTourStep12.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourStep11 implements Runnable {

    final HelpTourStep10 previous;

    HelpTourStep11(HelpTourStep10 step9) {
        previous = step9;
    }

    @Override
    public final void run() {
        // Ten previous hops reach HelpTourStep1's activity; each step keeps its predecessor alive,
        // so the whole chain stays in memory until this object is released.
        previous.previous.previous.previous.previous.previous.previous.previous.previous.previous.activity.resetHideCountdown();
        previous.previous.previous.previous.previous.previous.previous.previous.previous.previous.activity.guideOverlay.showHintWithAction(previous.previous.previous.previous.previous.previous.previous.previous.previous.previous.activity.nextPageButton,
                previous.previous.previous.previous.previous.previous.previous.previous.previous.previous.activity.getString(R.string.player_lbl_next_page),
                new HelpTourStep12(this));
    }
}
