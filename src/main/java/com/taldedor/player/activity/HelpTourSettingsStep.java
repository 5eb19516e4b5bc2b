package com.taldedor.player.activity;

import com.faraketab.irancell.R;

/**
 * Tour step for the settings button. Every later step reaches the activity through this step's
 * helpChain path.
 */
final class HelpTourSettingsStep implements Runnable {
    final ProductDetailsHelpRunnable previous;

    HelpTourSettingsStep(ProductDetailsHelpRunnable productDetailsHelpRunnable) {
        previous = productDetailsHelpRunnable;
    }

    @Override
    public final void run() {
        previous.helpChain.previous.previous.prepareHelpStep();
        previous.helpChain.previous.previous.helpOverlay.showHintWithAction(previous.helpChain.previous.previous.settingsButton, previous.helpChain.previous.previous.getString(R.string.player_hlp_settings), new HelpTourPageNavigationStep(this));
    }
}
