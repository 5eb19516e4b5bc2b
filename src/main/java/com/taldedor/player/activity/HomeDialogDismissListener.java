/*
 * When a home screen dialog closes, rebuilds the image slider from scratch if LoginSession reports
 * a logout, then refreshes the profile icon in every case.
 */
package com.taldedor.player.activity;

import android.content.DialogInterface;

import com.taldedor.player.utils.LoginSession;

final class HomeDialogDismissListener implements DialogInterface.OnDismissListener
{
    final HomeActivity activity;

    HomeDialogDismissListener(HomeActivity homeactivity)
    {
        activity = homeactivity;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        if(LoginSession.isLoggedOut())
        {
            // Items are cleared and the adapter notified before reloading, so no entries from the
            // earlier session remain.
            activity.sliderItems.clear();
            activity.imageSliderAdapter.notifyDataSetChanged();
            activity.loadImageSlider();
        }
        activity.updateProfileIcon();
    }
}
