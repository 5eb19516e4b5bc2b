/*
 * Builds one ShopLibraryFragment per NameAndArray entry up front, passing the matching title and
 * the entry's items as a string, and then serves the fragments by position. titles needs at least
 * as many entries as items, or construction throws ArrayIndexOutOfBoundsException.
 */
package com.taldedor.player.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.taldedor.player.activity.content.ShopLibraryFragment;
import com.taldedor.player.content.NameAndArray;

import java.util.ArrayList;
import java.util.Arrays;

public final class TabPagerAdapter2 extends FragmentStatePagerAdapter {

    private final String[] titles;
    private final Fragment[] fragments;
    private final ArrayList items;

    public TabPagerAdapter2(FragmentManager fm, ArrayList items, String t[]) {
        super(fm);
        this.items = items;
        this.titles = t;
        int typesSize = items.size();
        fragments = new Fragment[typesSize];
        for (int i = 0; i < typesSize; i++) {
            NameAndArray nameAndArray = (NameAndArray) this.items.get(i);
            // The fragment receives only the list's toString text, not the objects in it.
            String ss = nameAndArray.items.toString();
            fragments[i] = ShopLibraryFragment.newInstance(titles[i], ss);
        }

    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // An empty titles array yields "" for every page; otherwise position must lie inside
        // titles.
        return titles.length > 0 ? titles[position] : "";
    }

    @Override
    public final Fragment getItem(int i) {
        return fragments[i];
    }

    @Override
    public final int getCount() {
        // The count reads items live while fragments was sized once, so items must keep its size
        // after construction.
        return items.size();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getItemPosition(Object object) {
        // Objects not found in fragments report POSITION_NONE, so the pager drops that page on
        // notifyDataSetChanged.
        int index = Arrays.asList(fragments).indexOf(object);
        if (index < 0) return POSITION_NONE;
        return index;
    }
}
