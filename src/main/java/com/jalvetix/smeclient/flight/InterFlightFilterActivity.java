/*
 * Lets the user choose international flight filter options in three categories (flight type,
 * departure time and airline), each shown as a FlightFilterOptionFragment inside
 * filter_detail_layout. onCreate runs initData before initView because initView reads the
 * fragments and the cached InterFlightFilter that initData prepares. initData seeds each fragment
 * with the option list from the launching Intent and the selections the cached filter already
 * holds. initView maps each category row's view id to a FilterOptionItem and shows the flight-type
 * fragment. Clicking a row swaps fragments by hide/show, fragments report selection changes
 * through onSelectStatusChanged to toggle that category's indicator image, and confirm writes the
 * three selections back to the cache and returns RESULT_OK.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.popmemus.filter.InterFlightFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterFlightFilterActivity extends FragmentActivity implements View.OnClickListener, FlightFilterOptionFragment.OnSelectStatusChangedListener {
	/**
	 * Static, so it is shared by every instance of this activity; each initView call overwrites
	 * the three entries with the current instance's indicator images, and both reset and
	 * onSelectStatusChanged look images up here by FilterType.
	 */
	private static final Map<FilterType, ImageView> mTypeToImageViewMap = new HashMap<FilterType, ImageView>();
	private RelativeLayout mStartTimeLayout;
	private TextView mStartTimeText;
	private LinearLayout mResetLayout;
	private LinearLayout mConfirmLayout;
	private ImageView mStartTimeNoLimitUnselectedImage;
	private ImageView mFlightTypeNoLimitUnselectedImage;
	private ImageView mAirCompanyNoLimitUnSelectedImage;

	/**
	 * Index order is flight type (0), start time (1), airline (2); it must match
	 * FilterOptionItem.position and the indices read when confirming.
	 */
	private FlightFilterOptionFragment[] fragments;
	private FlightFilterOptionFragment mFlightTypeFragment;
	private FlightFilterOptionFragment mFlightStartTimeFragment;
	private FlightFilterOptionFragment mFlightCompanyFragment;
	private InterFlightFilter mFlightFilter;
	/**
	 * Index into fragments of the fragment currently shown; activateFilterOptionItem hides
	 * fragments[mCurrentFragmentIndex] before showing the next one.
	 */
	private int mCurrentFragmentIndex;
	private ArrayList<String> mFlightCompanies;
	private ArrayList<String> mStartTimes;
	private ArrayList<String> mFlightTypes;

	/**
	 * Keyed by the clicked row's view id, so onClick can tell category rows apart from the reset
	 * and confirm buttons.
	 */
	private final HashMap<Integer, FilterOptionItem> mFilterOptionItemMap = new HashMap<Integer, FilterOptionItem>();

	private final HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> mStartTimeFilterResult = new HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean>();

	public HashMap<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> getMStartTimeFilterResult() {
		return mStartTimeFilterResult;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.inter_flight_filter_activity_layout);
		initData();
		initView();
	}

	private void initData() {
		// The filter object comes from SmeCache and is edited in place on confirm, so its current
		// lists decide which options start selected.
		mFlightFilter = SmeCache.getInterFlightFilter();
		Logger.e("initData()--mFlightFilter is " + mFlightFilter);
		Intent intent = getIntent();
		// getStringArrayListExtra returns null when an extra is missing, and that value is passed
		// straight to the fragment.
		mFlightCompanies = intent.getStringArrayListExtra("extra_flight_companies");
		mStartTimes = intent.getStringArrayListExtra("extra_start_times");
		mFlightTypes = intent.getStringArrayListExtra("extra_flight_types");

		mFlightTypeFragment = new FlightFilterOptionFragment(mFlightTypes, mFlightFilter.getMFlightTypeList(), FilterType.FLIGHT_TYPE);
		mFlightTypeFragment.setOnSelectStatusChangedListener(this);
		mFlightCompanyFragment = new FlightFilterOptionFragment(mFlightCompanies, mFlightFilter.getMFlightCompanyList(), FilterType.AIR_COMPANY);
		mFlightCompanyFragment.setOnSelectStatusChangedListener(this);
		mFlightStartTimeFragment = new FlightFilterOptionFragment(mStartTimes, mFlightFilter.getMStartTimeList(), FilterType.START_TIME);
		mFlightStartTimeFragment.setOnSelectStatusChangedListener(this);
		fragments = new FlightFilterOptionFragment[] { mFlightTypeFragment, mFlightStartTimeFragment, mFlightCompanyFragment };
	}

	private void initView() {
		// Cleared first so the map holds only the three items built below.
		mFilterOptionItemMap.clear();
		mResetLayout = (LinearLayout) super.findViewById(R.id.reset_layout);
		mResetLayout.setOnClickListener(this);
		mConfirmLayout = (LinearLayout) super.findViewById(R.id.confirm_layout);
		mConfirmLayout.setOnClickListener(this);
		findViewById(R.id.air_company_layout).setVisibility(View.VISIBLE);
		mStartTimeLayout = (RelativeLayout) super.findViewById(R.id.start_time_layout);
		mStartTimeLayout.setOnClickListener(this);
		mStartTimeText = (TextView) super.findViewById(R.id.start_time_text);
		mStartTimeText.setTextColor(getResources().getColor(R.color.black_text_color));
		mStartTimeNoLimitUnselectedImage = (ImageView) super.findViewById(R.id.start_time_no_limit_unselected_image);
		mFlightTypeNoLimitUnselectedImage = (ImageView) findViewById(R.id.flight_type_no_limit_unselected_image);
		mAirCompanyNoLimitUnSelectedImage = (ImageView) findViewById(R.id.air_company_no_limit_unselected_image);
		mTypeToImageViewMap.put(FilterType.FLIGHT_TYPE, mFlightTypeNoLimitUnselectedImage);
		mTypeToImageViewMap.put(FilterType.START_TIME, mStartTimeNoLimitUnselectedImage);
		mTypeToImageViewMap.put(FilterType.AIR_COMPANY, mAirCompanyNoLimitUnSelectedImage);

		// Each indicator starts visible only when the cached filter already holds selections for
		// that category; for example, a non-empty airline list shows the airline image.
		if (!mFlightFilter.getMFlightTypeList().isEmpty()) {
			mFlightTypeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
		} else {
			mFlightTypeNoLimitUnselectedImage.setVisibility(View.GONE);
		}
		if (!mFlightFilter.getMStartTimeList().isEmpty()) {
			mStartTimeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
		} else {
			mStartTimeNoLimitUnselectedImage.setVisibility(View.GONE);
		}

		if (!mFlightFilter.getMFlightCompanyList().isEmpty()) {
			mAirCompanyNoLimitUnSelectedImage.setVisibility(View.VISIBLE);
		} else {
			mAirCompanyNoLimitUnSelectedImage.setVisibility(View.GONE);
		}

		// position doubles as the fragment index, so row 0 must pair with mFlightTypeFragment.
		FilterOptionItem optionItem = new FilterOptionItem();
		optionItem.position = 0;
		View view = findViewById(R.id.flight_type_layout);
		// Only this row is painted white here, marking it as the active tab to match the
		// flight-type fragment added below.
		view.setBackgroundColor(getResources().getColor(R.color.white_color));
		view.setOnClickListener(this);
		optionItem.layout = view;
		optionItem.mFilterTitleTextView = (TextView) findViewById(R.id.flight_type_text);
		optionItem.filterFragment = mFlightTypeFragment;
		optionItem.mFilterFlagImageView = mFlightTypeNoLimitUnselectedImage;
		mFilterOptionItemMap.put(R.id.flight_type_layout, optionItem);

		optionItem = new FilterOptionItem();
		optionItem.position = 1;
		optionItem.layout = mStartTimeLayout;
		optionItem.mFilterTitleTextView = mStartTimeText;
		optionItem.filterFragment = mFlightStartTimeFragment;
		optionItem.mFilterFlagImageView = mStartTimeNoLimitUnselectedImage;
		mFilterOptionItemMap.put(R.id.start_time_layout, optionItem);

		optionItem = new FilterOptionItem();
		optionItem.position = 2;
		view = findViewById(R.id.air_company_layout);
		view.setOnClickListener(this);
		optionItem.layout = view;
		TextView textView = (TextView) findViewById(R.id.air_company_text);
		optionItem.mFilterTitleTextView = textView;
		optionItem.filterFragment = mFlightCompanyFragment;
		ImageView imageView = (ImageView) findViewById(R.id.air_company_no_limit_unselected_image);
		optionItem.mFilterFlagImageView = imageView;
		mFilterOptionItemMap.put(R.id.air_company_layout, optionItem);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		List<Fragment> restoredFragments = getSupportFragmentManager().getFragments();
		if (restoredFragments != null) {
			// Fragments restored from a saved state are replaced by the new instances created in
			// initData.
			for (Fragment restored : restoredFragments) {
				if (restored != null) {
					fragmentTransaction.remove(restored);
				}
			}
		}
		// Only the flight-type fragment is added now; the other two are added on their first
		// activation.
		fragmentTransaction.add(R.id.filter_detail_layout, mFlightTypeFragment);
		// Every fragment transaction goes on the back stack, which is why onBackPressed finishes
		// the activity explicitly.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		mCurrentFragmentIndex = 0;
	}

	/**
	 * Groups one category row's views with its fragment. Equality uses only the owning activity
	 * and position, so two items of one activity with the same position are equal, and hashCode
	 * hashes the same two values.
	 */
	private class FilterOptionItem {
		private TextView mFilterTitleTextView;
		private ImageView mFilterFlagImageView;
		private FlightFilterOptionFragment filterFragment;
		private View layout;
		private int position;

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + position;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			FilterOptionItem other = (FilterOptionItem) obj;
			if (!getOuterType().equals(other.getOuterType())) {
				return false;
			}
			if (position != other.position) {
				return false;
			}
			return true;
		}

		private InterFlightFilterActivity getOuterType() {
			return InterFlightFilterActivity.this;
		}
	}

	/**
	 * Highlights the row, then in one back-stack transaction hides the currently shown fragment.
	 * It shows the target if the fragment manager already holds it, or adds it to
	 * filter_detail_layout on first use.
	 */
	private void activateFilterOptionItem(FilterOptionItem filterOptionItem) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		filterOptionItem.layout.setBackgroundColor(getResources().getColor(R.color.white_color));
		filterOptionItem.mFilterTitleTextView.setTextColor(getResources().getColor(R.color.black_text_color));
		if (getSupportFragmentManager().getFragments().contains(filterOptionItem.filterFragment)) {
			fragmentTransaction.hide(fragments[mCurrentFragmentIndex]);
			fragmentTransaction.show(filterOptionItem.filterFragment);
		} else {
			fragmentTransaction.hide(fragments[mCurrentFragmentIndex]);
			fragmentTransaction.add(R.id.filter_detail_layout, filterOptionItem.filterFragment);
		}
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		// Updated after commit so the next switch hides this fragment; for example, going from
		// airline (2) to flight type (0) hides fragments[2] and sets the index to 0.
		mCurrentFragmentIndex = filterOptionItem.position;
	}

	/**
	 * Only recolors the row; its fragment is hidden by the next activation, not here.
	 */
	private void deactivateFilterOptionItem(FilterOptionItem filterOptionItem) {
		filterOptionItem.layout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
		filterOptionItem.mFilterTitleTextView.setTextColor(getResources().getColor(R.color.screen_activity_menu_unselected_color));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// For a category row, the clicked item is activated and every other item is recolored as
		// inactive, since equals compares positions.
		if (mFilterOptionItemMap.keySet().contains(id)) {
			FilterOptionItem selectItem = mFilterOptionItemMap.get(id);
			Collection<FilterOptionItem> values = mFilterOptionItemMap.values();
			for (FilterOptionItem optionItem : values) {
				if (optionItem.equals(selectItem)) {
					activateFilterOptionItem(selectItem);
				} else {
					deactivateFilterOptionItem(optionItem);
				}
			}
		} else {
			switch (id) {
			// Clears every fragment's selections, returns to the flight-type tab and hides all
			// three indicator images; the cached filter changes only on confirm.
			case R.id.reset_layout:
				Logger.e("onClick()--fagments.size is " + fragments.length);
				for (FlightFilterOptionFragment fragment : fragments) {
					fragment.reset();
				}
				Collection<FilterOptionItem> values = mFilterOptionItemMap.values();
				for (FilterOptionItem item : values) {
					if (item.position == 0) {
						activateFilterOptionItem(item);
					} else {
						deactivateFilterOptionItem(item);
					}
				}
				for (ImageView view : mTypeToImageViewMap.values()) {
					view.setVisibility(View.GONE);
				}
				break;
			case R.id.confirm_layout:
				// Indices 0, 1 and 2 follow the order of fragments: flight type, start time,
				// airline.
				mFlightFilter.setFlightTypeOptions(fragments[0].getSelectResult());
				mFlightFilter.setStartTimeOptions(fragments[1].getSelectResult());
				mFlightFilter.setFlightCompanyOptions(fragments[2].getSelectResult());
				// The edited filter is stored back in SmeCache before RESULT_OK is set, so the
				// caller can read it on return.
				SmeCache.setInterFlightFilter(mFlightFilter);
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}

	}

	public ImageView getStartTimeNoLimitUnselectedImage() {
		return mStartTimeNoLimitUnselectedImage;
	}

	/**
	 * Marks ALL as selected and the three named periods as unselected. Only entries already
	 * present in getMStartTimeFilterResult are updated.
	 */
	public void setStartTimeNoLimitFilterResult() {
		for (Map.Entry<TrainStartTimeFilter.TrainStartTimeFilterType, Boolean> entry : getMStartTimeFilterResult().entrySet()) {
			TrainStartTimeFilter.TrainStartTimeFilterType key = entry.getKey();
			if (key == TrainStartTimeFilter.TrainStartTimeFilterType.ALL) {
				entry.setValue(true);
			} else if (key == TrainStartTimeFilter.TrainStartTimeFilterType.MORNING) {
				entry.setValue(false);
			} else if (key == TrainStartTimeFilter.TrainStartTimeFilterType.AFTERNOON) {
				entry.setValue(false);
			} else if (key == TrainStartTimeFilter.TrainStartTimeFilterType.NIGHT) {
				entry.setValue(false);
			}
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}

	@Override
	public void onSelectStatusChanged(List<String> selectedData, FilterType filterType) {
		ImageView imageView = mTypeToImageViewMap.get(filterType);
		if (selectedData.isEmpty()) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
