/*
 * Shows a train filter screen with four tabs (departure time, arrival time, seat type and
 * station), each backed by its own fragment placed in one detail container. initData reads the
 * station names, chosen-station flags and seat items from the launching intent and builds the four
 * fragments, then initFilterResult seeds the two time maps from clones of the SmeCache maps or
 * from an ALL-only default. initView wires the views, sets the four indicator images from that
 * starting state and adds the departure fragment. onClick then switches tabs by hiding and showing
 * fragments, resets every selection to no-limit, or confirms by saving the time maps to SmeCache
 * and returning all four selections as result extras.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter.TrainStartTimeFilterType;
import com.jalvetix.smeclient.train.TrainTicketActivity.SeatTypeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * Tabs are switched in onClick by hiding the fragment at mCurrentFragmentIndex and showing or
 * adding the chosen one, so that index must always name the fragment currently visible.
 */
public class TrainScreenActivity extends FragmentActivity implements OnClickListener {

    /** 到达时间文字TextView */
    private TextView mArriveTimeText;
    /** 到达时间无限制ImageView */
    private ImageView mArriveTimeNoLimitUnselectedImage;
    /** 到达时间RelativeLayout */
    private RelativeLayout mArriveTimeLayout;
    /** 出发时间文字TextView */
    private TextView mStartTimeText;
    /** 出发时间无限制ImageView */
    private ImageView mStartTimeNoLimitUnselectedImage;
    /** 出发时间RelativeLayout */
    private RelativeLayout mStartTimeLayout;
    /** 坐席TextView */
    private TextView mSeatTypeText;
    /** 坐席无限制ImageView */
    private ImageView mSeatTypeTimeNoLimitUnselectedImage;
    /** 坐席RelativeLayout */
    private RelativeLayout mSeatTypeLayout;
    /** 车站TextView */
    private TextView mStationText;
    /** 车站无限制ImageView */
    private ImageView mStationNoLimitUnselectedImage;
    /** 车站RelativeLayout */
    private RelativeLayout mStationLayout;
    /** 重置LinearLayout */
    private LinearLayout mResetLayout;
    /** 确定LinearLayout */
    private LinearLayout mConfirmLayout;

    /** 是否选择DG车型 */
    private boolean mIsSelectDG;
    /** 车站列表 */
    private List<String> mFilterStations = new ArrayList<String>();
    /** 坐席类型列表 */
    private List<SeatTypeItem> mFilterSeatTypes = new ArrayList<SeatTypeItem>();
    /** 每个Fragment */
    private Fragment[] fragments;
    /** 出发时间筛选结果 */
    private HashMap<TrainStartTimeFilterType, Boolean> mStartTimeFilterResult;
    /** 到达时间筛选结果 */
    private HashMap<TrainArriveTimeFilterType, Boolean> mArriveTimeFilterResult;

