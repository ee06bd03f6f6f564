/*
 * Shows the trains with tickets left between two stations on one leave date, requesting them
 * through TrainController and receiving them in GetTrainTicketListener. A successful response is
 * kept in mTrainTickets, and its departure stations and seat names are collected for the screen
 * page. The list is then sorted on a worker thread with the current SortType comparator and
 * filtered on another worker thread into mDisplayTrainTickets. Each stage posts the next one back
 * to the main thread through mHandler. Changing the date through the pager, the calendar dialog or
 * onResume clears the station choices and requests again. The sort, train-type and screen pages
 * report back through onActivityResult, which updates mSortType, mTrainFilter, mSeatTypeItems or
 * chosenStation before sorting or filtering again; SmeCache shares the leave date, station
 * choices, chosen train and integral filter with other screens.
 */
package com.jalvetix.smeclient.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Pair;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.common.DatePagination;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainSeatTypeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainSeatTypeFilter.SeatTypeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter.TrainStartTimeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainTypeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainTypeFilter.TrainTypeFilterType;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.train.domain.AvailableTicketInfo;
import com.jalvetix.train.domain.SeatType;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.train.response.GetLeftTicketResponse.Seat;
import com.jalvetix.train.response.GetLeftTicketResponse.Station;
import com.jalvetix.train.response.GetLeftTicketResponse.TrainSchedule;
import com.jalvetix.train.response.PrepareOrderResponse;
import com.jalvetix.train.response.PrepareOrderResponse.Data;
import com.jalvetix.util.Logger;
import com.jalvetix.utils.JacksonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * The activity is its own listener for the date pager, the action-bar navigation, list item taps,
 * pull-to-refresh and the sort, train-type and screen buttons.
 */
