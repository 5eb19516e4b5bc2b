package com.taldedor.player.activity;

import android.content.DialogInterface;

import com.taldedor.player.content.LocalContent;

final class LibraryDialogDismissListener implements DialogInterface.OnDismissListener
{
    final LibraryActivity activity;
    final LocalContent item;

    LibraryDialogDismissListener(LibraryActivity libraryactivity, LocalContent localcontent)
    {
        activity = libraryactivity;
        item = localcontent;
    }

    /**
     * The item leaves the list on every dismissal, whichever button or back action closed the
     * dialog.
     */
    public final void onDismiss(DialogInterface dialoginterface)
    {
        activity.adapter.remove(item);
        activity.adapter.notifyDataSetChanged();
    }
}
