/*
 * Fourth tour step: resets the hide countdown, shows a hint on the info button about product
 * details and chains HelpTourStep5. Three previous hops reach the activity held by HelpTourStep1.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourStep4 implements Runnable {

    final HelpTourStep3 previous;

    HelpTourStep4(HelpTourStep3 helpTourStep3) {
        previous = helpTourStep3;
    }

    @Override
    public final void run() {
        previous.previous.previous.activity.resetHideCountdown();
        previous.previous.previous.activity.guideOverlay.showHintWithAction(previous.previous.previous.activity.infoButton,
                previous.previous.previous.activity.getString(R.string.player_hlp_product_details),
                new HelpTourStep5(this));
    }
}
