/*
 * Runs a flight filter screen with five option panes: start time, start airport, arrival airport,
 * airplane type and airline. Each pane is a FlightFilterOptionFragment built by initData from the
 * candidate lists in the launching intent and from the FlightFilter's current selections. initView
 * links each side menu row to its pane through mFilterOptionItemMap and shows the start time pane
 * first. Clicking a row hides the pane at mCurrentFragmentIndex and shows the chosen one.
 * Fragments report selection changes through onSelectStatusChanged, which toggles that category's
 * flag image. Confirm copies every pane's selections back into the filter and hands it back
 * through the result intent or SmeCache.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainSeatTypeFilter.SeatTypeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter.TrainStartTimeFilterType;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class FlightFilterActivity extends FragmentActivity implements View.OnClickListener,
        FlightFilterOptionFragment.OnSelectStatusChangedListener {
    /**
     * Intent key for the serialized FlightFilter. initData reads it when the nation-round flag is
     * set, and confirm writes the updated filter back under the same key.
     */
    public static final String EXTRA_FILTER = "extra.filter";
    /**
     * Boolean intent flag that picks where the filter comes from and returns to: intent extras
     * when true, SmeCache when false or absent.
     */
    public static final String EXTRA_FLIGHT_TYPE_NATION_ROUND = "extra.flight_type.nation_round";
    /**
     * Keys for the candidate option lists the panes offer; each list is read with
     * getStringArrayListExtra and handed to its fragment as is.
     */
    public static final String EXTRA_START_AIRPORTS = "extra_start_airports";
    public static final String EXTRA_ARR_AIRPORTS = "extra_arr_airports";
    public static final String EXTRA_AIRPLANE_TYPE = "extra_airplane_type";
    public static final String EXTRA_FLIGHT_COMPANIES = "extra_flight_companies";
    public static final String EXTRA_START_TIMES = "extra_start_times";

    /**
     * Index into fragments of the pane now visible. activateFilterOptionItem hides
     * fragments[mCurrentFragmentIndex] before showing another, so it must always equal some
     * FilterOptionItem.position.
     */
    private int mCurrentFragmentIndex;
    private LinearLayout mConfirmLayout;
    private LinearLayout mResetLayout;

    private RelativeLayout mStartTimeLayout;
    private TextView mStartTimeText;
    private ImageView mStartTimeNoLimitUnselectedImage;

    private FlightFilter mFlightFilter;

    /**
     * Static, so one map is shared by every instance of this activity and refilled in each
     * initView; it holds the flag images of the most recently initialised instance.
     */
    private static final Map<FilterType, ImageView> mTypeToImageViewMap = new HashMap<FilterType, ImageView>();

    private ArrayList<String> mStartAirports;
    private ArrayList<String> mArrAirports;
    private ArrayList<String> mAirplaneTypes;
    private ArrayList<String> mFlightCompanies;
    private ArrayList<String> mStartTimes;

    private ImageView mStartAirportNoLimitUnselectedImage;
    private ImageView mArrAirportNoLimitUmUnselectedImage;
    private ImageView mAirplaneTypeNoLimitUnSelectedImage;
    private ImageView mAirCompanyNoLimitUnSelectedImage;

    /* arrive time and seat type filter. */
    private RelativeLayout mSeatTypeLayout;
    private TextView mSeatTypeText;
    private ImageView mArriveTimeNoLimitUnselectedImage;
    private RelativeLayout mArriveTimeLayout;
    private TextView mArriveTimeText;

    /**
     * The no-limit setters below only change values for keys already in these maps; none of them
     * adds entries.
     */
    private final HashMap<TrainStartTimeFilterType, Boolean> mStartTimeFilterResult = new HashMap<TrainStartTimeFilterType, Boolean>();
    private final HashMap<TrainArriveTimeFilterType, Boolean> mArriveTimeFilterResult = new HashMap<TrainArriveTimeFilterType, Boolean>();
    private final HashMap<SeatTypeFilterType, Boolean> mSeatTypeFilterResult = new HashMap<SeatTypeFilterType, Boolean>();
    /**
     * Keyed by the view id of each side menu row, so onClick tells a row click from reset or
     * confirm by key membership alone.
     */
    private final HashMap<Integer, FilterOptionItem> mFilterOptionItemMap = new HashMap<Integer, FilterOptionItem>();
    private FlightFilterOptionFragment mFlightStartTimeFragment;
    private FlightFilterOptionFragment mAirplaneTypeFragment;
    private FlightFilterOptionFragment mFlightCompanyFragment;
    private FlightFilterOptionFragment mArrAirportFragment;
    private FlightFilterOptionFragment mStartAirportFragment;
    /**
     * Array order fixes pane positions: 0 start time, 1 start airport, 2 arrival airport, 3
     * airplane type, 4 airline. FilterOptionItem.position and the confirm handler's indexes depend
     * on this order.
     */
    private FlightFilterOptionFragment[] fragments;

    /**
     * @return the mStartTimeFilterResult
     */
    public HashMap<TrainStartTimeFilterType, Boolean> getMStartTimeFilterResult() {
        return mStartTimeFilterResult;
    }

    /**
     * @return the mArriveTimeFilterResult
     */
    public HashMap<TrainArriveTimeFilterType, Boolean> getMArriveTimeFilterResult() {
        return mArriveTimeFilterResult;
    }

    /**
     * @return the mSeatTypeFilterResult
     */
    public HashMap<SeatTypeFilterType, Boolean> getMSeatTypeFilterResult() {
        return mSeatTypeFilterResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_filter_activity_layout);
        // initData must run before initView, because initView reads mFlightFilter's lists and
        // places the fragments that initData creates.
        initData();
        initView();
    }

    /**
     * Init data for filter activity page.
     */
    private void initData() {
        // When the flag is true the filter is deserialized from the intent, otherwise the cached
        // filter from SmeCache is used; mFlightFilter must be non-null either way, since its lists
        // are read just below.
        if (getIntent().getBooleanExtra(EXTRA_FLIGHT_TYPE_NATION_ROUND, false)) {
            mFlightFilter = (FlightFilter) getIntent().getSerializableExtra(EXTRA_FILTER);
        } else {
            mFlightFilter = SmeCache.getFlightFilter();
        }
        Logger.e("initData()--mFlightFilter is " + mFlightFilter);
        Intent intent = getIntent();
        mStartAirports = intent.getStringArrayListExtra(EXTRA_START_AIRPORTS);
        Logger.e("initData()--mStartAirports is " + mStartAirports);
        mArrAirports = intent.getStringArrayListExtra(EXTRA_ARR_AIRPORTS);
        mAirplaneTypes = intent.getStringArrayListExtra(EXTRA_AIRPLANE_TYPE);
        mFlightCompanies = intent.getStringArrayListExtra(EXTRA_FLIGHT_COMPANIES);
        mStartTimes = intent.getStringArrayListExtra(EXTRA_START_TIMES);
        // Each fragment gets the full candidate list, the filter's selected list for its category
        // and the FilterType it reports back with; registering this activity as listener keeps the
        // flag images in step with selections.
        mStartAirportFragment = new FlightFilterOptionFragment(mStartAirports, mFlightFilter.getMStartAirportList(),
                FilterType.START_AIRPORT);
        mStartAirportFragment.setOnSelectStatusChangedListener(this);

        mArrAirportFragment = new FlightFilterOptionFragment(mArrAirports, mFlightFilter.getMArrAirportList(),
                FilterType.ARR_AIRPORT);
        mArrAirportFragment.setOnSelectStatusChangedListener(this);

        mAirplaneTypeFragment = new FlightFilterOptionFragment(mAirplaneTypes, mFlightFilter.getMAirplaneTypeList(),
                FilterType.AIRPLANE_TYPE);
        mAirplaneTypeFragment.setOnSelectStatusChangedListener(this);

        mFlightCompanyFragment = new FlightFilterOptionFragment(mFlightCompanies, mFlightFilter.getMFlightCompanyList(),
                FilterType.AIR_COMPANY);
        mFlightCompanyFragment.setOnSelectStatusChangedListener(this);

        mFlightStartTimeFragment = new FlightFilterOptionFragment(mStartTimes, mFlightFilter.getMStartTimeList(),
                FilterType.START_TIME);
        mFlightStartTimeFragment.setOnSelectStatusChangedListener(this);
        // Same order as documented on the fragments field; reordering here shifts what confirm
        // writes into each filter category.
        fragments = new FlightFilterOptionFragment[] { mFlightStartTimeFragment, mStartAirportFragment,
                mArrAirportFragment, mAirplaneTypeFragment, mFlightCompanyFragment };
    }

    /**
     * Init views.
     */
    private void initView() {
        // Clearing first means the row map only holds entries built in this call.
        mFilterOptionItemMap.clear();
        mResetLayout = (LinearLayout) super.findViewById(R.id.reset_layout);
        mResetLayout.setOnClickListener(this);

        mConfirmLayout = (LinearLayout) super.findViewById(R.id.confirm_layout);
        mConfirmLayout.setOnClickListener(this);

        View aircompanyLayout = findViewById(R.id.air_company_layout);
        aircompanyLayout.setVisibility(View.VISIBLE);

        mStartTimeLayout = (RelativeLayout) super.findViewById(R.id.start_time_layout);
        // The start time row starts in the active style, white background and black text, because
        // its pane is shown first; the other rows keep their layout style until a click restyles
        // them.
        mStartTimeLayout.setBackgroundColor(getResources().getColor(R.color.white_color));
        mStartTimeLayout.setOnClickListener(this);

        mStartTimeText = (TextView) super.findViewById(R.id.start_time_text);
        mStartTimeText.setTextColor(getResources().getColor(R.color.black_text_color));
        mStartTimeNoLimitUnselectedImage = (ImageView) super
                .findViewById(R.id.start_time_no_limit_unselected_image);

        mStartAirportNoLimitUnselectedImage = (ImageView) findViewById(R.id.start_airport_no_limit_unselected_image);
        mArrAirportNoLimitUmUnselectedImage = (ImageView) findViewById(R.id.arrive_airport_no_limit_unselected_image);
        mAirplaneTypeNoLimitUnSelectedImage = (ImageView) findViewById(R.id.airplane_type_no_limit_unselected_image);
        mAirCompanyNoLimitUnSelectedImage = (ImageView) findViewById(R.id.air_company_no_limit_unselected_image);

        // Each put replaces any view left in the static map by an earlier instance.
        mTypeToImageViewMap.put(FilterType.START_TIME, mStartTimeNoLimitUnselectedImage);
        mTypeToImageViewMap.put(FilterType.START_AIRPORT, mStartAirportNoLimitUnselectedImage);
        mTypeToImageViewMap.put(FilterType.ARR_AIRPORT, mArrAirportNoLimitUmUnselectedImage);
        mTypeToImageViewMap.put(FilterType.AIRPLANE_TYPE, mAirplaneTypeNoLimitUnSelectedImage);
        mTypeToImageViewMap.put(FilterType.AIR_COMPANY, mAirCompanyNoLimitUnSelectedImage);

        // Each flag image is visible when the filter already has selections for that category and
        // gone when the list is empty, the same rule onSelectStatusChanged applies later.
        if (!mFlightFilter.getMStartTimeList().isEmpty()) {
            mStartTimeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
        } else {
            mStartTimeNoLimitUnselectedImage.setVisibility(View.GONE);
        }
        if (!mFlightFilter.getMStartAirportList().isEmpty()) {
            mStartAirportNoLimitUnselectedImage.setVisibility(View.VISIBLE);
        } else {
            mStartAirportNoLimitUnselectedImage.setVisibility(View.GONE);
        }
        if (!mFlightFilter.getMArrAirportList().isEmpty()) {
            mArrAirportNoLimitUmUnselectedImage.setVisibility(View.VISIBLE);
        } else {
            mArrAirportNoLimitUmUnselectedImage.setVisibility(View.GONE);
        }
        if (!mFlightFilter.getMAirplaneTypeList().isEmpty()) {
            mAirplaneTypeNoLimitUnSelectedImage.setVisibility(View.VISIBLE);
        } else {
            mAirplaneTypeNoLimitUnSelectedImage.setVisibility(View.GONE);
        }
        if (!mFlightFilter.getMFlightCompanyList().isEmpty()) {
            mAirCompanyNoLimitUnSelectedImage.setVisibility(View.VISIBLE);
        } else {
            mAirCompanyNoLimitUnSelectedImage.setVisibility(View.GONE);
        }

        // Each FilterOptionItem ties a menu row, its title, its pane and its flag image together;
        // position must match the pane's index in fragments. The start time row's click listener
        // was already set above.
        FilterOptionItem filterOptionItem = new FilterOptionItem();
        filterOptionItem.position = 0;
        filterOptionItem.layout = mStartTimeLayout;
        filterOptionItem.mFilterTitleTextView = mStartTimeText;
        filterOptionItem.filterFragment = mFlightStartTimeFragment;
        filterOptionItem.mFilterFlagImageView = mStartTimeNoLimitUnselectedImage;
        mFilterOptionItemMap.put(R.id.start_time_layout, filterOptionItem);

        FilterOptionItem airportFilterOptionItem = new FilterOptionItem();
        airportFilterOptionItem.position = 1;
        View airportLayout = findViewById(R.id.start_airport_layout);
        airportLayout.setOnClickListener(this);
        airportFilterOptionItem.layout = airportLayout;
        TextView airportFilelterTitleTextView = (TextView) findViewById(R.id.start_airport_text);
        airportFilterOptionItem.mFilterTitleTextView = airportFilelterTitleTextView;
        airportFilterOptionItem.filterFragment = mStartAirportFragment;
        ImageView airportFilterFlagImageView = (ImageView) findViewById(R.id.start_airport_no_limit_unselected_image);
        airportFilterOptionItem.mFilterFlagImageView = airportFilterFlagImageView;
        mFilterOptionItemMap.put(R.id.start_airport_layout, airportFilterOptionItem);

        FilterOptionItem arrAirportfilterOptionItem = new FilterOptionItem();
        arrAirportfilterOptionItem.position = 2;
        View arrAirportLayout = findViewById(R.id.arrive_airport_layout);
        arrAirportLayout.setOnClickListener(this);
        arrAirportfilterOptionItem.layout = arrAirportLayout;
        TextView arrFilelterTitleTextView = (TextView) findViewById(R.id.arrive_airport_text);
        arrAirportfilterOptionItem.mFilterTitleTextView = arrFilelterTitleTextView;
        arrAirportfilterOptionItem.filterFragment = mArrAirportFragment;
        ImageView arrAirportFilterFlagImageView = (ImageView) findViewById(R.id.arrive_airport_no_limit_unselected_image);
        arrAirportfilterOptionItem.mFilterFlagImageView = arrAirportFilterFlagImageView;
        mFilterOptionItemMap.put(R.id.arrive_airport_layout, arrAirportfilterOptionItem);

        FilterOptionItem airPlaneTypeOptionItem = new FilterOptionItem();
        airPlaneTypeOptionItem.position = 3;
        View airPlaneLayout = findViewById(R.id.airplane_type_layout);
        airPlaneLayout.setOnClickListener(this);
        airPlaneTypeOptionItem.layout = airPlaneLayout;
        TextView airPlaneTypeTextView = (TextView) findViewById(R.id.airplane_type_text);
        airPlaneTypeOptionItem.mFilterTitleTextView = airPlaneTypeTextView;
        airPlaneTypeOptionItem.filterFragment = mAirplaneTypeFragment;
        ImageView airPlaneTypeFilterImage = (ImageView) findViewById(R.id.airplane_type_no_limit_unselected_image);
        airPlaneTypeOptionItem.mFilterFlagImageView = airPlaneTypeFilterImage;
        mFilterOptionItemMap.put(R.id.airplane_type_layout, airPlaneTypeOptionItem);

        FilterOptionItem airCompanyOptionItem = new FilterOptionItem();
        airCompanyOptionItem.position = 4;
        View airCompanyView = findViewById(R.id.air_company_layout);
        airCompanyView.setOnClickListener(this);
        airCompanyOptionItem.layout = airCompanyView;
        TextView airCompanyTitleTextView = (TextView) findViewById(R.id.air_company_text);
        airCompanyOptionItem.mFilterTitleTextView = airCompanyTitleTextView;
        airCompanyOptionItem.filterFragment = mFlightCompanyFragment;
        ImageView airCompanyFilterImage = (ImageView) findViewById(R.id.air_company_no_limit_unselected_image);
        airCompanyOptionItem.mFilterFlagImageView = airCompanyFilterImage;
        mFilterOptionItemMap.put(R.id.air_company_layout, airCompanyOptionItem);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // The null check covers a manager that returns no fragment list at all.
        List<Fragment> restoredFragments = supportFragmentManager.getFragments();
        if (restoredFragments != null) {
            // Fragments restored from a saved state are replaced by the new instances created in
            // initData.
            for (Fragment restored : restoredFragments) {
                if (restored != null) {
                    fragmentTransaction.remove(restored);
                }
            }
        }
        // Only the start time pane is added now; the other panes are added on their first
        // activation.
        fragmentTransaction.add(R.id.filter_detail_layout, mFlightStartTimeFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        mCurrentFragmentIndex = 0;

    }

    /**
     * Activate the filter option item and show the item's fragment.
     * 
     * @param filterOptionItem
     */
    private void activateFilterOptionItem(FilterOptionItem filterOptionItem) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        filterOptionItem.layout.setBackgroundColor(getResources().getColor(R.color.white_color));
        filterOptionItem.mFilterTitleTextView.setTextColor(getResources().getColor(R.color.black_text_color));
        // This local list shadows the fragments field; the array is reached below as
        // this.fragments.
        List<Fragment> fragments = supportFragmentManager.getFragments();
        // If the target pane was added before it is just shown, otherwise it is added to the
        // detail container. In both branches the current pane is hidden in the same transaction.
        if (fragments.contains(filterOptionItem.filterFragment)) {
            fragmentTransaction.hide(this.fragments[mCurrentFragmentIndex]);
            fragmentTransaction.show(filterOptionItem.filterFragment);
        } else {
            fragmentTransaction.hide(this.fragments[mCurrentFragmentIndex]);
            fragmentTransaction.add(R.id.filter_detail_layout, filterOptionItem.filterFragment);
        }

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        // Updating the index last makes the next switch hide this pane.
        mCurrentFragmentIndex = filterOptionItem.position;
    }

    /**
     * Deactivate the filter option item.
     * 
     * @param filterOptionItem
     */
    private void deactivateFilterOptionItem(FilterOptionItem filterOptionItem) {
        // Deactivation only restyles the row with the menu colours; hiding panes is left to
        // activateFilterOptionItem.
        filterOptionItem.layout.setBackgroundColor(getResources().getColor(R.color.screen_activity_menu_color));
        filterOptionItem.mFilterTitleTextView.setTextColor(getResources().getColor(
                R.color.screen_activity_menu_unselected_color));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // For a row click, the clicked row is activated and every other row deactivated. Items
        // compare by position, so clicking the airline row (position 4) activates it and restyles
        // rows 0 to 3 as inactive.
        if (mFilterOptionItemMap.keySet().contains(id)) {
            FilterOptionItem selectItem = mFilterOptionItemMap.get(id);
            Collection<FilterOptionItem> values = mFilterOptionItemMap.values();
            for (FilterOptionItem item : values) {
                if (item.equals(selectItem)) {
                    activateFilterOptionItem(selectItem);
                } else {
                    deactivateFilterOptionItem(item);
                }
            }
        } else {
            switch (id) {
            case R.id.reset_layout:
                Logger.e("onClick()--fagments.size is " + fragments.length);
                // Reset clears the selections in all five panes, returns to the start time pane
                // (position 0) and hides every flag image.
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
                Collection<ImageView> imageViews = mTypeToImageViewMap.values();
                for (ImageView image : imageViews) {
                    image.setVisibility(View.GONE);
                }
                break;
            case R.id.confirm_layout:
                // Set the result to the flight filter.
                mFlightFilter.setStartTimeOptions(fragments[0].getSelectResult());
                mFlightFilter.setStartAirportOptions(fragments[1].getSelectResult());
                mFlightFilter.setArrAirportOptions(fragments[2].getSelectResult());
                mFlightFilter.setAirplaneTypeOptions(fragments[3].getSelectResult());
                mFlightFilter.setFlightCompanyOptions(fragments[4].getSelectResult());
                // Same flag as in initData. For nation-round, the filter travels back in the
                // result intent; otherwise it is stored in SmeCache and the result carries no
                // data.
                if (getIntent().getBooleanExtra(EXTRA_FLIGHT_TYPE_NATION_ROUND, false)) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_FILTER, mFlightFilter);
                    setResult(RESULT_OK, data);
                } else {
                    SmeCache.setFlightFilter(mFlightFilter);
                    setResult(RESULT_OK);
                }
                finish();
                break;
            }
        }
    }

    /**
     * Holds the widgets and pane of one menu row. Equality and hash use only the enclosing
     * activity and position, so two items with the same position in the same activity are equal.
     */
    private class FilterOptionItem {
        private TextView mFilterTitleTextView;
        private ImageView mFilterFlagImageView;
        private FlightFilterOptionFragment filterFragment;
        private int position;
        private View layout;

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
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            FilterOptionItem other = (FilterOptionItem) obj;
            if (!getOuterType().equals(other.getOuterType())) return false;
            if (position != other.position) return false;
            return true;
        }

        /**
         * Gives equals and hashCode the enclosing activity instance to compare.
         */
        private FlightFilterActivity getOuterType() {
            return FlightFilterActivity.this;
        }
    }

    public ImageView getStartTimeNoLimitUnselectedImage() {
        return mStartTimeNoLimitUnselectedImage;
    }

    public ImageView getArriveTimeNoLimitUnselectedImage() {
        return mArriveTimeNoLimitUnselectedImage;
    }

    /**
     * Selects the no limit option of the start time filter and unselects all other options.
     */
    public void setStartTimeNoLimitFilterResult() {
        // Only entries already present in the map are updated.
        Set<Entry<TrainStartTimeFilterType, Boolean>> startTimeFilterResult = getMStartTimeFilterResult()
                .entrySet();
        // Entry.setValue writes through to the map: ALL becomes true, MORNING, AFTERNOON and NIGHT
        // become false, and any other key keeps its value.
        for (Entry<TrainStartTimeFilterType, Boolean> entry : startTimeFilterResult) {
            TrainStartTimeFilterType key = entry.getKey();
            if (key == TrainStartTimeFilterType.ALL) {
                entry.setValue(true);
            } else if (key == TrainStartTimeFilterType.MORNING) {
                entry.setValue(false);
            } else if (key == TrainStartTimeFilterType.AFTERNOON) {
                entry.setValue(false);
            } else if (key == TrainStartTimeFilterType.NIGHT) {
                entry.setValue(false);
            }
        }
    }

    /**
     * Selects the no limit option of the arrive time filter and unselects all other options.
     */
    public void setArriveTimeNoLimitFilterResult() {
        // Same rule as the start time setter: only existing entries change, ALL is set true and
        // MORNING, AFTERNOON and NIGHT false.
        Set<Entry<TrainArriveTimeFilterType, Boolean>> arriveTimeFilterResult = getMArriveTimeFilterResult()
                .entrySet();
        for (Entry<TrainArriveTimeFilterType, Boolean> entry : arriveTimeFilterResult) {
            TrainArriveTimeFilterType key = entry.getKey();
            if (key == TrainArriveTimeFilterType.ALL) {
                entry.setValue(true);
            } else if (key == TrainArriveTimeFilterType.MORNING) {
                entry.setValue(false);
            } else if (key == TrainArriveTimeFilterType.AFTERNOON) {
                entry.setValue(false);
            } else if (key == TrainArriveTimeFilterType.NIGHT) {
                entry.setValue(false);
            }
        }
    }

    /**
     * Existing entries only: ALL becomes true, HAVE_SEAT and HAVE_SLEEPER become false, other keys
     * are left as they are.
     */
    public void setSeatTypeNoLimitFilterResult() {
        Set<Entry<SeatTypeFilterType, Boolean>> seatFilterResult = getMSeatTypeFilterResult().entrySet();
        for (Entry<SeatTypeFilterType, Boolean> entry : seatFilterResult) {
            SeatTypeFilterType key = entry.getKey();
            if (key == SeatTypeFilterType.ALL) {
                entry.setValue(true);
            } else if (key == SeatTypeFilterType.HAVE_SEAT) {
                entry.setValue(false);
            } else if (key == SeatTypeFilterType.HAVE_SLEEPER) {
                entry.setValue(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves without copying pane selections into the filter and without calling
        // setResult.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onSelectStatusChanged(List<String> selectedData, FilterType filterType) {
        // Called by a pane after its selection changes; the FilterType picks that category's flag
        // image. An empty selection hides it, so deselecting the last airline hides the airline
        // flag. selectedData must not be null.
        ImageView imageView = mTypeToImageViewMap.get(filterType);
        if (selectedData.isEmpty()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }

}
