/*
 * Contract for a view that tracks a ViewPager: it binds to a pager, follows its page changes, and
 * forwards them to a listener.
 */
package com.jalvetix.smeclient.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
