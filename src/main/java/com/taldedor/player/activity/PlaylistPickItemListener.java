/*
 * Adds a library item to the category picked from a list: the tapped ContentOption gets the item's
 * id appended to value and its product id to description, the category is saved through
 * LibraryCategoryStore, and the dialog is dismissed.
 */
package com.taldedor.player.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.taldedor.player.data.dao.LibraryCategoryStore;
import com.taldedor.player.content.ContentOption;
import com.taldedor.player.content.LocalContent;

import java.util.ArrayList;

final class PlaylistPickItemListener implements AdapterView.OnItemClickListener
{
    final Dialog dialog;
    final ArrayList playlists;
    final LocalContent item;
    final LibraryActivity activity;

    PlaylistPickItemListener(LibraryActivity libraryactivity, ArrayList arraylist, LocalContent localcontent, Dialog dialog1)
    {
        activity = libraryactivity;
        playlists = arraylist;
        item = localcontent;
        dialog = dialog1;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        ContentOption contentoption = (ContentOption)playlists.get(i);
        // A comma is put in front only when value already has text, so an empty value becomes 5
        // and 3 becomes 3,5; an id already present is appended again.
        contentoption.value = (new StringBuilder()).append(contentoption.value).append(contentoption.value.length() > 0 ? (new StringBuilder()).append(",").append(item.getId()).toString() : Long.valueOf(item.getId())).toString();
        // Same rule for description with the product id, so the two lists grow together entry for
        // entry.
        contentoption.description = (new StringBuilder()).append(contentoption.description).append(contentoption.description.length() > 0 ? (new StringBuilder()).append(",").append(item.getProductId()).toString() : Long.valueOf(item.getProductId())).toString();
        new LibraryCategoryStore();
        LibraryCategoryStore.updateCategory(contentoption);
        dialog.dismiss();
    }
}
