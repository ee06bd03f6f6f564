/*
 * Shows the flights found for one route and day, lets the user re-sort them, filter them and
 * switch days, and opens the booking screens for a chosen flight. It runs in one of two modes.
 * Normal search takes the cities and date from intent extras. Endorsement mode is switched on by
 * an order passed under ENDORSE_DETAIL_ORDER; it reuses that order's cities and date and limits
 * airlines to the order's airline. Every search goes through FlightController with
 * getFlightListener, whose success path stores the response in mFlightData, rebuilds the filter
 * options and calls sortByParam. sortByParam builds two parallel lists, mDisplayFlights and
 * mDisplayCabins, and FlightListAdapter reads them by row position, so both lists must always be
 * reordered together.
 */
package com.jalvetix.smeclient.flight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightAirplaneType;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.response.GetFlightResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.OrderSmeTicket;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.common.DatePagination;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.common.PullToRefreshListView.OnRefreshListener;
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
import com.jalvetix.smeclient.widget.TieHangPoundageView;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Registered as the pull-to-refresh listener of the flight list, so a pull gesture reaches
 * onRefresh; onClick maps a small set of view ids to pop-up menu screens.
 */
@Deprecated
public class FlightListActivity extends BaseActivity implements OnClickListener, OnRefreshListener {

    /**
     * Intent extra keys read in initData and forwarded to the seat and order screens. Passing a
     * non-null order under ENDORSE_DETAIL_ORDER is what puts the screen into endorsement mode.
     */
    public static final String EXTRA_FROM_PLACE = "EXTRA_FROM_PLACE";
    public static final String EXTRA_TO_PLACE = "EXTRA_TO_PLACE";
    public static final String EXTRA_DEPART_DATE = "EXTRA_DEPART_DATE";
    public static final String ENDORSE_ORDER_CODE = "ENDORSE_ORDER_ID";
    public static final String ENDORSE_DETAIL_ORDER = "ENDORSE_DETAIL_ORDER";
    public static final String EXTRA_CIVIL_SERVANTS = "EXTRA_CIVIL_SERVANTS";
    public static final String EXTRA_ENDORSE_TICKET = "ENDORSE_TICKET";
    public static final int ENDORSE_COMPANY_INDEX = 10001;


    /**
     * Request codes for startActivityForResult. onActivityResult branches on them, and any
     * RESULT_OK result then re-runs sortByParam on the current data.
     */
    private static final int REQUEST_GET_SORT_TYPE = 1;
    private static final int REQUEST_GET_AIRLINE_COMPANY = 2;
    private static final int REQUEST_FOR_FILTER = 3;
    private static final int REQUEST_CHOOSE_CABIN = 4;


    public static final int MORNING_BEGINNING = 6;
    public static final int NOON_BEGINNING = 12;
    public static final int NIGHT_BEGINNING = 19;


    /**
     * Hour marks from 0 to 24 in six-hour steps, which split a day into four equal periods.
     */
    public static final int TIME_1 = 0;
    public static final int TIME_2 = 6;
    public static final int TIME_3 = 12;
    public static final int TIME_4 = 18;
    public static final int TIME_5 = 24;

    /**
     * Labels currently chosen in the sort and cabin pop-ups. They are sent back as the preselected
     * entry and compared by text with sortArray and cabinArray to derive mSortBy and mCabinIndex.
     */
    private String mSelectCabinText;
    private String mSelectSortText;
    /**
     * Read from EXTRA_CIVIL_SERVANTS, passed on every flight query and forwarded to the next
     * screens.
     */
    private boolean isCivilServants;

    /**
     * Route of the search, taken from the endorsed order's segment in endorsement mode and from
     * intent extras otherwise.
     */
    private String mDepCityCode;
    private String mArrCityCode;
    /**
     * Date sent with the first query and with pull-to-refresh. After a date change it refers to
     * the same Calendar object as mSelectDate.
     */
    private Calendar mDepartDate;
    private FlightOrderSmeDetail mDetailOrder;
    private OrderSmeTicket mEndorseTicket;
    /**
     * Order code taken from the ENDORSE_ORDER_CODE extra and used only on the first endorsement
     * query.
     */
    private String mCode;
    private String mEndorsedOrderCode;

    /**
     * Day shown by the date pagination bar, also kept in SmeCache as the flight leave date outside
     * endorsement mode.
     */
    protected Calendar mSelectDate;

    /**
     * Numeric selections used by sortByParam. For mSortBy, 11 sorts by departure time and any
     * other value sorts by price. For mCabinIndex, 21 means economy, 22 means first or business,
     * and 23 means any cabin.
     */
    private int mSortBy;
    private int mDayTimeIndex;
    private int mCabinIndex;
    private int mAirLineIndex;

    private boolean mFromEndorse;

    private TextView mEmptyView;

    private Button mSortButton;
    private Button mFilterButton;
    private Button mChooseCabinButton;

    private PullToRefreshListView mFlightListView;
    private FlightListAdapter mFlightListViewAdapter;

    /**
     * Option lists handed to FlightFilterActivity, rebuilt by fillFilterOptions after each
     * successful search.
     */
    private final ArrayList<String> mStartAirports = new ArrayList<String>();
    private final ArrayList<String> mArrAirports = new ArrayList<String>();
    private final ArrayList<String> mAirplaneTypes = new ArrayList<String>();
    private final ArrayList<String> mFlightCompanies = new ArrayList<String>();
    private final ArrayList<String> mStartTimes = new ArrayList<String>();
    /**
     * Distinct airline names, built once by setCompanyList.
     */
    List<String> mCompanyList;

    /**
     * Parallel lists filled by sortByParam: the cabin at index i is the one priced on the row of
     * the flight at index i. Each pair also shares a sortId. FlightListAdapter and the item click
     * handler depend on this alignment.
     */
    public List<Flight> mDisplayFlights = null;
    public List<FlightCabin> mDisplayCabins = null;

