/*
 * Audio tour step after HelpTourSettingsStep: shows the page-navigation hint on seekBarLayout and
 * chains HelpTourAudioVolumeStep. Two previous links reach ProductDetailsHelpRunnable and from
 * there the activity.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class HelpTourPageNavigationStep implements Runnable {
    final HelpTourSettingsStep previous;

    HelpTourPageNavigationStep(HelpTourSettingsStep helpTourSettingsStep) {
        previous = helpTourSettingsStep;
    }

    @Override
    public final void run() {
        previous.previous.helpChain.outer.outer.resetHideTimer();
        previous.previous.helpChain.outer.outer.slidingPanel.showHintWithAction(previous.previous.helpChain.outer.outer.seekBarLayout, previous.previous.helpChain.outer.outer.getString(R.string.product_hlp_page_navigation), new HelpTourAudioVolumeStep(this));
    }
}
