/*
 * Eighth tour step: resets the hide countdown, shows the sound volume hint on the audio button and
 * chains HelpTourStep9. Seven previous hops lead back to HelpTourStep1's activity, so every
 * earlier step object stays reachable.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourStep8 implements Runnable {

    final HelpTourStep7 previous;

    HelpTourStep8(HelpTourStep7 step6) {
        previous = step6;
    }

    @Override
    public final void run() {
        previous.previous.previous.previous.previous.previous.previous.activity.resetHideCountdown();
        previous.previous.previous.previous.previous.previous.previous.activity.guideOverlay.showHintWithAction(previous.previous.previous.previous.previous.previous.previous.activity.audioButton,
                previous.previous.previous.previous.previous.previous.previous.activity.getString(R.string.product_hlp_sound_volume),
                new HelpTourStep9(this));
    }
}
