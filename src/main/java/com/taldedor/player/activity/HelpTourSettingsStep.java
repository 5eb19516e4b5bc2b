/*
 * Audio tour step chained from ProductDetailsHelpRunnable: restarts the hide timer and shows the
 * settings hint on configButton, chaining HelpTourPageNavigationStep; every later audio step
 * reaches the activity through this step's previous.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourSettingsStep implements Runnable {
    final ProductDetailsHelpRunnable previous;

    HelpTourSettingsStep(ProductDetailsHelpRunnable productDetailsHelpRunnable) {
        previous = productDetailsHelpRunnable;
    }

    @Override
    public final void run() {
        previous.helpChain.outer.outer.resetHideTimer();
        previous.helpChain.outer.outer.slidingPanel.showHintWithAction(previous.helpChain.outer.outer.configButton, previous.helpChain.outer.outer.getString(R.string.player_hlp_settings), new HelpTourPageNavigationStep(this));
    }
}
