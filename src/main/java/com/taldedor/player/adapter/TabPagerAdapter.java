/*
 * Supplies a fixed list of fragments and their tab titles to a ViewPager through
 * FragmentStatePagerAdapter. The page count, the fragments and their positions all come from the
 * list given at construction. destroyItem does nothing, so pages that leave the screen are not
 * removed or destroyed.
 */
package com.taldedor.player.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {
  private List fragments;
  private final String[] titles;

  public TabPagerAdapter(final FragmentManager fm, final List fragments, final String[] titles) {
    super(fm);
    this.fragments = fragments;
    this.titles = titles;
  }

  // Pages are kept alive; fragments are never destroyed here.
  @Override
  public final void destroyItem(final ViewGroup container, final int position,
      final Object object) {
  }

  @Override
  public final int getCount() {
    return fragments.size();
  }

  @Override
  public final Fragment getItem(final int position) {
    return (Fragment) fragments.get(position);
  }

  @Override
  public final int getItemPosition(final Object object) {
    // A fragment still in the list keeps its index; one no longer present returns -2,
    // PagerAdapter.POSITION_NONE, so the pager drops it.
    int index = fragments.indexOf(object);
    if (index < 0) {
      index = -2;
    }
    return index;
  }

  @Override
  public final CharSequence getPageTitle(final int position) {
    // An empty titles array gives an empty title for every page; otherwise titles must have an
    // entry for each position.
    return titles.length > 0 ? titles[position] : "";
  }
}
