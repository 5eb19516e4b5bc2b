/*
 * Kept in a category row's tag so the name view is looked up only once.
 */
package com.taldedor.player.adapter;

import android.widget.TextView;

final class CategoryViewHolder {
	final CategoryAdapter adapter;
	
    TextView name;
    
	CategoryViewHolder(CategoryAdapter categoryAdapter) {
		this.adapter = categoryAdapter;
	}
}