    /**
     * Last successful search result. It stays null until the first response, and sortByParam
     * returns at once while it is null.
     */
    private GetFlightResponse.Data mFlightData;
    private FlightFilter mFlightFilter;
    private boolean mIsUseEndorseCompany;
    /**
     * Fixed pop-up labels set in initData. Selections come back as label text, so each label must
     * be distinct; index 0 of each is the default.
     */
    private final String[] sortArray = new String[2];
    private final String[] cabinArray = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads mFromEndorse, mSelectDate and
        // mDetailOrder.
        super.onCreate(savedInstanceState);
        initData();
        initView();
        // Cancelling the first loading dialog closes the screen instead of leaving an empty list.
        showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        // 数据预设
        if (!mFromEndorse) {
            //call service to get data
            clearFilterOptions();
            // Normal search sends no order code. The endorsement branch below sends mCode so the
            // search is tied to the order being endorsed.
            FlightController.call(false, ClientService.SmeService.GET_FLIGHTS, getFlightListener, mDepCityCode,
                    mArrCityCode, mDepartDate, null, SmeCache.isBusiness(), isCivilServants);
        } else {
            clearFilterOptions();
            FlightController.call(false, ClientService.SmeService.GET_FLIGHTS, getFlightListener, mDepCityCode,
                    mArrCityCode, mDepartDate, mCode, SmeCache.isBusiness(), isCivilServants);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.flight_select);
    }

    // 设置filter初始值
    private void initData() {
        // Time filter options are the names of every FlightFilter.TIME_FILTER_TYPE constant, in
        // declaration order.
        mStartTimes.clear();
        for (FlightFilter.TIME_FILTER_TYPE type : FlightFilter.TIME_FILTER_TYPE.values()) {
            mStartTimes.add(type.toString());
        }
        // The filter comes from SmeCache, so it is shared with FlightFilterActivity, which writes
        // the user's choices there.
        mFlightFilter = SmeCache.getFlightFilter();
        // Sort labels: departure time from early to late, then price from low to high. Cabin
        // labels: all cabins, economy, then business or first class.
        sortArray[0] = "时间从早到晚";
        sortArray[1] = "价格从低到高";

        cabinArray[0] = "所有舱位";
        cabinArray[1] = "经济舱";
        cabinArray[2] = "商务舱/头等舱";

        mSelectCabinText = cabinArray[0];
        mSelectSortText = sortArray[0];
        mDetailOrder = (FlightOrderSmeDetail) getIntent().getSerializableExtra(ENDORSE_DETAIL_ORDER);
        // Stored even when null, so SmeCache never keeps an endorsed order from an earlier screen.
        SmeCache.setToEndorseOrder(mDetailOrder);

        if (mDetailOrder != null) {
            SmeCache.setEndorse(true);
            mFromEndorse = true;
            mDepCityCode = mDetailOrder.getSegment().getDepCityCode();
            mArrCityCode = mDetailOrder.getSegment().getArrCityCode();
            Calendar depCalendar = Calendar.getInstance();
            depCalendar.setTime(mDetailOrder.getSegment().getDepDateTime());
            // When Util.isDateValid rejects the original departure day, the search falls back to
            // the current moment.
            if (Util.isDateValid(depCalendar)) {
                mDepartDate = depCalendar;
            } else {
                mDepartDate = Calendar.getInstance();
            }

            mEndorseTicket = (OrderSmeTicket) getIntent().getSerializableExtra(EXTRA_ENDORSE_TICKET);
        } else {
            SmeCache.setEndorse(false);
            mDepCityCode = getIntent().getStringExtra(EXTRA_FROM_PLACE);
            mArrCityCode = getIntent().getStringExtra(EXTRA_TO_PLACE);
            mDepartDate = (Calendar) getIntent().getSerializableExtra(EXTRA_DEPART_DATE);
        }

        // Endorsement mode pins the shown date to the order's day. Normal mode reuses the day
        // cached from earlier searches, or today, and writes today back so later screens see the
        // same value.
        if (mFromEndorse) {
            mSelectDate = mDepartDate;
            mCode = getIntent().getStringExtra(ENDORSE_ORDER_CODE);
        } else {
            mSelectDate = SmeCache.getFlightLeaveDate();

            if (mSelectDate == null) {
                mSelectDate = Calendar.getInstance();
                SmeCache.setFlightLeaveDate(mSelectDate);
            }

        }

        isCivilServants = getIntent().getBooleanExtra(EXTRA_CIVIL_SERVANTS, false);

        // Resets sort and cabin to their defaults (departure time, all cabins) and clears the
        // static check marks of the pop-up menus.
        initSortStatus();
        initSortMenuStatus();

    }

    /**
     * Completes a customer-service call that was blocked until CALL_PHONE was granted. Request
     * code 103 matches the one passed to requestPermissions in the item click dialog.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Uses the logged-in user's service number and falls back to the app's main phone
            // string when that number is empty.
            String phone = SmeCache.getLoginUser().getCsTel();
            if (StringUtils.isEmpty(phone)) {
                phone = getString(R.string.text_main_phone);
            }
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(callIntent);
        }
    }

    private void initView() {

        if (mFromEndorse) {
            setContentView(R.layout.flight_list);
        } else {
            setContentView(R.layout.flight_list);
        }

        // 排序按钮
        mSortButton = (Button) findViewById(R.id.sort_button);

        // Opens the generic bottom pop-up with the sort labels. The chosen label comes back in
        // onActivityResult under REQUEST_GET_SORT_TYPE.
        mSortButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(FlightListActivity.this, CommonBottomPopupWindow.class);
                intent.putExtra("extra_sort_title", "排序");
                intent.putExtra("extra_sort_types", sortArray);
                intent.putExtra("extra_selected_sort_type", mSelectSortText);
                startActivityForResult(intent, REQUEST_GET_SORT_TYPE);
            }
        });

        // 过滤器按钮
        mFilterButton = (Button) findViewById(R.id.filter_button);
        mFilterButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(FlightListActivity.this, FlightFilterActivity.class);
                // Lists come from fillFilterOptions. In endorsement mode the airline choices
                // shrink to the endorsed order's airline alone, because an endorsement stays with
                // that carrier.
                intent.putExtra("extra_start_airports", (mStartAirports));
                intent.putExtra("extra_arr_airports", (mArrAirports));
                intent.putExtra("extra_airplane_type", (mAirplaneTypes));
                if (!mFromEndorse) {
                    intent.putExtra("extra_flight_companies", (mFlightCompanies));
                } else {
                    ArrayList<String> flightCompanies = new ArrayList<String>();
                    flightCompanies.add(mDetailOrder.getSegment().getAirlineCompanyName());
                    intent.putExtra("extra_flight_companies", flightCompanies);
                }
                intent.putExtra("extra_start_times", (mStartTimes));
                startActivityForResult(intent, REQUEST_FOR_FILTER);
            }
        });

        // 选择舱位按钮
        mChooseCabinButton = (Button) findViewById(R.id.choose_cabin_button);
        // Same pop-up as sorting, filled with cabin labels. The result arrives under
        // REQUEST_CHOOSE_CABIN.
        mChooseCabinButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(FlightListActivity.this, CommonBottomPopupWindow.class);
                intent.putExtra("extra_sort_title", "舱位选择");
                intent.putExtra("extra_sort_types", cabinArray);
                intent.putExtra("extra_selected_sort_type", mSelectCabinText);
                startActivityForResult(intent, REQUEST_CHOOSE_CABIN);

            }
        });

        // 航班列表
        mFlightListView = (PullToRefreshListView) findViewById(R.id.flight_list_view);
        // Pull-to-refresh calls onRefresh, and setEmptyView shows mEmptyView whenever the adapter
        // has no rows.
        mFlightListView.setonRefreshListener(this);
        mFlightListViewAdapter = new FlightListAdapter(this);
        mFlightListView.setAdapter(mFlightListViewAdapter);
        mEmptyView = (TextView) findViewById(R.id.empty);
        mFlightListView.setEmptyView(mEmptyView);

        // 航班点击

        mFlightListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is the index into mDisplayFlights. A tap before
                // the first successful sort does nothing.
                if (mDisplayFlights != null) {
                    Flight fl = mDisplayFlights.get((int) id);
                    // A flight that Util.canBookFlight rejects is not opened. The message says
                    // departure is less than an hour away and booking needs a call to customer
                    // service, whose number is appended.
                    if (!Util.canBookFlight(fl.depDateTime)) {
                        AlertDialog.Builder dlg = new AlertDialog.Builder(FlightListActivity.this);
                        dlg.setPositiveButton(R.string.flight_call_service, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String phone = SmeCache.getLoginUser().getCsTel();
                                if (StringUtils.isEmpty(phone)) {
                                    phone = getString(R.string.text_main_phone);
                                }
                                // Dials at once when CALL_PHONE is already granted. Otherwise it
                                // asks for the permission and lets onRequestPermissionsResult
                                // place the call.
                                if (ActivityCompat.checkSelfPermission(FlightListActivity.this,
                                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    startActivity(callIntent);
                                } else {
                                    ActivityCompat.requestPermissions(FlightListActivity.this,
                                            new String[]{Manifest.permission.CALL_PHONE}, 103);
                                }
                            }
                        }).setNegativeButton(R.string.cancel_text, null);

                        StringBuilder sb = new StringBuilder();
                        sb.append("距航班起飞已不足1小时，如需预订请拨打客服电话");
                        String phone = SmeCache.getLoginUser().getCsTel();
                        if (StringUtils.isEmpty(phone)) {
                            phone = getString(R.string.text_main_phone);
                        }
                        sb.append(phone);
                        dlg.setMessage(sb.toString()).setCancelable(true).show();
                    } else {
                        //do next step
                        Intent intent = new Intent(FlightListActivity.this, FlightSeatOptionActivity.class);
                        intent.putExtra("flight", fl);
                        intent.putExtra("flights_id", mFlightData.id);
                        intent.putExtra(ENDORSE_DETAIL_ORDER, mDetailOrder);
                        intent.putExtra(EXTRA_ENDORSE_TICKET, mEndorseTicket);
                        intent.putExtra(EXTRA_CIVIL_SERVANTS, isCivilServants);
                        startActivity(intent);
                    }
                }
            }
        });

        // 日期选择
        final DatePagination pagination = (DatePagination) findViewById(R.id.flight_date_pagination);

        final Calendar startCalendar;
        final Calendar endCalendar;
        // With a start_date extra, the bar is widened by two days on each side. It uses clones so
        // startCalendar and endCalendar stay exact for the calendar dialog; a day 10 to day 15
        // range pages from day 8 to day 17, while the dialog still allows only days 10 to 15.
        if (getIntent().hasExtra("start_date")) {
            startCalendar = (Calendar) getIntent().getSerializableExtra("start_date");
            endCalendar = (Calendar) getIntent().getSerializableExtra("end_date");
            Calendar scStartCalendar = (Calendar) startCalendar.clone();
            Calendar scEndCalendar = (Calendar) endCalendar.clone();
            scStartCalendar.add(Calendar.DATE, -2);
            scEndCalendar.add(Calendar.DATE, 2);
            pagination.setStartDate(scStartCalendar);
            pagination.setEndDate(scEndCalendar);
        } else {
            // Without that extra, the range runs from today to one year later minus one day.
            startCalendar = Calendar.getInstance();
            pagination.setStartDate(startCalendar);
            endCalendar = Calendar.getInstance();
            endCalendar.add(Calendar.YEAR, 1);
            endCalendar.add(Calendar.DATE, -1);
            pagination.setEndDate(endCalendar);
        }
        pagination.initDate(mSelectDate);
        final DatePagination.OnDateChangeListener dateChangeListener = new DatePagination.OnDateChangeListener() {
            @Override
            public boolean dateChanged(Calendar next) {
                // Returning false tells the pagination bar the day was refused, after a toast
                // saying it cannot be earlier than today.
                if (!Util.isDateValid(next)) {
                    Toast.makeText(FlightListActivity.this, R.string.cant_be_early_than_today, Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
                // Keeps a clone so later changes to the caller's Calendar cannot alter the stored
                // date. mDepartDate then shares that object, so pull-to-refresh uses the new day.
                mSelectDate = (Calendar) next.clone();
                SmeCache.setFlightLeaveDate(mSelectDate);
                mDepartDate = mSelectDate;
                showLoadingDialog();
                // The query uses the new day directly. In endorsement mode it passes the order's
                // own code rather than mCode.
                if (!mFromEndorse) {
                    FlightController.call(false, ClientService.SmeService.GET_FLIGHTS, getFlightListener,
                            mDepCityCode, mArrCityCode, next, null, SmeCache.isBusiness(), isCivilServants);
                } else {
                    FlightController.call(false, ClientService.SmeService.GET_FLIGHTS, getFlightListener,
                            mDepCityCode, mArrCityCode, next, mDetailOrder.getCode(), SmeCache.isBusiness(),
                            isCivilServants);
                }
                return true;
            }
        };
        pagination.setOnDateChangeListener(dateChangeListener);
        // A tap on the bar opens a full calendar. The picked day goes through the same dateChanged
        // check and query, and the bar is re-centred only when that check accepts it.
        pagination.setOnDateSelectListener(new DatePagination.OnDateSelectListener() {
            @Override
            public void dateSelect() {
                if (getIntent().hasExtra("start_date")) {
                    DateWidgetDlg.createForApply(FlightListActivity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar cal) {
                            boolean success = dateChangeListener.dateChanged(cal);
                            if (success) {
                                pagination.initDate(mSelectDate);
                            }
                        }
                    }, startCalendar, endCalendar, mSelectDate).show();
                } else {
                    DateWidgetDlg.createForFlight(FlightListActivity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar cal) {
                            boolean success = dateChangeListener.dateChanged(cal);
                            if (success) {
                                pagination.initDate(mSelectDate);

                            }
                        }
                    }, mSelectDate).show();
                }
            }
        });
        if (!mFromEndorse) {
        }

    }

    /**
     * Builds a confirm dialog for one flight and the cabin at the same index in mDisplayCabins,
     * with buttons to order that cabin, pick another cabin, or cancel.
     */
    private void showFlightConfirmDialog(final Flight flight, final int position) {

        //simple information dialog
        final Dialog flightConfirmDialog = new Dialog(this, R.style.flight_confirm_dialog);
        flightConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = LayoutInflater.from(this).inflate(R.layout.flight_confirm_to_order_dialog, null);

        if (mFromEndorse) {
            double originalPrice;
            if (mEndorseTicket.getSegment() != null) {
                originalPrice = mEndorseTicket.getTicketPrice();
            } else {
                originalPrice = mEndorseTicket.getTicketPrice();
            }
            // In endorsement mode a cabin cheaper than the original ticket shows a hint with the
            // original price; otherwise the standard ordering tip is shown.
            double currentPrice = mDisplayCabins.get(position).getAdultCabinPrice().getTicketPrice();
            if (currentPrice < originalPrice) {
                //现价低于原价
                ((TextView) layout.findViewById(R.id.tip_immediate_order))
                        .setText(getString(R.string.flight_endorse_lower_price_hint, PriceDiscountFormat.getPrice
                                (originalPrice)));
            } else {
                ((TextView) layout.findViewById(R.id.tip_immediate_order)).setText(R.string.tip_immediate_order);
            }

        } else {
            ((TextView) layout.findViewById(R.id.tip_immediate_order)).setText(R.string.tip_immediate_order);
        }
        StringBuilder airlineBuilder = new StringBuilder();
        airlineBuilder.append(flight.airlineCompany.getName()).append(" ").append
                (flight.code);
        ((TextView) layout.findViewById(R.id.airline)).setText(airlineBuilder);
        StringBuilder cabinBuilder = new StringBuilder();


        String price = PriceDiscountFormat.getPrice(mFromEndorse ? mDisplayCabins.get(position).getAdultCabinPrice().getTicketPrice() : mDisplayCabins.get(position).getAdultCabinPrice().getTicketPrice());
        // Cabin line is the cabin name, a yuan sign and the formatted adult ticket price.
        cabinBuilder.append(mDisplayCabins.get(position).getName()).append("￥").append(price);
        ((TextView) layout.findViewById(R.id.cabin)).setText(cabinBuilder);

        Button confirmButton = (Button) layout.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes straight to the order form with this cabin. The dialog is dismissed after
                // the new screen has been requested.
                Intent intent = new Intent(FlightListActivity.this, FillFlightOrderActivity.class);
                intent.putExtra("flight", flight);
                intent.putExtra("cabin", mDisplayCabins.get(position));
                intent.putExtra("flights_id", mFlightData.id);
                intent.putExtra(ENDORSE_DETAIL_ORDER, mDetailOrder);
                intent.putExtra(EXTRA_ENDORSE_TICKET, mEndorseTicket);
                intent.putExtra(EXTRA_CIVIL_SERVANTS, isCivilServants);
                startActivity(intent);
                flightConfirmDialog.dismiss();
            }
        });

        Button otherCabinButton = (Button) layout.findViewById(R.id.other_cabin);
        otherCabinButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlightListActivity.this, FlightSeatOptionActivity.class);
                intent.putExtra("flight", flight);
                intent.putExtra("flights_id", mFlightData.id);
                intent.putExtra(ENDORSE_DETAIL_ORDER, mDetailOrder);
                intent.putExtra(EXTRA_ENDORSE_TICKET, mEndorseTicket);
                intent.putExtra(EXTRA_CIVIL_SERVANTS, isCivilServants);
                startActivity(intent);
                flightConfirmDialog.dismiss();
            }
        });

        layout.findViewById(R.id.confirm_dialog_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                flightConfirmDialog.dismiss();
            }
        });

        flightConfirmDialog.setContentView(layout);

        flightConfirmDialog.show();

    }

    @Override
    public void onClick(View view) {

        // Maps the sort, cabin and time buttons to factory flags 1, 2 and 3. Any other view gets
        // -1, and the factory decides which screen that opens.
        PopMenuFactory popMenuFactory = new FlightPopMenuFactory();
        int factoryFlag = -1;
        switch (view.getId()) {
            case R.id.sort_button:
                factoryFlag = 1;
                break;

            case R.id.cabin_button:
                factoryFlag = 2;
                break;

            case R.id.time_button:
                factoryFlag = 3;
                break;

            default:
                factoryFlag = -1;
                break;
        }
        Class popMenuActivity = popMenuFactory.createPopMenu(factoryFlag);
        Intent intent = new Intent(FlightListActivity.this, popMenuActivity);

        if (factoryFlag == 4) {
            setCompanyList();
            String[] mCompanyArray = new String[mCompanyList.size()];
            int idx = 0;
            for (String name : mCompanyList) {
                mCompanyArray[idx++] = name;
            }
            intent.putExtra("AIRLINE_COMPANY_ARRAY", mCompanyArray);
            startActivityForResult(intent, REQUEST_GET_AIRLINE_COMPANY);
        } else {
            startActivityForResult(intent, REQUEST_GET_SORT_TYPE);
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Every accepted result, whatever its request code, ends by
        // re-filtering and re-sorting the current data.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_GET_SORT_TYPE) {
                // The returned label must be present; its text alone picks the code, so any label
                // other than the first means price order (12).
                mSelectSortText = data.getStringExtra("extra_selected_sort_type");
                if (mSelectSortText.equals(sortArray[0])) {
                    mSortBy = 11;
                } else {
                    mSortBy = 12;
                }
            } else if (requestCode == REQUEST_FOR_FILTER) {
                // The filter screen writes its choices into SmeCache, so the updated filter is
                // re-read from there.
                mFlightFilter = SmeCache.getFlightFilter();
            } else if (requestCode == REQUEST_CHOOSE_CABIN) {
                mSelectCabinText = data.getStringExtra("extra_selected_sort_type");
                // Cabin label to code: first label 23 (all), second 21 (economy), anything else 22
                // (first or business).
                if (mSelectCabinText.equals(cabinArray[0])) {
                    mCabinIndex = 23;
                } else if (mSelectCabinText.equals(cabinArray[1])) {
                    mCabinIndex = 21;
                } else {
                    mCabinIndex = 22;
                }
            }
            sortByParam(mSortBy, mCabinIndex, mFlightFilter);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 时间排序
    private void sortByTime() {
        // Reorders mDisplayFlights in place by departure time, earliest first.
        Collections.sort(mDisplayFlights, new Comparator<Flight>() {
            @Override
            public int compare(Flight o1, Flight o2) {
                return o1.depDateTime.compareTo(o2.depDateTime);
            }
        });
    }


    // 多条件排序
    private void sortByParam(final int sortby, final int cabinindex, final FlightFilter flightfilter) {
        // Full rebuild of both display lists from mFlightData: filter flights, keep those with the
        // wanted cabin class, pick one cabin per flight, then sort. It runs after every search and
        // every pop-up result.
        Logger.e("sortByParam()--start");
        Logger.e("sortByParam()--flightFilter is " + flightfilter);
        if (mFlightData == null) {
            return;
        }
        showLoadingDialog(getString(R.string.flight_list_sorting));
        List<Flight> flightsInCompany = new ArrayList<Flight>();

        // In endorsement mode the filter is told to use the endorsed order's airline name as the
        // allowed company.
        if (mFromEndorse) {
            flightfilter.setUseEndorse(true);
            Logger.e("sortByParam() -- mDetailOrder.getSegement().getAirlineCompanyName is "
                    + mDetailOrder.getSegment().getAirlineCompanyName());
            Logger.e("sortByParam()--mDetailOrder.getSegment().getAirlineCompanyShortName is "
                    + mDetailOrder.getSegment().getAirlineCompanyShortName());
            flightfilter.setEndorseCompanyName(mDetailOrder.getSegment().getAirlineCompanyName());
        } else {
            flightfilter.setUseEndorse(false);
        }

        for (Flight flight : mFlightData.flights) {
            if (flightfilter.isInclude(flight)) {
                flightsInCompany.add(flight);
            }
        }

        // No flight passed the filter, so the list is cleared and the empty view shows the
        // no-match-for-filter message.
        if (flightsInCompany.size() == 0) {
            mEmptyView.setText(R.string.no_flights_filter);
            mFlightListViewAdapter.setData(flightsInCompany);
            mFlightListViewAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            return;
        }

        if (mDisplayFlights == null) {
            mDisplayFlights = new ArrayList<Flight>();
        } else {
            mDisplayFlights.clear();
        }

        List<CabinsGroup> cabinListGroup = new ArrayList<CabinsGroup>();
        // sortId numbers the kept flights 0, 1, 2 and so on, in response order. The chosen cabins
        // get the same numbers below so the sorts can match each flight to its cabin.
        int sortId = 0;
        boolean isFirstExist = false;
        for (Flight flight : flightsInCompany) {
            CabinsGroup cabinGroup = FlightUtil.getListByGroup(this, flight.cabins);

            // A flight is kept only if it has a cabin of the wanted class: economy for 21, first
            // or business for 22, and any of the three for 23.
            if ((cabinindex == 21 &&
                    cabinGroup.mEconomyCabinList.size() > 0) ||
                    (cabinindex == 22 &&
                            (cabinGroup.mFirstCabinList.size() > 0 || cabinGroup.mBusinessCabinList.size() > 0)) ||
                    (cabinindex == 23 &&
                            (cabinGroup.mEconomyCabinList.size() > 0 || cabinGroup.mFirstCabinList.size() > 0 ||
                                    cabinGroup.mBusinessCabinList.size() > 0))) {
                flight.sortId = sortId++;
                mDisplayFlights.add(flight);
                cabinListGroup.add(cabinGroup);
            }

            // While filtering for economy, remembers whether some flight had a first or business
            // cabin, so an empty result can offer that class instead.
            if (!isFirstExist && cabinindex == 21 &&
                    (cabinGroup.mFirstCabinList.size() > 0 || cabinGroup.mBusinessCabinList.size() > 0)) {
                isFirstExist = true;
            }
        }

        if (mDisplayFlights.size() == 0) {
            // Economy filter with no economy flights but with first or business ones: the empty
            // view invites the user to switch. A tap changes mCabinIndex to 22, marks the second
            // cabin menu entry and re-runs the sort.
            if (cabinindex == 21) {
                mEmptyView.setTextColor(getResources().getColor(R.color.blue_color));
                if (!isFirstExist) {
                    if (mFlightFilter.isUseFilter()) {
                        mEmptyView.setText(R.string.no_flights_filter);
                    } else {
                        mEmptyView.setText(R.string.no_flights);
                    }
                } else {
                    mEmptyView.setText(R.string.flight_show_first_cabin);
                    mEmptyView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!mEmptyView.getText().equals(getText(R.string.no_flights))) {
                                mCabinIndex = 22;
                                FlightCabinPopMenu.setCheckId(1);
                                sortByParam(sortby, mCabinIndex, flightfilter);
                            }
                        }
                    });
                }
            } else {
                // Message depends only on whether the user applied a filter: no match for filter
                // versus no flights at all.
                if (mFlightFilter.isUseFilter()) {
                    mEmptyView.setText(R.string.no_flights_filter);
                } else {
                    mEmptyView.setText(R.string.no_flights);
                }
            }
            mFlightListViewAdapter.setData(mDisplayFlights);
            mFlightListViewAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            return;
        }
        if (mDisplayCabins == null) {
            mDisplayCabins = new ArrayList<FlightCabin>();
        } else {
            mDisplayCabins.clear();
        }
        int cabinSortId = 0;
        // Picks one cabin per kept flight, using the first entry of each class list as that
        // class's price. The order of cabins in each list is set by FlightUtil.getListByGroup.
        for (CabinsGroup cabinGroup : cabinListGroup) {
            FlightCabin flightcabin = null;
            // Any cabin: takes the cheapest of those first entries, and on equal prices the
            // earlier class wins in the order economy, first, business. With 620, 2100 and 1500
            // the economy cabin at 620 is chosen.
            if (cabinindex == 23) {
                double cabinPrice = Double.MAX_VALUE;
                double minPrice = cabinPrice;
                if (cabinGroup.mEconomyCabinList.size() > 0) {
                    cabinPrice = cabinGroup.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                    if (minPrice > cabinPrice) {
                        minPrice = cabinPrice;
                        flightcabin = cabinGroup.mEconomyCabinList.get(0);
                    }
                }
                if (cabinGroup.mFirstCabinList.size() > 0) {
                    cabinPrice = cabinGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                    if (minPrice > cabinPrice) {
                        minPrice = cabinPrice;
                        flightcabin = cabinGroup.mFirstCabinList.get(0);
                    }
                }
                if (cabinGroup.mBusinessCabinList.size() > 0) {
                    cabinPrice = cabinGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                    if (minPrice > cabinPrice) {
                        minPrice = cabinPrice;
                        flightcabin = cabinGroup.mBusinessCabinList.get(0);
                    }
                }
            } else if (cabinindex == 21) {
                if (cabinGroup.mEconomyCabinList.size() > 0) {
                    flightcabin = cabinGroup.mEconomyCabinList.get(0);
                }
            } else {
                if (cabinGroup.mFirstCabinList.size() > 0 || cabinGroup.mBusinessCabinList.size() > 0) {
                    if (cabinGroup.mFirstCabinList.size() == 0) {
                        flightcabin = cabinGroup.mBusinessCabinList.get(0);
                    } else if (cabinGroup.mBusinessCabinList.size() == 0) {
                        flightcabin = cabinGroup.mFirstCabinList.get(0);
                    } else if (cabinGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice()
                            > cabinGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice()) {
                        flightcabin = cabinGroup.mBusinessCabinList.get(0);
                    } else {
                        flightcabin = cabinGroup.mFirstCabinList.get(0);
                    }
                }
            }
            if (flightcabin != null) {
                flightcabin.sortId = cabinSortId++;
                mDisplayCabins.add(flightcabin);
            }
        }

        // Time order: the flights are sorted, then the cabins are rebuilt by matching sortId. For
        // flight A at 10:00 (sortId 0, cabin 800) and B at 08:00 (sortId 1, cabin 500), both lists
        // become B then A.
        if (sortby == 11) {
            Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                @Override
                public int compare(Flight o1, Flight o2) {
                    return o1.depDateTime.compareTo(o2.depDateTime);
                }
            });
            List<FlightCabin> flightcabinList = new ArrayList<FlightCabin>();
            for (int i = 0; i < mDisplayFlights.size(); i++) {
                for (int j = 0; j < mDisplayCabins.size(); j++) {
                    if (mDisplayCabins.get(j).sortId == mDisplayFlights.get(i).sortId) {
                        flightcabinList.add(mDisplayCabins.get(j));
                        break;
                    }
                }
            }
            mDisplayCabins = flightcabinList;

        } else {
            // The comparator compares prices exactly, so 520.4 sorts before 520.9.
            Collections.sort(mDisplayCabins, new Comparator<FlightCabin>() {
                @Override
                public int compare(FlightCabin o1, FlightCabin o2) {
                    return Double.compare(o1.getAdultCabinPrice().getTicketPrice(), o2.getAdultCabinPrice().getTicketPrice());
                }
            });

            // Price order runs the other way round: the cabins are sorted, then the flights are
            // rebuilt by sortId. In the same example, cabins 500 then 800 give flights B then A.
            List<Flight> flightList = new ArrayList<Flight>();
            for (int i = 0; i < mDisplayCabins.size(); i++) {
                for (int j = 0; j < mDisplayFlights.size(); j++) {
                    if (mDisplayFlights.get(j).sortId == mDisplayCabins.get(i).sortId) {
                        flightList.add(mDisplayFlights.get(j));
                        break;
                    }
                }
            }
            mDisplayFlights = flightList;
        }
        mFlightListViewAdapter.setData(mDisplayFlights);
        dismissLoadingDialog();
    }

    private void setButtonStatus(boolean useButton) {

        if (!mFromEndorse) {
        }

    }

    /**
     * Shared callback for the first search, date changes and pull-to-refresh. Each outcome clears
     * the loading dialog and leaves the adapter holding a list.
     */
    ControllerListener<GetFlightResponse> getFlightListener = new ControllerListener<GetFlightResponse>() {

        @Override
        public void succeed(GetFlightResponse response) {
            mFlightData = response.getData();
            // A null body or zero flights counts as an empty result, not an error.
            if (mFlightData == null || mFlightData.flights.size() == 0) {
                mEmptyView.setText(R.string.no_flights);
                mFlightListViewAdapter.setData(new ArrayList<Flight>());
                mFlightListViewAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
                setButtonStatus(false);
                return;
            }
            mFlightListView.onRefreshComplete();
            //filter companies
            fillFilterOptions();
            sortByParam(mSortBy, mCabinIndex, mFlightFilter);
            SmeCache.setFlightResult(mFlightData);

            dismissLoadingDialog();
            setButtonStatus(true);
        }

        @Override
        public void fail(int failStatus, String errmsg, GetFlightResponse response) {
            Toast.makeText(FlightListActivity.this, errmsg, Toast.LENGTH_SHORT).show();
            mFlightListView.onRefreshComplete();
            dismissLoadingDialog();
            mEmptyView.setText(R.string.no_flights);
            mFlightListViewAdapter.setData(new ArrayList<Flight>());
            mFlightListViewAdapter.notifyDataSetChanged();
            setButtonStatus(false);
        }

        @Override
        public void occurException(Exception e) {
            Toast.makeText(FlightListActivity.this, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            mFlightListView.onRefreshComplete();
            mFlightListViewAdapter.setData(new ArrayList<Flight>());
            mFlightListViewAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            finish();
        }

    };

    /**
     * Holds one row's child views so recycled rows skip findViewById; stored as the row's tag.
     */
    static class ViewHolder {
        TextView departTime;
        TextView arriveTime;
        TextView airLine;
        TextView flightNo;
        TextView departAirport;
        TextView flightStopping;
        TextView arriveAirport;
        TextView price;
        TextView discount;
        TextView planeTypeText;
        ImageView airlineLogo;
        TieHangPoundageView tieHangPoundageView;
    }

    class FlightListAdapter extends BaseListAdapter<Flight> {

        /**
         * Airline logos are loaded through Universal Image Loader with memory and disk caching.
         */
        private ImageLoader mImageLoader = ImageLoader.getInstance();
        private DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();

        public FlightListAdapter(Context context) {
            super(context);
        }

        @Override
        public void setData(List<? extends Flight> data) {
            super.setData(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // A new row is inflated only when there is no recycled view; otherwise the cached
            // holder is reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.flight_list_item_new, null);

                viewHolder = new ViewHolder();
                viewHolder.departTime = (TextView) convertView.findViewById(R.id.flight_depart_time);
                viewHolder.arriveTime = (TextView) convertView.findViewById(R.id.flight_arrive_time);
                viewHolder.airLine = (TextView) convertView.findViewById(R.id.flight_airline);
                viewHolder.flightNo = (TextView) convertView.findViewById(R.id.flight_no);
                viewHolder.departAirport = (TextView) convertView.findViewById(R.id.flight_from);
                viewHolder.flightStopping = (TextView) convertView.findViewById(R.id.flight_stopping);
                viewHolder.arriveAirport = (TextView) convertView.findViewById(R.id.flight_to);
                viewHolder.price = (TextView) convertView.findViewById(R.id.flight_price);
                viewHolder.discount = (TextView) convertView.findViewById(R.id.flight_discount);
                viewHolder.planeTypeText = (TextView) convertView.findViewById(R.id.plane_type);

                viewHolder.airlineLogo = (ImageView) convertView.findViewById(R.id.airline_company_logo);
                viewHolder.tieHangPoundageView = (TieHangPoundageView) convertView.findViewById(R.id.poundage_layout);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows missing the airline, either airport or a priced cabin are hidden instead of
            // drawn.
            final Flight fl = (Flight) getItem(position);
            if (fl == null || fl.airlineCompany == null || fl.depAirport == null || fl.arrAirport == null) {
                convertView.setVisibility(View.GONE);
                return convertView;
            }
            // Visibility is reset on every bind because a recycled row may have been hidden for a
            // previous item.
            convertView.setVisibility(View.VISIBLE);
            viewHolder.departTime.setText(DateFormatUtils.format(fl.depDateTime, "HH:mm"));
            viewHolder.arriveTime.setText(DateFormatUtils.format(fl.arrDateTime, "HH:mm"));
            viewHolder.airLine.setText(fl.airlineCompany.getName());
            viewHolder.flightNo.setText(fl.code);

            viewHolder.departAirport.setText(fl.depAirport.getShortName() + fl.depTerminal + " ");
            // stopNum is parsed to an int; a value above zero shows the stopover marker.
            if (Integer.valueOf(fl.stopNum) > 0) {
                viewHolder.flightStopping.setVisibility(View.VISIBLE);
            } else {
                viewHolder.flightStopping.setVisibility(View.GONE);
            }
            viewHolder.arriveAirport.setText(" " + fl.arrAirport.getShortName() + fl.arrTerminal);

            // 价格

            FlightCabin selectedCabin = mDisplayCabins.get(position);
            double adultPrice = selectedCabin.getAdultCabinPrice().getTicketPrice();
            double parPrice = selectedCabin.getAdultCabinPrice().getTicketPrice();
            double discount = selectedCabin.getAdultCabinPrice().getTicketParPriceDiscount();
            final double tieHangPoundage = selectedCabin.getAdultCabinPrice().getCommissionChargeFromVendor();

            // A ticket price of -1.0 hides the row, the same as missing airline or airport data.
            if (adultPrice != -1.0 && parPrice != -1.0) {
                String priceStr = String.format(FlightListActivity.this.getResources().getString(R.string.text_price_desc), mFromEndorse ? PriceDiscountFormat.getPrice(parPrice) : PriceDiscountFormat.getPrice(adultPrice));

                viewHolder.price.setText(priceStr);
                viewHolder.discount.setText(PriceDiscountFormat.getDisount(discount));
                FlightAirplaneType type = fl.airplaneType;
                // The plane type is shown after a "|" separator, or left blank when there is no
                // description.
                if (type == null || StringUtils.isNotEmpty(type.getDescription()) == false) {
                    viewHolder.planeTypeText.setText("");
                } else {
                    String text = new StringBuilder().append("|").append(type.getDescription()).toString();
                    viewHolder.planeTypeText.setText(text);
                }

                // The logo address is built from a fixed base path, the airline code and ".png".
                StringBuilder imgUrl = new StringBuilder();
                imgUrl.append("http://www.travel-service.example").append("/flight/airline_company_logo/")
                        .append(fl.airlineCompany.getCode());
                imgUrl.append(".png");
                mImageLoader.displayImage(imgUrl.toString(), viewHolder.airlineLogo, mImageOptions);

                // The poundage view is made visible only for a positive fee outside endorsement
                // and hidden otherwise.
                if (!mFromEndorse) {
                    if (tieHangPoundage > 0) {
                        //setVisibility before set poundage text
                        viewHolder.tieHangPoundageView.setVisibility(View.VISIBLE);
                        viewHolder.tieHangPoundageView.setPoundage("￥" + PriceDiscountFormat.getPrice
                                (tieHangPoundage));
                    } else {
                        viewHolder.tieHangPoundageView.setVisibility(View.GONE);
                    }
                }
                // A tap on the poundage view opens the fee description screen with this row's fee.
                viewHolder.tieHangPoundageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FlightPoundageDescriptionActivity.launch(FlightListActivity.this, tieHangPoundage);
                    }
                });
            } else {
                convertView.setVisibility(View.GONE);
                return convertView;
            }
            return convertView;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the search for mDepartDate. Cancelling its loading dialog closes
        // the screen.
        showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        if (!mFromEndorse) {
            FlightController.call(false, ClientService.SmeService.GET_FLIGHTS, getFlightListener, mDepCityCode,
                    mArrCityCode, mDepartDate, null, SmeCache.isBusiness(), isCivilServants);
        } else {
            FlightController.call(false, ClientService.SmeService.GET_FLIGHTS, getFlightListener, mDepCityCode,
                    mArrCityCode, mDepartDate, mDetailOrder.getCode(), SmeCache.isBusiness(), isCivilServants);
        }
    }

    @Override
    protected void onDestroy() {

        // Clears the shared filter and writes it back to SmeCache, so the next flight search
        // starts unfiltered. The pop-up check marks are reset for the same reason.
        mFlightFilter.clear();
        SmeCache.setFlightFilter(mFlightFilter);
        super.onDestroy();
        initSortMenuStatus();
    }

    /**
     * Empties the filter option lists before they are rebuilt.
     */
    private void clearFilterOptions() {
        mFlightCompanies.clear();
        mStartAirports.clear();
        mArrAirports.clear();
        mAirplaneTypes.clear();
    }

    /**
     * Starts from the lists kept in the current filter, then adds each airline, departure airport
     * and arrival airport from the results not already present. Every flight must have a non-null
     * airline and both airports here.
     */
    private void fillFilterOptions() {
        clearFilterOptions();
        if (mFlightFilter != null) {
            mFlightCompanies.addAll(mFlightFilter.getMFlightCompanyList());
            mStartAirports.addAll(mFlightFilter.getMStartAirportList());
            mArrAirports.addAll(mFlightFilter.getMArrAirportList());
            mAirplaneTypes.addAll(mFlightFilter.getMAirplaneTypeList());
        }
        for (Flight flight : mFlightData.flights) {
            if (!mFlightCompanies.contains(flight.airlineCompany.getName())) {
                mFlightCompanies.add(flight.airlineCompany.getName());
            }
            if (!mStartAirports.contains(flight.depAirport.getShortName())) {
                mStartAirports.add(flight.depAirport.getShortName());
            }
            if (!mArrAirports.contains(flight.arrAirport.getShortName())) {
                mArrAirports.add(flight.arrAirport.getShortName());
            }

            FlightAirplaneType type = flight.airplaneType;

            // Plane types with a missing or empty description are not offered as options.
            if (type != null) {
                String string = type.getDescription();

                if (StringUtils.isNotEmpty(string) && !mAirplaneTypes.contains(string)) {
                    mAirplaneTypes.add(string);
                }
            }
        }
    }

    /**
     * Built only on the first call; later searches keep this first list of distinct airline names
     * in response order.
     */
    private void setCompanyList() {
        if (mCompanyList == null) {
            mCompanyList = new ArrayList<String>();
            for (Flight flight : mFlightData.flights) {
                if (!mCompanyList.contains(flight.airlineCompany.getName())) {
                    mCompanyList.add(flight.airlineCompany.getName());
                }
            }
        }
    }

    private void initSortStatus() {
        // Defaults: departure-time order (11) and all cabins (23).
        mSortBy = 11;
        mDayTimeIndex = 30;
        mCabinIndex = 23;
        mAirLineIndex = 0;
    }

    /**
     * Resets the static selections of the four flight pop-up menus to their first entry. These are
     * shared across instances, so a new list screen would otherwise show old choices.
     */
    private void initSortMenuStatus() {
        FlightSortPopMenu.setCheckId(0);
        FlightCabinPopMenu.setCheckId(0);
        FlightTimePopMenu.setCheckId(0);
        FlightAirlinePopMenu.setCheckId(0);
    }

}
