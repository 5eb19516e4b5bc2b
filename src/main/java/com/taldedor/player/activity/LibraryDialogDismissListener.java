/*
 * After a product dialog on the library screen closes, checks through ProductStore.exists whether
 * the shown item's id is still stored and, if it is not, drops the item from the adapter and
 * refreshes the list.
 */
package com.taldedor.player.activity;

import android.content.DialogInterface;

import com.taldedor.player.content.LocalContent;
import com.taldedor.player.data.dao.ProductStore;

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
     * The item leaves the list when the dialog deleted it; "No" and back keep it.
     */
    public final void onDismiss(DialogInterface dialoginterface)
    {
        // Checking storage rather than which button closed the dialog means any path that removed
        // the product is reflected.
        if (!ProductStore.exists(item.getId()))
        {
            activity.adapter.remove(item);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
