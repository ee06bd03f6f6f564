/*
 * Holds a vertical pager of hotel pages above a page indicator. The inner views are created in
 * onFinishInflate, so the view must come from XML before update, reset or the visibility helpers
 * are used. update swaps in a fresh adapter, shows the view only for a non-empty list, resets both
 * pager and indicator to page 0, and hides the indicator when there is a single hotel. A page
 * listener set before inflation is stored and applied once the indicator exists.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.hotel.HotelDetailPagerAdapter;

import java.util.List;

public class HotelDetailPager extends LinearLayout {

    private HotelDetailPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private PageIndicator pageIndicator;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * The framework calls onFinishInflate only after XML inflation, so a view built in code with
     * this constructor never creates its pager or indicator.
     */
    public HotelDetailPager(Context context) {
        this(context, null);
    }

    public HotelDetailPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's children directly under it.
        View view = inflate(getContext(), R.layout.hotel_detail_pager, this);
        pagerAdapter = new HotelDetailPagerAdapter(getContext());
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = (PageIndicator) view.findViewById(R.id.page_indicator);
        pageIndicator.setViewPager(viewPager);
        // Applies any listener stored before inflation; it may be null.
        pageIndicator.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Clears the adapter's data, refreshes the indicator and hides the whole view.
     */
    public void reset() {
        pagerAdapter.update(null);
        pageIndicator.notifyDataSetChanged();
        hide();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    private void hideIndicator() {
        ((View)pageIndicator).setVisibility(GONE);
    }

    private void showIndicator() {
        ((View)pageIndicator).setVisibility(VISIBLE);
    }

    public void update(List<HotelInfo> hotels) {
        // A new adapter is built on every call rather than updating the existing one, and the
        // indicator is rebound so it counts the new pages.
        pagerAdapter = new HotelDetailPagerAdapter(getContext(), hotels);
        viewPager.setAdapter(pagerAdapter);
        if (hotels != null && !hotels.isEmpty()) {
            show();
            viewPager.setCurrentItem(0);
            pageIndicator.setViewPager(viewPager, 0);
            pageIndicator.setCurrentItem(0);
            pageIndicator.notifyDataSetChanged();

            // A single hotel has no other page to point to, so the indicator is hidden.
            if (hotels.size() == 1) {
                hideIndicator();
            } else {
                showIndicator();
            }
        } else {
            hide();
        }
    }

    /**
     * Before inflation the listener is only stored; onFinishInflate hands it to the indicator
     * later.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        if (pageIndicator != null) {
            pageIndicator.setOnPageChangeListener(onPageChangeListener);
        }
    }
}
