/*
 * Drives the home screen's update panel by event code: 0 shows the panel with the running download
 * animation and processing text, 1 makes sure the panel is visible and shows AppUpdateTask's
 * progress message over a still image, 4 hides the panel and finishes the activity, and 2 hides
 * the panel and deletes the new version temp file. After 4 or 2 the help popup is shown. Every
 * code returns true.
 */
package com.taldedor.player.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.listener.MessageListener;
import com.taldedor.player.download.AppUpdateTask;
import com.faraketab.irancell.R;

import java.io.File;

final class UpdateProgressListener implements MessageListener
{
    final HomeActivity activity;

    UpdateProgressListener(HomeActivity homeactivity)
    {
        activity = homeactivity;
    }

    @Override
    public final boolean onEvent(int code, Object obj)
    {
        boolean flag = true;
        if (code == 0) {
            activity.updatePanel.setVisibility(View.VISIBLE);
            // The image view is looked up again on each event and stored back on the activity
            // before its drawable is replaced.
            activity.updateImage = (ImageView) activity.findViewById(R.id.imgUpdate);
            activity.updateImage.setImageResource(R.drawable.app_download_anim);
            ((AnimationDrawable) activity.updateImage.getDrawable()).start();
            activity.updateText.setText(activity.getString(R.string.player_msg_application_update_processing));
        } else if (code == 1) {
            // 8 is View.GONE, so only a hidden panel is made visible again.
            if (activity.updatePanel.getVisibility() == 8)
                activity.updatePanel.setVisibility(View.VISIBLE);
            activity.updateImage = (ImageView) activity.findViewById(R.id.imgUpdate);
            activity.updateImage.setImageResource(R.drawable.app_download_light);
            activity.updateText.setText(AppUpdateTask.getProgressMessage());
        } else {
            if (code == 4) {
                activity.updatePanel.setVisibility(View.GONE);
                activity.finish();
            } else {
                // Any code other than 0, 1, 2 and 4 returns here without changes and skips the
                // help popup.
                if (code != 2)
                    return flag;
                activity.updatePanel.setVisibility(View.GONE);
                File tempFile = PlayerApp.getNewVersionTempFile();
                if (tempFile.exists())
                    tempFile.delete();
            }
            activity.showHelpPopup();
        }
        return flag;
    }
}
