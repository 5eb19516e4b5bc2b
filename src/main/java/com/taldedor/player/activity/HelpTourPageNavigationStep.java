package com.taldedor.player.activity;

import com.faraketab.irancell.R;

/**
 * Tour step for the page navigation view. Each later step adds one previous to reach the same
 * activity.
 */
final class HelpTourPageNavigationStep implements Runnable {
    final HelpTourSettingsStep previous;

    HelpTourPageNavigationStep(HelpTourSettingsStep helpTourSettingsStep) {
        previous = helpTourSettingsStep;
    }

    @Override
    public final void run() {
        previous.previous.helpChain.previous.previous.prepareHelpStep();
        previous.previous.helpChain.previous.previous.helpOverlay.showHintWithAction(previous.previous.helpChain.previous.previous.pageNavigationView, previous.previous.helpChain.previous.previous.getString(R.string.product_hlp_page_navigation), new HelpTourAudioVolumeStep(this));
    }
}
