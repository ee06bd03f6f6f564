/*
 * Shows the flights between two cities for one leg of a trip search and lets the user filter,
 * choose a cabin class, sort, change the date and open a flight. onCreate reads the leg from the
 * intent's search params and builds the views, then doFetchData starts an asynchronous search
 * whose listener turns the response into mFlights. The listener fills the filter options and calls
 * sortByParam, which filters mFlights, picks one cabin per flight, sorts the result into
 * mDisplayFlights and gives it to the adapter. Sort, cabin and filter choices come back through
 * onActivityResult and rerun sortByParam on the cached flights without a new search, while a date
 * change or a pull-to-refresh runs a new search. On destroy the filter is cleared and stored back
 * in SmeCache.
 */
package com.jalvetix.smeclient.flight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.response.NationFlightSearchResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.common.DatePagination;
import com.jalvetix.smeclient.common.FlightDateValidator;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.common.entity.FlightAirplaneType;
import com.jalvetix.smeclient.common.entity.FlightCabin;
import com.jalvetix.smeclient.common.entity.FlightParams;
import com.jalvetix.smeclient.common.entity.SearchFlightParams;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.popmemus.FlightAirlinePopMenu;
import com.jalvetix.smeclient.popmemus.FlightCabinPopMenu;
import com.jalvetix.smeclient.popmemus.FlightPopMenuFactory;
import com.jalvetix.smeclient.popmemus.FlightSortPopMenu;
import com.jalvetix.smeclient.popmemus.FlightTimePopMenu;
import com.jalvetix.smeclient.popmemus.PopMenuFactory;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own listener for the pull-to-refresh list, the date pagination bar and list item
 * clicks. Subclasses can swap the layout through getLayoutRes and the search call through
 * doFetchData.
 */
