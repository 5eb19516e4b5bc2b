/*
 * Confirm handler on a home screen MessageDialog: cancels the app update notification, starts
 * AppUpdateTask, shows the update panel, and only then dismisses the dialog.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.activity.dialog.MessageDialog;
import com.taldedor.player.notify.AppUpdateNotifier;
import com.taldedor.player.download.AppUpdateTask;

final class LogoutDialogOkListener implements View.OnClickListener {
    final HomeActivity activity;
    final MessageDialog dialog;

    LogoutDialogOkListener(HomeActivity homeactivity, MessageDialog messagedialog) {
        activity = homeactivity;
        dialog = messagedialog;
    }

    public final void onClick(View view) {
        AppUpdateNotifier.cancelUpdateNotification();
        AppUpdateTask.startUpdate();
        activity.showUpdatePanel();
        dialog.dismiss();
    }
}
