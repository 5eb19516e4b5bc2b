package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ProductDetailsHelpRunnable implements Runnable {
    final AudioTourReviewStep helpChain;

    ProductDetailsHelpRunnable(AudioTourReviewStep parent) {
        this.helpChain = parent;
    }

    @Override
    public final void run() {
        // Resets the hide countdown, then shows the product details help on infoButton, with
        // HelpTourSettingsStep queued next.
        this.helpChain.outer.outer.resetHideTimer();
        this.helpChain.outer.outer.slidingPanel.showHintWithAction(this.helpChain.outer.outer.infoButton, this.helpChain.outer.outer.getString(R.string.player_hlp_product_details), new HelpTourSettingsStep(this));
    }
}