public class NationFlightListActivity extends BaseActivity implements OnClickListener, PullToRefreshListView.OnRefreshListener,
        DatePagination.OnDateChangeListener, DatePagination.OnDateSelectListener, AdapterView.OnItemClickListener {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * which popup returned a result.
     */
    private static final int REQUEST_GET_SORT_TYPE = 1;
    private static final int REQUEST_GET_AIRLINE_COMPANY = 2;
    private static final int REQUEST_FOR_FILTER = 3;
    private static final int REQUEST_CHOOSE_CABIN = 4;

    /**
     * Labels shown in the sort popup. onActivityResult compares the returned label with entry 0 to
     * set mSortBy to 11 (departure time); any other label gives 12 (price).
     */
    private static final String[] SORT_ARRAY = new String[] { "时间从早到晚", "价格从低到高" };
    /**
     * Labels for the cabin popup: entry 0 maps to mCabinIndex 23 (all classes), entry 1 to 21
     * (economy), and anything else to 22 (first or business).
     */
    private static final String[] CABIN_ARRAY = new String[] { "所有舱位", "经济舱", "头等舱/公务舱" };

    /**
     * Read from SmeCache in initData and sent with every search request.
     */
    protected boolean mIsCivilServants;
    public static final String EXTRA_CIVIL_SERVANTS = "EXTRA_CIVIL_SERVANTS";

    /**
     * Every flight from the last successful search. It is refilled only in the listener's succeed;
     * sortByParam reads it but never adds or removes items, so re-sorting and re-filtering work
     * without a new search.
     */
    private final List<Flight> mFlights = new ArrayList<>();
    /**
     * Filled lazily by setCompanyList, only while it is still empty.
     */
    private final List<String> mCompanyList = new ArrayList<>();
    protected String mDepCityCode;
    protected String mArrCityCode;
    /**
     * The filtered, cabin-matched and sorted flights on screen. The adapter is handed this same
     * list, and onItemClick indexes into it.
     */
    private final List<Flight> mDisplayFlights = new ArrayList<>();
    /**
     * Option lists sent to the filter screen. fillFilterOptions rebuilds them after each non-empty
     * search.
     */
    private final ArrayList<String> mStartAirports = new ArrayList<>();
    private final ArrayList<String> mArrAirports = new ArrayList<>();
    private final ArrayList<String> mAirplaneTypes = new ArrayList<>();
    private final ArrayList<String> mFlightCompanies = new ArrayList<>();
    /**
     * Holds one string per FlightFilter.TIME_FILTER_TYPE value, built in initData.
     */
    private final ArrayList<String> mStartTimes = new ArrayList<>();
    /**
     * At first this is the same Calendar object as the leg's date inside mSearchParams.
     * dateChanged later replaces it with a clone.
     */
    protected Calendar mSelectDate;
    protected Flight mSelectFlight;
    protected DatePagination mPaginationView;
    protected String mTicketType;
    protected PullToRefreshListView mFlightListView;
    protected TextView mEmptyView;
    private FlightListAdapter mFlightListViewAdapter;
    /**
     * Search id from the last response, forwarded to the order and seat-option screens.
     */
    protected String mFlightsId;

    private String mSelectSortText;
    private String mSelectCabinText;
    /**
     * mSortBy and mCabinIndex hold the numeric codes described at SORT_ARRAY and CABIN_ARRAY.
     * initSortStatus sets them to 11 and 23.
     */
    private int mSortBy;
    private int mCabinIndex;

    private FlightFilter mFlightFilter;
    protected SearchFlightParams mSearchParams;
    /**
     * Index into mSearchParams.getFlights() of the leg being searched. 0 is the first leg.
     */
    protected int mTripSequence;
    protected ArrayList<Flight> mSelectedFlights;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView because the pagination bar is initialised from
        // mSelectDate. Cancelling the loading dialog closes the whole screen.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initData();
        initView();
        showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        clearFilterOptions();
        doFetchData();
    }

    protected int getLayoutRes() {
        return R.layout.flight_list;
    }

    /**
     * Runs asynchronously and reports to getFlightListener. It reads the logged-in user's id from
     * SmeCache, so a login user must be present.
     */
    protected void doFetchData() {
        FlightController.call(false, ClientService.SmeService.SEARCH_NATION_FLIGHTS, getFlightListener,
                mDepCityCode, mArrCityCode, mSelectDate, SmeCache.getLoginUser().getId(), SmeCache.isBusiness(), mIsCivilServants);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.flight_select);
    }

    protected void initData() {

        // Cleared first so that a repeated call does not duplicate the time options.
        mStartTimes.clear();
        FlightFilter.TIME_FILTER_TYPE[] typeArray= FlightFilter.TIME_FILTER_TYPE.values();
        for(FlightFilter.TIME_FILTER_TYPE type: typeArray){
            mStartTimes.add(type.toString());
        }

        mSelectCabinText = CABIN_ARRAY[0];
        mSelectSortText = SORT_ARRAY[0];
        mFlightFilter = SmeCache.getFlightFilter();

        // The leg at mTripSequence must exist in the params, or the list lookups below throw.
        mSearchParams = (SearchFlightParams) getIntent().getParcelableExtra("extra.flight-search.params");
        mTripSequence = getIntent().getIntExtra("trip.sequence", 0);
        // For a later leg, the date is checked against the previous leg's date. For example, if
        // the previous leg is on day 10 and this leg on day 8, validation fails and the date
        // becomes day 11. If the single-date validator rejects day 11, it steps back to day 10.
        if (0 < mTripSequence) {
            FlightParams prevParam = mSearchParams.getFlights().get(mTripSequence - 1);
            FlightParams currParam = mSearchParams.getFlights().get(mTripSequence);
            // 验证时间：当前日期晚于或等于上一项所选的日期，那么当前日期不需要重新选择；否则自动跳到前一项的下一天
            FlightDateValidator validator = new FlightDateValidator(prevParam.getDate(), currParam.getDate());
            if (!validator.validate()) {
                // Cloned so that adding a day does not shift the previous leg's own Calendar.
                Calendar newDate = (Calendar) prevParam.getDate().clone();
                newDate.add(Calendar.DAY_OF_MONTH, 1);
                if (!new FlightDateValidator(newDate).validate()) {
                    newDate.add(Calendar.DAY_OF_MONTH, -1);
                }
                // Writes into the existing Calendar instead of replacing it, so mSearchParams
                // carries the corrected date too.
                currParam.getDate().setTimeInMillis(newDate.getTimeInMillis());
            }
        }
        FlightParams param = mSearchParams.getFlights().get(mTripSequence);
        mDepCityCode = param.getFromCity().getCode();
        mArrCityCode = param.getToCity().getCode();
        mSelectDate = param.getDate();
        mTicketType = mSearchParams.getType();
        mIsCivilServants = SmeCache.isCivilServants();
        mTripSequence = getIntent().getIntExtra("trip.sequence", 0);
        // Flights already chosen for earlier legs. This is null when the intent lacks the extra.
        mSelectedFlights = getIntent().getParcelableArrayListExtra("extra.selected-flights");
        SmeCache.setEndorse(false);
        // Defaults are departure-time sort and all cabin classes, and every popup's static check
        // id is reset to its first entry.
        initSortStatus();
        initSortMenuStatus();
    }

    protected void initView() {
        findViewById(R.id.sort_button).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The popup receives the labels and the current label to mark, and returns
                        // the chosen label under REQUEST_GET_SORT_TYPE.
                        Intent intent = new Intent(NationFlightListActivity.this, CommonBottomPopupWindow.class);
                        intent.putExtra("extra_sort_title", "排序");
                        intent.putExtra("extra_sort_types", SORT_ARRAY);
                        intent.putExtra("extra_selected_sort_type", mSelectSortText);
                        startActivityForResult(intent, REQUEST_GET_SORT_TYPE);
                    }
                });
        findViewById(R.id.filter_button).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the current option lists and filter. The filter screen returns a
                        // whole FlightFilter, which replaces mFlightFilter in onActivityResult.
                        Intent intent = new Intent(NationFlightListActivity.this, FlightFilterActivity.class);
                        intent.putExtra("extra_start_airports", mStartAirports);
                        intent.putExtra("extra_arr_airports", mArrAirports);
                        intent.putExtra("extra_airplane_type", mAirplaneTypes);
                        intent.putExtra("extra_flight_companies", mFlightCompanies);
                        intent.putExtra("extra_start_times", mStartTimes);
                        intent.putExtra("extra.flight_type.nation_round", true);
                        intent.putExtra("extra.filter", mFlightFilter);
                        startActivityForResult(intent, REQUEST_FOR_FILTER);
                    }
                });
        findViewById(R.id.choose_cabin_button).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reuses the same bottom popup with the cabin labels, and the result comes
                        // back under REQUEST_CHOOSE_CABIN.
                        Intent intent = new Intent(NationFlightListActivity.this, CommonBottomPopupWindow.class);
                        intent.putExtra("extra_sort_title", "舱位选择");
                        intent.putExtra("extra_sort_types", CABIN_ARRAY);
                        intent.putExtra("extra_selected_sort_type", mSelectCabinText);
                        startActivityForResult(intent, REQUEST_CHOOSE_CABIN);
                    }
                });
        mFlightListView = (PullToRefreshListView) findViewById(R.id.flight_list_view);
        mFlightListView.setonRefreshListener(this);
        mFlightListViewAdapter = new FlightListAdapter(this);
        mFlightListView.setAdapter(mFlightListViewAdapter);
        // The empty view's text is set by the search listener and by sortByParam to explain why
        // the list is empty.
        mEmptyView = (TextView) findViewById(R.id.empty);
        mFlightListView.setEmptyView(mEmptyView);
        mFlightListView.setOnItemClickListener(this);
        // The selectable range runs from today to one day before the same calendar day next year,
        // a window of 365 or 366 days.
        mPaginationView = (DatePagination) findViewById(R.id.flight_date_pagination);
        mPaginationView.setStartDate(Calendar.getInstance());
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 1);
        endDate.add(Calendar.DAY_OF_MONTH, -1);
        mPaginationView.setEndDate(endDate);
        mPaginationView.initDate(mSelectDate);
        mPaginationView.setOnDateChangeListener(this);
        mPaginationView.setOnDateSelectListener(this);
    }

    /**
     * Opens order entry with the selected flight and the cabin sortByParam picked for it. It does
     * nothing until a flight has been selected.
     */
    protected OnClickListener mPlaceOrderListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSelectFlight != null) {
                Intent i = new Intent(NationFlightListActivity.this, FillFlightOrderActivity.class);
                i.putExtra("flight", mSelectFlight);
                i.putExtra("cabin", mSelectFlight.cabin);
                i.putExtra("flights_id", mFlightsId);
                startActivity(i);
            }
        }
    };

    /**
     * Opens the seat-option screen for the selected flight. onItemClick calls it directly for
     * bookable flights.
     */
    protected OnClickListener mViewOtherCabinListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSelectFlight != null) {
                Intent i = new Intent(NationFlightListActivity.this, FlightSeatOptionActivity.class);
                i.putExtra("flight", mSelectFlight);
                i.putExtra("flights_id", mFlightsId);
                startActivity(i);
            }
        }
    };

    /**
     * Builds a confirmation dialog from mSelectFlight, which must be non-null and have a picked
     * cabin. Confirm delegates to mPlaceOrderListener and the other-cabin button to
     * mViewOtherCabinListener, and every button dismisses the dialog.
     */
    private void showFlightConfirmDialog() {
        final Dialog flightConfirmDialog = new Dialog(this, R.style.flight_confirm_dialog);
        flightConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.flight_confirm_to_order_dialog, null);
        ((TextView) dialogView.findViewById(R.id.tip_immediate_order)).setText(R.string.tip_immediate_order);
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(mSelectFlight.airlineCompany.getName()).append(" ").append(mSelectFlight.code);
        ((TextView) dialogView.findViewById(R.id.airline)).setText(strBuilder);
        strBuilder = new StringBuilder();
        String displayPrice = PriceDiscountFormat.getPrice(mSelectFlight.cabin.getAdultCabinPrice().getTicketPrice());
        strBuilder.append(mSelectFlight.cabin.getName()).append("￥").append(displayPrice);
        ((TextView) dialogView.findViewById(R.id.cabin)).setText(strBuilder);

        Button button = (Button) dialogView.findViewById(R.id.confirm_button);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mPlaceOrderListener != null) {
                    mPlaceOrderListener.onClick(v);
                }
                flightConfirmDialog.dismiss();
            }
        });

        Button button1 = (Button) dialogView.findViewById(R.id.other_cabin);
        button1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mViewOtherCabinListener != null) {
                    mViewOtherCabinListener.onClick(v);
                }
                flightConfirmDialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.confirm_dialog_cancel)
                .setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        flightConfirmDialog.dismiss();
                    }
                });

        flightConfirmDialog.setContentView(dialogView);
        flightConfirmDialog.show();
    }

    /**
     * Each of the three callbacks ends the pull-to-refresh state and dismisses the loading dialog,
     * whether the search succeeded or not.
     */
    protected ControllerListener<NationFlightSearchResponse> getFlightListener = new ControllerListener<NationFlightSearchResponse>() {
        @Override
        public void succeed(NationFlightSearchResponse entity) {
            mFlightListView.onRefreshComplete();
            NationFlightSearchResponse.SearchFlightEntity nationFlightSearchEntity = entity.getNationFlightEntity();
            // The id is stored before the list is rebuilt, so later orders refer to the latest
            // search.
            mFlightsId = nationFlightSearchEntity.flightsId;
            mFlights.clear();
            // Converts each domain flight into the client Flight entity through Flight.from.
            for (com.jalvetix.flight.domain.Flight flight : nationFlightSearchEntity.getFlights()) {
                mFlights.add(com.jalvetix.smeclient.common.entity.Flight.from(flight));
            }
            // When the search returns no flights, the adapter gets a fresh empty list and the
            // empty view shows the no-flights text.
            if (mFlights.isEmpty()) {
                mEmptyView.setText(R.string.no_flights);
                mFlightListViewAdapter.setData(new ArrayList<com.jalvetix.smeclient.common.entity.Flight>());
                mFlightListViewAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
                setButtonStatus(false);
            } else {
                // Reapplies the user's current sort, cabin and filter choices, so a date change or
                // a refresh keeps them.
                fillFilterOptions();
                sortByParam(mSortBy, mCabinIndex, mFlightFilter);
                dismissLoadingDialog();
                setButtonStatus(true);
            }
        }

        @Override
        public void fail(int code, String message, NationFlightSearchResponse entity) {
            Toast.makeText(NationFlightListActivity.this, message, Toast.LENGTH_SHORT).show();
            mFlightListView.onRefreshComplete();
            dismissLoadingDialog();
            mEmptyView.setText(R.string.no_flights);
            mFlightListViewAdapter.setData(new ArrayList<com.jalvetix.smeclient.common.entity.Flight>());
            mFlightListViewAdapter.notifyDataSetChanged();
            setButtonStatus(false);
        }

        @Override
        public void occurException(Exception e) {
            Toast.makeText(NationFlightListActivity.this, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            mFlightListView.onRefreshComplete();
            dismissLoadingDialog();
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        int flag = -1;
        PopMenuFactory popMenuFactory = new FlightPopMenuFactory();
        // Maps the clicked view to a FlightPopMenuFactory flag: 1 for sort, 2 for cabin, 3 for
        // time, and -1 for any other view.
        switch (v.getId()) {
            case R.id.time_button:
                flag = 3;
                break;
            case R.id.cabin_button:
                flag = 2;
                break;
            case R.id.sort_button:
                flag = 1;
                break;
            default:
                break;
        }

        @SuppressWarnings("rawtypes")
        Class popMenuActivity = popMenuFactory.createPopMenu(flag);
        Intent intent = new Intent(this, popMenuActivity);
        if (flag == 4) {
            setCompanyList();
            String[] companyArray = new String[mCompanyList.size()];
            int i = 0;
            for (String company : mCompanyList) {
                companyArray[i++] = company;
            }
            intent.putExtra("AIRLINE_COMPANY_ARRAY", companyArray);
            startActivityForResult(intent, REQUEST_GET_AIRLINE_COMPANY);
        } else {
            startActivityForResult(intent, REQUEST_GET_SORT_TYPE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are applied, so a cancelled popup leaves the choices unchanged.
        // Every accepted result reruns sortByParam on the cached flights, with no network call.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GET_SORT_TYPE) {
                mSelectSortText = data.getStringExtra("extra_selected_sort_type");
                // For example, returning SORT_ARRAY[1] sets mSortBy to 12, so the list is then
                // sorted by the picked cabin's price.
                if (mSelectSortText.equals(SORT_ARRAY[0])) {
                    mSortBy = 11;
                } else {
                    mSortBy = 12;
                }
            } else if (requestCode == REQUEST_FOR_FILTER) {
                // The returned filter replaces the old one wholesale rather than being merged into
                // it.
                mFlightFilter = (FlightFilter) data.getSerializableExtra("extra.filter");
            }else if (requestCode == REQUEST_CHOOSE_CABIN){
                mSelectCabinText = data.getStringExtra("extra_selected_sort_type");
                if (mSelectCabinText.equals(CABIN_ARRAY[0])) {
                    mCabinIndex = 23;
                } else if (mSelectCabinText.equals(CABIN_ARRAY[1])){
                    mCabinIndex = 21;
                }else{
                    mCabinIndex = 22;
                }
            }
            sortByParam(mSortBy, mCabinIndex, mFlightFilter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Works in three stages: keep flights the filter accepts, keep flights offering the chosen
     * cabin class and pick one cabin for each, then sort. It does nothing when mFlights is empty,
     * and every branch that does work dismisses the loading dialog it shows.
     */
    private void sortByParam(final int sortBy, final int cabinIndex, final FlightFilter flightFilter) {
        if (!mFlights.isEmpty()) {
            showLoadingDialog(getString(R.string.flight_list_sorting));
            List<Flight> flightsForCompany = new ArrayList<>();
            // Endorse matching is switched off on the filter before it is applied.
            flightFilter.setUseEndorse(false);
            for (Flight flight : mFlights) {
                if (flightFilter.isInclude(flight)) {
                    flightsForCompany.add(flight);
                }
            }
            // The filter removed every flight, so the filter-specific empty message is shown.
            if (flightsForCompany.size() == 0) {
                mEmptyView.setText(R.string.no_flights_filter);
                mFlightListViewAdapter.setData(flightsForCompany);
                mFlightListViewAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
            } else {
                mDisplayFlights.clear();
                boolean isFirstCabinFlightExist = false;
                List<NationCabinsGroup> cabinsGroupList = new ArrayList<>();
                for (int i = 0, len = flightsForCompany.size(); i < len; i++) {
                    Flight flight = flightsForCompany.get(i);
                    // Splits the flight's cabins into economy, first and business lists.
                    NationCabinsGroup cabinGroup = NationFlightUtil.getListByGroup(NationFlightListActivity.this, flight.cabins);
                    // Code 21 needs an economy cabin, 22 needs a first or business cabin, and 23
                    // accepts any of them. cabinsGroupList is filled in step with mDisplayFlights,
                    // so the same index refers to the same flight in both lists.
                    if (cabinIndex == 21
                            && 0 < cabinGroup.mEconomyCabinList.size()
                        || cabinIndex == 22
                            && (0 < cabinGroup.mFirstCabinList.size() || 0 < cabinGroup.mBusinessCabinList.size())
                        ||cabinIndex == 23
                            && (0 < cabinGroup.mEconomyCabinList.size() || 0 < cabinGroup.mFirstCabinList.size() || 0<cabinGroup.mBusinessCabinList.size())){
                            // sortId records the flight's position in the filtered list before
                            // sorting.
                            flight.sortId = i;
                            mDisplayFlights.add(flight);
                            cabinsGroupList.add(cabinGroup);
                    }
                    // Records whether, in economy-only mode, any flight offers first or business
                    // seats. This decides whether the empty list can suggest switching class.
                    if(!isFirstCabinFlightExist && cabinIndex == 21
                            &&(0 < cabinGroup.mFirstCabinList.size() || 0 < cabinGroup.mBusinessCabinList.size())){
                            isFirstCabinFlightExist = true;
                    }

                }
                if(mDisplayFlights.size()==0){
                    if (cabinIndex == 21) {
                        // The blue text colour is applied only in economy mode.
                        mEmptyView.setTextColor(getResources().getColor(R.color.blue_color));
                        if (!isFirstCabinFlightExist) {
                            if (mFlightFilter.isUseFilter()) {
                                mEmptyView.setText(R.string.no_flights_filter);
                            } else {
                                mEmptyView.setText(R.string.no_flights);
                            }
                        } else {
                            // The empty view becomes a clickable suggestion. The click switches to
                            // code 22, marks the cabin popup's second entry and reruns with the
                            // same sort and filter. The text check stops the click from acting
                            // after the message has changed back to no-flights, because the
                            // listener stays attached.
                            mEmptyView.setText(R.string.flight_show_first_cabin);
                            mEmptyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 点击后改为显示头等舱/公务舱航班
                                    if (!mEmptyView.getText().equals(getText(R.string.no_flights))) {
                                        mCabinIndex = 22;
                                        FlightCabinPopMenu.setCheckId(1);
                                        sortByParam(sortBy, mCabinIndex, flightFilter);
                                    }
                                }
                            });
                        }
                    } else {
                        if (mFlightFilter.isUseFilter()) {
                            mEmptyView.setText(R.string.no_flights_filter);
                        } else {
                            mEmptyView.setText(R.string.no_flights);
                        }
                    }
                    mFlightListViewAdapter.setData(mDisplayFlights);
                    mFlightListViewAdapter.notifyDataSetChanged();
                    dismissLoadingDialog();
                }else{
                    // Picks one cabin per displayed flight, always taken from the head of a class
                    // list; the index matches mDisplayFlights.
                    for (int i = 0, size =cabinsGroupList.size();i<size;i++){
                        NationCabinsGroup cabinGroup = cabinsGroupList.get(i);
                        FlightCabin flightCabin = null;
                        // In all-classes mode, the cheapest head of the three lists wins. For
                        // example, with economy at 800, first at 2000 and business at 1500,
                        // economy is picked. A later class replaces an earlier one only when it is
                        // strictly cheaper, so ties keep the earlier class.
                        if (cabinIndex == 23) {
                            double minPrice = Double.MAX_VALUE;
                            if(cabinGroup.mEconomyCabinList.size()>0){
                               double economyPrice =  cabinGroup.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                                if(minPrice>economyPrice){
                                    minPrice = economyPrice;
                                    flightCabin = cabinGroup.mEconomyCabinList.get(0);
                                }
                            }
                            if(cabinGroup.mFirstCabinList.size()>0){
                                double firstPrice =  cabinGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                                if(minPrice>firstPrice){
                                    minPrice = firstPrice;
                                    flightCabin = cabinGroup.mFirstCabinList.get(0);
                                }
                            }
                            if(cabinGroup.mBusinessCabinList.size()>0){
                                double businessPrice =  cabinGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                                if(minPrice>businessPrice) {
                                    flightCabin = cabinGroup.mBusinessCabinList.get(0);
                                }
                            }
                        }else if(cabinIndex == 21){
                            if(cabinGroup.mEconomyCabinList.size()>0 ){
                                flightCabin = cabinGroup.mEconomyCabinList.get(0);
                            }
                        }else{
                            if(cabinGroup.mFirstCabinList.size()>0 || cabinGroup.mBusinessCabinList.size()>0){
                                if(cabinGroup.mFirstCabinList.size()==0){
                                    flightCabin = cabinGroup.mBusinessCabinList.get(0);
                                }else if(cabinGroup.mBusinessCabinList.size()==0){
                                    flightCabin = cabinGroup.mFirstCabinList.get(0);
                                }else{
                                    if(cabinGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice()>cabinGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice()){
                                        flightCabin = cabinGroup.mBusinessCabinList.get(0);
                                    }else{
                                        flightCabin = cabinGroup.mFirstCabinList.get(0);
                                    }
                                }
                            }
                        }
                        // The picked cabin becomes flight.cabin, which the price comparator, the
                        // order screen and the confirm dialog read.
                        if (null != flightCabin) {
                            flightCabin.sortId = i;
                            mDisplayFlights.get(i).cabin = flightCabin;
                        }
                    }
                    // Code 11 sorts by departure time, and any other code sorts by the picked
                    // cabin's adult ticket price. Collections.sort keeps the earlier order for
                    // equal keys.
                    if (sortBy == 11) {
                        Collections.sort(mDisplayFlights,
                                new Comparator<Flight>() {
                                    public int compare(Flight flight1, Flight flight2) {
                                        return flight1.depDateTime.compareTo(flight2.depDateTime);
                                    }
                                });
                    } else {
                        Collections.sort(mDisplayFlights,
                                new Comparator<Flight>() {
                                    public int compare(Flight flight1, Flight flight2) {
                                        // Prices are compared exactly, so 800.2 sorts before
                                        // 800.5. Equal prices keep their order.
                                        return Double.compare(flight1.cabin.getAdultCabinPrice().getTicketPrice(), flight2.cabin.getAdultCabinPrice().getTicketPrice());
                                    }
                                });
                    }
                    mFlightListViewAdapter.setData(mDisplayFlights);
                    dismissLoadingDialog();
                }
            }
        }
    }

    private void setButtonStatus(boolean status) {
    }

    @Override
    public void onRefresh() {
        showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        doFetchData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFlightFilter.clear();
        SmeCache.setFlightFilter(mFlightFilter);
        initSortMenuStatus();
    }

    private void clearFilterOptions() {
        mFlightCompanies.clear();
        mStartAirports.clear();
        mArrAirports.clear();
        mAirplaneTypes.clear();
    }

    /**
     * Starts from the values already in the filter, so selected options stay listed even if the
     * new results lack them. It then adds each distinct company name, departure and arrival
     * airport short name, and non-empty airplane type description, in order of first appearance.
     */
    private void fillFilterOptions() {
        clearFilterOptions();
        if (null != mFlightFilter) {
            mFlightCompanies.addAll(mFlightFilter.getMFlightCompanyList());
            mStartAirports.addAll(mFlightFilter.getMStartAirportList());
            mArrAirports.addAll(mFlightFilter.getMArrAirportList());
            mAirplaneTypes.addAll(mFlightFilter.getMAirplaneTypeList());
        }
        String typeDesc;
        FlightAirplaneType airplaneType;
        for (Flight flight : mFlights) {
            if (!mFlightCompanies.contains(flight.airlineCompany.getName())) {
                mFlightCompanies.add(flight.airlineCompany.getName());
            }
            if (!mStartAirports.contains(flight.depAirport.getShortName())) {
                mStartAirports.add(flight.depAirport.getShortName());
            }
            if (!mArrAirports.contains(flight.arrAirport.getShortName())) {
                mArrAirports.add(flight.arrAirport.getShortName());
            }
            airplaneType = flight.airplaneType;
            // Flights with no airplane type or an empty description add no type option.
            if (airplaneType != null){
            typeDesc = airplaneType.getDescription();
            if (StringUtils.isNotEmpty(typeDesc) && !mAirplaneTypes.contains(typeDesc)) {
                mAirplaneTypes.add(typeDesc);
            }
            }
        }
    }

    /**
     * Fills the list only while it is empty, so after the first call a new search does not change
     * it.
     */
    private void setCompanyList() {
        if (mCompanyList.isEmpty()) {
            for (com.jalvetix.smeclient.common.entity.Flight flight : mFlights) {
                if (!mCompanyList.contains(flight.airlineCompany.getName())) {
                    mCompanyList.add(flight.airlineCompany.getName());
                }
            }
        }
    }

    private void initSortStatus() {
        mSortBy = 11;
        mCabinIndex = 23;
    }

    /**
     * Resets the static check ids of all four pop menus to their first entry. initData and
     * onDestroy both call it.
     */
    private void initSortMenuStatus() {
        FlightSortPopMenu.setCheckId(0);
        FlightCabinPopMenu.setCheckId(0);
        FlightTimePopMenu.setCheckId(0);
        FlightAirlinePopMenu.setCheckId(0);
    }
    @Override
    public boolean dateChanged(Calendar newDate){
        boolean changed = false;
        if (!Util.isDateValid(newDate)) {
            Toast.makeText(this, R.string.cant_be_early_than_today, Toast.LENGTH_SHORT).show();
        } else {
            mSelectDate = (Calendar)newDate.clone();
            SmeCache.setFlightLeaveDate(mSelectDate);
            showLoadingDialog();
            doFetchData();
            changed = true;
        }
        return changed;
    }

    @Override
    public void dateSelect() {
        // Opens the calendar dialog preset to the current date and routes the choice through
        // dateChanged.
        DateWidgetDlg.createForFlight(this, new DateWidgetDlg.DateSelectDone() {
            @Override
            public void dateSelected(Calendar selectDate) {
                if (dateChanged(selectDate)) mPaginationView.initDate(selectDate);
            }
        }, mSelectDate).show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (!mDisplayFlights.isEmpty()) {
            // pos 从 1 开始对应第一个航班，pos-1 才是真正位置
            mSelectFlight = mDisplayFlights.get(pos - 1);
            if (!Util.canBookFlight(mSelectFlight.depDateTime)) {
                AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
                confirmDialog.setPositiveButton(R.string.flight_call_service, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the login user's service number, falling back to the app's
                                // main phone string when it is empty.
                                String phone = SmeCache.getLoginUser().getCsTel();
                                if (StringUtils.isEmpty(phone)) {
                                    phone = getString(R.string.text_main_phone);
                                }
                                // The call is placed at once only if CALL_PHONE is already
                                // granted. Otherwise permission is requested with code 103, and
                                // onRequestPermissionsResult places the call.
                                if (ActivityCompat.checkSelfPermission(NationFlightListActivity.this,
                                        Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED){
                                    Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    startActivity(i);
                                }else {
                                    ActivityCompat.requestPermissions(NationFlightListActivity.this,
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            103);
                                }
                            }
                        }).setNegativeButton(R.string.cancel_text, null);
                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append("距航班起飞已不足1小时，如需预订请拨打客服电话");
                // The dialog message ends with the same phone number that the call button dials.
                String phone = SmeCache.getLoginUser().getCsTel();
                if (StringUtils.isEmpty(phone)) {
                    phone = getString(R.string.text_main_phone);
                }
                messageBuilder.append(phone);
                confirmDialog.setMessage(messageBuilder.toString()).setCancelable(true).show();
            } else {
                if (mViewOtherCabinListener != null) {
                    mViewOtherCabinListener.onClick(view);
                }
            }
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==103) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String phone = SmeCache.getLoginUser().getCsTel();
                if (StringUtils.isEmpty(phone)) {
                    phone = getString(R.string.text_main_phone);
                }
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(i);
            }
        }
    }
}
