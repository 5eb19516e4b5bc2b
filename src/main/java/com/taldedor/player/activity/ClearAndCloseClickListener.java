/*
 * On click, deletes the library category whose id the activity holds in categoryId through
 * LibraryCategoryStore's static deleteCategory, then finishes the activity.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.data.dao.LibraryCategoryStore;

final class ClearAndCloseClickListener implements View.OnClickListener
{
    final LibraryActivity activity;

    ClearAndCloseClickListener(LibraryActivity libraryactivity)
    {
        activity = libraryactivity;
    }

    public final void onClick(View view)
    {
        new LibraryCategoryStore();
        LibraryCategoryStore.deleteCategory(activity.categoryId);
        activity.finish();
    }
}
