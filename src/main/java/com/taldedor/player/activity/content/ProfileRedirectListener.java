/*
 * Button in the inactive-account dialog. It closes the dialog and starts ProfileActivity from the
 * fragment.
 */
package com.taldedor.player.activity.content;

import android.content.Intent;
import android.view.View;

import com.taldedor.player.activity.ProfileActivity;
import com.taldedor.player.activity.dialog.MessageDialog;

final class ProfileRedirectListener implements View.OnClickListener {
    final ProductFragment fragment;
    final MessageDialog dialog;

    ProfileRedirectListener(ProductFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // The intent uses the activity captured in onCreateView as its context, so it needs the
        // view to have been created.
        Intent intent = new Intent(this.fragment.activity, ProfileActivity.class);
        this.fragment.startActivity(intent);
    }
}
