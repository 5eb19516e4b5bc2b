/*
 * Third tour step: resets the hide countdown, shows a hint on the guide button and chains
 * HelpTourStep4. Two previous hops lead back to HelpTourStep1, the only step that stores the
 * activity.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourStep3 implements Runnable {

    final HelpTourStep2 previous;

    HelpTourStep3(HelpTourStep2 helpTourStep2) {
        previous = helpTourStep2;
    }

    @Override
    public final void run() {
        previous.previous.activity.resetHideCountdown();
        previous.previous.activity.guideOverlay.showHintWithAction(previous.previous.activity.guideButton,
                previous.previous.activity.getString(R.string.player_hlp_guide_review),
                new HelpTourStep4(this));
    }
}
