/*
 * Sixth tour step: resets the hide countdown, shows the page navigation hint on the page seek bar
 * and chains HelpTourStep7. Five previous hops reach HelpTourStep1, which holds the activity.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourStep6 implements Runnable {

    final HelpTourStep5 previous;

    HelpTourStep6(HelpTourStep5 step4) {
        previous = step4;
    }

    @Override
    public final void run() {
        previous.previous.previous.previous.previous.activity.resetHideCountdown();
        previous.previous.previous.previous.previous.activity.guideOverlay.showHintWithAction(previous.previous.previous.previous.previous.activity.pageSeekBar,
                previous.previous.previous.previous.previous.activity.getString(R.string.product_hlp_page_navigation),
                new HelpTourStep7(this));
    }
}
