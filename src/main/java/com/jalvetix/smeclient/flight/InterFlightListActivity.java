/*
 * Searches international flights for the trip held in FlightCache, lists the results in a
 * pull-to-refresh list, and lets the user sort, filter, change the date and pick a flight to book
 * or re-book. onCreate reads the intent flags and the cached login and filter state, builds an
 * I18nFlightSearchParam and sends SEARCH_FLIGHT_V2. searchFlightListener stores the response in
 * mFlightData and adds the cached price and tax fluctuation to each flight's displayed price; if
 * both cached values are zero, it first fetches them with QUERY_EDIT. It then collects airline
 * names for the filter screen and calls sortByParam, which rebuilds mDisplayFlights for the
 * adapter. A tapped flight is written into SmeCache before the order screen starts. Date paging,
 * pull-to-refresh and the filter screen's result all rerun either the search or sortByParam.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.flight.domain.i18n.SearchFlightEntity;
import com.jalvetix.flight.param.I18nFlightSearchParam;
import com.jalvetix.flight.response.I18nQueryEditResponse;
import com.jalvetix.flight.response.SearchI18nFlightResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.OrderSmeTicket;
import com.jalvetix.product.sme.I18nClientService.SmeService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.DatePagination;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.popmemus.filter.InterFlightFilter;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
* 类说明：	国际机票 航班列表
*/
public class InterFlightListActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListener {
    // 改签详情的订单
    public static final String ENDORSE_DETAIL_ORDER = "ENDORSE_DETAIL_ORDER";
    /**
     * Request code for InterFlightFilterActivity; on RESULT_OK, onActivityResult reloads the
     * filter from SmeCache instead of reading the returned intent.
     */
    private static final int REQUEST_FOR_FILTER = 2;
    /**
     * Intent extra keys shared with the order, resign, seat-option and filter screens that this
     * activity starts.
     */
    public static final String EXTRA_FLIGHT_ID = "extra_flight_id";
    public static final String EXTRA_FLIGHT_INDEX = "extra_flight_indexd";
    public static final String EXTRA_FLIGHT_TYPES = "extra_flight_types";
    public static final String EXTRA_FLIGHT_COMPANIES = "extra_flight_companies";
    // 来自改签？
    public static final String EXTRA_FROM_ENDORSE = "EXTRA_FROM_ENDORSE";
    // 过滤起飞时间参数
    public static final String EXTRA_START_TIMES = "extra_start_times";
    /**
     * Intent extra keys for the trip and the re-book flag; of these, only EXTRA_ENDORSE is read
     * here, in initData.
     */
    public static final String EXTRA_FROM_PLACE = "EXTRA_FROM_PLACE";
    public static final String EXTRA_TO_PLACE = "EXTRA_TO_PLACE";
    public static final String EXTRA_DEPART_DATE = "EXTRA_DEPART_DATE";
    public static final String EXTRA_PASSENGER_NUMBER = "EXTRA_PASSENGER_NUMBER";
    public static final String EXTRA_ENDORSE = "EXTRA_ENDORSE";
    /**
     * Request code for the sort-type picker; onActivityResult maps the returned label to sort code
     * 11 or 12 by comparing it with sortArray[0].
     */
    private static final int REQUEST_GET_SORT_TYPE = 1;
    // 改签机票信息
    private List<OrderSmeTicket> mInterFlightChangeTickets;
    // 国际机票 改签高价机票
    private OrderSmeTicket mInterFlightChangeHighPriceTicket;
    /**
     * Last search response; null until a search succeeds. sortByParam and fillFilterOptions read
     * its flight list, and the route filter removes entries from it in place.
     */
    private SearchFlightEntity mFlightData;
    private TextView mEmptyView;
    /**
     * Filtered and sorted rows handed to the adapter; the item-click handler indexes this list by
     * row id, so it must stay in step with what the adapter shows.
     */
    public List<FlightDataEntity> mDisplayFlights = new ArrayList<FlightDataEntity>(0);
    private PullToRefreshListView mFlightListView;

    private InterFlightListAdapter mFlightListViewAdapter;
    private String mFlightId;
    private Button mSortTimebtn;
    private Button mSortPriceBtn;
    private Button mSortOtherbtn;
    private Button mFilterButton;
    // 排序类型
    private int mSortBy;
    /**
     * Option lists sent as extras to the filter screen: the start-time and flight-type lists hold
     * every enum constant, and the company list is rebuilt from each search result.
     */
    private final ArrayList<String> mFlightTypes = new ArrayList<>();
    private final ArrayList<String> mFlightCompanies = new ArrayList<>();
    private final ArrayList<String> mStartTimes = new ArrayList<>();
    /**
     * Two sort labels; index 0 (departure time) is the default, and onActivityResult compares the
     * picker's answer against it.
     */
    private final String[] sortArray = new String[2];
    /**
     * Filter shared with the filter screen through SmeCache; it is re-read after that screen
     * returns, and is cleared and stored back in onDestroy.
     */
    private InterFlightFilter mFlightFilter;
    /**
     * Phone number kept in a field so that onRequestPermissionsResult can dial it once CALL_PHONE
     * is granted.
     */
    private String mPhone;
    private String mSelectSortText;
    /**
     * Arrival city code of the first child segment of the order being re-booked, or "" when it has
     * no child segments; filterChangeFlightsByRoute keeps only flights whose joined transfer-city
     * string equals this value.
     */
    private String mEndorseTransferCities;
    // 改签
    @Deprecated
    private boolean mFromEndorse;
    private String mEmployeeId;
    /**
     * When re-booking and this is non-null, sortByParam shows only flights whose first segment has
     * this airline code.
     */
    private String mAirCompanyCode;
    // 是否改签
    private boolean mIsEndorse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before the first search, because it sets mFlightFilter, mSortBy and
        // mEmployeeId, which the listener and the call below use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inter_flight_list);