    /** 当前FragmentIndex */
    private int mCurrentFragmentIndex;
    /** 出发时间TAG */
    public final static String TAG_START_TIME_FRAGMENT = "StartTimeFragment";
    /** 出发时间满足条件结果 */
    public HashMap<TrainStartTimeFilterType, Boolean> getMStartTimeFilterResult() {
        // Returns the live map rather than a copy, so a caller that changes it also changes what
        // confirm saves to SmeCache and turns into the departure filter.
        return mStartTimeFilterResult;
    }
    /** 到达时间满足条件结果 */
    public HashMap<TrainArriveTimeFilterType, Boolean> getMArriveTimeFilterResult() {
        // Also the live map: changes made through it reach the arrival filter built on confirm.
        return mArriveTimeFilterResult;
    }
    /** 出发时间Fragment */
    private TrainScreenStartTimeFragment mStartTimeFragment;
    /** 到达时间TAG */
    public final static String TAG_ARRIVE_TIME_FRAGMENT = "ArriveTimeFragment";
    /** 到达时间Fragment */
    private TrainScreenArriveTimeFragment mArriveTimeFragment;
    /** 坐席TAG */
    public final static String TAG_SEAT_TYPE_FRAGMENT = "SeatTypeFragment";
    /** 坐席Fragment */
    private TrainScreenSeatFragment mSeatTypeFragment;
    /** 满足条件车站 */
    public List<String> getFilterStations() {
        // Holds the name list read from the intent in initData; setStationNoLimitFilterResult uses
        // its size to build the reset flag list.
        return mFilterStations;
    }
    /** 车站Fragment */
    private TrainScreenStationFragment mStationFragment;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored here, because initData builds new instances and
        // initView adds them.
        super.onCreate(null);
        super.setContentView(R.layout.train_screen_activity_layout);
        // Order matters: initData must run before initView, because initView reads the seat list,
        // the station fragment's chosen flags and the time maps that initData creates.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        mIsSelectDG = intent.getBooleanExtra("train_type_dg", false);
        // These extras are cast unchecked, and a missing key gives null. The names replace the
        // empty list from the field initializer, and the seat list is read by initView, so the
        // launching intent is expected to carry them.
        mFilterStations = (List<String>) intent.getSerializableExtra("train_stations");
        // One flag per station, handed to the station fragment; initView later loops over the
        // fragment's flags to decide the station indicator.
        List<Boolean> chosenStations = (List<Boolean>) intent.getSerializableExtra("train_chosen_stations");
        mFilterSeatTypes = (List<SeatTypeItem>) intent
                .getSerializableExtra("train_seat_types");

