/*
 * Handles taps on the home slider: an AddBookSliderItem entry opens ShopActivity, while any other
 * entry is cast to SliderItem, its id looked up through ProductStore.findById and the result
 * opened with openContent.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldedor.player.adapter.AddBookSliderItem;
import com.taldedor.player.adapter.SliderItem;
import com.taldedor.player.data.dao.ProductStore;

final class HomeItemClickListener implements AdapterView.OnItemClickListener
{
    final HomeActivity activity;

    HomeItemClickListener(HomeActivity homeactivity)
    {
        activity = homeactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(activity.sliderItems.get(i) instanceof AddBookSliderItem) {
            Intent intent = new Intent(activity.getBaseContext(), ShopActivity.class);
            activity.startActivity(intent);
        }
        else
        {
            new ProductStore();
            // Position i indexes activity.sliderItems directly, so adapter rows and that list must
            // stay in the same order.
            ProductStore.findById(((SliderItem)activity.sliderItems.get(i)).id, true).openContent(activity);
        }
    }
}
