/*
 * Supplies plain TextView children to a ViewSwitcher, each coloured with the NightDark colour from
 * the detail activity's resources.
 */
package com.taldedor.player.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.faraketab.irancell.R;

final class ShopContentDetailViewFactory implements ViewSwitcher.ViewFactory {
    final ShopContentDetailActivity activity;

    ShopContentDetailViewFactory(ShopContentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View makeView() {
        TextView t = new TextView(activity);
        t.setTextColor(activity.getResources().getColor(R.color.NightDark));
        return t;
    }
}
