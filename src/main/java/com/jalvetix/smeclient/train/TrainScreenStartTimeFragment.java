/*
 * Fragment that lets the user pick train start-time filters: a "no limit" row plus four time-slot
 * rows. The rows are kept in step with a map of filter type to Boolean that the host activity
 * owns. onAttach caches the host, which must be a TrainScreenActivity. onCreateView builds the
 * rows and paints them from that map, and the repaint runs again each time the fragment is shown.
 * Clicks toggle a row's check image and text colour, then write the change into the shared map or
 * ask the host to restore the no-limit state. The host also exposes a separate image that this
 * fragment shows while any slot is chosen and hides when no-limit returns.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter.TrainStartTimeFilterType;

import java.util.Iterator;
import java.util.Map;

/**
 * Slot rows act as a multi-select set, while the no-limit row is exclusive. Choosing any slot
 * clears no-limit, and clearing the last slot brings no-limit back, so at least one row always
 * shows as selected after a click.
 */
public class TrainScreenStartTimeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Each row has three views. The layout is the click target, the text colour marks the
	 * selection, and the check image's visibility is the selection state that onClick reads back
	 * to decide whether a click selects or deselects.
	 */
	private RelativeLayout mNoLimitLayout;
	private TextView  mNoLimitText;
	private ImageView mNoLimitSelectedImage;
	
	private RelativeLayout mBeforeDawnLayout;
	private TextView  mBeforeDawnText;
	private ImageView mBeforeDawnSelectedImage;

	private RelativeLayout mMorningLayout;
	private TextView  mMorningText;
	private ImageView mMorningSelectedImage;
	
	private RelativeLayout mAfternoonLayout;
	private TextView  mAfternoonText;
	private ImageView mAfternoonSelectedImage;
	
	private RelativeLayout mNightLayout;
	private TextView  mNightText;
	private ImageView mNightSelectedImage;
	
	/**
	 * Set in onAttach, before onCreateView runs. updateFilterResult and every click branch depend
	 * on it for the shared filter map and the host's image.
	 */
	private TrainScreenActivity mParentActivity;
	
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The layout is inflated without a parent, so the root view's layout_ attributes have no
    	// container to resolve against. The fragment manager attaches the returned view itself.
    	View view = inflater.inflate(R.layout.train_screen_start_time_layout, null);
        // initView must run first, because updateFilterResult writes to the views it finds.
        // initView draws no-limit as selected, and updateFilterResult then overrides that default
        // from the map.
        initView(view);
        updateFilterResult();
        return view;
    }
    
    @Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			updateFilterResult();
		}
	}
    
    /**
     * Finds every row's views and registers this fragment as the click listener for the five
     * layouts. Only the no-limit text colour is set here; slot texts keep their layout colour
     * until updateFilterResult or a click changes them.
     */
    private void initView(View view) {

    	mNoLimitLayout = (RelativeLayout)view.findViewById(R.id.no_limit_layout);
		mNoLimitLayout.setOnClickListener(this);
		mNoLimitText = (TextView)view.findViewById(R.id.no_limit_text);
		mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
		mNoLimitSelectedImage = (ImageView)view.findViewById(R.id.no_limit_selected_image);
    	mNoLimitSelectedImage.setVisibility(View.VISIBLE);
	    
    	mBeforeDawnLayout = (RelativeLayout)view.findViewById(R.id.before_dawn_layout);
    	mBeforeDawnLayout.setOnClickListener(this);
    	mBeforeDawnText = (TextView)view.findViewById(R.id.before_dawn_text);
    	mBeforeDawnSelectedImage = (ImageView)view.findViewById(R.id.before_dawn_selected_image);
    	mBeforeDawnSelectedImage.setVisibility(View.GONE);
    	
    	mMorningLayout = (RelativeLayout)view.findViewById(R.id.morning_layout);
    	mMorningLayout.setOnClickListener(this);
    	mMorningText = (TextView)view.findViewById(R.id.morning_text);
    	mMorningSelectedImage = (ImageView)view.findViewById(R.id.morning_selected_image);
    	mMorningSelectedImage.setVisibility(View.GONE);
    	
    	mAfternoonLayout = (RelativeLayout)view.findViewById(R.id.afternoon_layout);
    	mAfternoonLayout.setOnClickListener(this);
    	mAfternoonText = (TextView)view.findViewById(R.id.afternoon_text);
    	mAfternoonSelectedImage = (ImageView)view.findViewById(R.id.afternoon_selected_image);
    	mAfternoonSelectedImage.setVisibility(View.GONE);
    	
    	mNightLayout = (RelativeLayout)view.findViewById(R.id.night_layout);
    	mNightLayout.setOnClickListener(this);
    	mNightText = (TextView)view.findViewById(R.id.night_text);
    	mNightSelectedImage = (ImageView)view.findViewById(R.id.night_selected_image);
    	mNightSelectedImage.setVisibility(View.GONE);
    }

    /**
     * Walks every map entry, and only entries whose value is true change anything. A true ALL
     * clears all slots; a true slot checks that slot and clears no-limit but never clears other
     * slots. Example: {ALL=false, MORNING=true, NIGHT=true} checks morning and night, unchecks
     * no-limit and shows the host image. If ALL and a slot were both true, the result would depend
     * on the map's iteration order.
     */
    private void updateFilterResult() {
		Map<TrainStartTimeFilterType, Boolean> filterResultMap = mParentActivity.getMStartTimeFilterResult();
		Iterator iter = filterResultMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			TrainStartTimeFilterType key = (TrainStartTimeFilterType)entry.getKey();
			Boolean val = (Boolean)entry.getValue();
			// The comparison unboxes the Boolean, so every value in the map must be non-null or it
			// throws NullPointerException.
			if (key == TrainStartTimeFilterType.ALL && val == true) {
				mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mBeforeDawnText.setTextColor(getResources().getColor(R.color.black_text_color));
				mMorningText.setTextColor(getResources().getColor(R.color.black_text_color));
				mAfternoonText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNightText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.VISIBLE);
				mBeforeDawnSelectedImage.setVisibility(View.GONE);
				mMorningSelectedImage.setVisibility(View.GONE);
				mAfternoonSelectedImage.setVisibility(View.GONE);
				mNightSelectedImage.setVisibility(View.GONE);
			} else if (key == TrainStartTimeFilterType.BEFORE_DAWN && val == true){
				mBeforeDawnText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mBeforeDawnSelectedImage.setVisibility(View.VISIBLE);
				// The host image is shown whenever at least one slot is selected.
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
			} else if (key == TrainStartTimeFilterType.MORNING && val == true) {
				mMorningText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mMorningSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
			} else if (key == TrainStartTimeFilterType.AFTERNOON && val == true) {
				mAfternoonText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mAfternoonSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
			} else if (key == TrainStartTimeFilterType.NIGHT && val == true) {
				mNightText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mNightSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked layout's id. Only the five layouts registered in initView
		// reach this method, and any other id falls through the switch untouched.
		int clickId = v.getId();
		switch (clickId) {
		case R.id.no_limit_layout:
	    	// Clicking no-limit always lands in the same state, even when it is already selected.
	    	// reset repaints the views only, so the host call that follows is what rewrites the
	    	// map.
	    	reset();
	    	mParentActivity.setStartTimeNoLimitFilterResult();
	    	mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.GONE);
			break;

		case R.id.before_dawn_layout:
			// Reading the check image's visibility here means the views, not the map, decide the
			// toggle direction. That is why updateFilterResult must keep the two in agreement.
			if (mBeforeDawnSelectedImage.getVisibility() == View.GONE) {
				mBeforeDawnText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mBeforeDawnSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
				// Writes ALL=false and BEFORE_DAWN=true into the host's map through
				// entry.setValue, leaving other slots unchanged so they stay combined with this
				// one. The loop runs to the end because two keys must change.
				Map<TrainStartTimeFilterType, Boolean> filterResultMap = mParentActivity.getMStartTimeFilterResult();
				Iterator iter = filterResultMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry)iter.next();
			    	TrainStartTimeFilterType key = (TrainStartTimeFilterType)entry.getKey();
			    	if (key == TrainStartTimeFilterType.ALL) {
			    		entry.setValue(false);
			    	} else if (key == TrainStartTimeFilterType.BEFORE_DAWN) {
			    		entry.setValue(true);
			    	}
				}
			}else if (mBeforeDawnSelectedImage.getVisibility() == View.VISIBLE) {
				// Deselecting the only checked slot falls back to no-limit rather than leaving
				// nothing selected. Example: only before dawn is checked, and a click checks
				// no-limit, hides the host image and lets the host reset the map.
				if (mMorningSelectedImage.getVisibility() == View.GONE && mAfternoonSelectedImage.getVisibility() == View.GONE && mNightSelectedImage.getVisibility() == View.GONE) {
					mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
					mBeforeDawnText.setTextColor(getResources().getColor(R.color.black_text_color));
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mBeforeDawnSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.GONE);
					mParentActivity.setStartTimeNoLimitFilterResult();
				} else {
					mBeforeDawnText.setTextColor(getResources().getColor(R.color.black_text_color));
					mBeforeDawnSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
					Map<TrainStartTimeFilterType, Boolean> filterResultMap = mParentActivity.getMStartTimeFilterResult();
					Iterator iter = filterResultMap.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry)iter.next();
				    	TrainStartTimeFilterType key = (TrainStartTimeFilterType)entry.getKey();
				    	// Only one key needs to change, so the loop stops as soon as it is found.
				    	if (key == TrainStartTimeFilterType.BEFORE_DAWN) {
				    		entry.setValue(false);
				    		break;
				    	}
					}
				}
			}
			break;
			
		// Same toggle as the before-dawn case for the morning row. Its fallback test checks the
		// before-dawn, afternoon and night images.
		case R.id.morning_layout:
			if (mMorningSelectedImage.getVisibility() == View.GONE) {
				mMorningText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mMorningSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
				Map<TrainStartTimeFilterType, Boolean> filterResultMap = mParentActivity.getMStartTimeFilterResult();
				Iterator iter = filterResultMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry)iter.next();
			    	TrainStartTimeFilterType key = (TrainStartTimeFilterType)entry.getKey();
			    	if (key == TrainStartTimeFilterType.ALL) {
			    		entry.setValue(false);
			    	} else if (key == TrainStartTimeFilterType.MORNING) {
			    		entry.setValue(true);
			    	}
				}
			}else if (mMorningSelectedImage.getVisibility() == View.VISIBLE) {
				// Morning was the last checked slot, so no-limit is restored in both the view and
				// the map.
				if (mBeforeDawnSelectedImage.getVisibility() == View.GONE && mAfternoonSelectedImage.getVisibility() == View.GONE && mNightSelectedImage.getVisibility() == View.GONE) {
					mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
					mMorningText.setTextColor(getResources().getColor(R.color.black_text_color));
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mMorningSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.GONE);
					mParentActivity.setStartTimeNoLimitFilterResult();
				} else {
					mMorningText.setTextColor(getResources().getColor(R.color.black_text_color));
					mMorningSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
					Map<TrainStartTimeFilterType, Boolean> filterResultMap = mParentActivity.getMStartTimeFilterResult();
					Iterator iter = filterResultMap.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry)iter.next();
				    	TrainStartTimeFilterType key = (TrainStartTimeFilterType)entry.getKey();
				    	if (key == TrainStartTimeFilterType.MORNING) {
				    		entry.setValue(false);
				    		break;
				    	}
					}
				}
			}
			break;
			
		// Same toggle for the afternoon row. Its fallback test checks the before-dawn, morning and
		// night images.
		case R.id.afternoon_layout:
			if (mAfternoonSelectedImage.getVisibility() == View.GONE) {
				mAfternoonText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mAfternoonSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
				Map<TrainStartTimeFilterType, Boolean> filterResultMap = mParentActivity.getMStartTimeFilterResult();
				Iterator iter = filterResultMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry)iter.next();
			    	TrainStartTimeFilterType key = (TrainStartTimeFilterType)entry.getKey();
			    	if (key == TrainStartTimeFilterType.ALL) {
			    		entry.setValue(false);
			    	} else if (key == TrainStartTimeFilterType.AFTERNOON) {
			    		entry.setValue(true);
			    	}
				}
			}else if (mAfternoonSelectedImage.getVisibility() == View.VISIBLE) {
				// Afternoon was the last checked slot, so the row falls back to no-limit.
				if (mBeforeDawnSelectedImage.getVisibility() == View.GONE && mMorningSelectedImage.getVisibility() == View.GONE && mNightSelectedImage.getVisibility() == View.GONE) {
					mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
					mAfternoonText.setTextColor(getResources().getColor(R.color.black_text_color));
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mAfternoonSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.GONE);
					mParentActivity.setStartTimeNoLimitFilterResult();
				} else {
					mAfternoonText.setTextColor(getResources().getColor(R.color.black_text_color));
					mAfternoonSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
					Map<TrainStartTimeFilterType, Boolean> filterResultMap = mParentActivity.getMStartTimeFilterResult();
					Iterator iter = filterResultMap.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry)iter.next();
				    	TrainStartTimeFilterType key = (TrainStartTimeFilterType)entry.getKey();
				    	if (key == TrainStartTimeFilterType.AFTERNOON) {
				    		entry.setValue(false);
				    		break;
				    	}
					}
				}
			}
			break;
			
		// Same toggle for the night row. Its fallback test checks the before-dawn, morning and
		// afternoon images.
		case R.id.night_layout:
			if (mNightSelectedImage.getVisibility() == View.GONE) {
				mNightText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mNightSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
				Map<TrainStartTimeFilterType, Boolean> filterResultMap = mParentActivity.getMStartTimeFilterResult();
				Iterator iter = filterResultMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry)iter.next();
			    	TrainStartTimeFilterType key = (TrainStartTimeFilterType)entry.getKey();
			    	if (key == TrainStartTimeFilterType.ALL) {
			    		entry.setValue(false);
			    	} else if (key == TrainStartTimeFilterType.NIGHT) {
			    		entry.setValue(true);
			    	}
				}
			}else if (mNightSelectedImage.getVisibility() == View.VISIBLE) {
				// Night was the last checked slot, so the row falls back to no-limit and the host
				// rewrites the map.
				if (mBeforeDawnSelectedImage.getVisibility() == View.GONE && mMorningSelectedImage.getVisibility() == View.GONE && mAfternoonSelectedImage.getVisibility() == View.GONE) {
					mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
					mNightText.setTextColor(getResources().getColor(R.color.black_text_color));
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mNightSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.GONE);
					mParentActivity.setStartTimeNoLimitFilterResult();
				} else {
					mNightText.setTextColor(getResources().getColor(R.color.black_text_color));
					mNightSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
					Map<TrainStartTimeFilterType, Boolean> filterResultMap = mParentActivity.getMStartTimeFilterResult();
					Iterator iter = filterResultMap.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry)iter.next();
				    	TrainStartTimeFilterType key = (TrainStartTimeFilterType)entry.getKey();
				    	if (key == TrainStartTimeFilterType.NIGHT) {
				    		entry.setValue(false);
				    		break;
				    	}
					}
				}
			}
			break;
		}
		
		
	}
	
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException for any other host activity, so this fragment can
		// only be attached to a TrainScreenActivity.
		mParentActivity = (TrainScreenActivity) activity;
	}

    /**
     * Paints the no-limit state: the no-limit row is highlighted and checked, and every slot row
     * is black and unchecked. It changes neither the map nor the host image, so callers must
     * update those separately, as the no-limit click does. It can only run after onCreateView,
     * because the view fields are null before initView.
     */
    public void reset() {
    	mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
		mBeforeDawnText.setTextColor(getResources().getColor(R.color.black_text_color));
		mMorningText.setTextColor(getResources().getColor(R.color.black_text_color));
		mAfternoonText.setTextColor(getResources().getColor(R.color.black_text_color));
		mNightText.setTextColor(getResources().getColor(R.color.black_text_color));
		mNoLimitSelectedImage.setVisibility(View.VISIBLE);
		mBeforeDawnSelectedImage.setVisibility(View.GONE);
     	mMorningSelectedImage.setVisibility(View.GONE);
     	mAfternoonSelectedImage.setVisibility(View.GONE);
     	mNightSelectedImage.setVisibility(View.GONE);
    }
    
   
}
