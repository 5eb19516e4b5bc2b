/*
 * Start of the alternate help tour: the same profile hint as ProfileTourStep, but followed by
 * LogoTourStepAlt, which leads into the slider step.
 */
package com.taldedor.player.activity;

import com.faraketab.irancell.R;

final class ProfileTourStepAlt implements Runnable
{
    final HomeActivity activity;

    ProfileTourStepAlt(HomeActivity homeactivity)
    {
        activity = homeactivity;
    }

    public final void run()
    {
        activity.helpPopup.showHintWithAction(activity.findViewById(R.id.btnProfile), activity.getString(R.string.player_hlp_profile), new LogoTourStepAlt(this));
    }
}