public class TrainTicketActivity extends BaseActivity implements DatePagination.OnDateChangeListener,
        ActionBar.OnNavigationListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener,
        View.OnClickListener {

    private PullToRefreshListView mTrainTicketList;

    public static String PREFERENCE_NAME = "train_list_sort";

    /**
     * Each constant carries the comparator that sortList and performSort hand to Collections.sort.
     * TIME orders by departure time, TRAINTYPE by train-number prefix and then by duration, and
     * DURATION by travel minutes.
     */
    public enum SortType {
        TIME(new SortByTimeComparator()),
        TRAINTYPE(new SortByTrainTypeComparator()),
        DURATION(new SortByDurationComparator());

        private Comparator<TrainSchedule> mComparator;

        private SortType(Comparator<TrainSchedule> c) {
            mComparator = c;
        }

        Comparator<TrainSchedule> getComparator() {
            return mComparator;
        }
    }

    /**
     * The three request codes are passed to startActivityForResult in onClick and matched again in
     * onActivityResult to tell which page returned.
     */
    private static final int FILTER_TRAIN_TYPE = 3;

    private static final int REQUEST_SORT = 4;

    private static final int REQUEST_SCREEN = 5;

    private SortType mSortType = SortType.TIME;

    /**
     * Holds the full list from the last successful response. Sorting reorders it in place, and
     * filtering only reads it, copying the survivors into mDisplayTrainTickets.
     */
    private List<TrainSchedule> mTrainTickets;

    private Place mFromStation;

    private Place mToStation;

    /**
     * Holds the train last tapped in onItemClick; PrepareOrderListener hands the same object to
     * SmeCache.
     */
    private TrainSchedule mTrainTicket;

    private TrainTicketListAdapter mTrainTicketListAdapter;

    /**
     * Created along with the activity on the main thread, so the runnables that the sort and
     * filter workers post here run on the UI thread and can touch views.
     */
    private Handler mHandler = new Handler();

    private TextView mNoTicketTextView;

    private DatePagination mDateSelector;

    private String[] mSortTypes;

    private String mSelectedSortType;

    private String[] mTrainTypes;

    private String mSelectedTrainType;

    /**
     * True only when the train-type filter taken from the intent is DONGCHE. The value is sent to
     * the screen page as EXTRA_TRAIN_TYPE_DG.
     */
    private boolean mIsSelectDG;

    private SmeApplication mApp;

    /**
     * When true, the leave date comes from the intent, and the calendar dialog does not write date
     * changes back to SmeCache.
     */
    private boolean mIsResign;

    /**
     * The date sent with every request as yyyy-MM-dd. It is also the date the pager is reset to in
     * onResume and after a calendar pick.
     */
    private Calendar mLeaveDate;

    private Button mSortButton;

    private MenuItem sortMenuItem;

    public static final String EXTRA_DEST_STATION = "dest_station";

    public static final String EXTRA_START_STATION = "start_station";

    public static final String EXTRA_STATIONS = "train_stations";

    public static final String EXTRA_CHOSEN_STATIONS = "train_chosen_stations";

    public static final String EXTRA_SEAT_TYPES = "train_seat_types";

    public static final String EXTRA_TRAIN_TYPE_FILTER = "train_type_filter";

    public static final String EXTRA_TRAIN_TYPE_DG = "train_type_dg";

    private TrainIntegralFilter mTrainFilter;

    /**
     * Distinct departure-station names in the order they first appear in the response. Entry i of
     * chosenStation is the flag for entry i here.
     */
    private List<String> mFilterStations = new ArrayList<String>();

    /**
     * Entry 0 is always the no-limit item added by countSeatTypeList, and the later entries are
     * distinct seat names. The screen page returns a replacement list in the same shape.
     */
    private List<SeatTypeItem> mSeatTypeItems = new ArrayList<SeatTypeItem>();

    /**
     * Selection flags parallel to mFilterStations. An empty list means no station filter, which is
     * why every reload or date change clears it.
     */
    private List<Boolean> chosenStation;

    /**
     * Cleared and refilled on every filter pass by the worker thread, then handed to the adapter
     * on the main thread. The adapter therefore holds the same list object across passes.
     */
    private final List<TrainSchedule> mDisplayTrainTickets = new ArrayList<TrainSchedule>();

    /**
     * Joins one HTML fragment per seat name and count pair, followed by two non-breaking spaces.
     * The builder itself is passed in so formatSeatDesc can measure the text written so far.
     */
    private String buildSeatInfoDesc(AvailableTicketInfo ticketInfo) {
        StringBuilder sb = new StringBuilder();
        List<Pair> seatInfos = ticketInfo.getSeatNumberInfo();
        for (Pair seatInfo : seatInfos) {
            sb.append(formatSeatDesc(sb, seatInfo.getName(), seatInfo.getValue(),
                    ticketInfo.isHaveAvailableTickets())).append("&nbsp;&nbsp;");
        }
        return sb.toString();
    }

    /**
     * Returns the HTML for one seat, prefixed with a line break when it would cross the
     * 40-character width. A sold-out or unavailable seat puts its name and count in one color;
     * otherwise only the count is colored, in a different color.
     */
    private String formatSeatDesc(StringBuilder sb, String seatName, String seatNumber, boolean isAvailable) {
        String brOrNone = "";
        // Html.fromHtml removes tags and turns each &nbsp; into one character, so only visible
        // text counts toward the 40-character line width; e.g. 35 visible characters plus a
        // 6-character seat gives 41, which starts a new line.
        String tempNow = Html.fromHtml(sb.toString()).toString();
        String tempToBe = Html.fromHtml(sb.toString()).toString() + seatName + seatNumber;
        // start a new line when this seat pushes the plain text past 40 characters
        if (tempNow.length() < 40 && tempToBe.length() > 39) {
            brOrNone = "<br>";
        }
        // A null count returns an empty fragment, so no break is emitted for it even if the width
        // test above chose one.
        if (seatNumber == null) {
            return "";
        }
        // The "无" count is treated like an unavailable train, so both render entirely in the first
        // color.
        if (!isAvailable || seatNumber.equals("无")) {
            return brOrNone
                    + String.format("<font color=\"#%x\">%s</font>", 0xA0A0A0, seatName + " " + seatNumber);
        }
        return brOrNone + seatName + " "
                + String.format("<font color=\"#%x\">%s</font>", 0x88B500, seatNumber);
    }

    /**
     * The start and destination places must be in the intent, because their names are read at once
     * for the title. initData must run before initView, because initView hands mLeaveDate to the
     * date pager, and the first request needs both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.train_ticket_list);
        mFromStation = (Place) getIntent().getSerializableExtra(EXTRA_START_STATION);
        mToStation = (Place) getIntent().getSerializableExtra(EXTRA_DEST_STATION);
        setTitle(mFromStation.getName() + " - " + mToStation.getName());
        super.onCreate(savedInstanceState);
        // A restored leave date is written into SmeCache before initData runs, so the non-resign
        // path in initData reads it back as mLeaveDate.
        if (savedInstanceState != null) {
            Calendar calendar = (Calendar) savedInstanceState.getSerializable("leave_date");
            if (calendar != null)
                SmeCache.setTrainLeaveDate(calendar);
        }
        initData();
        initView();
        requestTrainTicketList();
    }

    /**
     * Compares the pager's date with mLeaveDate by year, month and day only. When another screen
     * has moved mLeaveDate, the pager is reset, the station choices are cleared and the list is
     * reloaded. Right after onCreate both dates match, so no second request is sent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Calendar calendar = mDateSelector.getDate();
        if (calendar != null
                && (!(calendar.get(Calendar.YEAR) == mLeaveDate.get(Calendar.YEAR) && calendar
                        .get(Calendar.MONTH) == mLeaveDate.get(Calendar.MONTH) && calendar
                        .get(Calendar.DAY_OF_MONTH) == mLeaveDate.get(Calendar.DAY_OF_MONTH)))) {
            mDateSelector.initDate(mLeaveDate);
            chosenStation.clear();
            requestTrainTicketList();
        }
    }

    /**
     * Saves the leave date so that onCreate can put it back into SmeCache after the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("leave_date", mLeaveDate);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets the pager's allowed range, wires the click listeners, and installs the calendar dialog
     * that opens when the pager date is tapped.
     */
    private void initView() {
        mTrainTicketList = (PullToRefreshListView) findViewById(R.id.train_ticket_list);
        mTrainTicketList.setonRefreshListener(this);
        mDateSelector = (DatePagination) findViewById(R.id.date_pagination);
        mDateSelector.setOnDateChangeListener(this);
        Calendar startC;
        Calendar endC;
        // With start_date and end_date extras, the pager range is widened by two days on each
        // side; for example, a trip from the 10th to the 12th allows the 8th to the 14th.
        if (getIntent().hasExtra("start_date")) {
            startC = (Calendar) getIntent().getSerializableExtra("start_date");
            endC = (Calendar) getIntent().getSerializableExtra("end_date");
            Calendar tempStart = (Calendar) startC.clone();
            Calendar tempEnd = (Calendar) endC.clone();
            tempStart.add(Calendar.DAY_OF_MONTH, -2);
            tempEnd.add(Calendar.DAY_OF_MONTH, 2);
            mDateSelector.setStartDate(tempStart);
            mDateSelector.setEndDate(tempEnd);

        } else {
            // Without those extras, the range runs from today to today plus 29 days, 30 days in
            // all, which matches the limit enforced in dateChanged.
            startC = Calendar.getInstance();
            mDateSelector.setStartDate(startC);
            endC = Calendar.getInstance();
            endC.add(Calendar.DAY_OF_MONTH, 29);
            mDateSelector.setEndDate(endC);

        }
        mDateSelector.initDate(mLeaveDate);
        mTrainTicketListAdapter = new TrainTicketListAdapter(this);
        mTrainTicketList.setAdapter(mTrainTicketListAdapter);
        mTrainTicketList.setOnItemClickListener(this);
        mNoTicketTextView = (TextView) findViewById(R.id.no_ticket_text);
        findViewById(R.id.screen_layout).setOnClickListener(this);
        findViewById(R.id.screen_button).setOnClickListener(this);
        findViewById(R.id.train_type_layout).setOnClickListener(this);
        findViewById(R.id.train_type_button).setOnClickListener(this);
        findViewById(R.id.sort_layout).setOnClickListener(this);
        findViewById(R.id.sort_button).setOnClickListener(this);
        mDateSelector.setOnDateChangeListener(this);
        // Final copies for the anonymous listener. They keep the unwidened start and end dates, so
        // the apply calendar is limited to the trip itself.
        final Calendar startCalendar = startC;
        final Calendar endCalendar = endC;
        // Both calendar variants copy the picked time into the existing mLeaveDate object instead
        // of replacing it, reset the pager, clear the station choices and request again.
        mDateSelector.setOnDateSelectListener(new DatePagination.OnDateSelectListener() {

            @Override
            public void dateSelect() {
                if (getIntent().hasExtra("start_date")) {
                    DateWidgetDlg.createForApply(TrainTicketActivity.this, new DateWidgetDlg.DateSelectDone() {

                        @Override
                        public void dateSelected(Calendar calendar) {
                            chosenStation.clear();
                            mLeaveDate.setTimeInMillis(calendar.getTimeInMillis());
                            mDateSelector.initDate(mLeaveDate);
                            if (!mIsResign)
                                SmeCache.setTrainLeaveDate(mLeaveDate);
                            requestTrainTicketList();

                        }
                    }, startCalendar, endCalendar, mLeaveDate).show();
                } else {
                    DateWidgetDlg.createForTrain(TrainTicketActivity.this, new DateWidgetDlg.DateSelectDone() {

                        @Override
                        public void dateSelected(Calendar calendar) {
                            chosenStation.clear();
                            mLeaveDate.setTimeInMillis(calendar.getTimeInMillis());
                            mDateSelector.initDate(mLeaveDate);
                            if (!mIsResign)
                                SmeCache.setTrainLeaveDate(mLeaveDate);
                            requestTrainTicketList();

                        }
                    }, mLeaveDate).show();
                }
            }
        });
        mSortButton = (Button) findViewById(R.id.sort_button);
        mSortButton.setOnClickListener(this);
    }

    /**
     * Resets all filters for a new list. Seat, start-time and arrive-time filters start at ALL,
     * the train-type filter comes from the intent, and the sort starts at departure time.
     */
    private void initData() {
        mTrainTypes = new String[] {
                getResources().getString(R.string.train_type_no_limit),
                getResources().getString(R.string.train_type_high),
                getResources().getString(R.string.train_type_show_start_end) };
        mSortTypes = new String[] { getResources().getString(R.string.train_sort_start_time),
                getResources().getString(R.string.train_sort_travel_time)

        };
        mSelectedSortType = getResources().getString(R.string.train_sort_start_time);
        mSortType = SortType.TIME;
        mApp = (SmeApplication) this.getApplication();
        Intent intent = getIntent();
        mIsResign = intent.getBooleanExtra("extra_is_resign", false);
        if (mIsResign) {
            mLeaveDate = (Calendar) intent.getSerializableExtra("extra_resign_leave_date");
        } else {
            mLeaveDate = SmeCache.getTrainLeaveDate();
        }
        mTrainFilter = new TrainIntegralFilter();
        // The same filter instance is stored in SmeCache, so later changes made through setters
        // here are seen by anything reading it from the cache.
        SmeCache.setTrainIntegralFilter(mTrainFilter);

        ArrayList<SeatTypeFilterType> filterTypes = new ArrayList<TrainSeatTypeFilter.SeatTypeFilterType>();
        filterTypes.add(SeatTypeFilterType.ALL);
        mTrainFilter.setSeatTypeFilter(new TrainSeatTypeFilter(filterTypes));
        ArrayList<TrainStartTimeFilterType> startTimeFilterTypes = new ArrayList<TrainStartTimeFilter.TrainStartTimeFilterType>();
        startTimeFilterTypes.add(TrainStartTimeFilterType.ALL);
        mTrainFilter.setStartTimeFilter(new TrainStartTimeFilter(startTimeFilterTypes));

        ArrayList<TrainArriveTimeFilterType> arriveTimeFilterTypes = new ArrayList<TrainArriveTimeFilter.TrainArriveTimeFilterType>();
        arriveTimeFilterTypes.add(TrainArriveTimeFilterType.ALL);
        mTrainFilter.setArriveTimeFilter(new TrainArriveTimeFilter(arriveTimeFilterTypes));

        // If the extra is absent, the filter is built with null, and the label chain below falls
        // through to the no-limit text.
        TrainTypeFilterType trainTypeFilterType = (TrainTypeFilterType) getIntent()
                .getSerializableExtra(EXTRA_TRAIN_TYPE_FILTER);
        TrainTypeFilter trainTypeFilter = new TrainTypeFilter(trainTypeFilterType);
        mTrainFilter.setTrainTypeFilter(trainTypeFilter);

        // Taken from SmeCache and later cleared in place. Clearing it here therefore also clears
        // the list held by the cache, as long as the screen page has not replaced it.
        chosenStation = SmeCache.getStationFilterResult();

        if (TrainTypeFilterType.ALL == trainTypeFilter.getFilterType()) {
            mSelectedTrainType = getResources().getString(R.string.train_type_no_limit);

        } else if (TrainTypeFilterType.DONGCHE == trainTypeFilter.getFilterType()) {
            mSelectedTrainType = getResources().getString(R.string.train_type_high);
        } else if (TrainTypeFilterType.PASS_STATION == trainTypeFilter.getFilterType()) {
            mSelectedTrainType = getResources().getString(R.string.train_type_show_start_end);
        } else {
            mSelectedTrainType = getResources().getString(R.string.train_type_no_limit);
        }

        if (TrainTypeFilterType.DONGCHE == trainTypeFilter.getFilterType()) {
            mIsSelectDG = true;
        } else {
            mIsSelectDG = false;
        }
    }

    /**
     * Sends the trimmed station names and the formatted leave date. The loading dialog is shown
     * before the mIsActive check, and the response arrives in GetTrainTicketListener.
     */
    private void requestTrainTicketList() {
        showLoadingDialog(getString(R.string.train_loading_train_ticket_list));
        if (!mIsActive) {
            return;
        }
        TrainController.call(false, TrainClientService.TrainServiceType.GET_TRAIN_SHEETS,
                new GetTrainTicketListener(), null,
                StringUtils.trimToEmpty(mFromStation.getName()),
                StringUtils.trimToEmpty(mToStation.getName()),
                DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
    }

    /**
     * Accepts a date only from today through today plus 29 days. An accepted date is cloned into
     * mLeaveDate, stored in SmeCache and requested, and the method returns true. A rejected date
     * snaps the pager back to the nearest limit, shows a toast and returns false.
     */
    @Override
    public boolean dateChanged(Calendar newDate) {
        boolean dateChanged = false;
        Logger.d("day is " + mLeaveDate.get(Calendar.DAY_OF_MONTH));
        Calendar cNow = Calendar.getInstance();
        // isSameDay lets today through even though newDate may hold an earlier hour than now.
        if (!DateUtils.isSameDay(cNow, newDate) && newDate.before(cNow)) {
            mDateSelector.initDate(cNow);
            Toast.makeText(this, "日期不能早于今天", Toast.LENGTH_SHORT).show();
        } else {
            // For example, if today is the 1st, the limit is the 30th; picking the 31st resets the
            // pager to the 30th and the toast names 30 days.
            cNow.add(Calendar.DAY_OF_YEAR, 29);
            if (!DateUtils.isSameDay(cNow, newDate) && cNow.before(newDate)) {
                mDateSelector.initDate(cNow);
                StringBuilder sb = new StringBuilder();
                sb.append("最多提前").append(30).append("天预订");
                Toast.makeText(this, sb.toString(), Toast.LENGTH_SHORT).show();
            } else {
                mLeaveDate = (Calendar) newDate.clone();
                SmeCache.setTrainLeaveDate(mLeaveDate);
                requestTrainTicketList();
                chosenStation.clear();
                dateChanged = true;
            }
        }
        return dateChanged;
    }

    /**
     * Sorts the given list on a worker thread, then on the main thread stores it as mTrainTickets
     * and filters it. The filter dismisses the loading dialog when it ends.
     */
    private void sortList(final List<TrainSchedule> list) {
        showLoadingDialog("正在排序");
        new Thread() {
            public void run() {
                Collections.sort(list, mSortType.getComparator());
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mTrainTickets = list;
                        performFilter();
                    }
                });
            };
        }.start();
    }

    /**
     * With no tickets, the adapter is emptied and nothing is sorted. Otherwise mTrainTickets is
     * sorted in place on a worker thread and filtered on the main thread's next turn.
     */
    private void performSort() {
        if (mTrainTickets == null || mTrainTickets.isEmpty()) {
            mTrainTicketListAdapter.setData(null);
            return;
        }
        showLoadingDialog(getString(R.string.flight_list_sorting));
        new Thread() {
            @Override
            public void run() {
                Collections.sort(mTrainTickets, mSortType.getComparator());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        performFilter();
                    }
                });
            }
        }.start();
    }

    /**
     * Builds the station and seat criteria, keeps each train that passes the station test, the
     * seat test and mTrainFilter.isAccept, and then updates the views on the main thread. An empty
     * source list only clears the adapter and closes the dialog.
     */
    private void performFilter() {
        if (mTrainTickets == null || mTrainTickets.isEmpty()) {
            mTrainTicketListAdapter.setData(null);
            dismissLoadingDialog();
            return;
        }
        new Thread() {
            public void run() {
                // Turns the flags into names through the parallel mFilterStations list. For
                // example, flags [false, true] over stations [A, B] give [B].
                List<String> chosenStationStr = new ArrayList<String>();
                if (chosenStation != null && chosenStation.size() > 0) {
                    for (int i = 0; i < chosenStation.size(); i++) {
                        if (chosenStation.get(i)) {
                            chosenStationStr.add(mFilterStations.get(i));
                        }
                    }
                }

                List<String> selectedSeats = new ArrayList<String>();
                // Works on a copy, so the loop sees a single snapshot of the seat items.
                List<SeatTypeItem> chosenSeats = new ArrayList<SeatTypeItem>(mSeatTypeItems);

                // Seat filtering applies only when the no-limit item at index 0 is unselected. For
                // example, [no-limit off, A on, B off] gives selectedSeats [A], and a train
                // offering only B is dropped. If no item is selected at all, every train is
                // dropped.
                boolean seatFilter = false;
                if (!chosenSeats.isEmpty() && !chosenSeats.get(0).isSelected()) {
                    seatFilter = true;
                    for (int i = 1; i < chosenSeats.size(); i++) {
                        if (chosenSeats.get(i).isSelected()) {
                            selectedSeats.add(chosenSeats.get(i).getName());
                        }
                    }
                }

                // Choosing every station, or none, passes every train; otherwise the train's
                // departure-station name must be among the chosen ones.
                mDisplayTrainTickets.clear();
                for (TrainSchedule train : mTrainTickets) {
                    /* 车站信息 */
                    boolean stationFilter = false;
                    if (chosenStationStr.size() == mFilterStations.size()
                            || chosenStationStr.size() == 0) {
                        stationFilter = true;
                    } else if (chosenStationStr.contains(train.getFrom().getName())) {
                        stationFilter = true;
                    }
                    if (!stationFilter) {
                        continue;
                    }

                    /* 座位信息 */
                    if (seatFilter) {
                        // Checks getAllSeats, not the getSeats list that countSeatTypeList read to
                        // build the seat names.
                        boolean hasSeat = false;
                        List<Seat> seats = train.getAllSeats();
                        for (Seat seat : seats) {
                            if (selectedSeats.contains(seat.getName())) {
                                hasSeat = true;
                                break;
                            }
                        }
                        if (!hasSeat) {
                            continue;
                        }
                    }
                    // The remaining start-time, arrive-time and train-type rules are applied by
                    // the integral filter.
                    if (mTrainFilter.isAccept(train)) {
                        mDisplayTrainTickets.add(train);
                    }
                }
                // An empty result shows the "doesn't meet the filter" text in place of the list;
                // otherwise the list is shown with the new data. In both cases the loading dialog
                // is closed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDisplayTrainTickets.isEmpty()) {
                            mNoTicketTextView.setVisibility(View.VISIBLE);
                            mNoTicketTextView.setText(getResources().getString(
                                    R.string.train_not_meet_the_filter_text));
                            mTrainTicketList.setVisibility(View.GONE);
                        } else {
                            mTrainTicketListAdapter.setData(mDisplayTrainTickets);
                            mNoTicketTextView.setVisibility(View.GONE);
                            mTrainTicketList.setVisibility(View.VISIBLE);
                        }
                        dismissLoadingDialog();
                    }
                });
            }
        }.start();
    }

    /**
     * Only RESULT_OK is handled; a cancelled page leaves every filter and the current sort
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SCREEN) {
                mNoTicketTextView.setVisibility(View.GONE);
                mTrainTicketList.setVisibility(View.VISIBLE);
                TrainStartTimeFilter startTimeFilter = (TrainStartTimeFilter) data
                        .getSerializableExtra("select_start_time_filter");
                mTrainFilter.setStartTimeFilter(startTimeFilter);
                TrainArriveTimeFilter arriveTimeFilter = (TrainArriveTimeFilter) data
                        .getSerializableExtra("select_arrive_time_filter");
                mTrainFilter.setArriveTimeFilter(arriveTimeFilter);
                // Seat items are replaced only when the screen page sent them. The station flags
                // are always replaced and also stored in SmeCache.
                if (data.hasExtra("select_seat_type_filter")) {
                    mSeatTypeItems = (List) data
                            .getSerializableExtra("select_seat_type_filter");
                }
                chosenStation = (List) data
                        .getSerializableExtra("select_station_filter");
                SmeCache.setStationFilterResult(chosenStation);

                showLoadingDialog("正在筛选");
                performFilter();
            } else if (requestCode == FILTER_TRAIN_TYPE) {
                // The train-type page is the same popup as the sort page, so its choice comes back
                // under the sort-type key. A label matching none of the three resources keeps the
                // previous train-type filter.
                mSelectedTrainType = data
                        .getStringExtra("extra_selected_sort_type");
                if (mSelectedTrainType.equals(getResources().getString(
                        R.string.train_type_no_limit))) {
                    TrainTypeFilter trainTypeFilter = new TrainTypeFilter(
                            TrainTypeFilterType.ALL);
                    mTrainFilter.setTrainTypeFilter(trainTypeFilter);

                } else if (mSelectedTrainType.equals(getResources().getString(
                        R.string.train_type_high))) {

                    TrainTypeFilter trainTypeFilter = new TrainTypeFilter(
                            TrainTypeFilterType.DONGCHE);
                    mTrainFilter.setTrainTypeFilter(trainTypeFilter);

                } else if (mSelectedTrainType.equals(getResources().getString(
                        R.string.train_type_show_start_end))) {

                    TrainTypeFilter trainTypeFilter = new TrainTypeFilter(
                            TrainTypeFilterType.PASS_STATION);
                    mTrainFilter.setTrainTypeFilter(trainTypeFilter);
                }
                showLoadingDialog("正在筛选");
                performFilter();
            } else if (requestCode == REQUEST_SORT) {
                // The start-time label maps to TIME, and any other label maps to DURATION.
                // performSort then reorders mTrainTickets in place before filtering.
                mSelectedSortType = data
                        .getStringExtra("extra_selected_sort_type");
                if (mSelectedSortType.equals(getResources().getString(
                        R.string.train_sort_start_time))) {
                    mSortType = SortType.TIME;
                } else {
                    mSortType = SortType.DURATION;
                }
                performSort();
            }
        }

    }

    /**
     * Positions 0, 1 and 2 map to TIME, TRAINTYPE and DURATION; position 1 leaves the sort label
     * unchanged. The method always returns true.
     */
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        Logger.w("onNavigationItemSelected is invoked");
        if (itemPosition == 0) {
            mSortType = SortType.TIME;
            mSelectedSortType = getResources().getString(R.string.train_sort_start_time);
        } else if (itemPosition == 1) {
            mSortType = SortType.TRAINTYPE;
        } else if (itemPosition == 2) {
            mSortType = SortType.DURATION;
            mSelectedSortType = getResources().getString(R.string.train_sort_travel_time);
        }
        // The list is sorted only when no load is in progress and there are trains to sort.
        if (!mLoadingBuilder.isLoading() && mTrainTickets != null
                && !mTrainTickets.isEmpty()) {
            sortList(mTrainTickets);
        }
        return true;
    }

    /**
     * Converts a duration to minutes. For example, "05:30" gives 5 * 60 + 30 = 330, and "330" with
     * no colon gives 330 directly.
     */
    static int calculateDurationTime(String duration) {
        int durationTime;
        // A null or blank duration gives Integer.MAX_VALUE, so both duration comparators put such
        // trains last. Non-numeric parts throw NumberFormatException from Integer.parseInt.
        if (StringUtils.isBlank(duration)) {
            durationTime = Integer.MAX_VALUE;
        } else {
            int index = duration.indexOf(":");
            if (index == -1) {
                durationTime = Integer.parseInt(duration);
            } else {
                String hour = duration.substring(0, index);
                String minute = duration.substring(index + 1);
                int h = Integer.parseInt(hour);
                int m = Integer.parseInt(minute);
                durationTime = h * 60 + m;
            }
        }
        return durationTime;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_choose_train_id);
    }

    /**
     * Taps are ignored while loading. The item is read through the parent's adapter, and the
     * chosen train travels to the seat page through SmeCache rather than the intent.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mLoadingBuilder.isLoading()) {
            return;
        }
        TrainSchedule trainTicket = (TrainSchedule) parent.getAdapter().getItem(position);
        mTrainTicket = trainTicket;
        // Reuses and retargets this activity's own intent, so every incoming extra, such as the
        // trip dates and the train-type filter, is forwarded alongside the new ones.
        Intent intent = getIntent();
        intent.setClass(this, SeatOptionActivity.class);
        intent.putExtra("extra_resign_leave_date", mLeaveDate);
        SmeCache.setSelectTrainSheet(mTrainTicket);
        intent.putExtra("from_station", mFromStation);
        intent.putExtra("to_station", mToStation);
        intent.putExtra("extra_is_resign", mIsResign);
        startActivity(intent);
    }

    /**
     * Ignored while a load is running; otherwise it clears the station choices and requests the
     * same date again.
     */
    @Override
    public void onRefresh() {
        if (mLoadingBuilder.isLoading()) {
            return;
        }
        chosenStation.clear();
        requestTrainTicketList();
    }

    /**
     * Each layout and its button open the same page. The sort and train-type pages get the option
     * labels and the current label, and the screen page gets the station names, flags and seat
     * items.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sort_layout:
        case R.id.sort_button: {
            Intent intent = new Intent(this, CommonBottomPopupWindow.class);
            intent.putExtra("extra_sort_title", getResources().getString(R.string.sort));
            intent.putExtra("extra_sort_types", mSortTypes);
            intent.putExtra("extra_selected_sort_type", mSelectedSortType);
            startActivityForResult(intent, REQUEST_SORT);
            break;
        }
        case R.id.screen_layout:
        case R.id.screen_button: {
            Intent intent = new Intent(this, TrainScreenActivity.class);
            intent.putExtra(EXTRA_TRAIN_TYPE_DG, mIsSelectDG);
            intent.putExtra(EXTRA_STATIONS, (Serializable) mFilterStations);
            intent.putExtra(EXTRA_CHOSEN_STATIONS, (Serializable) chosenStation);
            intent.putExtra(EXTRA_SEAT_TYPES, (Serializable) mSeatTypeItems);
            startActivityForResult(intent, REQUEST_SCREEN);
            break;
        }
        case R.id.train_type_layout:
        case R.id.train_type_button: {
            Intent intent = new Intent(this, CommonBottomPopupWindow.class);
            intent.putExtra("extra_sort_title", getResources().getString(R.string.select_train_type));
            intent.putExtra("extra_sort_types", mTrainTypes);
            intent.putExtra("extra_selected_sort_type", mSelectedTrainType);
            startActivityForResult(intent, FILTER_TRAIN_TYPE);
            break;
        }

        }
    }

    /**
     * 获取到车次信息 显示列表
     */
    private class GetTrainTicketListener implements ControllerListener<GetLeftTicketResponse> {
        /**
         * Stores the new list and rebuilds the station and seat choices from it before sorting.
         */
        @Override
        public void succeed(GetLeftTicketResponse resp) {
            mTrainTicketList.onRefreshComplete();
            List<TrainSchedule> trainTickets = resp.getData();
            // A null or empty response shows the no-train text, but only while the activity is
            // active.
            if (trainTickets == null || trainTickets.isEmpty()) {
                dismissLoadingDialog();
                if (mIsActive) {
                    mNoTicketTextView.setVisibility(View.VISIBLE);
                    mNoTicketTextView.setText(getResources()
                            .getString(R.string.have_no_train_text));
                    mTrainTicketList.setVisibility(View.GONE);
                }
                return;
            }
            mNoTicketTextView.setVisibility(View.GONE);
            mTrainTicketList.setVisibility(View.VISIBLE);
            // The sort runs on a worker thread over this same list, so the station and seat lists
            // are counted before it starts; its filter step is posted to the main thread.
            mTrainTickets = trainTickets;
            countStationList(trainTickets);
            countSeatTypeList(trainTickets);
            performSort();
        }

        /**
         * The list is cleared in place and the server message is shown, unless handleTrainExpire
         * reports an expired session; nothing but the dialog is touched when inactive.
         */
        @Override
        public void fail(int code, String dStr, GetLeftTicketResponse response) {
            dismissLoadingDialog();
            Logger.w("fail()-- code is " + code);
            if (mIsActive) {
                mTrainTicketList.onRefreshComplete();
                boolean isSessionExpire = handleTrainExpire(code);
                if (!isSessionExpire) {
                    if (mTrainTickets != null && mTrainTickets.size() > 0) {
                        mTrainTickets.clear();
                    }
                    mTrainTicketListAdapter.setData(mTrainTickets);
                    Toast.makeText(TrainTicketActivity.this, dStr, Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Closes the dialog and refresh state in all cases, but clears the list and shows the
         * generic search-failed message only while the activity is active.
         */
        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            mTrainTicketList.onRefreshComplete();
            Logger.e("occurException() -- exception is " + e);
            Logger.e("occurException() -- exception.getMessage() is " + e.getMessage());
            if (mIsActive) {
                if (mTrainTickets != null && mTrainTickets.size() > 0) {
                    mTrainTickets.clear();
                }
                mTrainTicketListAdapter.setData(mTrainTickets);
                Toast.makeText(TrainTicketActivity.this, R.string.message_search_failed,
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * On success, opens the seat page with the stations and the offered seat types, and passes the
     * last tapped train through SmeCache.
     */
    private class PrepareOrderListener implements ControllerListener<PrepareOrderResponse> {
        @Override
        public void succeed(PrepareOrderResponse resp) {
            dismissLoadingDialog();
            if (mIsActive) {
                String json = JacksonUtil.getJson(resp);
                Logger.w("succeed() -- successMessage is " + json);
                Data data = resp.getData();
                List<SeatType> seatTypes = data.seats;
                // The seat types are copied into an ArrayList, because that type can be put into
                // the intent as a Serializable extra.
                ArrayList<SeatType> seatTypeArrays = new ArrayList<SeatType>();
                seatTypeArrays.addAll(seatTypes);
                Intent intent = new Intent(TrainTicketActivity.this, SeatOptionActivity.class);
                SmeCache.setSelectTrainSheet(mTrainTicket);
                intent.putExtra("from_station", mFromStation);
                intent.putExtra("to_station", mToStation);
                intent.putExtra("seat_type_arrays", seatTypeArrays);
                startActivity(intent);
            }
        }

        @Override
        public void fail(int code, String dStr, PrepareOrderResponse response) {
            dismissLoadingDialog();
            if (mIsActive) {
                boolean isSessionExpire = handleTrainExpire(code);
                if (!isSessionExpire) {
                    Toast.makeText(TrainTicketActivity.this, dStr, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Logger.e("occurException() -- exception is " + e);
            Logger.e("cause is " + e.getCause());
            if (mIsActive) {
                Toast.makeText(TrainTicketActivity.this, R.string.message_request_failed,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Resets the start-time and arrive-time results and the station choices in SmeCache, so these
     * choices are not left in the cache after leaving.
     */
    @Override
    public void onBackPressed() {
        SmeCache.setStartTimeFilterResult(null);
        SmeCache.setArriveTimeFilterResult(null);
        SmeCache.setStationFilterResult(new ArrayList<Boolean>());
        super.onBackPressed();
    }

    /**
     * Returns the same instance that initData stored in SmeCache.
     */
    public TrainIntegralFilter getTrainFilter() {
        return mTrainFilter;
    }

    /**
     * Collects each departure-station name once, in first-seen order; for example, trains from A,
     * B, A give [A, B].
     */
    private void countStationList(List<TrainSchedule> trainTickets) {
        mFilterStations.clear();
        for (TrainSchedule ticket : trainTickets) {
            if (!mFilterStations.contains(ticket.getFrom().getName())) {
                mFilterStations.add(ticket.getFrom().getName());
            }
        }
    }

    /**
     * Rebuilds the seat items from each train's getSeats list, then puts a selected no-limit item
     * first, so each reload turns seat filtering off. For example, seats [X, Y] and [Y, Z] give
     * [no-limit, X, Y, Z].
     */
    private void countSeatTypeList(List<TrainSchedule> trainTickets) {
        mSeatTypeItems.clear();
        for (TrainSchedule ticket : trainTickets) {
            List<Seat> seats = ticket.getSeats();
            for (Seat s : seats) {
                // New items are all unselected, and equals compares name and flag, so the contains
                // check removes duplicates by name.
                SeatTypeItem type = new SeatTypeItem();
                type.setName(s.getName());
                if (!mSeatTypeItems.contains(type)) {
                    mSeatTypeItems.add(type);
                }
            }
        }
        // 不限
        SeatTypeItem type = new SeatTypeItem();
        type.setName("不限");
        type.setSelected(true);
        mSeatTypeItems.add(0, type);
    }

    /**
     * Serializable, so the list can cross to the screen page and back as an intent extra. Equality
     * covers both the name and the selected flag.
     */
    public static class SeatTypeItem implements Serializable {
        String name;
        boolean selected;

        public String getName() {
            return this.name;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * The canEqual check makes equality fail when the other object's class declines it, which
         * keeps the comparison symmetric for subclasses.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this)
                return true;
            if (!(o instanceof SeatTypeItem))
                return false;
            SeatTypeItem other = (SeatTypeItem) o;
            if (!other.canEqual(this))
                return false;
            Object this$name = getName();
            Object other$name = other.getName();
            if (this$name == null ? other$name != null : !this$name.equals(other$name))
                return false;
            if (isSelected() != other.isSelected())
                return false;
            return true;
        }

        protected boolean canEqual(Object other) {
            return other instanceof SeatTypeItem;
        }

        /**
         * Combines the name and the flag in the same way equals compares them, so equal items
         * always hash alike.
         */
        @Override
        public int hashCode() {
            int result = 1;
            Object $name = getName();
            result = result * 59 + ($name == null ? 43 : $name.hashCode());
            result = result * 59 + (isSelected() ? 79 : 97);
            return result;
        }

        @Override
        public String toString() {
            return "TrainTicketActivity.SeatTypeItem(name=" + getName() + ", selected="
                    + isSelected() + ")";
        }

    }

    /**
     * A lower weight sorts earlier in SortByTrainTypeComparator: D, then T, then K, then
     * everything else.
     */
    private enum TrainType {
        D(0), T(1), K(2), OTHER(3);

        private int weight;

        private TrainType(int weight) {
            this.weight = weight;
        }

        /**
         * Only the first letter matters; for example, "D301" maps to D, "G7" maps to OTHER, and a
         * blank number maps to OTHER.
         */
        private static TrainType getByTrainNumber(String trainNumber) {
            if (StringUtils.isBlank(trainNumber)) {
                return OTHER;
            }
            return trainNumber.startsWith("D") ? D : trainNumber.startsWith("T") ? T : trainNumber
                    .startsWith("K") ? K : OTHER;
        }

        private int getWeight() {
            return weight;
        }
    }

    /**
     * Orders trains by departure time parsed as HH:mm. Two parsed times compare by their
     * millisecond difference, which stays within int range for times within one day; for example,
     * 08:00 against 09:30 gives -5,400,000.
     */
    private static class SortByTimeComparator implements Serializable,
            Comparator<TrainSchedule> {
        private static final long serialVersionUID = 1L;

        @Override
        public int compare(TrainSchedule lhs, TrainSchedule rhs) {
            Station lStation = lhs.getFrom();
            Station rStation = rhs.getFrom();
            // A blank left time keeps -1 and sorts before the other train; a blank right time
            // gives 1; two blank times give 0.
            int compareValue = -1;
            if (StringUtils.isBlank(lStation.getTime()) && StringUtils.isBlank(rStation.getTime())) {
                compareValue = 0;
            }
            if (!StringUtils.isBlank(lStation.getTime())) {
                if (StringUtils.isBlank(rStation.getTime())) {
                    compareValue = 1;
                } else {
                    try {
                        Date lTime = DateUtils.parseDate(lStation.getTime(), "HH:mm");
                        // Set between the two parses, so a failure on the right time leaves 1,
                        // while a failure on the left time keeps the starting -1 for the catch
                        // block to check.
                        compareValue = 1;
                        Date rTime = DateUtils.parseDate(rStation.getTime(), "HH:mm");
                        compareValue = (int) (lTime.getTime() - rTime.getTime());
                    } catch (Exception e) {
                        // unparsable left time sorts first (-1), unparsable right time sorts last (1),
                        // two unparsable times are equal (0)
                        if (compareValue == -1) {
                            // Reparses the right time only to decide whether both failed, in which
                            // case the result is 0.
                            try {
                                DateUtils.parseDate(rStation.getTime(), "HH:mm");
                            } catch (Exception e2) {
                                compareValue = 0;
                            }
                        }
                    }
                }
            }
            return compareValue;
        }

    }

    /**
     * Ascending by travel minutes, with blank durations last through the Integer.MAX_VALUE that
     * calculateDurationTime returns.
     */
    private static class SortByDurationComparator implements Comparator<TrainSchedule> {
        @Override
        public int compare(TrainSchedule lhs, TrainSchedule rhs) {
            int lDurationTime = calculateDurationTime(lhs.getDuration());
            int rDurationTime = calculateDurationTime(rhs.getDuration());
            return lDurationTime - rDurationTime;
        }
    }

    /**
     * Groups trains by the weight of their number prefix and, within a group, orders them by
     * duration.
     */
    private static class SortByTrainTypeComparator implements Comparator<TrainSchedule>,
            Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public int compare(TrainSchedule lhs, TrainSchedule rhs) {
            String lTrainNumber = lhs.getNumber();
            String rTrainNumber = rhs.getNumber();
            // A gap of 0 means the same prefix group, so duration decides; for example, two D
            // trains taking 120 and 90 minutes give 30, which puts the 90-minute train first.
            int weightGap = TrainType.getByTrainNumber(lTrainNumber).getWeight()
                    - TrainType.getByTrainNumber(rTrainNumber).getWeight();
            if (weightGap == 0) {
                int lDurationTime = calculateDurationTime(lhs.getDuration());
                int rDurationTime = calculateDurationTime(rhs.getDuration());
                weightGap = lDurationTime - rDurationTime;
            }
            return weightGap;
        }
    }

}
