/*
 * Opens ShopContentListPersonActivity for the tapped person in a list. The person's name is passed
 * as the list title and the person's id as a string. LibraryStore items are reset first, and then
 * the fragment starts the activity.
 */
package com.taldedor.player.activity.content;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldedor.player.activity.ShopContentListPersonActivity;
import com.taldedor.player.library.LibraryStore;
import com.taldedor.player.content.Option;

import java.util.ArrayList;

final class PersonItemClickListener implements AdapterView.OnItemClickListener {

    final ShopLibraryFragment owner;
    final Context context;
    /**
     * Held by reference and indexed by the clicked position, so it must keep the same order as the
     * adapter's rows; each element is cast to Option.
     */
    final ArrayList items;

    PersonItemClickListener(ShopLibraryFragment library, Context context, ArrayList items) {
        owner = library;
        this.context = context;
        this.items = items;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
                                  final int position, final long id) {

        Intent intent = new Intent(context, ShopContentListPersonActivity.class);
        intent.putExtra("content_list_title", ((Option) items.get(position)).getName());
        // The id is passed as text; for example, id 42 becomes the extra "42".
        intent.putExtra("person_id", String.valueOf(((Option) items.get(position)).getId()));
        LibraryStore.getInstance().resetItems();
        owner.startActivity(intent);

    }

}
