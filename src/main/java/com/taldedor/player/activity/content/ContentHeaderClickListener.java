/*
 * Opens ShopListActivity for a clicked list header and passes it the title and request parameters
 * stored in the view's tags. The shared LibraryStore items are reset before the launch, and the
 * activity is started through the owning fragment.
 */
package com.taldedor.player.activity.content;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldedor.player.activity.ShopListActivity;
import com.taldedor.player.library.LibraryStore;
import com.faraketab.irancell.R;

final class ContentHeaderClickListener implements View.OnClickListener {

    final ShopLibraryFragment owner;
    final Context context;

    ContentHeaderClickListener(ShopLibraryFragment library, Context context) {
        owner = library;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {

        // Both tags are cast to String. A view without these tags yields null extras, and a tag
        // that is not a String throws a ClassCastException.
        String title  = (String) view.getTag(R.id.list_header_title_tag_key);
        String params = (String) view.getTag(R.id.list_header_request_params_tag_key);
        Intent intent = new Intent(context, ShopListActivity.class);
        intent.putExtra("content_list_title", title);
        intent.putExtra("content_list_request_params", params);
        LibraryStore.getInstance().resetItems();
        owner.startActivity(intent);

    }

}
