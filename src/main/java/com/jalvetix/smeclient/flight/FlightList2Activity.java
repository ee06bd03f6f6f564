/*
 * Shows the domestic flight list for one leg of a one-way, round-trip or connecting trip, or for
 * rebooking an existing ticket, and opens the cabin and seat screen for the flight the user taps.
 * onCreate reads the shared filter from SmeCache, lets initIntent take cities, date and cabin
 * class from FlightCache, wires the views in init, then calls fetchData. fetchData either sends a
 * search through FlightController or, for a second leg, replays the response cached by the first
 * leg. getFlightsListener stores the result in mFlights and sortByParam filters it, picks one
 * cabin per flight, sorts it into mDisplayFlights and hands that list to FlightAdapter. Date
 * paging, pull-to-refresh, the sort buttons and setFlightFilter each rerun either the fetch or the
 * sort over these shared lists.
 */
package com.jalvetix.smeclient.flight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightAirlineCompany;
import com.jalvetix.flight.domain.FlightAirplaneType;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.domain.FlightCabinPrice;
import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.response.NationFlightSearchResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.DatePagination;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.common.ViewHolder;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.popmemus.FlightCabinPopMenu;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.PriceDiscountFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class FlightList2Activity extends BaseActivity {

    /**
     * Indexed by mReturnType: 1 gives SINGLE, 2 ROUND and 3 CONNECTION. Slot 0 holds null, so a
     * return type of 0 would send a null voyage type to the search.
     */
    private static final String[] VOYAGE_TYPE = new String[]{
            null, "SINGLE", "ROUND", "CONNECTION"
    };

    public static final String ENDORSE_ORDER_CODE = "ENDORSE_ORDER_ID";
    public static final String ENDORSE_DETAIL_ORDER = "ENDORSE_DETAIL_ORDER";

    public static final String EXTRA_DEPART_DATE = "EXTRA_DEPART_DATE";
    public static final String EXTRA_RETURN_DATE = "EXTRA_RETURN_DATE";
    public static final String EXTRA_FROM_PLACE = "EXTRA_FROM_PLACE";
    public static final String EXTRA_TO_PLACE = "EXTRA_TO_PLACE";
    public static final String EXTRA_ONEWAY = "EXTRA_ONE_WAY";
    public static final String EXTRA_CIVIL_SERVANTS = "EXTRA_CIVIL_SERVANTS";
    /**
     * Same text as the literal key read in initIntent and written in showFlightConfirmDialog, so
     * it names the first-leg flight in both directions.
     */
    public static final String EXTRA_FLIGHT1 = "EXTRA_flight1";
    public static final String EXTRA_ENDORSE_TICKET = "ENDORSE_TICKET";
    /**
     * Set only when FlightCache reports a rebooking. Titles, the first-leg banner and
     * showFlightConfirmDialog then treat the screen as a plain one-route list, and
     * getFlightsListener keeps only flights of mAirCompanyCode.
     */
    private boolean mIsEndorse = false;
    /**
     * Airline code of the first segment of the ticket being rebooked; compared with each returned
     * flight's airline code in getFlightsListener.
     */
    private String mAirCompanyCode;

    private Place mDepCity;
    /**
     * Only set on the normal search path and may be null; it is used in connection titles and sent
     * as the middle city code.
     */
    private Place mMidCity;
    private Place mArrCity;
    /**
     * Stays 1 during rebooking, because only the non-rebooking branch of initIntent reads the
     * cached return type.
     */
    private int mReturnType = 1;
    /**
     * 11 means departure earliest first, 13 latest first, 12 price lowest first and 14 price
     * highest first; onClick toggles between the pairs.
     */
    private int mSortBy = 11;
    /**
     * Cabin class filter: 21 economy only, 22 first or business, 23 any class. It is kept in step
     * with mFlightFilter's cabin index.
     */
    private int cabinIndex = 0;
    /**
     * Day being searched. A date change in the pagination writes it back to FlightCache as the
     * start date.
     */
    private Calendar mDepartDate;
    /**
     * First-leg flight chosen on the previous screen. When it is non-null this screen lists the
     * second leg and fetchData reuses the cached response.
     */
    private Flight mFlight1;
    private boolean isCivilServants;

    private Button mSortOtherbtn;
    private Button mSortTimebtn;
    private Button mSortPriceBtn;
    protected DatePagination mPaginationView;

    /**
     * Every flight from the latest response, narrowed to the rebooked airline when rebooking,
     * before any filter or cabin rule. It feeds both fillFilterOptions and sortByParam.
     */
    private final List<Flight> mFlights = new ArrayList<>();
    private final List<String> mCompanyList = new ArrayList<>();
    /**
     * Flights that passed the filter and the cabin class rule, each with its chosen cabin, in the
     * current sort order. gotoOrder picks from this list by position, so it must match what the
     * adapter shows.
     */
    private final List<Flight> mDisplayFlights = new ArrayList<>();
    private final ArrayList<String> mStartAirports = new ArrayList<>(); //用于筛选框数据
    private final ArrayList<String> mArrAirports = new ArrayList<>();
    private final ArrayList<String> mAirplaneTypes = new ArrayList<>();
    private final ArrayList<String> mFlightCompanies = new ArrayList<>();
    private final ArrayList<String> mStartTimes = new ArrayList<>();

    private FlightAdapter mFlightsAdapter;
    protected TextView mEmptyTxv;
    /**
     * Set by gotoOrder and read by showFlightConfirmDialog.
     */
    protected Flight mSelectFlight;
    /**
     * Search id from the latest response; forwarded with the chosen flight to the seat screen.
     */
    protected String mFlightsId;
    protected PullToRefreshListView mFlightsLv;

    /**
     * Comes from SmeCache, so cabin index changes made here are written into that same filter
     * object.
     */
    private FlightFilter mFlightFilter;
    /**
     * Kept in a field so onRequestPermissionsResult can still dial the number after the permission
     * prompt returns.
     */
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_list2);

        // The filter must be loaded before initIntent, which writes the cabin index into it. init
        // must run after initIntent because it reads mReturnType, mFlight1 and mDepartDate.
        mFlightFilter = SmeCache.getFlightFilter();
        initIntent();
        init();

        // Forces departure-earliest-first ordering before the first results arrive.
        initSortStatus();
        fetchData();
    }

    /**
     * Builds the title from the route. For a round trip (2) the first leg shows the outbound
     * prefix with departure-to-arrival cities, and the second leg shows the return prefix with the
     * cities reversed. For a connection (3) the legs are departure-to-middle and
     * middle-to-arrival, so mMidCity must be set. One-way and rebooking just show
     * departure-to-arrival.
     */
    @Override
    protected String getActionBarTitle() {
        String title;
        if (mReturnType != 1 && !mIsEndorse) {
            if (mFlight1 == null) {
                if (mReturnType == 2) {
                    title = "去程:" + mDepCity.getName() + "-" + mArrCity.getName();
                } else {
                    title = "一程:" + mDepCity.getName() + "-" + mMidCity.getName();
                }
            } else {
                if (mReturnType == 2) {
                    title = "返程:" + mArrCity.getName() + "-" + mDepCity.getName();
                } else {
                    title = "二程:" + mMidCity.getName() + "-" + mArrCity.getName();
                }
            }
        } else {
            title = mDepCity.getName() + "-" + mArrCity.getName();
        }
        return title;
    }

    private void fetchData() {
        // On a second-leg screen no request is sent, even on pull-to-refresh: the cached response
        // goes straight through the same success path.
        if (mFlight1 != null) {
            // 往返行程的第二个航班搜索是连带第一个航班一起搜索，所以可以从上一个页面的缓存中取数据
            getFlightsListener.succeed(FlightCache.getNationFlightResponse());
        } else {
            // The first-leg search always sends the cached return date and the voyage type derived
            // from mReturnType, together with the logged-in user's id and the business and
            // civil-servant flags.
            showLoadingDialog();
            String depCityCode = mDepCity.getCode();
            String arrCityCode = mArrCity.getCode();
            String midCityCode = (mMidCity == null) ? null : mMidCity.getCode();
            // mReturnType must be 1 to 3 here; a larger value would throw
            // ArrayIndexOutOfBoundsException.
            String voyageType = VOYAGE_TYPE[mReturnType];
            FlightController.call(false, ClientService.SmeService.SEARCH_NATION_FLIGHTS, getFlightsListener,
                    depCityCode, arrCityCode, midCityCode, mDepartDate, FlightCache.getReturnC(),
                    SmeCache.getLoginUser().getId(), voyageType, SmeCache.isBusiness(), isCivilServants);
        }
    }
    /**
     * Fills the route, date and cabin class either from the ticket being rebooked or from the
     * search cached by the previous screen.
     */
    private void initIntent() {
        if (FlightCache.isEndorse()) {
            mIsEndorse = true;

            // Every rebooking value comes from the first segment of the first ticket, so at least
            // one ticket with one segment is required.
            final FlightDetail.FlightTicket ticket = FlightCache.getResignTickets().get(0);
            mAirCompanyCode = ticket.getSegmentList().get(0).getAirlineCompanyCode();
            Place temp = new Place();
            temp.setCode(ticket.getSegmentList().get(0).getDepCityCode());
            temp.setName(ticket.getSegmentList().get(0).getDepCityName());
            mDepCity = temp;
            Place temp2 = new Place();
            temp2.setCode(ticket.getSegmentList().get(0).getArrCityCode());
            temp2.setName(ticket.getSegmentList().get(0).getArrCityName());
            mArrCity = temp2;
            Calendar cal = Calendar.getInstance();
            Date ticketDate = ticket.getSegmentList().get(0).getDepTime();
            Date now = new Date();
            // Searches from today only when the ticket's departure day has already passed. A
            // ticket that left two days ago therefore searches today, while one departing earlier
            // today or on a later day keeps its own date and time.
            if (!DateUtils.isSameDay(ticketDate, now) && now.after(ticketDate)) {
                cal.setTime(now);
            }else {
                cal.setTime(ticketDate);
            }
            mDepartDate = cal;

            // Rebooking always lists every cabin class.
            cabinIndex = 23;
            mFlightFilter.setMCabinIndex(23);

        } else {
        mDepCity = FlightCache.getFromCity();
        mMidCity = FlightCache.getMidCity();
        mArrCity = FlightCache.getToCity();
        isCivilServants = FlightCache.isCivilServants();
        mReturnType = FlightCache.getReturnType();
        // The extra is present only when the previous screen already chose the first leg.
        if (getIntent().hasExtra("EXTRA_flight1")) {
            mFlight1 = (Flight) getIntent().getSerializableExtra("EXTRA_flight1");
        }

        // One-way trips and first legs search the start date. A second leg, for both round trips
        // and connections, searches the cached return date.
        if (mReturnType == 1 || mFlight1 == null) {
            mDepartDate = FlightCache.getStartC();//首航班一程
        } else {
            mDepartDate = FlightCache.getReturnC();//第二程
        }

        // A cached cabin filter type of 0 means none was chosen and maps to 23, all classes. Any
        // other value is copied unchanged into both cabinIndex and the filter.
        if (FlightCache.getCabinFilterType() == 0){
            cabinIndex = 23;
            mFlightFilter.setMCabinIndex(23);
        }else {
            cabinIndex = FlightCache.getCabinFilterType();
            mFlightFilter.setMCabinIndex(FlightCache.getCabinFilterType());
        }
    }
    }
    /**
     * Binds the views and installs the date, refresh and row-click listeners.
     */
    private void init() {
        TextView flight1Txv = (TextView) findViewById(R.id.flight_list_flight1_txv);
        // The first-leg summary appears only on a second-leg screen. It combines the cached start
        // date with the first flight's departure and arrival times, airline name and flight code.
        if (mReturnType != 1 && mFlight1 != null && !mIsEndorse) {
            flight1Txv.setVisibility(View.VISIBLE);
            String date = DateFormatUtils.format(FlightCache.getStartC(), "M月d日 E", Locale.CHINA);
            String startTime = DateFormatUtils.format(mFlight1.depDateTime, "HH:mm", Locale.CHINA);
            String arrTime = DateFormatUtils.format(mFlight1.arrDateTime, "HH:mm", Locale.CHINA);
            flight1Txv.setText(date + " " + startTime + "-" + arrTime + " " +
                    mFlight1.airlineCompany.getName() + mFlight1.code);
        } else {
            flight1Txv.setVisibility(View.GONE);
        }

        mSortOtherbtn = (Button) findViewById(R.id.flight_sort_other_btn);
        mSortTimebtn = (Button) findViewById(R.id.flight_sort_time_btn);
        mSortPriceBtn = (Button) findViewById(R.id.flight_sort_price_btn);
        mPaginationView = (DatePagination) findViewById(R.id.flight_date_pagination);

        Calendar startC;
        Calendar endC;
        // With a date range passed in, paging is limited to that range widened by two days on each
        // side. A range of day D to D+5 thus pages from D-2 to D+7. Clones keep the original
        // bounds for the calendar dialog, and mDepartDate is reset to the cached start date.
        if (getIntent().hasExtra("start_date")){
            startC = (Calendar) getIntent().getSerializableExtra("start_date");
            endC = (Calendar) getIntent().getSerializableExtra("end_date");
            Calendar tempStart = (Calendar) startC.clone();
            Calendar tempEnd  = (Calendar) endC.clone();
            tempStart.add(Calendar.DAY_OF_MONTH,-2);
            tempEnd.add(Calendar.DAY_OF_MONTH,2);
            mPaginationView.setStartDate(tempStart);
            mPaginationView.setEndDate(tempEnd);
            mDepartDate = FlightCache.getStartC();
        }else{
            // Without a range, paging runs from today to one day short of a year ahead.
            startC = Calendar.getInstance();
            mPaginationView.setStartDate(startC);
            endC = Calendar.getInstance();
            endC.add(Calendar.YEAR, 1);
            endC.add(Calendar.DAY_OF_MONTH, -1);
            mPaginationView.setEndDate(endC);
        }

        mPaginationView.initDate(mDepartDate);
        // Day paging is shown only for one-way searches, which include rebooking.
        mPaginationView.setVisibility(mReturnType == 1 ? View.VISIBLE : View.GONE);

        // Returns whether the new day was accepted. A day rejected by Util.isDateValid only shows
        // a toast. An accepted day is cloned, written back as the cached start date and searched
        // again.
        final DatePagination.OnDateChangeListener dateChangeListener =  new DatePagination.OnDateChangeListener() {
            @Override
            public boolean dateChanged(Calendar newDate) {
                boolean applyed = false;
                if (!Util.isDateValid(newDate)) {
                    Toast.makeText(FlightList2Activity.this, R.string.cant_be_early_than_today, Toast.LENGTH_SHORT).show();
                } else {
                    applyed = true;
                    mDepartDate = (Calendar) newDate.clone();
                    FlightCache.setStartC(mDepartDate);
                    showLoadingDialog();
                    fetchData();
                }
                return applyed;
            }
        };
        mPaginationView.setOnDateChangeListener(dateChangeListener);

        // Final copies so the anonymous listener below can capture the range bounds.
        final Calendar startCalendar = startC;
        final Calendar endCalendar = endC;
        mPaginationView.setOnDateSelectListener(new DatePagination.OnDateSelectListener() {
            @Override
            public void dateSelect() {
                // Inside a passed-in range the calendar is limited to the original bounds, without
                // the two-day margin; otherwise the general flight calendar opens. Either way the
                // pagination moves only when dateChanged accepts the chosen day.
                if (getIntent().hasExtra("start_date")){
                    DateWidgetDlg.createForApply(FlightList2Activity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar selectDate) {
                            if (dateChangeListener.dateChanged(selectDate)) {
                                mPaginationView.initDate(selectDate);
                            }
                        }
                    },startCalendar,endCalendar,mDepartDate).show();
                }else{
                    DateWidgetDlg.createForFlight(FlightList2Activity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar selectDate) {
                            if (dateChangeListener.dateChanged(selectDate)) {
                                mPaginationView.initDate(selectDate);
                            }
                        }
                    },mDepartDate).show();
                }
            }
        });


        mFlightsLv = (PullToRefreshListView) findViewById(R.id.flight_list_view);
        // Pull-to-refresh reruns fetchData behind a cancelable loading dialog. Cancelling that
        // dialog closes the whole screen.
        mFlightsLv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        FlightList2Activity.this.finish();
                    }
                });
                fetchData();
            }
        });

        mFlightsAdapter = new FlightAdapter(this);
        mFlightsLv.setAdapter(mFlightsAdapter);

        mEmptyTxv = (TextView) findViewById(R.id.empty);
        mFlightsLv.setEmptyView(mEmptyTxv);

        // The raw list position is passed on; gotoOrder subtracts one to turn it into an index of
        // mDisplayFlights.
        mFlightsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                gotoOrder(i);
            }
        });
    }

    //进入飞机舱位价格界面
    private void gotoOrder(int i) {
        // Opens the booking flow for the tapped flight, or, when Util.canBookFlight rejects its
        // departure time, shows a dialog that offers to call customer service instead.
        if (!mDisplayFlights.isEmpty()) {
            mSelectFlight = mDisplayFlights.get(i - 1);
            if (!Util.canBookFlight(mSelectFlight.depDateTime)){
                AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
                confirmDialog.setPositiveButton(R.string.flight_call_service, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog,int which){
                        // The service number is the logged-in user's service phone, falling back
                        // to the app's main number when that is empty.
                        mPhone = SmeCache.getLoginUser().getCsTel();
                        if (StringUtils.isEmpty(mPhone)) {
                            mPhone = getString(R.string.text_main_phone);
                        }
                        // Without CALL_PHONE permission the call is deferred. The request uses
                        // code 103, and onRequestPermissionsResult places the call with mPhone
                        // once permission is granted.
                        if (ActivityCompat.checkSelfPermission(FlightList2Activity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FlightList2Activity.this, new String[]{Manifest.permission.CALL_PHONE},
                                    103);
                        }else {
                            Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                            startActivity(i);
                        }
                    }
                }).setNegativeButton(R.string.cancel_text, null);

                // The message repeats the same phone fallback so it shows the number the button
                // would dial.
                StringBuilder messageBuilder = new StringBuilder("距航班起飞已不足1小时，如需预订请拨打客服电话");
                String phone = SmeCache.getLoginUser().getCsTel();
                if (StringUtils.isEmpty(phone)){
                    phone = getString(R.string.text_main_phone);
                }
                messageBuilder.append(phone);
                confirmDialog.setMessage(messageBuilder.toString()).setCancelable(true).show();
            }else {
                showFlightConfirmDialog();
            }
        }
    }

    /**
     * Every branch opens FlightSeatOptionActivity with the chosen flight and the search id. Only
     * the second leg of a round trip or connection also passes the first-leg flight and the
     * is_second flag.
     */
    private void showFlightConfirmDialog() {
        if (mReturnType != 1 && !mIsEndorse) {
            if (mFlight1 == null) {
                Intent intent = new Intent(FlightList2Activity.this, FlightSeatOptionActivity.class);
                intent.putExtra("flight", mSelectFlight);
                intent.putExtra("flights_id", mFlightsId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(FlightList2Activity.this, FlightSeatOptionActivity.class);
                intent.putExtra("flight", mSelectFlight);
                intent.putExtra("EXTRA_flight1", mFlight1);
                intent.putExtra("flights_id", mFlightsId);
                intent.putExtra("is_second", true);
                startActivity(intent);
            }
        } else {
            if (mSelectFlight != null) {
                Intent intent = new Intent(FlightList2Activity.this, FlightSeatOptionActivity.class);
                intent.putExtra("flight", mSelectFlight);
                intent.putExtra("flights_id", mFlightsId);
                startActivity(intent);
            }
        }
    }

    /**
     * Handles the filter button and the two sort buttons. Each sort button highlights itself,
     * resets the other button's icon and label, and re-sorts the already loaded flights without a
     * new search.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flight_sort_other_btn:
                //启动筛选dialog
                FlightsFilterFragment dialog = FlightsFilterFragment.getInstance(mStartAirports, mArrAirports,
                        mAirplaneTypes, mFlightCompanies, mFlightFilter);
                dialog.show(getSupportFragmentManager(), "dialog_filter");
                break;
            case R.id.flight_sort_time_btn:
                //时间排序
                mSortTimebtn.setTextColor(getResources().getColor(R.color.sort_item_on));
                mSortPriceBtn.setTextColor(getResources().getColor(R.color.white_color));
                mSortTimebtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_time_on), null, null);
                mSortPriceBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_price), null, null);
                // Pressing time while another order is active selects earliest first (11);
                // pressing it again flips between 13 and 11. From 12 the presses therefore give
                // 11, then 13, then 11.
                if (mSortBy != 11) {
                    mSortBy = 11;
                    mSortTimebtn.setText("出发 早-晚");
                } else {
                    mSortBy = 13;
                    mSortTimebtn.setText("出发 晚-早");
                }
                mSortPriceBtn.setText("价格");
                sortByParam(mSortBy, mFlightFilter);
                break;
            case R.id.flight_sort_price_btn:
                //价格排序
                mSortPriceBtn.setTextColor(getResources().getColor(R.color.sort_item_on));
                mSortTimebtn.setTextColor(getResources().getColor(R.color.white_color));
                mSortTimebtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_time), null, null);
                mSortPriceBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_price_on), null, null);
                // Same toggle for price: the first press gives 12, lowest first, and repeated
                // presses alternate between 14 and 12.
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
     * 设置筛选后
     */
    public void setFlightFilter(FlightFilter filter) {
        // Installs a new filter, takes its cabin class into cabinIndex and re-sorts the loaded
        // flights without searching again.
        mFlightFilter = filter;
        cabinIndex = filter.getMCabinIndex();
        sortByParam(this.mSortBy, this.mFlightFilter);
    }

    /**
     * 初始化排序数据
     */
    private void initSortStatus() {
        this.mSortBy = 11;
    }

    /**
     * 清除筛选框数据
     */
    private void clearFilterOptions() {
        this.mFlightCompanies.clear();
        this.mStartAirports.clear();
        this.mArrAirports.clear();
        this.mAirplaneTypes.clear();
    }

    /**
     * 填充筛选框数据
     */
    private void fillFilterOptions() {
        // The option lists start from the lists already stored in the filter. Each airline,
        // departure airport, arrival airport and non-empty airplane type from mFlights is then
        // added only if it is not yet present.
        clearFilterOptions();

        if (mFlightFilter != null) {
            mFlightCompanies.addAll(mFlightFilter.getMFlightCompanyList());
            mStartAirports.addAll(mFlightFilter.getMStartAirportList());
            mArrAirports.addAll(mFlightFilter.getMArrAirportList());
            mAirplaneTypes.addAll(mFlightFilter.getMAirplaneTypeList());
        }
        for (Flight f : mFlights) {
            if (!mFlightCompanies.contains(f.airlineCompany.getName())) {
                mFlightCompanies.add(f.airlineCompany.getName());
            }
            if (!mStartAirports.contains(f.depAirport.getShortName())) {
                mStartAirports.add(f.depAirport.getShortName());
            }
            if (!mArrAirports.contains(f.arrAirport.getShortName())) {
                mArrAirports.add(f.arrAirport.getShortName());
            }
            FlightAirplaneType airplaneType = f.airplaneType;
            if (airplaneType != null) {
                String typeDesc = airplaneType.getDescription();
                if (StringUtils.isNotEmpty(typeDesc)) {
                    if (!mAirplaneTypes.contains(typeDesc)) {
                        mAirplaneTypes.add(typeDesc);
                    }
                }
            }
        }
    }


    // 排序
    private void sortByParam(final int mSortBy, final FlightFilter filter) {
        if (!mFlights.isEmpty()) {
            showLoadingDialog(getString(R.string.flight_list_sorting));
            final List<Flight> flightsForCompany = new ArrayList<>();
            filter.setUseEndorse(false);
            // A flight is kept when the filter includes it and, if the filter asks for direct
            // flights only, it has zero stops.
            for (Flight flight : mFlights) {
                if (filter.isInclude(flight)) {
                    if (filter.isDirectFlight()) {
                        if (flight.getStopNum() == 0) {
                            flightsForCompany.add(flight);
                        }
                    } else {
                        flightsForCompany.add(flight);
                    }
                }
            }
            // When the filter rejects everything the adapter gets the empty list and the empty
            // view reports that the filter found nothing.
            if (flightsForCompany.size() == 0) {
                mEmptyTxv.setText(R.string.no_flights_filter);
                mFlightsAdapter.setData(flightsForCompany);
                mFlightsAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
            } else {
                mDisplayFlights.clear();
                List<CabinsGroup> cabinsGroupList = new ArrayList<>();
                boolean isFirstCabinFlightExist = false;
                int len = flightsForCompany.size();
                for (int i = 0; i < len; i++) {
                    Flight f = flightsForCompany.get(i);
                    CabinsGroup cabinGroup = CabinsGroup.getListByGroup(this, f.getCabins());
                    // Class rule: 21 needs at least one economy cabin, 22 a first or business
                    // cabin, and 23 any of the three. cabinsGroupList gets an entry for each
                    // accepted flight, so its indexes line up with mDisplayFlights until the sort
                    // below. sortId records the flight's position in the filtered list.
                    if ((cabinIndex == 21) && cabinGroup.mEconomyCabinList.size() > 0
                            || (cabinIndex == 22) && (cabinGroup.mFirstCabinList.size() > 0 || cabinGroup.mBusinessCabinList.size() > 0)
                            || (cabinIndex == 23) && (cabinGroup.mEconomyCabinList.size() > 0 || cabinGroup.mFirstCabinList.size() > 0 || cabinGroup.mBusinessCabinList.size() > 0)) {
                        f.sortId = i;
                        mDisplayFlights.add(f);
                        cabinsGroupList.add(cabinGroup);
                    }
                    // Notes whether the economy-only rule hid a flight that does have first or
                    // business cabins, so the empty view can offer those instead.
                    if (!isFirstCabinFlightExist && (cabinIndex == 21)
                            && (cabinGroup.mFirstCabinList.size() > 0 || cabinGroup.mBusinessCabinList.size() > 0)) {
                        isFirstCabinFlightExist = true;
                    }
                }
                // Nothing passed the class rule. With the economy-only rule and such a hidden
                // flight, the empty text becomes a prompt to show first-class flights; otherwise
                // it reports no flights or no filter matches.
                if (mDisplayFlights.size() == 0) {
                    if (cabinIndex == 21) {
                        mEmptyTxv.setTextColor(getResources().getColor(R.color.blue_color));
                        if (!isFirstCabinFlightExist) {
                            if (mFlightFilter.isUseFilter()) {
                                mEmptyTxv.setText(R.string.no_flights_filter);
                            } else {
                                mEmptyTxv.setText(R.string.no_flights);
                            }
                        } else {
                            mEmptyTxv.setText(R.string.flight_show_first_cabin);
                            // Tapping the prompt switches both the filter and cabinIndex to 22,
                            // checks item 1 in the cabin pop menu and sorts again. The text check
                            // is there because the listener stays attached after the text later
                            // changes to the plain no-flights message.
                            mEmptyTxv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!mEmptyTxv.getText().equals(FlightList2Activity.this.getText(R.string.no_flights))) {
                                        filter.setMCabinIndex(22);
                                        cabinIndex = 22;
                                        FlightCabinPopMenu.setCheckId(1);
                                        sortByParam(mSortBy, filter);
                                    }
                                }
                            });
                        }
                    } else {
                        if (mFlightFilter.isUseFilter()) {
                            mEmptyTxv.setText(R.string.no_flights_filter);
                        } else {
                            mEmptyTxv.setText(R.string.no_flights);
                        }
                    }

                    mFlightsAdapter.setData(mDisplayFlights);
                    mFlightsAdapter.notifyDataSetChanged();
                    dismissLoadingDialog();
                } else {
                    // Picks one cabin per shown flight using the parallel indexes, so this must
                    // run before the sort reorders mDisplayFlights.
                    int size = cabinsGroupList.size();
                    for (int i = 0; i < size; i++) {
                        FlightCabin flightCabin = null;
                        CabinsGroup cabinGroup = cabinsGroupList.get(i);
                        // All classes: take the head of each non-empty list and keep the lowest
                        // adult ticket price. Ties go to the earlier list because the comparison
                        // is strict. Economy 800, first 2000 and business 1200 picks economy; with
                        // no economy, first 2000 and business 1200 picks business.
                        if (cabinIndex == 23) {
                            double minPrice = Double.MAX_VALUE;
                            if (cabinGroup.mEconomyCabinList.size() > 0) {
                                FlightCabin economyCabin = cabinGroup.mEconomyCabinList.get(0);
                                double cabinPrice = economyCabin.getAdultCabinPrice().getTicketPrice();
                                if (minPrice > cabinPrice) {
                                    minPrice = cabinPrice;
                                    flightCabin = cabinGroup.mEconomyCabinList.get(0);
                                }
                            }
                            if (cabinGroup.mFirstCabinList.size() > 0) {
                                FlightCabin economyCabin = cabinGroup.mFirstCabinList.get(0);
                                double cabinPrice = economyCabin.getAdultCabinPrice().getTicketPrice();
                                if (minPrice > cabinPrice) {
                                    minPrice = cabinPrice;
                                    flightCabin = cabinGroup.mFirstCabinList.get(0);
                                }
                            }
                            if (cabinGroup.mBusinessCabinList.size() > 0) {
                                FlightCabin economyCabin = cabinGroup.mBusinessCabinList.get(0);
                                double cabinPrice = economyCabin.getAdultCabinPrice().getTicketPrice();
                                if (minPrice > cabinPrice) {
                                    flightCabin = cabinGroup.mBusinessCabinList.get(0);
                                }
                            }
                        } else if (cabinIndex == 21) {
                            // Economy only: the head of the economy list.
                            if (cabinGroup.mEconomyCabinList.size() > 0) {
                                flightCabin = cabinGroup.mEconomyCabinList.get(0);
                            }
                        } else {
                            // First or business: use whichever list is non-empty. When both are,
                            // take the cheaper head, with ties going to first class; first 3000
                            // against business 2500 picks business.
                            if (cabinGroup.mFirstCabinList.size() > 0 || cabinGroup.mBusinessCabinList.size() > 0) {
                                if (cabinGroup.mFirstCabinList.size() == 0) {
                                    flightCabin = cabinGroup.mBusinessCabinList.get(0);
                                } else if (cabinGroup.mBusinessCabinList.size() == 0) {
                                    flightCabin = cabinGroup.mFirstCabinList.get(0);
                                } else {
                                    if (cabinGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice() > cabinGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice()) {
                                        flightCabin = cabinGroup.mBusinessCabinList.get(0);
                                    } else {
                                        flightCabin = cabinGroup.mFirstCabinList.get(0);
                                    }
                                }
                            }
                        }
                        // The chosen cabin is stored on the flight, where the price comparators
                        // and the row binding read it.
                        if (flightCabin != null) {
                            flightCabin.sortId = i;
                            mDisplayFlights.get(i).cabin = flightCabin;
                        }
                    }
                    // Price comparators compare prices exactly, so 500.2 and 500.6 are not taken as
                    // equal.
                    if (mSortBy == 11) {
                        Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                            @Override
                            public int compare(Flight s1, Flight s2) {
                                // Sort codes 11 and 13 order by departure time ascending and
                                // descending, 12 orders by the chosen cabin's adult price
                                // ascending, and any other code falls to descending price.
                                // Collections.sort is stable, so equal keys keep their filtered
                                // order.
                                return s1.depDateTime.compareTo(s2.depDateTime);
                            }
                        });
                    } else if (mSortBy == 13) {
                        Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                            @Override
                            public int compare(Flight s1, Flight s2) {
                                return s2.depDateTime.compareTo(s1.depDateTime);
                            }
                        });
                    } else if (mSortBy == 12) {
                        Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                            @Override
                            public int compare(Flight s1, Flight s2) {
                                return Double.compare(s1.cabin.getAdultCabinPrice().getTicketPrice(), s2.cabin.getAdultCabinPrice().getTicketPrice());
                            }
                        });
                    } else {
                        Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                            @Override
                            public int compare(Flight s1, Flight s2) {
                                return Double.compare(s2.cabin.getAdultCabinPrice().getTicketPrice(), s1.cabin.getAdultCabinPrice().getTicketPrice());
                            }
                        });
                    }

                    mFlightsAdapter.setData(mDisplayFlights);
                    dismissLoadingDialog();
                }
            }
        }
    }

    /**
     * Handles the search result for both live requests and the cached replay on second-leg
     * screens.
     */
    ControllerListener<NationFlightSearchResponse> getFlightsListener = new ControllerListener<NationFlightSearchResponse>() {

        @Override
        public void succeed(NationFlightSearchResponse response) {
            mFlightsLv.onRefreshComplete();
            NationFlightSearchResponse.SearchFlightEntity nationFlightSearchEntity = response.getNationFlightEntity();
            // 将完成返回更新到缓存中，其中包括新获取的去程航班和价格等数据，便于后面搜索返程时重用
            FlightCache.setNationFlightResponse(response);
            mFlightsId = nationFlightSearchEntity.flightsId;

            mFlights.clear();
            // On a second-leg screen the response is narrowed to flights related to the chosen
            // first-leg flight; on a first leg the id passed is null.
            String relatedFlightId = (mFlight1 == null) ? null : mFlight1.id;
            List<Flight> flights = nationFlightSearchEntity.findRelatedFlights(relatedFlightId);
            // Rebooking keeps only flights whose airline code equals the rebooked ticket's airline
            // code.
            if (mIsEndorse) {
                for (Flight flight : flights) {
                    if (mAirCompanyCode.equals(flight.getAirlineCompany().getCode())) {
                        mFlights.add(flight);
                    }
                }
            } else {
                mFlights.addAll(flights);
            }
            if (mFlights.isEmpty()) {
                mEmptyTxv.setText(R.string.no_flights);
                mFlightsAdapter.setData(new ArrayList<Flight>());
                mFlightsAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
            } else {
                // Option lists are rebuilt from the new flights before sorting, and the display
                // list is recomputed with the current sort order and filter.
                fillFilterOptions();
                sortByParam(mSortBy, mFlightFilter);
                dismissLoadingDialog();
            }
        }

        @Override
        public void fail(int code, String desc, NationFlightSearchResponse response) {
            Toast.makeText(FlightList2Activity.this, desc, Toast.LENGTH_SHORT).show();
            mFlightsLv.onRefreshComplete();
            dismissLoadingDialog();
            mEmptyTxv.setText(R.string.no_flights);
            mFlightsAdapter.setData(new ArrayList<Flight>());
            mFlightsAdapter.notifyDataSetChanged();
        }

        @Override
        public void occurException(Exception e) {
            Toast.makeText(FlightList2Activity.this, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            mFlightsLv.onRefreshComplete();
            dismissLoadingDialog();
            finish();
        }
    };

    /**
     * Reuses recycled rows: each row keeps its FlightsHolder in the view tag, so the child views
     * are looked up only once.
     */
    class FlightAdapter extends BaseListAdapter<Flight> {

        FlightAdapter(Context context) {
            super(context);
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.flights_item, parent, false);
                convertView.setTag(new FlightsHolder(convertView));
            }
            FlightsHolder holder = (FlightsHolder) convertView.getTag();
            holder.bind((Flight) getItem(position));
            return convertView;
        }
    }

    class FlightsHolder extends ViewHolder<Flight> {
        /**
         * Logos are loaded through the shared ImageLoader instance and cached in both memory and
         * disk.
         */
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).build();

        private TextView departTime;
        private TextView arriveTime;
        private TextView departAirport;
        private TextView arriveAirport;
        private LinearLayout transLayout;
        private TextView transtype;
        private TextView transPortName;
        private TextView price;
        private TextView discount;
        private TextView cheapTxv;
        private ImageView airlineLogo;
        private TextView flightInfo;

        FlightsHolder(View view) {
            super(view);
            departTime = (TextView) view.findViewById(R.id.flights_start_time);
            arriveTime = (TextView) view.findViewById(R.id.flights_arr_time);
            departAirport = (TextView) view.findViewById(R.id.flights_start_port);
            arriveAirport = (TextView) view.findViewById(R.id.flights_arr_port);
            transLayout = (LinearLayout) view.findViewById(R.id.flights_trans_layout);
            transtype = (TextView) view.findViewById(R.id.flights_trans_type);
            transPortName = (TextView) view.findViewById(R.id.flights_trans_port_name);
            price = (TextView) view.findViewById(R.id.flights_price);
            discount = (TextView) view.findViewById(R.id.flights_price_discount);
            cheapTxv = (TextView) view.findViewById(R.id.flights_cheap_ticket);
            airlineLogo = (ImageView) view.findViewById(R.id.flights_plane_logo);
            flightInfo = (TextView) view.findViewById(R.id.flights_plane_info);
        }

        @Override
        public void bind(Flight flight) {
            // A row is hidden when the flight lacks an airline or either airport, or when its
            // chosen cabin's adult price is -1.
            if (flight != null && flight.getAirlineCompany() != null
                    && flight.getDepAirport() != null && flight.getArrAirport() != null
                    && flight.getCabin().getAdultCabinPrice().getTicketPrice() != -1) {
                view.setVisibility(View.VISIBLE);
                departTime.setText(DateFormatUtils.format(flight.getDepDateTime(), "HH:mm"));
                arriveTime.setText(DateFormatUtils.format(flight.getArrDateTime(), "HH:mm"));
                String depMsg = flight.getDepAirport().getShortName();
                // The terminal, when present, is appended directly after the airport short name
                // with no separator.
                if (!TextUtils.isEmpty(flight.getDepTerminal())) {
                    depMsg = depMsg + flight.getDepTerminal();
                }
                departAirport.setText(depMsg);

                String arrMsg = flight.getArrAirport().getShortName();
                if (!TextUtils.isEmpty(flight.getArrTerminal())) {
                    arrMsg = arrMsg + flight.getArrTerminal();
                }
                arriveAirport.setText(arrMsg);
                // The stop section shows only for flights with one or more stops.
                if (flight.getStopNum() == 0) {
                    //直飞时隐藏经停信息
                    transLayout.setVisibility(View.GONE);
                } else {
                    transLayout.setVisibility(View.VISIBLE);
                }


                // The cheap-ticket label shows only when the chosen cabin's id contains the "__gw"
                // marker.
                cheapTxv.setVisibility(flight.cabin.getCabinId().contains("__gw")?View.VISIBLE:View.GONE);

                FlightCabinPrice cabinPrice = flight.cabin.getAdultCabinPrice();
                // Price and discount both come from the chosen cabin's adult price, formatted
                // through PriceDiscountFormat and the price text resource.
                price.setText(String.format(
                        price.getContext().getResources().getString(R.string.text_price_desc),
                        PriceDiscountFormat.getPrice(cabinPrice.getTicketPrice())));
                discount.setText(PriceDiscountFormat.getDisount(cabinPrice.getTicketParPriceDiscount()));

                FlightAirplaneType airplaneType = flight.airplaneType;
                FlightAirlineCompany company = flight.getAirlineCompany();
                // Airline name and flight code run together, followed by "|" and the airplane type
                // description when one exists, for example name plus code then "|" then the type.
                String flightInfoText = company.getName() + flight.getCode();
                if (airplaneType != null && StringUtils.isNotEmpty(airplaneType.getDescription())) {
                    flightInfoText = flightInfoText + "|" + airplaneType.getDescription();
                }
                flightInfo.setText(flightInfoText);

                // The logo path ends in the airline code plus ".png". The host comes from the
                // travel.host system property, with a built-in default when it is unset.
                String url = String.format("%1$s/flight/airline_company_logo/%2$s.png", System.getProperty("travel.host", "http://www.travel-client.example"),
                        flight.airlineCompany.getCode());
                imageLoader.displayImage(url, airlineLogo, imageOptions);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                startActivity(i);
            }
        }
    }
}
