/*
 * MessageListener for the home screen: on event code 0 it calls PlayerApp.isSupported, refreshes
 * the news badge and returns true; any other code does nothing and returns false.
 */
package com.taldedor.player.activity;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.listener.MessageListener;

final class DialogConfirmListener implements MessageListener
{
    final HomeActivity activity;

    DialogConfirmListener(HomeActivity homeactivity)
    {
        activity = homeactivity;
    }

    @Override
    public final boolean onEvent(int code, Object obj)
    {
        boolean flag = false;
        if(code == 0)
        {
            PlayerApp.isSupported();
            activity.updateNewsBadge();
            flag = true;
        }

        return flag;
    }
}
