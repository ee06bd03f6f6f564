/*
 * Builds the order list pages: position 1 is train orders, position 2 is hotel orders, and any
 * other position is flight orders. The count and titles both come from OrderListActivity.mTitles,
 * so its order must match these positions.
 */
package com.jalvetix.smeclient.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class OrderFragmentPagerAdapter extends FragmentPagerAdapter {

	public OrderFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment instance is created on each call.
		return position == 1 ? new TrainOrderFragment()
				: position == 2 ? new HotelOrderFragment() : new FlightOrderFragment();
	}

	@Override
	public int getCount() {
		return OrderListActivity.mTitles.length;
	}

	@Override
    public CharSequence getPageTitle(int position) {
        return OrderListActivity.mTitles[position];
    }
}
