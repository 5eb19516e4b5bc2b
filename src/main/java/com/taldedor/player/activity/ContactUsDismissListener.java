/*
 * Closes the ContactUsActivity whenever the dialog this listener is attached to is dismissed, by
 * any means, including cancel.
 */
package com.taldedor.player.activity;

import android.content.DialogInterface;

final class ContactUsDismissListener implements DialogInterface.OnDismissListener {

    final ContactUsActivity activity;

    ContactUsDismissListener(final ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        activity.finish();
    }

}
