/*
 * Presents an arrival-time filter with a "no limit" option and four time periods, and keeps its
 * checkmarks and label colours in step with a TrainArriveTimeFilterType-to-Boolean map owned by
 * the parent TrainScreenActivity. onAttach must store the parent before onCreateView runs, because
 * the view is built with initView and then drawn from that map by updateFilterResult, which also
 * runs again each time the fragment is shown. A click reads the option's current state from its
 * check image's visibility, flips the views, and writes the matching entries back into the
 * parent's map. Choosing a period clears ALL. Deselecting the last chosen period falls back to no
 * limit through the parent.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;

import java.util.Iterator;
import java.util.Map.Entry;

public class TrainScreenArriveTimeFragment extends Fragment implements OnClickListener {
	
	/**
	 * Each of the five options has a clickable row, a label whose colour marks selection, and a
	 * check image; onClick treats that image being VISIBLE as the option being selected.
	 */
	private RelativeLayout mNoLimitLayout;
	private TextView mNoLimitText;
	private ImageView mNoLimitSelectedImage;
	
	private RelativeLayout mBeforeDawnLayout;
	private TextView mBeforeDawnText;
	private ImageView mBeforeDawnSelectedImage;
	
	private RelativeLayout mMorningLayout;
	private TextView mMorningText;
	private ImageView mMorningSelectedImage;
	
	private RelativeLayout mAfternoonLayout;
	private TextView mAfternoonText;
	private ImageView mAfternoonSelectedImage;
	
	private RelativeLayout mNightLayout;
	private TextView mNightText;
	private ImageView mNightSelectedImage;
	
	/**
	 * Set in onAttach and used by updateFilterResult and onClick to read and write the shared
	 * filter map and the parent's no-limit indicator image.
	 */
	private TrainScreenActivity mParentActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's root parameters are not resolved against
		// container.
		View view = inflater.inflate(R.layout.train_screen_arrive_time_layout, null);
		initView(view);
		// Must follow initView because it writes to the fields initView fills. It also needs
		// mParentActivity, which onAttach has already set by this point in the fragment lifecycle.
		updateFilterResult();
		return view;
	}
	
	/**
	 * Called when the fragment is shown or hidden without being recreated. Redrawing on show picks
	 * up changes the parent made to the map while this fragment was hidden.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			updateFilterResult();
		}
	}
	
	private void initView(View view){
		mNoLimitLayout = (RelativeLayout)view.findViewById(R.id.no_limit_layout);
		mNoLimitLayout.setOnClickListener(this);
		mNoLimitText = (TextView)view.findViewById(R.id.no_limit_text);
		// Starts in the "no limit" state, with its label highlighted and its check visible;
		// updateFilterResult then adjusts this from the parent's map.
		mNoLimitText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
		mNoLimitSelectedImage = (ImageView)view.findViewById(R.id.no_limit_selected_image);
		mNoLimitSelectedImage.setVisibility(View.VISIBLE);
		
		mBeforeDawnLayout = (RelativeLayout)view.findViewById(R.id.before_dawn_layout);
		mBeforeDawnLayout.setOnClickListener(this);
		mBeforeDawnText = (TextView)view.findViewById(R.id.before_dawn_text);
		mBeforeDawnSelectedImage = (ImageView)view.findViewById(R.id.before_dawn_selected_image);
		// The four period checks start GONE, which onClick reads as "not selected".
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
	
	private void updateFilterResult(){
		// Walks every entry of the parent's map. Entries whose value is false leave the views
		// exactly as they are.
		Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = mParentActivity.getMArriveTimeFilterResult().entrySet().iterator();
		while(iterator.hasNext()){
			Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
			TrainArriveTimeFilterType key = entry.getKey();
			Boolean value = entry.getValue();
			// A true ALL entry resets every option to "no limit", whatever earlier entries in the
			// iteration turned on. Values are unboxed Booleans, so a null value in the map would
			// throw here.
			if(key == TrainArriveTimeFilterType.ALL && value){
				mNoLimitText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
				mBeforeDawnText.setTextColor(this.getResources().getColor(R.color.black_text_color));
				mMorningText.setTextColor(this.getResources().getColor(R.color.black_text_color));
				mAfternoonText.setTextColor(this.getResources().getColor(R.color.black_text_color));
				mNightText.setTextColor(this.getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.VISIBLE);
				mBeforeDawnSelectedImage.setVisibility(View.GONE);
				mMorningSelectedImage.setVisibility(View.GONE);
				mAfternoonSelectedImage.setVisibility(View.GONE);
				mNightSelectedImage.setVisibility(View.GONE);
			}else if(key == TrainArriveTimeFilterType.BEFORE_DAWN && value){
				mBeforeDawnText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(this.getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mBeforeDawnSelectedImage.setVisibility(View.VISIBLE);
				// The parent's no-limit indicator image is shown whenever at least one period is
				// selected.
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
			}else if(key == TrainArriveTimeFilterType.MORNING && value){
				mMorningText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(this.getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mMorningSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
			}else if(key == TrainArriveTimeFilterType.AFTERNOON && value){
				mAfternoonText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(this.getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mAfternoonSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
			}else if(key == TrainArriveTimeFilterType.NIGHT && value){
				mNightText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(this.getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mNightSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 绑定父容器
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a TrainScreenActivity.
		mParentActivity = (TrainScreenActivity)activity;
	}
	
	@Override
	public void onClick(View v) {
		// Each period case follows the same toggle pattern, keyed on its own check image's
		// visibility rather than on the map.
		switch (v.getId()) {
		case R.id.no_limit_layout:
			// reset only changes this fragment's views, so the parent's map is set to no limit
			// separately and the parent's indicator is hidden.
			reset();
			mParentActivity.setArriveTimeNoLimitFilterResult();
			mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.GONE);
			break;
		case R.id.before_dawn_layout:
			// Unselected before-dawn row: select it and turn "no limit" off.
			if(mBeforeDawnSelectedImage.getVisibility() == View.GONE){
				mBeforeDawnText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(this.getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mBeforeDawnSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
				
				// Sets ALL to false and BEFORE_DAWN to true and leaves other periods untouched, so
				// selections add up. For example, with MORNING already true, this tap leaves ALL
				// false, MORNING true and BEFORE_DAWN true.
				Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = mParentActivity.getMArriveTimeFilterResult().entrySet().iterator();
				while(iterator.hasNext()){
					Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
					TrainArriveTimeFilterType key = entry.getKey();
					if(key == TrainArriveTimeFilterType.ALL){
						entry.setValue(false);
					}else if(key == TrainArriveTimeFilterType.BEFORE_DAWN){
						entry.setValue(true);
					}
				}
			}else if(mBeforeDawnSelectedImage.getVisibility() == View.VISIBLE){
				// Deselecting the only selected period would leave nothing chosen, so the screen
				// and the parent's map fall back to "no limit" instead.
				if(mMorningSelectedImage.getVisibility() == View.GONE && mAfternoonSelectedImage.getVisibility() == View.GONE && mNightSelectedImage.getVisibility() == View.GONE){
					mNoLimitText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
					mBeforeDawnText.setTextColor(this.getResources().getColor(R.color.black_text_color));
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mBeforeDawnSelectedImage.setVisibility(View.GONE);
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.GONE);
					mParentActivity.setArriveTimeNoLimitFilterResult();
				}else{
					mBeforeDawnText.setTextColor(this.getResources().getColor(R.color.black_text_color));
					mBeforeDawnSelectedImage.setVisibility(View.GONE);
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
					
					// Only the BEFORE_DAWN entry is set to false; the loop stops once it has been
					// found.
					Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = mParentActivity.getMArriveTimeFilterResult().entrySet().iterator();
					while(iterator.hasNext()){
						Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
						TrainArriveTimeFilterType key = entry.getKey();
						if(key == TrainArriveTimeFilterType.BEFORE_DAWN){
							entry.setValue(false);
							break;
						}
					}
				}
			}
			break;
		// Same pattern for the morning row. Selecting clears ALL and sets MORNING. Deselecting
		// either falls back to no limit, when no other period check is visible, or clears only
		// MORNING.
		case R.id.morning_layout:
			if(mMorningSelectedImage.getVisibility() == View.GONE){
				mMorningText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(this.getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mMorningSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);

				Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = mParentActivity.getMArriveTimeFilterResult().entrySet().iterator();
				while(iterator.hasNext()){
					Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
					TrainArriveTimeFilterType key = entry.getKey();
					if(key == TrainArriveTimeFilterType.ALL){
						entry.setValue(false);
					}else if(key == TrainArriveTimeFilterType.MORNING){
						entry.setValue(true);
					}
				}
			}else if(mMorningSelectedImage.getVisibility() == View.VISIBLE){
				// The other three period checks are tested, not the morning one, since the morning
				// check is known to be visible.
				if(mBeforeDawnSelectedImage.getVisibility() == View.GONE && mAfternoonSelectedImage.getVisibility() == View.GONE && mNightSelectedImage.getVisibility() == View.GONE){
					mNoLimitText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
					mMorningText.setTextColor(this.getResources().getColor(R.color.black_text_color));
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mMorningSelectedImage.setVisibility(View.GONE);
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.GONE);
					mParentActivity.setArriveTimeNoLimitFilterResult();
				}else{
					mMorningText.setTextColor(this.getResources().getColor(R.color.black_text_color));
					mMorningSelectedImage.setVisibility(View.GONE);
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
					
					Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = mParentActivity.getMArriveTimeFilterResult().entrySet().iterator();
					while(iterator.hasNext()){
						Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
						TrainArriveTimeFilterType key = entry.getKey();
						if(key == TrainArriveTimeFilterType.MORNING){
							entry.setValue(false);
							break;
						}
					}
				}
			}
			break;
		// Same pattern for the afternoon row, with the AFTERNOON entry.
		case R.id.afternoon_layout:
			if(mAfternoonSelectedImage.getVisibility() == View.GONE){
				mAfternoonText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(this.getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mAfternoonSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
				
				Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = mParentActivity.getMArriveTimeFilterResult().entrySet().iterator();
				while(iterator.hasNext()){
					Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
					TrainArriveTimeFilterType key = entry.getKey();
					if(key == TrainArriveTimeFilterType.ALL){
						entry.setValue(false);
					}else if(key == TrainArriveTimeFilterType.AFTERNOON){
						entry.setValue(true);
					}
				}
			}else if(mAfternoonSelectedImage.getVisibility() == View.VISIBLE){
				// Falls back to no limit only when before dawn, morning and night are all
				// unselected.
				if(mBeforeDawnSelectedImage.getVisibility() == View.GONE && mMorningSelectedImage.getVisibility() == View.GONE && mNightSelectedImage.getVisibility() == View.GONE){
					mNoLimitText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
					mAfternoonText.setTextColor(this.getResources().getColor(R.color.black_text_color));
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mAfternoonSelectedImage.setVisibility(View.GONE);
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.GONE);
					mParentActivity.setArriveTimeNoLimitFilterResult();
				}else{
					mAfternoonText.setTextColor(this.getResources().getColor(R.color.black_text_color));
					mAfternoonSelectedImage.setVisibility(View.GONE);
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
					
					Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = mParentActivity.getMArriveTimeFilterResult().entrySet().iterator();
					while(iterator.hasNext()){
						Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
						TrainArriveTimeFilterType key = entry.getKey();
						if(key == TrainArriveTimeFilterType.AFTERNOON){
							entry.setValue(false);
							break;
						}
					}
				}
			}
			break;
		// Same pattern for the night row, with the NIGHT entry.
		case R.id.night_layout:
			if(mNightSelectedImage.getVisibility() == View.GONE){
				mNightText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(this.getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mNightSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
				
				Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = mParentActivity.getMArriveTimeFilterResult().entrySet().iterator();
				while(iterator.hasNext()){
					Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
					TrainArriveTimeFilterType key = entry.getKey();
					if(key == TrainArriveTimeFilterType.ALL){
						entry.setValue(false);
					}else if(key == TrainArriveTimeFilterType.NIGHT){
						entry.setValue(true);
					}
				}
			}else if(mNightSelectedImage.getVisibility() == View.VISIBLE){
				// Falls back to no limit only when before dawn, morning and afternoon are all
				// unselected.
				if(mBeforeDawnSelectedImage.getVisibility() == View.GONE && mMorningSelectedImage.getVisibility() == View.GONE && mAfternoonSelectedImage.getVisibility() == View.GONE){
					mNoLimitText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
					mNightText.setTextColor(this.getResources().getColor(R.color.black_text_color));
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mNightSelectedImage.setVisibility(View.GONE);
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.GONE);
					mParentActivity.setArriveTimeNoLimitFilterResult();
				}else{
					mNightText.setTextColor(this.getResources().getColor(R.color.black_text_color));
					mNightSelectedImage.setVisibility(View.GONE);
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
					
					Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = mParentActivity.getMArriveTimeFilterResult().entrySet().iterator();
					while(iterator.hasNext()){
						Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
						TrainArriveTimeFilterType key = entry.getKey();
						if(key == TrainArriveTimeFilterType.NIGHT){
							entry.setValue(false);
							break;
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * 重置到无限制
	 */
	public void reset() {
		// Changes only the views: it touches neither the parent's map nor the parent's indicator
		// image, so a caller that needs those updated must change them itself, as the no-limit
		// click does.
		mNoLimitText.setTextColor(this.getResources().getColor(R.color.popup_window_item_selected_color));
		mBeforeDawnText.setTextColor(this.getResources().getColor(R.color.black_text_color));
		mMorningText.setTextColor(this.getResources().getColor(R.color.black_text_color));
		mAfternoonText.setTextColor(this.getResources().getColor(R.color.black_text_color));
		mNightText.setTextColor(this.getResources().getColor(R.color.black_text_color));
		mNoLimitSelectedImage.setVisibility(View.VISIBLE);
		mBeforeDawnSelectedImage.setVisibility(View.GONE);
		mMorningSelectedImage.setVisibility(View.GONE);
		mAfternoonSelectedImage.setVisibility(View.GONE);
		mNightSelectedImage.setVisibility(View.GONE);
	}
}