        initData();

        initView();

        // Cancelling the loading dialog closes the whole screen instead of leaving an empty list
        // behind.
        showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        // Starts the airline list empty; fillFilterOptions refills it once results arrive.
        clearFilterOptions();
        if (mFromEndorse) {
            // 获取改签数据
            getChangeTicketData();
        }
        // 构建航班请求参数
        I18nFlightSearchParam param = constructSearchParam();
        // The result arrives in searchFlightListener, which dismisses the dialog shown above.
        I18nFlightController.call(false, SmeService.SEARCH_FLIGHT_V2, searchFlightListener, mEmployeeId, param);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.flight_select);
    }

    /**
    *
    * 方法说明：	初始化数据
    */
    private void initData() {
        // Each filter list is cleared before it is filled, so every enum constant appears exactly
        // once.
        mStartTimes.clear();
        for (InterFlightFilter.TIME_FILTER_TYPE type : InterFlightFilter.TIME_FILTER_TYPE.values()) {
            mStartTimes.add(type.toString());
        }

        mFlightTypes.clear();
        for (InterFlightFilter.FLIGHT_TYPE_FILTER_TYPE type : InterFlightFilter.FLIGHT_TYPE_FILTER_TYPE.values()) {
            mFlightTypes.add(type.toString());
        }

        // The same filter object is later passed to sortByParam and cleared in onDestroy, so it is
        // dereferenced without a null check there.
        mFlightFilter = SmeCache.getInterFlightFilter();

        sortArray[0] = "起飞时间从早到晚";
        sortArray[1] = "价格从低到高（不含税费）";

        mSelectSortText = sortArray[0];

        // The logged-in user's id is sent with every search request.
        mEmployeeId = SmeCache.getLoginUser().id;

        //获取筛选条件是改签
        mFromEndorse = getIntent().getBooleanExtra(EXTRA_FROM_ENDORSE, false);
        mIsEndorse = getIntent().getBooleanExtra(EXTRA_ENDORSE, false);
        // Re-booking: records the flag in SmeCache, loads the tickets to change, and finds the
        // transfer city and the highest-priced ticket. The cached order must have at least one
        // segment.
        if (mFromEndorse) {
            SmeCache.setEndorse(true);
            // 获取改签机票
            mInterFlightChangeTickets = SmeCache.getInterFlightChangeTickets();
            FlightOrderSmeDetail toEndorseOrder = SmeCache.getToEndorseOrder();
            // 如果有中转，则找出中转城市。
            if (toEndorseOrder.getSegments().get(0).getChildSegments() != null) {
                mEndorseTransferCities = toEndorseOrder.getSegments().get(0).getChildSegments().get(0).getArrCityCode();
            } else {
                mEndorseTransferCities = "";
            }
            // getHighPriceTicket needs mInterFlightChangeTickets, so that list is loaded first.
            mInterFlightChangeHighPriceTicket = getHighPriceTicket();
            Date departDate = mInterFlightChangeHighPriceTicket.getSegment().getDepDateTime();
            Calendar departCalendar = Calendar.getInstance();

            departCalendar.setTime(departDate);

        } else {
            // SmeCache's endorse flag is reset only when neither re-booking flag is set; with only
            // EXTRA_ENDORSE set, the cached flag keeps its previous value.
            if (!mIsEndorse) {
                SmeCache.setEndorse(false);
            }
        }
        // Default sort is departure time, early to late.
        initSortStatus();
    }

    /**
    *
    * 方法说明：	初始化视图
    */
    private void initView() {
        mSortTimebtn = (Button) findViewById(R.id.flight_sort_time_btn);
        mSortPriceBtn = (Button) findViewById(R.id.flight_sort_price_btn);
        mFilterButton = (Button) findViewById(R.id.flight_sort_other_btn);
        // Opens the filter screen with the current option lists; its choices come back through
        // SmeCache and are picked up in onActivityResult under REQUEST_FOR_FILTER.
        mFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InterFlightListActivity.this, InterFlightFilterActivity.class);
                intent.putExtra(EXTRA_START_TIMES, mStartTimes);
                intent.putExtra(EXTRA_FLIGHT_TYPES, mFlightTypes);
                intent.putExtra(EXTRA_FLIGHT_COMPANIES, mFlightCompanies);
                startActivityForResult(intent, REQUEST_FOR_FILTER);
            }
        });

        mFlightListView = (PullToRefreshListView) findViewById(R.id.inter_flight_list_view);
        // Pulling the list calls onRefresh, which repeats the search.
        mFlightListView.setonRefreshListener(this);

        mFlightListViewAdapter = new InterFlightListAdapter(this);
        mFlightListView.setAdapter(mFlightListViewAdapter);
        mEmptyView = (TextView) findViewById(R.id.empty);
        // The empty view's text is set by the listener and sortByParam to tell "no flights" apart
        // from "nothing passes the filter".
        mFlightListView.setEmptyView(mEmptyView);
        mFlightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDisplayFlights != null) {
                    // The adapter's row id, not the position, is used as the index into
                    // mDisplayFlights.
                    int index = (int) id;
                    FlightDataEntity f = mDisplayFlights.get(index);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                    // Departure date of the first trip leg as held in FlightCache.
                    Calendar depart = FlightCache.getI18nFlightTripInfoList().get(0).getDepartDate();
                    Date curTime = new Date();
                    // The current time is the reference whether or not the departure date is
                    // still in the future, and Util.canBookFlight decides against that.
                    if (depart.after(Calendar.getInstance())) {
                        curTime = new Date();
                    }
                    // If parsing fails, departTime keeps the current time, and that value is what
                    // Util.canBookFlight checks.
                    Date departTime = new Date();
                    try {
                        // Segment times come as "yyyy-MM-dd'T'HH:mm:ss", as the sort comparators
                        // read them.
                        departTime = dateFormat.parse(f.getFlightSegments().get(0).getDepDateTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // When booking is not allowed, a dialog offers a customer-service call; its
                    // message says departure is less than two hours away.
                    if (!Util.canBookFlight(curTime, departTime)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(InterFlightListActivity.this);
                        builder.setPositiveButton(R.string.flight_call_service, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the user's customer-service number, falling back to the
                                // app's main number when it is empty.
                                mPhone = SmeCache.getLoginUser().getCsTel();
                                if (StringUtils.isEmpty(mPhone)) {
                                    mPhone = getString(R.string.text_main_phone);
                                }
                                // Without CALL_PHONE, permission is requested with code 103, and
                                // onRequestPermissionsResult dials mPhone once it is granted.
                                if (ActivityCompat.checkSelfPermission(InterFlightListActivity.this,
                                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                                    startActivity(intent);
                                } else {
                                    ActivityCompat.requestPermissions(InterFlightListActivity.this, new
                                            String[]{Manifest.permission.CALL_PHONE}, 103);
                                }
                            }
                        }).setNegativeButton(R.string.cancel_text, null);
                        StringBuilder sb = new StringBuilder("距航班起飞已不足2小时，如需预订请拨打客服电话");
                        // The number in the message uses the same fallback as the call button.
                        String csTel = SmeCache.getLoginUser().getCsTel();
                        if (StringUtils.isEmpty(csTel)) {
                            csTel = getString(R.string.text_main_phone);
                        }
                        sb.append(csTel);

                        builder.setMessage(sb.toString()).setCancelable(true).show();
                    } else {
                    	// 缓存选择的航班
                        SmeCache.setFlightIndex(f.getMark());
                        // The first price entry is cached as the chosen price, not the
                        // cabin-matched entry used for display and sorting.
                        SmeCache.setFlightsId(mFlightData.getFlightsId());
                        SmeCache.setInterFlightDataEntity(f);
                        SmeCache.setInterFlightPriceEntity(f.getPrices().get(0));
                        // Re-booking goes to the resign screen; otherwise the normal international
                        // order form opens. Both get the endorse flags as extras.
                        Intent intent = new Intent(InterFlightListActivity.this, mIsEndorse ? FlightResignOrderActivity.class : I18nFillFlightOrderActivity.class);
                        intent.putExtra(EXTRA_FLIGHT_ID, mFlightId);
                        intent.putExtra(EXTRA_FLIGHT_INDEX, f.getMark());
                        intent.putExtra(EXTRA_FROM_ENDORSE, mFromEndorse);
                        intent.putExtra(EXTRA_ENDORSE, mIsEndorse);
                        intent.putExtra("extra_i18n_resign", mIsEndorse);
                        startActivity(intent);
                    }
                }
            }
        });

        // Date pager range runs from today to the day before the same date next year, starting at
        // the first leg's current departure date.
        final DatePagination pagination = (DatePagination) findViewById(R.id.inter_flight_date_pagination);
        pagination.setStartDate(Calendar.getInstance());
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        end.add(Calendar.DATE, -1);
        pagination.setEndDate(end);
        pagination.initDate(FlightCache.getI18nFlightTripInfoList().get(0).departDate);
        // Shared by the pager arrows and the calendar dialog. It rejects dates that
        // Util.isDateValid refuses (toast, return false), otherwise writes a copy into the first
        // trip leg and searches again.
        final DatePagination.OnDateChangeListener dateChangeListener = new DatePagination.OnDateChangeListener() {
            @Override
            public boolean dateChanged(Calendar date) {
                if (!Util.isDateValid(date)) {
                    showToast(R.string.cant_be_early_than_today);
                    return false;
                }
                // The date must be written before constructSearchParam, which reads the first
                // leg's departure date from FlightCache.
                FlightCache.getI18nFlightTripInfoList().get(0).departDate = (Calendar) date.clone();
                showLoadingDialog();
                // 构建航班请求参数
                I18nFlightSearchParam param = constructSearchParam();
                // Both branches send the same search; in re-book mode getChangeTicketData runs
                // first.
                if (!mFromEndorse) {
                    I18nFlightController.call(false, SmeService.SEARCH_FLIGHT_V2, searchFlightListener, mEmployeeId, param);
                } else {
                    getChangeTicketData();
                    I18nFlightController.call(false, SmeService.SEARCH_FLIGHT_V2, searchFlightListener, mEmployeeId, param);
                }
                return true;
            }
        };
        pagination.setOnDateChangeListener(dateChangeListener);
        pagination.setOnDateSelectListener(new DatePagination.OnDateSelectListener() {
            @Override
            public void dateSelect() {
                // The calendar starts at the current departure date; only a date that dateChanged
                // accepts is stored again and moved into the pager.
                DateWidgetDlg.createForFlight(InterFlightListActivity.this, new DateWidgetDlg.DateSelectDone() {
                    @Override
                    public void dateSelected(Calendar date) {
                        if (dateChangeListener.dateChanged(date)) {
                            FlightCache.getI18nFlightTripInfoList().get(0).departDate = (Calendar) date.clone();
                            pagination.initDate(date);
                        }
                    }
                }, FlightCache.getI18nFlightTripInfoList().get(0).getDepartDate()).show();
            }
        });
    }

    /**
     * Sort buttons: highlights the tapped button and resets the other. A repeated tap on the same
     * button flips its direction: time goes 11 → 13 → 11, price goes 12 → 14 → 12, and switching
     * buttons always starts ascending.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flight_sort_time_btn:
                mSortTimebtn.setTextColor(getResources().getColor(R.color.sort_item_on));
                mSortPriceBtn.setTextColor(getResources().getColor(R.color.white_color));
                mSortTimebtn.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.sort_time_on), null, null);
                mSortPriceBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.sort_price), null, null);
                if (mSortBy != 11) {
                    mSortBy = 11;
                    mSortTimebtn.setText("出发 早-晚");
                } else {
                    mSortBy = 13;
                    mSortTimebtn.setText("出发 晚-早");
                }
                mSortPriceBtn.setText("价格");
                // Re-sorts the current results locally without a new request.
                sortByParam(mSortBy, mFlightFilter);
                break;
            case R.id.flight_sort_price_btn:
                mSortPriceBtn.setTextColor(getResources().getColor(R.color.sort_item_on));
                mSortTimebtn.setTextColor(getResources().getColor(R.color.white_color));
                mSortTimebtn.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.sort_time), null, null);
                mSortPriceBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.sort_price_on), null, null);
                if (mSortBy != 12) {
                    mSortBy = 12;
                    mSortPriceBtn.setText("价格 低-高");
                } else {
                    mSortBy = 14;
                    mSortPriceBtn.setText("价格 高-低");
                }
                mSortTimebtn.setText("出发");
                sortByParam(mSortBy, mFlightFilter);
                break;
        }
    }
    /**
    * 搜索国际机票结果返回
    */
    ControllerListener<SearchI18nFlightResponse> searchFlightListener = new ControllerListener<SearchI18nFlightResponse>() {
        @Override
        public void succeed(SearchI18nFlightResponse response) {
            // Ends the pull-to-refresh spinner whether or not flights were found.
            mFlightListView.onRefreshComplete();
            mFlightData = response.getData();

            // A null response or an empty flight list takes the "no flights" branch at the end.
            if (mFlightData != null && mFlightData.getData().size() != 0) {
                // Both fluctuation values being zero counts as "not loaded yet", so they are
                // fetched with QUERY_EDIT for the user's TMC. If the server really returns zeros,
                // this fetch repeats on every search.
                if (SmeCache.getI18nAmountFluctuation() == 0 && SmeCache.getI18nTaxFluctuation() == 0) {
                    I18nFlightController.call(false, SmeService.QUERY_EDIT, new ControllerListener<I18nQueryEditResponse>() {
                        @Override
                        public void succeed(I18nQueryEditResponse response) {
                            SmeCache.setI18nAmountFluctuation(response.getData().getData().getI18nAmountFluctuation());
                            SmeCache.setI18nTaxFluctuation(response.getData().getData().getI18nTaxFluctuation());

                            // Fluctuations are added to the response entities themselves, once per
                            // search response.
                            float changeAmount = response.getData().getData().getI18nAmountFluctuation();
                            float changeTax = response.getData().getData().getI18nTaxFluctuation();
                            for (FlightDataEntity data : mFlightData.getData()) {
                                List<FlightPriceEntity> prices = data.getPrices();
                                if (prices != null && prices.size() != 0) {
                                    FlightPriceEntity showPrice = null;
                                    FlightSegmentEntity segment = data.getFlightSegments().get(0);
                                    String cabinName = segment.getCabinName();
                                    // Display price: the first entry whose cabin name equals the
                                    // first segment's cabin, or the "多舱位" (multi-cabin) entry,
                                    // whichever comes first. Example: ticket 3000 and tax 800 with
                                    // amount 50 and tax 20 become 3050 and 820.
                                    for (int i = 0; i < prices.size(); i++) {
                                        if (prices.get(i).getCabinName().equals(cabinName)) {
                                            showPrice = prices.get(i);
                                            break;
                                        } else if (prices.get(i).getCabinName().equals("多舱位")) {
                                            showPrice = prices.get(i);
                                            break;
                                        }
                                    }
                                    if (showPrice != null) {
                                        showPrice.setTicketParPrice(showPrice.getTicketParPrice() + changeAmount);
                                        showPrice.setTotalTax(showPrice.getTotalTax() + changeTax);
                                    }
                                }
                            }
                            // Order matters: airlines are collected from the full result, re-book
                            // route filtering then removes entries from mFlightData, and only
                            // after that is the list filtered and sorted for display.
                            fillFilterOptions();
                            if (mFromEndorse) {
                                filterChangeFlightsByRoute();
                            }
                            sortByParam(mSortBy, mFlightFilter);
                            // The adjusted and route-filtered result is cached for the following
                            // screens.
                            SmeCache.setInterFlightResult(mFlightData);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void fail(int errcode, String msg, I18nQueryEditResponse obj) {
                            dismissLoadingDialog();
                            Toast.makeText(InterFlightListActivity.this, obj.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            fillFilterOptions();
                            if (mFromEndorse) {
                                filterChangeFlightsByRoute();
                            }
                            sortByParam(mSortBy, mFlightFilter);
                            SmeCache.setInterFlightResult(mFlightData);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void occurException(Exception e) {
                            dismissLoadingDialog();
                            fillFilterOptions();
                            if (mFromEndorse) {
                                filterChangeFlightsByRoute();
                            }
                            sortByParam(mSortBy, mFlightFilter);
                            SmeCache.setInterFlightResult(mFlightData);
                            dismissLoadingDialog();
                        }
                    }, SmeCache.getLoginUser().getBelongTmcId());
                } else {
                    // Fluctuations are already cached, so the same price adjustment runs at once
                    // without a second request.
                    float changeAmount = SmeCache.getI18nAmountFluctuation();
                    float changeTax = SmeCache.getI18nTaxFluctuation();
                    for (FlightDataEntity data : mFlightData.getData()) {
                        List<FlightPriceEntity> prices = data.getPrices();
                        if (prices != null && prices.size() != 0) {
                            FlightPriceEntity showPrice = null;
                            FlightSegmentEntity segment = data.getFlightSegments().get(0);
                            String cabinName = segment.getCabinName();
                            for (int i = 0; i < prices.size(); i++) {
                                if (prices.get(i).getCabinName().equals(cabinName)) {
                                    showPrice = prices.get(i);
                                    break;
                                } else if (prices.get(i).getCabinName().equals("多舱位")) {
                                    showPrice = prices.get(i);
                                    break;
                                }
                            }
                            if (showPrice != null) {
                                showPrice.setTicketParPrice(showPrice.getTicketParPrice() + changeAmount);
                                showPrice.setTotalTax(showPrice.getTotalTax() + changeTax);
                            }
                        }
                    }
                    fillFilterOptions();
                    if (mFromEndorse) {
                        filterChangeFlightsByRoute();
                    }
                    sortByParam(mSortBy, mFlightFilter);
                    SmeCache.setInterFlightResult(mFlightData);
                    dismissLoadingDialog();
                }
            } else {
                // Nothing found: the adapter gets an empty list and the empty view shows the
                // no-flights text.
                mEmptyView.setText(R.string.no_flights);
                mFlightListViewAdapter.setData(new ArrayList<>(0));
                mFlightListViewAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
            }
        }

        @Override
        public void fail(int errcode, String msg, SearchI18nFlightResponse obj) {
            // A failed search shows the server's message but keeps the screen open with an empty
            // list.
            Toast.makeText(InterFlightListActivity.this, msg, Toast.LENGTH_SHORT).show();
            mFlightListView.onRefreshComplete();
            dismissLoadingDialog();

            mEmptyView.setText(R.string.no_flights);
            mFlightListViewAdapter.setData(new ArrayList<>());
            mFlightListViewAdapter.notifyDataSetChanged();
        }

        @Override
        public void occurException(Exception e) {
            // An exception during the search closes the screen after the toast.
            Toast.makeText(InterFlightListActivity.this, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            mFlightListView.onRefreshComplete();
            mFlightListViewAdapter.setData(new ArrayList<>());
            mFlightListViewAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            finish();
        }
    };

    /**
    * 类说明：	航班确定对话框
    */
    private void showFlightConfirmDialog(final FlightDataEntity flightDataEntity, int index) {
        // Confirmation dialog for one flight. It shows airline and flight code, which become "多航司"
        // or "多航班" as soon as any segment differs from the first (A, A, B gives "多航司"), then the
        // cabin and price, and offers order, other cabins or cancel.
        final Dialog dlg = new Dialog(this, R.style.flight_confirm_dialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.flight_confirm_to_order_dialog, null);
        ((TextView) view.findViewById(R.id.tip_immediate_order)).setText(R.string.tip_immediate_order);

        StringBuilder sb = new StringBuilder();
        List<FlightSegmentEntity> flightSegments = flightDataEntity.getFlightSegments();
        FlightSegmentEntity segment = flightSegments.get(0);
        String airlineCompany = segment.getAirlineCompanyName();
        for (FlightSegmentEntity s : flightSegments) {
            if (!s.getAirlineCompanyName().equals(airlineCompany)) {
                airlineCompany = "多航司";
                break;
            }
        }
        String flightCode = segment.getFlightCode();
        for (FlightSegmentEntity s : flightSegments) {
            if (!s.getFlightCode().equals(flightCode)) {
                flightCode = "多航班";
                break;
            }
        }
        sb.append(airlineCompany).append(flightCode);
        //display airline
        ((TextView) view.findViewById(R.id.airline)).setText(sb);

        sb = new StringBuilder();
        List<FlightPriceEntity> prices = flightDataEntity.getPrices();
        String cabinName = segment.getCabinName();
        FlightPriceEntity showPrice = null;
        // Same cabin-matching rule as the list; with no match the price shown is 0, and a
        // multi-cabin match also changes the cabin label.
        for (int i = 0; i < prices.size(); i++) {
            if (prices.get(i).getCabinName().equals(cabinName)) {
                showPrice = prices.get(i);
                break;
            } else if (prices.get(i).getCabinName().equals("多舱位")) {
                showPrice = prices.get(i);
                cabinName = "多舱位";
                break;
            }
        }
        double price = 0d;
        if (showPrice != null) {
            price = showPrice.getTicketParPrice();
        }
        String strPrice = PriceDiscountFormat.getPrice(price);
        sb.append(cabinName).append("￥").append(strPrice);
        ((TextView) view.findViewById(R.id.cabin)).setText(sb);

        Button btn = (Button) view.findViewById(R.id.confirm_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm caches the flight and its first price, then opens the resign screen when
                // mFromEndorse is set and the order form otherwise.
                SmeCache.setFlightsId(mFlightId);
                SmeCache.setInterFlightDataEntity(flightDataEntity);
                SmeCache.setInterFlightPriceEntity(flightDataEntity.getPrices().get(0));
                Intent intent = new Intent(InterFlightListActivity.this, mFromEndorse ? FlightResignOrderActivity.class : I18nFillFlightOrderActivity.class);
                intent.putExtra("extra_i18n_resign", true);
                startActivity(intent);
                dlg.dismiss();
            }
        });
        if (flightDataEntity.getPrices().size() == 1) {
        }
        // Other-cabin opens the seat option screen for this flight after caching it the same way.
        Button otherCabin = (Button) view.findViewById(R.id.other_cabin);
        otherCabin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmeCache.setFlightsId(mFlightId);
                SmeCache.setInterFlightDataEntity(flightDataEntity);
                SmeCache.setInterFlightPriceEntity(flightDataEntity.getPrices().get(0));
                Intent intent = new Intent(InterFlightListActivity.this, I18nFlightSeatOptionActivity.class);
                intent.putExtra(EXTRA_FLIGHT_ID, mFlightId);
                intent.putExtra(EXTRA_FLIGHT_INDEX, flightDataEntity.getMark());
                intent.putExtra(EXTRA_FROM_ENDORSE, mFromEndorse);
                startActivity(intent);
                dlg.dismiss();
            }
        });

        view.findViewById(R.id.confirm_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        dlg.setContentView(view);
        dlg.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only on RESULT_OK; for a sort-type result, data must be non-null and
        // carry the selected label.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GET_SORT_TYPE) {
                mSelectSortText = data.getStringExtra("extra_selected_sort_type");
                // Only two sort codes come back from the picker: the first label gives 11 (time
                // ascending), anything else gives 12 (price ascending).
                if (mSelectSortText.equals(sortArray[0])) {
                    mSortBy = 11;
                } else {
                    mSortBy = 12;
                }
            } else if (requestCode == REQUEST_FOR_FILTER) {
                // 从筛选后获取筛选的类
                mFlightFilter = SmeCache.getInterFlightFilter();
            }
            // Runs for every RESULT_OK result, so the list is re-filtered and re-sorted with the
            // current filter.
            sortByParam(mSortBy, mFlightFilter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 103 is the code used by the call dialog; the number to dial was stored in mPhone before
        // the request.
        if (requestCode == 103) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                startActivity(intent);
            }
        }
    }

    /**
    *
    * 方法说明：	排序
    * @param sortBy 排序类型
    * @param flightFilter 过滤的参数
    */
    private void sortByParam(final int sortBy, InterFlightFilter flightFilter) {
        Logger.e("sortByParam()--start");
        Logger.e("sortByParam()--flightFilter is " + flightFilter);

        // Does nothing until a search result exists. Each call rebuilds mDisplayFlights from the
        // full mFlightData, so filters never pile up.
        if (mFlightData != null) {
            showLoadingDialog(getString(R.string.flight_list_sorting));

            // Endorse matching in the filter is turned off before isInclude is checked for each
            // flight.
            flightFilter.setUseEndorse(false);
            mDisplayFlights.clear();
            for (FlightDataEntity flightDataEntity : mFlightData.getData()) {
                if (flightFilter.isInclude(flightDataEntity)) {
                    // When re-booking and mAirCompanyCode is set, only flights whose first segment
                    // has that airline code are kept.
                    if (mIsEndorse) {
                        if (mAirCompanyCode != null) {
                            if (mAirCompanyCode.equals(flightDataEntity.getFlightSegments().get(0).getAirlineCompanyCode())) {
                                mDisplayFlights.add(flightDataEntity);
                            }
                        } else {
                            mDisplayFlights.add(flightDataEntity);
                        }
                    } else {
                        mDisplayFlights.add(flightDataEntity);
                    }
                }
            }
            // Results exist but none pass the filter, so the empty view shows the filter-specific
            // message.
            if (mDisplayFlights.size() == 0) {
                mEmptyView.setText(R.string.no_flights_filter);
                mFlightListViewAdapter.setData(mDisplayFlights);
                mFlightListViewAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
            } else {
                //using sort by timeEarlier
                if (sortBy == 11) {
                    Collections.sort(mDisplayFlights, new Comparator<FlightDataEntity>() {
                        @Override
                        public int compare(FlightDataEntity o1, FlightDataEntity o2) {
                            int v = 0;
                            FlightSegmentEntity segment1 = o1.getFlightSegments().get(0);
                            FlightSegmentEntity segment2 = o2.getFlightSegments().get(0);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date segmentDepartDateTime1;
                            Date segmentDepartDateTime2;
                            try {
                                segmentDepartDateTime1 = sdf.parse(segment1.getDepDateTime());
                                segmentDepartDateTime2 = sdf.parse(segment2.getDepDateTime());
                                v = segmentDepartDateTime1.compareTo(segmentDepartDateTime2);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            return v;
                        }
                    });
                } else if (sortBy == 13) {
                    Collections.sort(mDisplayFlights, new Comparator<FlightDataEntity>() {
                        @Override
                        public int compare(FlightDataEntity o1, FlightDataEntity o2) {
                            int v = 0;
                            FlightSegmentEntity segment1 = o1.getFlightSegments().get(0);
                            FlightSegmentEntity segment2 = o2.getFlightSegments().get(0);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date segmentDepartDateTime1;
                            Date segmentDepartDateTime2;
                            try {
                                segmentDepartDateTime1 = sdf.parse(segment1.getDepDateTime());
                                segmentDepartDateTime2 = sdf.parse(segment2.getDepDateTime());
                                v = segmentDepartDateTime2.compareTo(segmentDepartDateTime1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            return v;
                        }
                    });
                } else if (sortBy == 12) {
                    Collections.sort(mDisplayFlights, new Comparator<FlightDataEntity>() {
                        @Override
                        public int compare(FlightDataEntity o1, FlightDataEntity o2) {
                            List<FlightSegmentEntity> flightSegments = o1.getFlightSegments();
                            List<FlightPriceEntity> prices1 = o1.getPrices();
                            FlightSegmentEntity segment = flightSegments.get(0);
                            String cabinName = segment.getCabinName();
                            FlightPriceEntity p = null;
                            for (int i = 0; i < prices1.size(); i++) {
                                if (prices1.get(i).getCabinName().equals(cabinName)) {
                                    p = prices1.get(i);
                                    break;
                                } else if (prices1.get(i).getCabinName().equals("多舱位")) {
                                    p = prices1.get(i);
                                    break;
                                }
                            }
                            double p1 = 0d;
                            if (p != null) {
                                p1 = p.getTicketParPrice();
                            }
                            List<FlightPriceEntity> prices2 = o2.getPrices();
                            cabinName = o2.getFlightSegments().get(0).getCabinName();
                            p = null;
                            for (int i = 0; i < prices2.size(); i++) {
                                if (prices2.get(i).getCabinName().equals(cabinName)) {
                                    p = prices2.get(i);
                                    break;
                                } else if (prices2.get(i).getCabinName().equals("多舱位")) {
                                    p = prices2.get(i);
                                    break;
                                }
                            }
                            double p2 = 0d;
                            if (p != null) {
                                p2 = p.getTicketParPrice();
                            }
                            return (int) (p1 - p2);
                        }
                    });
                } else {
                    Collections.sort(mDisplayFlights, new Comparator<FlightDataEntity>() {
                        @Override
                        public int compare(FlightDataEntity o1, FlightDataEntity o2) {
                            List<FlightSegmentEntity> flightSegments = o1.getFlightSegments();
                            List<FlightPriceEntity> prices1 = o1.getPrices();
                            FlightSegmentEntity segment = flightSegments.get(0);
                            String cabinName = segment.getCabinName();
                            FlightPriceEntity p = null;
                            for (int i = 0; i < prices1.size(); i++) {
                                if (prices1.get(i).getCabinName().equals(cabinName)) {
                                    p = prices1.get(i);
                                    break;
                                } else if (prices1.get(i).getCabinName().equals("多舱位")) {
                                    p = prices1.get(i);
                                    break;
                                }
                            }
                            double p1 = 0d;
                            if (p != null) {
                                p1 = p.getTicketParPrice();
                            }
                            List<FlightPriceEntity> prices2 = o2.getPrices();
                            cabinName = o2.getFlightSegments().get(0).getCabinName();
                            p = null;
                            for (int i = 0; i < prices2.size(); i++) {
                                if (prices2.get(i).getCabinName().equals(cabinName)) {
                                    p = prices2.get(i);
                                    break;
                                } else if (prices2.get(i).getCabinName().equals("多舱位")) {
                                    p = prices2.get(i);
                                    break;
                                }
                            }
                            double p2 = 0d;
                            if (p != null) {
                                p2 = p.getTicketParPrice();
                            }
                            return (int) (p2 - p1);
                        }
                    });
                }
                // The adapter receives the same list object that item clicks index into.
                mFlightListViewAdapter.setData(mDisplayFlights);
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onRefresh() {
        showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        // 构建航班请求参数
        I18nFlightSearchParam param = constructSearchParam();
        // Same two branches as a date change: re-book mode calls getChangeTicketData before the
        // identical search.
        if (!mFromEndorse) {
            I18nFlightController.call(false, SmeService.SEARCH_FLIGHT_V2, searchFlightListener, mEmployeeId, param);
        } else {
            getChangeTicketData();
            I18nFlightController.call(false, SmeService.SEARCH_FLIGHT_V2, searchFlightListener, mEmployeeId, param);
        }
    }

    @Override
    protected void onDestroy() {
        // The shared filter is cleared and written back so that the next list opens unfiltered.
        mFlightFilter.clear();
        SmeCache.setInterFlightFilter(mFlightFilter);
        super.onDestroy();
    }
    /**
    * 方法说明：	清空过滤航司列表
    */
    private void clearFilterOptions() {
        mFlightCompanies.clear();
    }

    /**
     * Starts from the filter's own company list, then adds each segment's airline name not already
     * present, keeping first-seen order. mFlightData must be non-null; callers only reach this
     * after a non-empty result.
     */
    private void fillFilterOptions() {
        clearFilterOptions();

        if (mFlightFilter != null) {
            mFlightCompanies.addAll(mFlightFilter.getMFlightCompanyList());
        }
        for (FlightDataEntity flightFrom : mFlightData.getData()) {
            List<FlightSegmentEntity> flightSegments = flightFrom.getFlightSegments();
            for (FlightSegmentEntity segment : flightSegments) {
                if (!mFlightCompanies.contains(segment.getAirlineCompanyName())) {
                    mFlightCompanies.add(segment.getAirlineCompanyName());
                }
            }
        }
    }

    /**
     * 11 is departure time, early to late.
     */
    private void initSortStatus() {
        mSortBy = 11;
    }

    // 获取高价机票
    private OrderSmeTicket getHighPriceTicket() {
        // Finds the index of the highest ticket price; strict > keeps the earliest of equal
        // prices, so 1500, 2000, 2000 gives index 1. An empty list makes the final get(0) throw
        // IndexOutOfBoundsException.
        int highPriceIndex = 0;
        for (int i = 0; i < mInterFlightChangeTickets.size(); i++) {
            double price = mInterFlightChangeTickets.get(i).getTicketParPrice();
            if (price > mInterFlightChangeTickets.get(highPriceIndex).getTicketParPrice()) {
                highPriceIndex = i;
            }
        }
        OrderSmeTicket highPriceTicket = mInterFlightChangeTickets.get(highPriceIndex);
        return highPriceTicket;
    }

    /**
    * 获取改签信息
    */
    private void getChangeTicketData() {
    }

    /**
    *
    * 方法说明：	根据航线规则过滤航班数据
    */
    private void filterChangeFlightsByRoute() {
        // Builds, for each flight, the comma-joined departure city codes of segments two onward,
        // which are its transfer points; a one-segment flight gives "". Only flights whose string
        // equals mEndorseTransferCities stay. Example: segments from A, B, C give "B,C", which
        // never equals a single city.
        List<FlightDataEntity> deletedEntities = new ArrayList<FlightDataEntity>(0);
        List<FlightDataEntity> flightDataEntities = mFlightData.getData();
        for (FlightDataEntity entity : flightDataEntities) {
            StringBuilder citiesCode = new StringBuilder("");
            List<FlightSegmentEntity> flightSegments = entity.getFlightSegments();
            if (flightSegments.size() > 1) {
                for (int i = 1; i < flightSegments.size(); i++) {
                    citiesCode.append(flightSegments.get(i).getDepCityCode() + ",");
                }
                // Drops the trailing comma left by the loop.
                citiesCode.delete(citiesCode.length() - 1, citiesCode.length());
            }
            if (!citiesCode.toString().equals(mEndorseTransferCities)) {
                deletedEntities.add(entity);
            }
        }
        // Removal happens after the loop to avoid modifying the list while iterating it, and it
        // changes mFlightData itself.
        flightDataEntities.removeAll(deletedEntities);
    }

    /**
     *过滤掉比当前改签机票价格低的
     *
     */
    private void filterChangeFlightsByPrice() {
        // Drops price entries below the highest changed ticket's price, and drops flights with no
        // entry left. Example: threshold 2000 with prices 1800 and 2500 keeps only 2500.
        double price = mInterFlightChangeHighPriceTicket.getTicketParPrice();
        List<FlightDataEntity> deletedEntities = new ArrayList<FlightDataEntity>(0);
        List<FlightDataEntity> flightDataEntities = mFlightData.getData();
        for (FlightDataEntity entity : flightDataEntities) {
            List<FlightPriceEntity> deletedPrices = new ArrayList<FlightPriceEntity>(0);
            List<FlightPriceEntity> prices = entity.getPrices();
            for (FlightPriceEntity priceEntity : prices) {
                if (priceEntity.getTicketParPrice() < price) {
                    deletedPrices.add(priceEntity);
                }
            }
            prices.removeAll(deletedPrices);
            if (prices.size() == 0) {
                deletedEntities.add(entity);
            }
        }
        flightDataEntities.removeAll(deletedEntities);
    }

    /**
    * 
    * 方法说明：	构建国际机票请求参数
    * @return
    */
    private I18nFlightSearchParam constructSearchParam() {
        I18nFlightSearchParam param = new I18nFlightSearchParam();
        // Return type 1, 2 or 3 maps to OW, RT or MT; any other value leaves the travel type
        // unset.
        switch (FlightCache.getReturnType()) {
            case 1:
            	//国际 只有 OW RT MT 三种类型
                param.setTravelType("OW");
                break;
            case 2:
                param.setTravelType("RT");
                break;
            case 3:
                param.setTravelType("MT");
                break;
            default:
                break;
        }
        // Adult, child and infant counts come from the cached passenger info.
        I18nFlightPassengerInfo passengerInfo = FlightCache.getI18nFlightPassengerInfo();
        param.setAdtNum(passengerInfo.adultNum);
        param.setChdNum(passengerInfo.childNum);
        param.setInfNum(passengerInfo.babyNum);

        List<I18nFlightTripInfo> flightTripInfoList = FlightCache.getI18nFlightTripInfoList();
        // Fewer than two legs sends a single route from the first leg, so the list must not be
        // empty; a return date is added only for round trips (type 2).
        if (flightTripInfoList.size() < 2) {
            I18nFlightTripInfo tripInfo = flightTripInfoList.get(0);
            param.setDepDate(DateFormatUtils.format(tripInfo.getDepartDate(), "yyyy-MM-dd"));
            param.setDepStation(tripInfo.fromPlace.getCode());
            param.setArrStation(tripInfo.toPlace.getCode());
            if (FlightCache.getReturnType() == 2) {
                param.setReturnDate(DateFormatUtils.format(tripInfo.getReturnDate(), "yyyy-MM-dd"));
            }
        } else {
            // Multi-leg trips send one segment per leg with a 1-based idx, so three legs give idx
            // 1, 2 and 3, each dated yyyy-MM-dd.
            List<I18nFlightSearchParam.SegmentParam> segmentParamList = new ArrayList<>();
            param.setSegmentList(segmentParamList);
            for (int i = 0; i < flightTripInfoList.size(); i++) {
                I18nFlightTripInfo tripInfo = flightTripInfoList.get(i);
                I18nFlightSearchParam.SegmentParam segmentParam = new I18nFlightSearchParam.SegmentParam();
                segmentParamList.add(segmentParam);
                segmentParam.setIdx(i + 1);
                segmentParam.setDepDate(DateFormatUtils.format(tripInfo.getDepartDate(), "yyyy-MM-dd"));
                segmentParam.setDepStation(tripInfo.fromPlace.getCode());
                segmentParam.setArrStation(tripInfo.toPlace.getCode());
            }
        }
        return param;
    }
}
