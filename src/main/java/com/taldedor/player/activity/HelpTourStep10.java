/*
 * Tenth tour step: resets the hide countdown, shows a hint with the next-sentence label on the
 * next-sentence button and chains HelpTourStep11.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourStep10 implements Runnable {

    final HelpTourStep9 previous;

    HelpTourStep10(HelpTourStep9 step8) {
        previous = step8;
    }

    @Override
    public final void run() {
        // Nine previous hops lead from HelpTourStep9 back to HelpTourStep1, the only step holding
        // the activity; inserting or removing a step changes this count.
        previous.previous.previous.previous.previous.previous.previous.previous.previous.activity.resetHideCountdown();
        previous.previous.previous.previous.previous.previous.previous.previous.previous.activity.guideOverlay.showHintWithAction(previous.previous.previous.previous.previous.previous.previous.previous.previous.activity.nextSentenceButton,
                previous.previous.previous.previous.previous.previous.previous.previous.previous.activity.getString(R.string.player_lbl_next_sentence),
                new HelpTourStep11(this));
    }
}
