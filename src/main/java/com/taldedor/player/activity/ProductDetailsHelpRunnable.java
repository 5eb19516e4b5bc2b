package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ProductDetailsHelpRunnable implements Runnable {
    final AudioTourReviewStep helpChain;

    ProductDetailsHelpRunnable(AudioTourReviewStep parent) {
        this.helpChain = parent;
    }

    @Override
    public final void run() {
        // Resets the hide countdown, then shows the product details help on shareButton, with
        // HelpTourSettingsStep queued next.
        this.helpChain.outer.activity.resetHideCountdown();
        this.helpChain.outer.activity.showTextButton.showHelp(this.helpChain.outer.activity.shareButton, this.helpChain.outer.activity.getString(R.string.player_hlp_product_details), new HelpTourSettingsStep(this));
    }
}
