/*
 * Click handler for a library screen dialog that only dismisses the MessageDialog; unlike the home
 * variant it never finishes the activity.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.activity.dialog.MessageDialog;

final class DialogDismissClickListener2 implements View.OnClickListener
{
    final LibraryActivity activity;
    final MessageDialog dialog;

    DialogDismissClickListener2(LibraryActivity libraryactivity, MessageDialog messagedialog)
    {
        activity = libraryactivity;
        dialog = messagedialog;
    }

    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