        mStartTimeFragment = new TrainScreenStartTimeFragment();
        mArriveTimeFragment = new TrainScreenArriveTimeFragment();
        mSeatTypeFragment = new TrainScreenSeatFragment();
        // The seat fragment gets the list object from the intent; initView checks mFilterSeatTypes
        // directly, while confirm reads the seat list back from the fragment.
        mSeatTypeFragment.setFilterSeatTypes(mFilterSeatTypes);
        mStationFragment = new TrainScreenStationFragment();
        mStationFragment.setChosens(chosenStations);
        // The array order start, arrive, seat, station fixes indexes 0 to 3, which onClick uses
        // both to hide the current fragment and to set mCurrentFragmentIndex.
        fragments = new Fragment[] {mStartTimeFragment, mArriveTimeFragment,
                mSeatTypeFragment, mStationFragment};
        // Runs last so both time maps exist before initView reads them.
        initFilterResult();
    }

    /** 初始化筛选结果 */
    @SuppressWarnings("unchecked")
    private void initFilterResult() {
        // startTimeFilterMenu
        if (SmeCache.getStartTimeFilterResult() != null) {
            // Works on a shallow clone of the cached map, and since the values are immutable
            // Booleans, toggles on this screen leave the cached map untouched until confirm calls
            // saveFilterResultToCache; leaving with Back keeps the earlier cached state.
            mStartTimeFilterResult = (HashMap<TrainStartTimeFilterType, Boolean>) SmeCache
                    .getStartTimeFilterResult().clone();
        } else {
            // With nothing cached the default is ALL true and the four periods false, the same
            // state setStartTimeNoLimitFilterResult restores on reset; the initial capacity of 0
            // simply grows as entries are put.
            mStartTimeFilterResult = new HashMap<TrainStartTimeFilterType, Boolean>(0);
            mStartTimeFilterResult.put(TrainStartTimeFilterType.ALL, true);
            mStartTimeFilterResult.put(TrainStartTimeFilterType.BEFORE_DAWN, false);
            mStartTimeFilterResult.put(TrainStartTimeFilterType.MORNING, false);
            mStartTimeFilterResult.put(TrainStartTimeFilterType.AFTERNOON, false);
            mStartTimeFilterResult.put(TrainStartTimeFilterType.NIGHT, false);
        }

        // arriveTimeFilterMenu
        if (SmeCache.getArriveTimeFilterResult() != null) {
            mArriveTimeFilterResult = (HashMap<TrainArriveTimeFilterType, Boolean>) SmeCache
                    .getArriveTimeFilterResult().clone();
        } else {
            // Same default as the departure map: ALL true, the four periods false.
            mArriveTimeFilterResult = new HashMap<TrainArriveTimeFilterType, Boolean>(0);
            mArriveTimeFilterResult.put(TrainArriveTimeFilterType.ALL, true);
            mArriveTimeFilterResult.put(TrainArriveTimeFilterType.BEFORE_DAWN, false);
            mArriveTimeFilterResult.put(TrainArriveTimeFilterType.MORNING, false);
            mArriveTimeFilterResult.put(TrainArriveTimeFilterType.AFTERNOON, false);
            mArriveTimeFilterResult.put(TrainArriveTimeFilterType.NIGHT, false);
        }
    }

    /** 初始化界面 */
    private void initView() {
        // Both bottom buttons and all four tab rows use this activity as their click listener, so
        // every click lands in onClick.
        mResetLayout = (LinearLayout) findViewById(R.id.reset_layout);
        mResetLayout.setOnClickListener(this);
        mConfirmLayout = (LinearLayout) findViewById(R.id.confirm_layout);
        mConfirmLayout.setOnClickListener(this);
        // startTime
        mStartTimeLayout = (RelativeLayout) findViewById(R.id.start_time_layout);
        // Only the departure tab is given the selected white background and black text here,
        // matching the departure fragment added at the end of this method; the other tabs keep
        // their layout colours until a tab is clicked.
        mStartTimeLayout.setBackgroundColor(getResources().getColor(R.color.white_color));
        mStartTimeLayout.setOnClickListener(this);
        mStartTimeText = (TextView) findViewById(R.id.start_time_text);
        mStartTimeText.setTextColor(getResources().getColor(R.color.black_text_color));
        mStartTimeNoLimitUnselectedImage = (ImageView) findViewById(R.id.start_time_no_limit_unselected_image);
        // The loop is a lookup of the ALL key: the indicator is made visible only when ALL maps to
        // false, otherwise it keeps its layout visibility. Example: a cached map {ALL=false,
        // MORNING=true} shows it, while the default map with ALL=true leaves it unchanged.
        for (Entry<TrainStartTimeFilterType, Boolean> entry : mStartTimeFilterResult.entrySet()) {
            TrainStartTimeFilterType key = entry.getKey();
            Boolean value = entry.getValue();
            if (key == TrainStartTimeFilterType.ALL && value == false) {
                mStartTimeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
                break;
            }
        }
        // arrive
        mArriveTimeLayout = (RelativeLayout) findViewById(R.id.arrive_time_layout);
        mArriveTimeLayout.setOnClickListener(this);
        mArriveTimeText = (TextView) findViewById(R.id.arrive_time_text);
        mArriveTimeNoLimitUnselectedImage = (ImageView) findViewById(R.id.arrive_time_no_limit_unselected_image);
        // Same ALL lookup for the arrival indicator.
        for (Entry<TrainArriveTimeFilterType, Boolean> entry : mArriveTimeFilterResult.entrySet()) {
            TrainArriveTimeFilterType key = entry.getKey();
            Boolean value = entry.getValue();
            if (key == TrainArriveTimeFilterType.ALL && value == false) {
                mArriveTimeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
                break;
            }
        }
        // seatType
        mSeatTypeLayout = (RelativeLayout) findViewById(R.id.seat_type_layout);
        mSeatTypeLayout.setOnClickListener(this);
        mSeatTypeText = (TextView) findViewById(R.id.seat_type_text);
        mSeatTypeTimeNoLimitUnselectedImage = (ImageView) findViewById(R.id.seat_type_no_limit_unselected_image);
        // Only the first seat item's selected flag is checked: if it is unselected the indicator
        // is shown, and an empty list leaves it as laid out.
        if (!mFilterSeatTypes.isEmpty() && !mFilterSeatTypes.get(0).isSelected()) {
            mSeatTypeTimeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
        }
        // station
        mStationLayout = (RelativeLayout) findViewById(R.id.stations_layout);
        mStationLayout.setOnClickListener(this);
        mStationText = (TextView) findViewById(R.id.stations_text);
        mStationNoLimitUnselectedImage = (ImageView) findViewById(R.id.stations_no_limit_unselected_image);
        // The loop leaves mSelectedFlag true once any chosen flag is true, since the else branch
        // runs whenever the flag is already true. Example: [false, true, false] goes false, true,
        // true and shows the indicator; all false or an empty list ends false.
        boolean mSelectedFlag = false;
        for (Boolean aBoolean : mStationFragment.getChosens()) {
            if (!mSelectedFlag && !aBoolean) {
                mSelectedFlag = false;
            } else {
                mSelectedFlag = true;
            }
        }
        if (mSelectedFlag) {
            mStationNoLimitUnselectedImage.setVisibility(View.VISIBLE);
        }
        // The first fragment is added here directly rather than through onClick, and index 0 is
        // set so the first tab click hides it.
        FragmentManager fragmentManager = super.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.screen_detail_layout, mStartTimeFragment);
        // Each transaction, this one included, goes on the back stack, but onBackPressed calls
        // finish, so Back closes the screen.
        transaction.addToBackStack(null);
        transaction.commit();
        mCurrentFragmentIndex = 0;
    }

    /**
     * 按钮点击
     * 
     * @param v
     *            按钮
     */
    @Override
    public void onClick(View v) {
        // A transaction is begun for every click, but only the four tab cases add operations and
        // commit it; reset and confirm leave it uncommitted.
        int id = v.getId();
        FragmentManager fragmentManager = super.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (id) {
            case R.id.reset_layout:
                // 恢复列表默认显示
                mStartTimeNoLimitUnselectedImage.setVisibility(View.GONE);
                mArriveTimeNoLimitUnselectedImage.setVisibility(View.GONE);
                mSeatTypeTimeNoLimitUnselectedImage.setVisibility(View.GONE);
                mStationNoLimitUnselectedImage.setVisibility(View.GONE);
                setStartTimeNoLimitFilterResult();
                setArriveTimeNoLimitFilterResult();
                setStationNoLimitFilterResult();
                // The station fragment is reset here only when it is already in the fragment
                // manager, whereas the seat fragment is reset whether or not it has been added.
                if (getSupportFragmentManager().getFragments().contains(mStationFragment)) {
                    mStationFragment.reset();
                }
                mSeatTypeFragment.reset();
                // Fragment
                if (mCurrentFragmentIndex == 0) {
                    mStartTimeFragment.reset();
                } else if (mCurrentFragmentIndex == 1) {
                    mArriveTimeFragment.reset();
                } else if (mCurrentFragmentIndex == 2) {
                } else if (mCurrentFragmentIndex == 3) {
                    mStationFragment.reset();
                }
                break;
            case R.id.confirm_layout:
                // Confirm first stores the time maps in SmeCache, so the next opening of this
                // screen starts from them in initFilterResult, then returns all four selections
                // with RESULT_OK and closes.
                saveFilterResultToCache();
                Intent intent = new Intent();
                // The filter is built only from keys mapped to true; in the default state it
                // carries just ALL.
                TrainStartTimeFilter startTimeFilter = new TrainStartTimeFilter(
                        getStartTimeFilterTypes());
                intent.putExtra("select_start_time_filter", startTimeFilter);
                TrainArriveTimeFilter arriveTimeFilter = new TrainArriveTimeFilter(
                        getArriveTimeFilterTypes());
                intent.putExtra("select_arrive_time_filter", arriveTimeFilter);
                List<SeatTypeItem> seatTypeItems = mSeatTypeFragment.getFilterSeatTypes();
                // The seat extra is added only when the fragment returns a list, while the station
                // extra is always added.
                if (seatTypeItems != null) {
                    intent.putExtra("select_seat_type_filter", (Serializable) seatTypeItems);
                }
                // The station flags come from the station fragment, which holds the list set in
                // initData or the all-false list set by reset.
                intent.putExtra("select_station_filter", (Serializable) mStationFragment.getChosens());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            // Each tab case repaints all four tab rows, the chosen one white with black text and
            // the other three in the menu colours, then swaps the detail fragment.
            case R.id.start_time_layout:
                // startTimeFilterMenu
                mArriveTimeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
                mArriveTimeText.setTextColor(getResources().getColor(R.color.default_text_color));
                mSeatTypeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
                mSeatTypeText.setTextColor(getResources().getColor(R.color.default_text_color));
                mStartTimeLayout.setBackgroundColor(getResources().getColor(R.color.white_color));
                mStartTimeText.setTextColor(getResources().getColor(R.color.black_text_color));
                mStationLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
                mStationText.setTextColor(getResources().getColor(R.color.default_text_color));
                // A fragment already added is only shown again, keeping its state; otherwise it is
                // added to the container. The current fragment is hidden in both branches, so
                // clicking the open tab hides and shows the same fragment in one transaction and
                // it stays visible.
                if (getSupportFragmentManager().getFragments().contains(mStartTimeFragment)) {
                    transaction.hide(fragments[mCurrentFragmentIndex]);
                    transaction.show(mStartTimeFragment);
                } else {
                    transaction.hide(fragments[mCurrentFragmentIndex]);
                    transaction.add(R.id.screen_detail_layout, mStartTimeFragment);
                }
                transaction.addToBackStack(null);
                transaction.commit();
                // Set after commit so the next click hides this fragment; the value must match its
                // position in the fragments array.
                mCurrentFragmentIndex = 0;
                break;
            // Same steps as the departure tab, ending with index 1.
            case R.id.arrive_time_layout:
                // arriveTimeFilterMenu
                mStartTimeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
                mStartTimeText.setTextColor(getResources().getColor(R.color.default_text_color));
                mSeatTypeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
                mSeatTypeText.setTextColor(getResources().getColor(R.color.default_text_color));
                mArriveTimeLayout.setBackgroundColor(getResources().getColor(R.color.white_color));
                mArriveTimeText.setTextColor(getResources().getColor(R.color.black_text_color));
                mStationLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
                mStationText.setTextColor(getResources().getColor(R.color.default_text_color));
                // Fragment
                if (getSupportFragmentManager().getFragments().contains(mArriveTimeFragment)) {
                    transaction.hide(fragments[mCurrentFragmentIndex]);
                    transaction.show(mArriveTimeFragment);
                } else {
                    transaction.hide(fragments[mCurrentFragmentIndex]);
                    transaction.add(R.id.screen_detail_layout, mArriveTimeFragment);
                }
                transaction.addToBackStack(null);
                transaction.commit();
                mCurrentFragmentIndex = 1;
                break;
            // Same steps as the departure tab, ending with index 2.
            case R.id.seat_type_layout:
                // seatTypeFilterMenu
                mStartTimeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
                mStartTimeText.setTextColor(getResources().getColor(R.color.default_text_color));
                mArriveTimeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
                mArriveTimeText.setTextColor(getResources().getColor(R.color.default_text_color));
                mSeatTypeLayout.setBackgroundColor(getResources().getColor(R.color.white_color));
                mSeatTypeText.setTextColor(getResources().getColor(R.color.black_text_color));
                mStationLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
                mStationText.setTextColor(getResources().getColor(R.color.default_text_color));
                if (getSupportFragmentManager().getFragments().contains(mSeatTypeFragment)) {
                    transaction.hide(fragments[mCurrentFragmentIndex]);
                    transaction.show(mSeatTypeFragment);
                } else {
                    transaction.hide(fragments[mCurrentFragmentIndex]);
                    transaction.add(R.id.screen_detail_layout, mSeatTypeFragment);
                }
                transaction.addToBackStack(null);
                transaction.commit();
                mCurrentFragmentIndex = 2;
                break;
            // Same steps as the departure tab, ending with index 3.
            case R.id.stations_layout:
                // stationFilterMenu
                mStartTimeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
                mStartTimeText.setTextColor(getResources().getColor(R.color.default_text_color));
                mArriveTimeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
                mArriveTimeText.setTextColor(getResources().getColor(R.color.default_text_color));
                mSeatTypeLayout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
                mSeatTypeText.setTextColor(getResources().getColor(R.color.default_text_color));
                mStationLayout.setBackgroundColor(getResources().getColor(R.color.white_color));
                mStationText.setTextColor(getResources().getColor(R.color.black_text_color));
                if (getSupportFragmentManager().getFragments().contains(mStationFragment)) {
                    transaction.hide(fragments[mCurrentFragmentIndex]);
                    transaction.show(mStationFragment);
                } else {
                    transaction.hide(fragments[mCurrentFragmentIndex]);
                    transaction.add(R.id.screen_detail_layout, mStationFragment);
                }
                transaction.addToBackStack(null);
                transaction.commit();
                mCurrentFragmentIndex = 3;
                break;
        }

    }

    /** 出发时间不限制ImageView */
    public ImageView getStartTimeNoLimitUnselectedImage() {
        // Public, so code holding this activity can change the indicator outside initView and
        // reset.
        return mStartTimeNoLimitUnselectedImage;
    }

    /** 到达时间不限制ImageView */
    public ImageView getArriveTimeNoLimitUnselectedImage() {
        return mArriveTimeNoLimitUnselectedImage;
    }

    /** 坐席不限制ImageView */
    public ImageView getSeatTypeTimeNoLimitUnselectedImage() {
        return mSeatTypeTimeNoLimitUnselectedImage;
    }

    /** 车站不限制ImageView */
    public ImageView getStationNoLimitUnselectedImage() {
        return mStationNoLimitUnselectedImage;
    }

    /** 获取选中的出发时间筛选类型 */
    private ArrayList<TrainStartTimeFilterType> getStartTimeFilterTypes() {
        // Collects the keys mapped to true. Each branch adds only its own key, so the chain adds
        // whichever of the five listed keys are true, and the list order follows HashMap
        // iteration, not enum order. Example: {ALL=false, MORNING=true, NIGHT=true} gives MORNING
        // and NIGHT.
        ArrayList<TrainStartTimeFilterType> startTimeFilterTypes = new ArrayList<TrainStartTimeFilterType>(0);
        Iterator<Entry<TrainStartTimeFilterType, Boolean>> iterator = mStartTimeFilterResult.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Entry<TrainStartTimeFilterType, Boolean> entry = iterator.next();
            TrainStartTimeFilterType key = entry.getKey();
            Boolean value = entry.getValue();
            // The comparison with true unboxes the Boolean, so a null value in the map would throw
            // here.
            if (key == TrainStartTimeFilterType.ALL && value == true) {
                startTimeFilterTypes.add(TrainStartTimeFilterType.ALL);
            } else if (key == TrainStartTimeFilterType.BEFORE_DAWN && value == true) {
                startTimeFilterTypes.add(TrainStartTimeFilterType.BEFORE_DAWN);
            } else if (key == TrainStartTimeFilterType.MORNING && value == true) {
                startTimeFilterTypes.add(TrainStartTimeFilterType.MORNING);
            } else if (key == TrainStartTimeFilterType.AFTERNOON && value == true) {
                startTimeFilterTypes.add(TrainStartTimeFilterType.AFTERNOON);
            } else if (key == TrainStartTimeFilterType.NIGHT && value == true) {
                startTimeFilterTypes.add(TrainStartTimeFilterType.NIGHT);
            }
        }
        return startTimeFilterTypes;
    }

    /** 获取选中的到达时间筛选类型 */
    private ArrayList<TrainArriveTimeFilterType> getArriveTimeFilterTypes() {
        // Same selection rule as getStartTimeFilterTypes, applied to the arrival map.
        ArrayList<TrainArriveTimeFilterType> arriveTimeFilterTypes = new ArrayList<TrainArriveTimeFilterType>(0);
        Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = mArriveTimeFilterResult
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
            TrainArriveTimeFilterType key = entry.getKey();
            Boolean value = entry.getValue();
            if (key == TrainArriveTimeFilterType.ALL && value == true) {
                arriveTimeFilterTypes.add(TrainArriveTimeFilterType.ALL);
            } else if (key == TrainArriveTimeFilterType.BEFORE_DAWN && value == true) {
                arriveTimeFilterTypes.add(TrainArriveTimeFilterType.BEFORE_DAWN);
            } else if (key == TrainArriveTimeFilterType.MORNING && value == true) {
                arriveTimeFilterTypes.add(TrainArriveTimeFilterType.MORNING);
            } else if (key == TrainArriveTimeFilterType.AFTERNOON && value == true) {
                arriveTimeFilterTypes.add(TrainArriveTimeFilterType.AFTERNOON);
            } else if (key == TrainArriveTimeFilterType.NIGHT && value == true) {
                arriveTimeFilterTypes.add(TrainArriveTimeFilterType.NIGHT);
            }
        }
        return arriveTimeFilterTypes;
    }

    /** SmeCache缓存筛选结果 */
    private void saveFilterResultToCache() {
        // Passes this activity's own map objects; initFilterResult clones them on the next open,
        // so edits made there stay local to that screen.
        SmeCache.setStartTimeFilterResult(mStartTimeFilterResult);
        SmeCache.setArriveTimeFilterResult(mArriveTimeFilterResult);
    }

    /** 设置出发时间不限制 */
    public void setStartTimeNoLimitFilterResult() {
        // Values are set in place through Entry.setValue, which changes no structure, so the
        // iterator stays valid and any holder of the map from getMStartTimeFilterResult sees the
        // change. Keys absent from the map are not added, so a map lacking ALL stays without it.
        Iterator<Entry<TrainStartTimeFilterType, Boolean>> iterator = mStartTimeFilterResult.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Entry<TrainStartTimeFilterType, Boolean> entry = iterator.next();
            TrainStartTimeFilterType key = entry.getKey();
            if (key == TrainStartTimeFilterType.ALL) {
                entry.setValue(true);
            } else if (key == TrainStartTimeFilterType.BEFORE_DAWN) {
                entry.setValue(false);
            } else if (key == TrainStartTimeFilterType.MORNING) {
                entry.setValue(false);
            } else if (key == TrainStartTimeFilterType.AFTERNOON) {
                entry.setValue(false);
            } else if (key == TrainStartTimeFilterType.NIGHT) {
                entry.setValue(false);
            }
        }
    }

    /** 设置到达时间不限制 */
    public void setArriveTimeNoLimitFilterResult() {
        // Same in-place reset for the arrival map, with the same rule that missing keys are not
        // added.
        Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = mArriveTimeFilterResult
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
            TrainArriveTimeFilterType key = entry.getKey();
            if (key == TrainArriveTimeFilterType.ALL) {
                entry.setValue(true);
            } else if (key == TrainArriveTimeFilterType.BEFORE_DAWN) {
                entry.setValue(false);
            } else if (key == TrainArriveTimeFilterType.MORNING) {
                entry.setValue(false);
            } else if (key == TrainArriveTimeFilterType.AFTERNOON) {
                entry.setValue(false);
            } else if (key == TrainArriveTimeFilterType.NIGHT) {
                entry.setValue(false);
            }
        }
    }

    /** 设置车站不限制 */
    public void setStationNoLimitFilterResult() {
        // Builds a fresh list of false flags, one per station name. Example: with 3 stations the
        // fragment receives [false, false, false], and with no stations an empty list.
        List<Boolean> initChosen = new ArrayList<Boolean>();
        for (int i = 0; i < mFilterStations.size(); i++) {
            initChosen.add(false);
        }
        mStationFragment.setChosens(initChosen);
    }
    
    @Override
    public void onBackPressed() {
        // finish is called before the default handling, so Back leaves without saving to SmeCache
        // or calling setResult, and the caller gets RESULT_CANCELED.
        finish();
        super.onBackPressed();
    }

}
