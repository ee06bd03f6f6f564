/*
 * Shows a bottom-anchored picker that lets the user choose hotel star ratings and returns the
 * choice to the calling activity. The ranges come from a leading "no limit" entry of value 0 plus
 * a resource integer array, and the incoming selection string marks which rows start checked. Each
 * row view carries a RangeViewItem tag that holds its range and a selected flag. Click handling
 * keeps the default row and the specific rows mutually exclusive. Confirm joins the selected
 * values' digits into the result extra.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

import java.util.ArrayList;
import java.util.List;

public class HotelStarRatedPopupWindow extends Activity implements View.OnClickListener {
	private String mTitle;
	private List<StarRatedRange> mStarRatedRanges = new ArrayList<StarRatedRange>();
	/**
	 * Row views in display order; each tag is the RangeViewItem that select, isNoItemSelected,
	 * findDefaultItem and getSelectedRange read and change.
	 */
	private ArrayList<View> mRangeItemViews = new ArrayList<View>(0);
	private LinearLayout mRangeItemContainer;
	private String mSelectedRoomStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_popup_windows_layout);
		// Full width and content height, together with bottom gravity, make the activity show as a
		// sheet along the bottom edge.
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);

		// Must run before initView, because building the rows reads the ranges and the incoming
		// selection.
		initData();
		initView();
	}

	private void initData() {
		mTitle = getIntent().getStringExtra("extra_sort_title");
		mSelectedRoomStatus = getIntent().getStringExtra("select_filter_star_rated");
		// A missing or empty extra is treated as "0", so only the default row starts selected.
		if (null == mSelectedRoomStatus || mSelectedRoomStatus.equals("")) {
			mSelectedRoomStatus = "0";
		}
		// The value 0 is always first, so index 0 is the default row and the list is never empty
		// here.
		mStarRatedRanges.add(new StarRatedRange(0));
		int[] starRated = getResources().getIntArray(R.array.hotel_star_rated_range);
		for (int starRate : starRated) {
			mStarRatedRanges.add(new StarRatedRange(starRate));
		}
	}

	private void initView() {
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(mTitle);

		findViewById(R.id.cancel_text).setOnClickListener(this);
		View confirmText = findViewById(R.id.confirm_text);
		confirmText.setOnClickListener(this);
		confirmText.setVisibility(View.VISIBLE);

		mRangeItemContainer = (LinearLayout) findViewById(R.id.sort_types_layout);
		addStarRatedRangesView();
	}

	private void addStarRatedRangesView() {
		if (mStarRatedRanges.isEmpty()) {
			return;
		}
		LayoutInflater inflater = getLayoutInflater();
		int size = mStarRatedRanges.size();
		for (int i = 0; i < size; i++) {
			View view = inflater.inflate(R.layout.common_popup_window_item_layout, mRangeItemContainer, false);
			view.setOnClickListener(this);

			RangeViewItem item = new RangeViewItem(view);
			view.setTag(item);

			StarRatedRange range = mStarRatedRanges.get(i);
			item.range = range;
			// Row 0 is selected only on an exact "0", while other rows match by substring; for
			// example, "35" selects the rows for 3 and 5.
			if (i == 0) {
				item.selected = mSelectedRoomStatus.equals("0");
			} else {
				// the selection is stored as the concatenated star digits
				String strings = String.valueOf(mSelectedRoomStatus);
				item.selected = (strings.contains(String.valueOf(range.getStarRate())));
			}
			refreshItem(item);
			mRangeItemContainer.addView(view);
			mRangeItemContainer.addView(inflater.inflate(R.layout.common_diver_line_gray, mRangeItemContainer, false));
			mRangeItemViews.add(view);
		}
		// If no digit matched, such as with an incoming "9", the default row is selected so at
		// least one row is on.
		RangeViewItem item = findDefaultItem();
		if (isNoItemSelected()) {
			item.selected = true;
		}
		refreshItem(item);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.popup_window_item:
			RangeViewItem item = (RangeViewItem) view.getTag();
			select(item);
			break;
		case R.id.cancel_text:
			finish();
			break;
		case R.id.confirm_text:
			confirm();
			break;
		}
	}

	private void select(RangeViewItem item) {
		RangeViewItem defaultItem = findDefaultItem();
		// Choosing the default row clears every specific row; choosing it again keeps it on rather
		// than toggling it off.
		if (item == defaultItem) {
			item.selected = true;
			refreshItem(item);
			for (View view : mRangeItemViews) {
				RangeViewItem temp = (RangeViewItem) view.getTag();
				if (temp != defaultItem) {
					temp.selected = false;
					refreshItem(temp);
				}
			}
		} else {
			// Specific rows toggle. Turning one on clears the default, and turning the last one
			// off brings the default back.
			item.selected = !item.selected;
			refreshItem(item);
			if (item.selected) {
				defaultItem.selected = false;
				refreshItem(defaultItem);
			} else {
				if (isNoItemSelected()) {
					defaultItem.selected = true;
					refreshItem(defaultItem);
				}
			}
		}
	}

	private boolean isNoItemSelected() {
		boolean isNoItemSelected = true;
		for (View view : mRangeItemViews) {
			RangeViewItem item = (RangeViewItem) view.getTag();
			if (item.selected) {
				isNoItemSelected = false;
				break;
			}
		}
		return isNoItemSelected;
	}

	private RangeViewItem findDefaultItem() {
		for (View view : mRangeItemViews) {
			RangeViewItem item = (RangeViewItem) view.getTag();
			if (item.range.isDefault()) {
				return item;
			}
		}
		// Returns null only if no row has value 0.
		return null;
	}

	private void refreshItem(RangeViewItem item) {
		item.rangeText.setText(item.range.description());
		item.rangeText.setTextColor(getResources().getColor(
				item.selected ? R.color.popup_window_item_selected_color : R.color.default_text_color));
		item.selectedImage.setVisibility(item.selected ? View.VISIBLE : View.GONE);
	}

	private void confirm() {
		List<StarRatedRange> filters = getSelectedRange();
		StringBuilder selected = new StringBuilder();
		// Digits are appended in row order, so rows 3 and 5 give "35" and the default alone gives
		// "0", the same form that initData and addStarRatedRangesView read back.
		for (StarRatedRange range : filters) {
			selected.append(range.getStarRate());
		}
		Intent data = new Intent();
		data.putExtra("select_filter_star_rated", selected.toString());
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	private List<StarRatedRange> getSelectedRange() {
		List<StarRatedRange> starRatedRanges = new ArrayList<StarRatedRange>(0);
		for (View view : mRangeItemViews) {
			RangeViewItem item = (RangeViewItem) view.getTag();
			if (item.selected) {
				starRatedRanges.add(item.range);
			}
		}
		return starRatedRanges;
	}

	static class StarRatedRange {
		private int mStarRate;

		public StarRatedRange(int starRated) {
			mStarRate = starRated;
		}

		public int getStarRate() {
			return mStarRate;
		}

		private boolean isDefault() {
			return getStarRate() == 0;
		}

		public String description() {
			int starRated = getStarRate();
			// Values 0, 2, 3, 4 and 5 have their own labels, and any other value shows the same
			// label as 0.
			return starRated == 0 ? "不限"
					: starRated == 2 ? "三星以下" : starRated == 3 ? "三星" : starRated == 4 ? "四星" : starRated == 5 ? "五星" : "不限";
		}

		@Override
		public String toString() {
			return String.valueOf(getStarRate());
		}
	}

	/**
	 * View holder kept as a row's tag, tying the row's widgets to its range and its current
	 * selected state.
	 */
	private static class RangeViewItem {
		StarRatedRange range;
		TextView rangeText;
		ImageView selectedImage;
		boolean selected;

		public RangeViewItem(View v) {
			rangeText = (TextView) v.findViewById(R.id.type_text);
			selectedImage = (ImageView) v.findViewById(R.id.type_selected_image);
		}
	}
}
