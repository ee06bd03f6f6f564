/*
 * Maps pager positions to the three travel rule fragments, creating each lazily and keeping it in
 * a field so that repeated getItem calls for the same position return the same instance. Position
 * 1 is hotel, 2 is train, and 0 or any other value is flight, which matches the order of
 * TravelRuleActivity.mTitles used for page titles.
 */
package com.jalvetix.smeclient.manage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvetix.smeclient.order.OrderListActivity;

/**
 * fragmentpagerAdaper
 */
public class TravelRuleFragmentPagerAdapter extends FragmentPagerAdapter {
    private Fragment mFlightRuleFragment;
    private Fragment mHotelRuleFragment;
    private Fragment mTrainRuleFragment;

    public TravelRuleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 1) {
            if (mHotelRuleFragment == null) {
                mHotelRuleFragment = new HotelRuleFragment();
            }
            fragment = mHotelRuleFragment;
        } else if (position == 2) {
            if (mTrainRuleFragment == null) {
                mTrainRuleFragment = new TrainRuleFragment();
            }
            fragment = mTrainRuleFragment;
        } else {
            if (mFlightRuleFragment == null) {
                mFlightRuleFragment = new FlightRuleFragment();
            }
            fragment = mFlightRuleFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // getPageTitle indexes TravelRuleActivity.mTitles with every position below this count, so
        // that array must be at least as long as this one.
        return OrderListActivity.mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TravelRuleActivity.mTitles[position];
    }
}
