/*
 * Page count and tab titles both come from the subclass's getTitles list, one page per title,
 * while subclasses still provide each page's fragment.
 */
package com.jalvetix.smeclient.order;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public abstract class BaseOrderFragmentPagerAdapter extends FragmentPagerAdapter {

	public BaseOrderFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public abstract List<String> getTitles();

	@Override
	public int getCount() {
		return getTitles().size();
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		return getTitles().get(pos);
	}

}
