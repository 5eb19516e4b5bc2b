/*
 * Opens a shelf category as a LibraryActivity list. The tapped header must carry three tags: a
 * title, plus the category type and id as Integer values. A missing number tag makes the unboxing
 * throw. The tags travel as the special_type, list_title and category_id extras.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.view.View;

import com.faraketab.irancell.R;

final class ShelfCategoryOpenListener implements View.OnClickListener {
    final ShelfViewActivity activity;

    ShelfCategoryOpenListener(ShelfViewActivity shelfViewActivity) {
        this.activity = shelfViewActivity;
    }

    @Override
    public final void onClick(View view) {
        String title = (String) view.getTag(R.id.list_header_title_tag_key);
        int categoryType = ((Integer) view.getTag(R.id.local_category_type_tag_key)).intValue();
        int categoryId = ((Integer) view.getTag(R.id.local_category_id_tag_key)).intValue();
        Intent intent = new Intent(this.activity, LibraryActivity.class);
        intent.putExtra("special_type", categoryType);
        intent.putExtra("list_title", title);
        intent.putExtra("category_id", categoryId);
        // Request code 2 identifies this launch when its result returns to the shelf activity.
        this.activity.startActivityForResult(intent, 2);
    }
}
