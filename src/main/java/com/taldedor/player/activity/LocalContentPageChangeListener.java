/*
 * Keeps the detail screen's tabs in step with its ViewPager by passing each newly selected page
 * index to selectTab; scroll offsets and scroll state changes are ignored.
 */
package com.taldedor.player.activity;

import android.support.v4.view.ViewPager;

final class LocalContentPageChangeListener implements ViewPager.OnPageChangeListener
{
    final LocalContentDetailActivity activity;

    LocalContentPageChangeListener(LocalContentDetailActivity localcontentdetailactivity)
    {
        activity = localcontentdetailactivity;
    }

    public final void onPageScrollStateChanged(int i)
    {
    }

    public final void onPageScrolled(int i, float f, int j)
    {
    }

    public final void onPageSelected(int i)
    {
        activity.selectTab(i);
    }
}
