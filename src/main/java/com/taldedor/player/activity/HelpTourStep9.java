/*
 * Ninth tour step: resets the hide countdown, shows the play and pause hint on the play/pause
 * button and chains HelpTourStep10. Eight previous hops reach the activity stored in
 * HelpTourStep1; changing the order of the steps changes this hop count.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourStep9 implements Runnable {

    final HelpTourStep8 previous;

    HelpTourStep9(HelpTourStep8 step7) {
        previous = step7;
    }

    @Override
    public final void run() {
        previous.previous.previous.previous.previous.previous.previous.previous.activity.resetHideCountdown();
        previous.previous.previous.previous.previous.previous.previous.previous.activity.guideOverlay.showHintWithAction(previous.previous.previous.previous.previous.previous.previous.previous.activity.playPauseButton,
                previous.previous.previous.previous.previous.previous.previous.previous.activity.getString(R.string.product_hlp_play_pause),
                new HelpTourStep10(this));
    }
}
