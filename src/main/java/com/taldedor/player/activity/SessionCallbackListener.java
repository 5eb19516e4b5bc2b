package com.taldedor.player.activity;

import android.content.Intent;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.cloudsync.SyncListener;

final class SessionCallbackListener implements SyncListener
{
    final LocalContentDetailActivity activity;

    SessionCallbackListener(LocalContentDetailActivity localcontentdetailactivity)
    {
        activity = localcontentdetailactivity;
    }

    @Override
    public final void onError(int errorCode, String errorMessage)
    {
        PlayerApp.showToast(errorMessage);
        // After the toast, a 401 also opens the login screen.
        if(errorCode == 401)
        {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onMessage(String messaage)
    {
        PlayerApp.showToast(messaage);
        // Restart this activity without transition animations
        Intent intent = activity.getIntent();
        // Transitions are suppressed both before and after finish. addFlags later adds
        // CLEAR_TOP, keeping the no-animation flag on the intent.
        activity.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
        activity.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
