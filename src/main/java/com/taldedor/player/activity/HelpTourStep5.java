/*
 * Fifth tour step: resets the hide countdown, shows a hint on the config button about settings and
 * chains HelpTourStep6. Four previous hops lead back through steps 4, 3 and 2 to HelpTourStep1's
 * activity.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourStep5 implements Runnable {

    final HelpTourStep4 previous;

    HelpTourStep5(HelpTourStep4 helpTourStep4) {
        previous = helpTourStep4;
    }

    @Override
    public final void run() {
        previous.previous.previous.previous.activity.resetHideCountdown();
        previous.previous.previous.previous.activity.guideOverlay.showHintWithAction(previous.previous.previous.previous.activity.configButton,
                previous.previous.previous.previous.activity.getString(R.string.player_hlp_settings),
                new HelpTourStep6(this));
    }
}
