/*
 * Seventh tour step: resets the hide countdown, shows the back-navigation hint on the undo button
 * and chains HelpTourStep8. Six previous hops reach the activity; adding or removing a step
 * changes this count.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourStep7 implements Runnable {

    final HelpTourStep6 previous;

    HelpTourStep7(HelpTourStep6 step5) {
        previous = step5;
    }

    @Override
    public final void run() {
        previous.previous.previous.previous.previous.previous.activity.resetHideCountdown();
        previous.previous.previous.previous.previous.previous.activity.guideOverlay.showHintWithAction(previous.previous.previous.previous.previous.previous.activity.undoButton,
                previous.previous.previous.previous.previous.previous.activity.getString(R.string.product_hlp_page_navigation_back),
                new HelpTourStep8(this));
    }
}
