/*
 * Tap handler for the image dialog that loads the other of its two URLs into the same target.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Target;

final class ToggleSourceClickListener
        implements View.OnClickListener {
    final Context context;
    final String fallbackUrl;
    final String primaryUrl;
    final Target target;

    ToggleSourceClickListener(String primaryUrl, String fallbackUrl, Context paramContext, Target target) {
        this.primaryUrl = primaryUrl;
        this.fallbackUrl = fallbackUrl;
        this.context = paramContext;
        this.target = target;
    }

    @Override
    public final void onClick(View paramView) {
        // Picks the URL first and flips the shared flag after: true loads primaryUrl and leaves
        // the flag false, so the next tap loads fallbackUrl.
        ImageDialogs.currentUrl = (ImageDialogs.useFirstUrl ? this.primaryUrl : this.fallbackUrl);
        ImageDialogs.useFirstUrl = (!ImageDialogs.useFirstUrl);
        ImageDialogs.loadImage(this.context, this.target);
    }
}
