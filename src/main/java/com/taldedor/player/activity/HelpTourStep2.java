/*
 * Second tour step: resets the hide countdown, shows a hint on the search button and chains
 * HelpTourStep3. It reaches the activity through the step-one object it holds.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourStep2 implements Runnable {

    final HelpTourStep1 previous;

    HelpTourStep2(HelpTourStep1 helpTourStep1) {
        previous = helpTourStep1;
    }

    @Override
    public final void run() {
        previous.activity.resetHideCountdown();
        previous.activity.guideOverlay.showHintWithAction(previous.activity.searchButton,
                previous.activity.getString(R.string.player_hlp_search_in_product),
                new HelpTourStep3(this));
    }
}
