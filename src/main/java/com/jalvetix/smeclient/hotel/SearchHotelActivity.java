/*
 * Drives a hotel search form: the user picks domestic or international mode, a city, check-in and
 * check-out dates, a price range and a room status, and the search button writes these choices to
 * the shared SmeCache and opens a result list. onCreate puts any saved state back into the cache,
 * initData works out the starting city and filters, and a background thread loads the city table
 * while the location helper runs. mHandler joins those two results on the main thread to match the
 * located city against the table. Dates and filters live both in fields and in SmeCache, and most
 * changes are copied to the cache at once so other screens read the same values.
 */
package com.jalvetix.smeclient.hotel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow2;
import com.jalvetix.smeclient.common.HotelDateValidator;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.HistoryHotelCity;
import com.jalvetix.smeclient.database.HistoryInternationalHotelCity;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.HotelPriceFilter;
import com.jalvetix.smeclient.popmemus.filter.HotelRoomStatusFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelPriceFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelRoomStatusFilter;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.SelectPassengerNumberDialog;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.Logger;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Registers itself with the location helper as HFLocationListener, so locate results arrive in
 * onLocateSuccess and onLocationFailed, and it is the click listener for most form rows through
 * the switch in onClick.
 */
public class SearchHotelActivity extends BaseActivity implements View.OnClickListener, LocateHelper.HFLocationListener {

    /**
     * Intent extra holding a booking date as "yyyy-MM-dd"; when present, initHotelCheckDateLayout
     * takes check-in from it instead of from the cache.
     */
    private static final String EXTRA_BOOK_DATE_FROM_ORDER = "date";
    /**
     * Intent extra holding a HotelCity; when present, initData takes it as the domestic city ahead
     * of the cache and the history table.
     */
    public static final String EXTRA_BOOK_CITY_FROM_ORDER = "city";
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult; FILTER_PRICE and
     * FILTER_ROOM_STATUS reply from the two filter popups.
     */
    private static final int REQUEST_CHOOSE_CITY = 1;
    private static final int REQUEST_CHOOSE_INTERNAL_CITY = 10;
    private static final int FILTER_PRICE = 2;
    private static final int INTERNATIONAL_FILTER_PRICE = 3;
    private static final int FILTER_ROOM_STATUS = 4;

    /**
     * What codes posted to mHandler by the background threads; each one moves the city lookup or
     * the history write to its next step on the main thread.
     */
    private static final int MESSAGE_CITY_LIST_FINISHED = 1;
    private static final int MESSAGE_FIND_CITY_SUCCESS = 2;
    private static final int MESSAGE_FIND_CITY_FAILED  = 3;
    private static final int MESSAGE_UPDATE_HISTORY_FINISHED = 4;
    private static final int MESSAGE_UPDATE_INTERNATIONAL_HISTORY_FINISHED = 5;

    /**
     * Values of mCurrentCityType; every branch that treats domestic and international cities
     * differently compares against these two strings.
     */
    public static final String CITY_TYPE_DOMESTIC = "domestic";
    public static final String CITY_TYPE_INTERNATIONAL = "international";

    /**
     * Full domestic city table, loaded on a background thread in requestHotelCityData; it stays
     * null until that load ends and is then searched by findCityByAddress.
     */
    private List<HotelCity> mHotelCities;

    /**
     * Domestic city the search will use; null means none is chosen, and checkInvalidationOfInput
     * then blocks searching in domestic mode.
     */
    private HotelCity mSelectDomesticCity;

    private InternationalHotelCity mSelectInternationalCity;

    /**
     * Both dates are written back to SmeCache whenever they change; getDays also resets their hour
     * field to 1 every time the layout is refreshed.
     */
    private Calendar mCheckInDate;
    private Calendar mCheckOutDate;

    private LocateHelper mLocateHelper;

    private HotelIntegralFilter mHotelFilter;

    private InternationalHotelIntegralFilter mInternationalHotelFilter;

    private DatabaseHelper mDatabaseHelper;

    /**
     * True from the start of the city table load until mHandler has finished the locate match;
     * while true, onLocateSuccess skips the lookup and the domestic tab shows the locating hint.
     */
    private boolean isLoadingCities;

    /**
     * Set only when the user taps the location row before a city has been located, so the next
     * successful match replaces the current selection instead of only filling an empty one.
     */
    private boolean needReLocate = false;

    /**
     * True once a domestic city is known from the intent, cache, history or picker; a failed
     * locate then keeps that city rather than clearing it.
     */
    private boolean mIsChooseCity;

    /**
     * City matched from the device location; it stays null until findCityByAddress finds a match,
     * and tapping the location row while it is null starts a new locate.
     */
    private HotelCity mLocateCity;

    private TextView mCityText;

    private TextView mDomesticLabel;

    private TextView mInternationalLabel;

    private TextView mFromDateView;

    private TextView mToDateView;

    private TextView mFromDateHint;

    private TextView mLeaveDateHint;

    private TextView mDayNum;

    private TextView mPriceRangeText;

    private View mRoomStatus;

    private View mRoomStatusLine;

    private TextView mKeywordEditText;

    /**
     * Current tab, one of the CITY_TYPE constants; initView sets it to domestic before any click
     * can be handled.
     */
    private String mCurrentCityType;

    private TextView mPassengerNumberText;

    /**
     * International Hotel passenger number
     */
    protected int mInternationalHotelPassengerNumber;

    private TextView mRoomStatusText;

    /**
     * True when the launching intent carries an "apply_to" extra; it hides the location row, fixes
     * the city from that extra and limits the dates to the application range.
     */
    private boolean mFromApply;

    /**
     * Start and end of the application stay, set in initData only when mFromApply is true and null
     * otherwise.
     */
    private Calendar mApplyStartC;

    private Calendar mApplyEndC;

    /**
     * Night limit from the "hotel_days" extra, -1 when the extra is missing and 0 when not
     * launched from an application; checkApplyDate only enforces it when it is above zero.
     */
    private int mRoomNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state is copied into SmeCache and the city fields before initData runs, because
        // initData reads the cache and only looks elsewhere for a domestic city when
        // mSelectDomesticCity is still null.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            HotelIntegralFilter filter = (HotelIntegralFilter) savedInstanceState.getSerializable("filter");

            if (filter != null) {
                SmeCache.setHotelFilter(filter);
            }

            Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");

            if (checkInDate != null) {
                SmeCache.setSelectCheckInDate(checkInDate);
            }

            Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");

            if (checkOutDate != null) {
                SmeCache.setSelectCheckOutDate(checkOutDate);
            }

            String locateCityName = savedInstanceState.getString("locate_city_name");

            if (StringUtils.isNotEmpty(locateCityName)) {
                SmeCache.setLocateCityName(locateCityName);
            }

            LatLonPoint locationPoint = savedInstanceState.getParcelable("locate_point");

            if (locationPoint != null) {
                SmeCache.setLocateLocationPoint(locationPoint);
            }

            LatLonPoint selectPoint = savedInstanceState.getParcelable("select_point");

            if (selectPoint != null) {
                SmeCache.setSelectLocationPoint(selectPoint);
            }
            HotelCity selectCity = (HotelCity) savedInstanceState.getSerializable("select_city");
            if (selectCity != null) {
                mSelectDomesticCity = selectCity;
            }
            InternationalHotelCity selectInternationalCity = (InternationalHotelCity) savedInstanceState.getSerializable("select_international_city");
            if (selectInternationalCity != null) {
                mSelectInternationalCity = selectInternationalCity;
            }
        }
        // Must be set before initData and initView, which both branch on mFromApply.
        if (getIntent() != null && getIntent().hasExtra("apply_to")) {
            mFromApply = true;
        }
        setContentView(R.layout.hotel_search_travel);
        // Call order matters: initData fills mApplyStartC and mApplyEndC, which
        // initHotelCheckDateLayout clones; requestHotelCityData sets isLoadingCities before
        // initView, so the domestic tab shows the locating hint; initView finds the date views the
        // last call writes into.
        initData();
        requestHotelCityData();
        initView();
        initHotelCheckDateLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts a locate on every start when fine location is granted; otherwise requests it with
        // code 113, and the result arrives in onRequestPermissionsResult.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) == PackageManager.PERMISSION_GRANTED) {
            mLocateHelper.startLocate();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 113);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 113:
                // A denied or cancelled request, where grantResults may be empty, leaves the
                // locator off; the city can still be chosen by hand.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                mLocateHelper.startLocate();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on the first resume and again on return from other screens, so the
        // price, room status and date rows always show what the filters and SmeCache hold now.
        updatePriceRangeText();
        updateRoomStatusText();

        // Dates are read back from the cache instead of trusting the fields, and this replaces the
        // field objects with whatever the cache returns.
        mCheckInDate = SmeCache.getSelectCheckInDate();
        mCheckOutDate = SmeCache.getSelectCheckOutDate();

        updateHotelCheckDateLayoutNew(true, mCheckInDate);
        updateHotelCheckDateLayoutNew(false, mCheckOutDate);

    }

    @Override
    protected String getActionBarTitle() {
        return "酒店搜索";
    }

    @SuppressLint("SetTextI18n")
    private void updatePriceRangeText() {
        if (mHotelFilter.getPriceFilterSeach().isOpen()) {
            StringBuilder textBuilder = new StringBuilder();
            // A minimum of 0 shows only the upper bound: for example max 500 gives "￥500以下", and
            // an unlimited maximum gives the infinite string alone.
            if (mHotelFilter.getPriceFilterSeach().getMinPrice() == 0) {
                if (mHotelFilter.getPriceFilterSeach().isMaxPrice()) {
                    textBuilder.append(getString(R.string.infinite_info));
                } else {
                    textBuilder.append("￥").append(mHotelFilter.getPriceFilterSeach().getMaxPrice()).append("以下");
                }
            } else {
                // With a lower bound the label is "￥min-" plus either the infinite string or
                // "￥max", for example min 300 and max 800 give "房价：￥300-￥800".
                textBuilder.append("￥");
                textBuilder.append(mHotelFilter.getPriceFilterSeach().getMinPrice());
                textBuilder.append("-");
                if (mHotelFilter.getPriceFilterSeach().isMaxPrice()) {
                    textBuilder.append(getString(R.string.infinite_info));
                } else {
                    textBuilder.append("￥").append(mHotelFilter.getPriceFilterSeach().getMaxPrice());
                }
            }
            mPriceRangeText.setText("房价：" +textBuilder);
        } else {
            // Both filters are reset together so the domestic and international searches keep the
            // same default range; the unlimited flag is cleared so the price popup gets the range
            // passed in.
            HotelPriceFilter hotelPriceFilter = new HotelPriceFilter();
            hotelPriceFilter.setMinPrice(300);
            hotelPriceFilter.setMaxPrice(800);
            mHotelFilter.setPriceFilterSeach(hotelPriceFilter);
            SmeCache.setHotelFilter(mHotelFilter);
            SmeCache.setHotelPriceFilterUnlimited(false);

            InternationalHotelPriceFilter internationalHotelPriceFilter = new InternationalHotelPriceFilter();
            internationalHotelPriceFilter.setMinPrice(300);
            internationalHotelPriceFilter.setMaxPrice(800);
            mInternationalHotelFilter.setPriceFilterSearch(internationalHotelPriceFilter);
            SmeCache.setInternationalHotelFilter(mInternationalHotelFilter);

            StringBuilder textBuilder = new StringBuilder();
            textBuilder.append("￥");
            textBuilder.append(mHotelFilter.getPriceFilterSeach().getMinPrice());
            textBuilder.append("-");
            textBuilder.append("￥").append(mHotelFilter.getPriceFilterSeach().getMaxPrice());
            mPriceRangeText.setText("房价：" + textBuilder);

        }
    }

    @SuppressLint("SetTextI18n")
    private void updateRoomStatusText() {
        if (mHotelFilter.getRoomStatusFilter().isOpen()) {
            mRoomStatusText.setText("房态：" + mHotelFilter.getRoomStatusFilter().getRoomStatus());
        } else {
            HotelRoomStatusFilter roomStatusFilter = new HotelRoomStatusFilter();
            roomStatusFilter.setRoomStatus("不限");
            mHotelFilter.setRoomInfoFilter(roomStatusFilter);
            SmeCache.setHotelFilter(mHotelFilter);

            InternationalHotelRoomStatusFilter internationalHotelRoomStatusFilter = new InternationalHotelRoomStatusFilter();
            internationalHotelRoomStatusFilter.setRoomStatus("不限");
            mInternationalHotelFilter.setRoomStatusFilter(internationalHotelRoomStatusFilter);
            SmeCache.setInternationalHotelFilter(mInternationalHotelFilter);

            mRoomStatusText.setText("房态：" + mHotelFilter.getRoomStatusFilter().getRoomStatus());
        }
    }

    /**
     * Chooses the starting dates and stores them in SmeCache: without a booking date it uses the
     * cached dates, or today and tomorrow, then overrides them with the application range when
     * mFromApply; with a booking date it derives both dates from it.
     */
    private void initHotelCheckDateLayout() {
        final String dateText = getIntent().getStringExtra(EXTRA_BOOK_DATE_FROM_ORDER);
        if (TextUtils.isEmpty(dateText)) {
            mCheckInDate = SmeCache.getSelectCheckInDate();
            if (mCheckInDate == null) {
                mCheckInDate = Calendar.getInstance(Locale.CHINA);
                SmeCache.setSelectCheckInDate(mCheckInDate);
            }
            mCheckOutDate = SmeCache.getSelectCheckOutDate();
            if (mCheckOutDate == null) {
                mCheckOutDate = Calendar.getInstance(Locale.CHINA);
                mCheckOutDate.add(Calendar.DAY_OF_YEAR, 1);
                SmeCache.setSelectCheckOutDate(mCheckOutDate);
            }

            // Runs after the cache defaults so an application range always wins; it relies on
            // initData having set mApplyStartC and mApplyEndC, and the clones keep later edits to
            // the dates off those bounds.
            if (mFromApply) {
                mCheckInDate = (Calendar) mApplyStartC.clone();
                mCheckOutDate = (Calendar) mApplyEndC.clone();
                SmeCache.setSelectCheckInDate(mCheckInDate);
                SmeCache.setSelectCheckOutDate(mCheckOutDate);
            }
        } else {
            // Starts from now and moves to the parsed date only if that date is not earlier; the
            // parse gives midnight, so a past date or today's own date leaves check-in at the
            // current moment, and an unparsable date also leaves today.
            mCheckInDate = Calendar.getInstance(Locale.CHINA);
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateText);
                if (date.getTime() >= mCheckInDate.getTimeInMillis()) {
                    mCheckInDate.setTimeInMillis(date.getTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SmeCache.setSelectCheckInDate(mCheckInDate);

            // Check-out is always one day after check-in here, for example check-in 2 June gives
            // check-out 3 June, whatever the cache held before.
            mCheckOutDate = Calendar.getInstance(Locale.CHINA);
            mCheckOutDate.setTimeInMillis(mCheckInDate.getTimeInMillis());
            mCheckOutDate.add(Calendar.DAY_OF_YEAR, 1);
            SmeCache.setSelectCheckOutDate(mCheckOutDate);

        }
        updateHotelCheckDateLayoutNew(true, mCheckInDate);
        updateHotelCheckDateLayoutNew(false, mCheckOutDate);
    }

    /**
     * Fills the date and hint views for either check-in (isFrom true) or check-out, then refreshes
     * the night count; only a check-out update re-checks whether the room status row is shown.
     */
    private void updateHotelCheckDateLayoutNew(boolean isFrom, Calendar dateCal) {
        if (isFrom) {
            mFromDateView.setText(DateFormatUtils.format(dateCal, "M月d日", Locale.CHINA));
            // The helper's result is shown when not empty; when it returns an empty string the
            // short weekday name in Chinese is shown instead.
            String todayOrTomorrow = Util.getTodayOrTomorrow(dateCal.getTimeInMillis());
            if (todayOrTomorrow.equals("")) {
                mFromDateHint.setText(DateFormatUtils.format(dateCal, "E", Locale.CHINA));
            } else {
                mFromDateHint.setText(todayOrTomorrow);
            }
        } else {
            mToDateView.setText(DateFormatUtils.format(dateCal, "M月d日", Locale.CHINA));
            String todayOrTomorrow = Util.getTodayOrTomorrow(dateCal.getTimeInMillis());
            if (todayOrTomorrow.equals("")) {
                mLeaveDateHint.setText(DateFormatUtils.format(dateCal, "E", Locale.CHINA));
            } else {
                mLeaveDateHint.setText(todayOrTomorrow);
            }
        }
        // getDays runs on every call and resets the hour of both date fields, so both fields must
        // be non-null before this method is used.
        mDayNum.setText(String.valueOf(getDays()) + "晚");
        if (!isFrom) {
            hideRoomStatus(dateCal);
        }
    }

    /**
     * Get number of nights between check in date and check out date
     *
     * @return 天数
     */
    private int getDays() {
        // Setting both hours to 1 makes the difference a whole number of days, and rounding
        // absorbs a one-hour daylight saving shift; for example 5 June 01:00 to 7 June 01:00 is
        // 172800000 ms, divided by 86400000 gives 2 nights.
        mCheckOutDate.set(Calendar.HOUR_OF_DAY, 1);
        mCheckInDate.set(Calendar.HOUR_OF_DAY, 1);
        return Math.round((mCheckOutDate.getTime().getTime() - mCheckInDate.getTime().getTime()) / (1000 * 60 * 60 * 24f));
    }

    /**
     * Counts how many one-day steps from now it takes to reach the check-out date, then hides the
     * room status row and its divider when that count is 30 or more.
     */
    private void hideRoomStatus(Calendar c) {
        int gap = 0;

        // Get today
        Calendar currentTime = Calendar.getInstance();

        // Select date is more than today
        while (c.after(currentTime)) {
            //Select date add 1 day
            currentTime.add(Calendar.DAY_OF_YEAR, 1);
            // Each step moves the current time a day forward, for example with check-out at 01:00
            // three days ahead and the time now 14:00, the loop stops after three steps and gap is
            // 3, so the row stays visible; a date not after now leaves gap at 0.
            gap++;
        }

        if (gap >= 30) {
            mRoomStatus.setVisibility(View.GONE);
        } else {
            mRoomStatus.setVisibility(View.VISIBLE);
        }

        if (gap < 30) {
            mRoomStatusLine.setVisibility(View.VISIBLE);
        } else {
            mRoomStatusLine.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the starting cities, the application range and the filters, and registers this
     * activity with the shared location helper; it must run before requestHotelCityData, which
     * uses mDatabaseHelper and mLocateHelper.
     */
    private void initData() {
        mLocateHelper = LocateHelper.getInstance((SmeApplication) getApplication());
        mLocateHelper.addHFLocationListener(this);

        mDatabaseHelper = DatabaseHelper.instance();

        // Priority for the domestic city: intent extra, then the value restored in onCreate, then
        // SmeCache, then the newest history row; the application city below overrides all of these
        // when it matches a table entry.
        HotelCity selectCity = (HotelCity) getIntent().getSerializableExtra(EXTRA_BOOK_CITY_FROM_ORDER);
        if (selectCity == null) {
            if (mSelectDomesticCity == null) {
                mSelectDomesticCity = SmeCache.getSelectHotelCity();
            }

            if (mSelectDomesticCity == null) {
                HistoryHotelCity historyHotelCity = mDatabaseHelper.queryHistoryHotelCity();
                if (historyHotelCity != null) {
                    mSelectDomesticCity = historyHotelCity;

                    // set reference location from the selected city
                    SmeCache.setSelectLocationPoint(new LatLonPoint(mSelectDomesticCity.getLatitude(), mSelectDomesticCity.getLongitude()));
                    SmeCache.setSelectHotelCity(mSelectDomesticCity);
                }
            }

            // The international city always comes from SmeCache here, falling back to the history
            // table, and the history value is then cached.
            mSelectInternationalCity = SmeCache.getSelectInternationalHotelCity();
            if (mSelectInternationalCity == null) {
                HistoryInternationalHotelCity historyHotelCity = mDatabaseHelper.queryHistoryInternationalHotelCity();
                if (historyHotelCity != null) {
                    mSelectInternationalCity = historyHotelCity;
                    SmeCache.setSelectInternationalHotelCity(mSelectInternationalCity);
                }
            }
        } else {
            mSelectDomesticCity = selectCity;

            // set reference location from the selected city
            SmeCache.setSelectLocationPoint(new LatLonPoint(mSelectDomesticCity.getLatitude(), mSelectDomesticCity.getLongitude()));
            SmeCache.setSelectHotelCity(mSelectDomesticCity);
        }

        if (mFromApply) {
            String applyCity = getIntent().getStringExtra("apply_to");
            String startDate = getIntent().getStringExtra("start_date");
            String endDate = getIntent().getStringExtra("end_date");
            mRoomNight = getIntent().getIntExtra("hotel_days", -1);
            try {
                // Reads the whole city table ordered by pinyin and name and takes the first entry
                // whose name equals the application city exactly; with no match the earlier choice
                // stays, and a database error is only logged.
                List<HotelCity> cities = DatabaseHelper.instance().getDao(HotelCity.class).queryBuilder().orderByRaw("namePinyin,name").query();
                for (HotelCity city : cities) {
                    if (applyCity.equals(city.getName())) {
                        mSelectDomesticCity = city;
                        // set reference location from the selected city
                        SmeCache.setSelectLocationPoint(new LatLonPoint(mSelectDomesticCity.getLatitude(), mSelectDomesticCity.getLongitude()));
                        SmeCache.setSelectHotelCity(mSelectDomesticCity);
                        break;
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                Date ds = sdf.parse(startDate);
                Date de = sdf.parse(endDate);

                mApplyStartC = Calendar.getInstance();
                mApplyStartC.setTime(ds);
                mApplyEndC = Calendar.getInstance();
                mApplyEndC.setTime(de);
            } catch (Exception e) {
                e.printStackTrace();
                // A missing or unparsable date falls back to today and tomorrow.
                mApplyStartC = Calendar.getInstance(Locale.CHINA);
                mApplyEndC = Calendar.getInstance(Locale.CHINA);
                mApplyEndC.add(Calendar.DAY_OF_YEAR, 1);
            }
        }

        Logger.e("initData() -- mSelectCity is " + mSelectDomesticCity);

        // Any known domestic city marks the choice as made, so a later failed locate does not
        // clear it.
        if (mSelectDomesticCity != null) {
            mIsChooseCity = true;
        }

        // The price range is forced to 300 to 800 on each create, whatever range the cached
        // filters held, and the unlimited flag is cleared to match.
        mHotelFilter = SmeCache.getHotelFilter();
        mHotelFilter.getPriceFilterSeach().setMinPrice(300);
        mHotelFilter.getPriceFilterSeach().setMaxPrice(800);

        mInternationalHotelFilter = SmeCache.getInternationalHotelFilter();
        mInternationalHotelFilter.getPriceFilterSearch().setMinPrice(300);
        mInternationalHotelFilter.getPriceFilterSearch().setMaxPrice(800);

        SmeCache.setHotelPriceFilterUnlimited(false);

        // International searches start with one adult; the passenger dialog can change this later.
        mInternationalHotelPassengerNumber = 1;
    }

    /**
     * Select a City and set value to text
     *
     * @param city select city
     */
    private void selectCity(HotelCity city) {
        // The city is stored in the field and SmeCache even when null; the text view only shows it
        // in domestic mode, otherwise it is cleared to the select-city hint.
        mSelectDomesticCity = city;
        SmeCache.setSelectHotelCity(city);
        if (city != null && CITY_TYPE_DOMESTIC.equals(mCurrentCityType)) {
            mCityText.setText(StringUtils.trimToEmpty(city.getName()));
        } else {
            mCityText.setText(null);
            mCityText.setHint(R.string.hotel_select_city_hint);
        }
    }

    /**
     * Same as selectCity for the international field, but the name is shown without checking the
     * current tab.
     */
    private void selectInternationalCity(InternationalHotelCity city) {
        mSelectInternationalCity = city;
        SmeCache.setSelectInternationalHotelCity(city);
        if (city != null) {
            mCityText.setText(StringUtils.trimToEmpty(city.getName()));
        } else {
            mCityText.setText(null);
            mCityText.setHint(R.string.hotel_select_city_hint);
        }
    }

    /**
     * Locate city by Address
     *
     * @param address string
     */
    private void findCityByAddress(final String address) {
        // Matching runs on a worker thread; mLocateCity is assigned before the message is sent, so
        // mHandler on the main thread reads the new value.
        new Thread() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(address)) {
                    mHandler.sendEmptyMessage(MESSAGE_FIND_CITY_FAILED);
                }
                // Searches mHotelCities for the city in the address; callers only start this once
                // the table has loaded, since isLoadingCities is false by then or the handler
                // starts it after the load.
                mLocateCity = Util.findHotelCity(mHotelCities, address);
                if (mLocateCity != null) {
                    // send find city success message
                    mHandler.sendEmptyMessage(MESSAGE_FIND_CITY_SUCCESS);
                } else {
                    // send find city failed message
                    mHandler.sendEmptyMessage(MESSAGE_FIND_CITY_FAILED);
                }
            }
        }.start();
    }

    /**
     * Query All Hotel Cities
     */
    private void requestHotelCityData() {
        Logger.e("requestHotelCityData() -- start;");
        // Set before the thread starts so the domestic tab shows the locating hint and
        // onLocateSuccess defers to mHandler until the table is ready.
        isLoadingCities = true;

        new Thread() {
            @Override
            public void run() {
                mHotelCities = mDatabaseHelper.queryAllHotelCitiesRaw();
                // Locating starts only after the table is in memory; the finished message then
                // lets mHandler either match the address found so far or leave the match to
                // onLocateSuccess.
                mLocateHelper.startLocate();
                Logger.e("requestHotelCityData() -- mHotelCities is " + mHotelCities);
                Logger.e("run() -- send empty message MESSAGE_CITY_LIST_FINISHED");
                mHandler.sendEmptyMessage(MESSAGE_CITY_LIST_FINISHED);
            }
        }.start();
    }

    private void initView() {
        // In application mode the location row is hidden, because the city comes from the
        // application.
        if (mFromApply) {
            findViewById(R.id.location_layout).setVisibility(View.GONE);
        }
        findViewById(R.id.location_layout).setOnClickListener(this);
        // default text to select city
        mCityText = (TextView) findViewById(R.id.hotel_city_text);
        mCityText.setOnClickListener(this);
        mDomesticLabel = (TextView) findViewById(R.id.domestic);
        mDomesticLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentCityType = CITY_TYPE_DOMESTIC;
                changeCityType(CITY_TYPE_DOMESTIC);
            }
        });
        mInternationalLabel = (TextView) findViewById(R.id.international);
        mInternationalLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentCityType = CITY_TYPE_INTERNATIONAL;
                changeCityType(CITY_TYPE_INTERNATIONAL);
            }
        });
        mFromDateView = (TextView) findViewById(R.id.from_date);
        mFromDateHint = (TextView) findViewById(R.id.from_date_hint);
        mDayNum = (TextView) findViewById(R.id.day_num);
        mToDateView = (TextView) findViewById(R.id.leave_date);
        mLeaveDateHint = (TextView) findViewById(R.id.leave_date_hint);
        mFromDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Trip-order companies launched from an application get a picker bounded by the
                // application range; only this branch writes check-in to SmeCache.
                if (mFromApply && SmeCache.getCompany().isTripOrderType()) {
                    DateWidgetDlg.createForHotelApply(SearchHotelActivity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar dateCal) {
                            mCheckInDate.setTimeInMillis(dateCal.getTimeInMillis());
                            SmeCache.setSelectCheckInDate(mCheckInDate);
                            updateHotelCheckDateLayoutNew(true, mCheckInDate);
                        }

                    }, mApplyStartC, mApplyEndC, mCheckInDate).show();
                } else {
                    DateWidgetDlg.createCheckInForHotel(SearchHotelActivity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar dateCal) {
                            mCheckInDate.setTimeInMillis(dateCal.getTimeInMillis());
                            updateHotelCheckDateLayoutNew(true, mCheckInDate);
                            // When the new check-in makes the pair fail HotelDateValidator,
                            // check-out is moved to the day after check-in and cached, for example
                            // check-in 10 June gives check-out 11 June.
                            if (!new HotelDateValidator(mCheckInDate, mCheckOutDate).validate()) {
                                Calendar temp = Calendar.getInstance();
                                temp.setTimeInMillis(mCheckInDate.getTimeInMillis());
                                temp.add(Calendar.DAY_OF_MONTH, 1);
                                mCheckOutDate.setTimeInMillis(temp.getTimeInMillis());
                                SmeCache.setSelectCheckOutDate(mCheckOutDate);
                            }
                            updateHotelCheckDateLayoutNew(false, mCheckOutDate);
                        }
                    }, mCheckInDate).show();
                }
            }
        });
        mToDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Check-out follows the same split: the application picker for trip-order
                // companies in application mode, otherwise the normal check-out picker given the
                // current check-in.
                if (mFromApply && SmeCache.getCompany().isTripOrderType()) {
                    DateWidgetDlg.createForHotelApply(SearchHotelActivity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar dateCal) {
                            mCheckOutDate.setTimeInMillis(dateCal.getTimeInMillis());
                            updateHotelCheckDateLayoutNew(false, mCheckOutDate);
                        }

                    }, mApplyStartC, mApplyEndC, mCheckOutDate).show();
                } else {
                    DateWidgetDlg.createCheckOutForHotelNew(SearchHotelActivity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar dateCal) {
                            mCheckOutDate.setTimeInMillis(dateCal.getTimeInMillis());
                            updateHotelCheckDateLayoutNew(false, mCheckOutDate);
                        }
                    }, mCheckInDate, mCheckOutDate).show();
                }
            }
        });
        Button searchButton = (Button) findViewById(android.support.design.R.id.search_button);
        searchButton.setOnClickListener(this);
        findViewById(R.id.history_hotel_list).setOnClickListener(this);

        View priceRangeLayout = findViewById(R.id.price_rance_layout);
        priceRangeLayout.setOnClickListener(this);
        mPriceRangeText = (TextView) findViewById(R.id.price_range_text);
        mRoomStatus = findViewById(R.id.room_status_layout);
        mRoomStatusLine = findViewById(R.id.room_status_line);
        mRoomStatus.setOnClickListener(this);
        mRoomStatusText = (TextView) findViewById(R.id.room_status_text);

        mKeywordEditText = (TextView) findViewById(R.id.key_word_edit);
        mKeywordEditText.setOnClickListener(this);
        findViewById(R.id.passenger_number_layout).setVisibility(View.GONE);
        findViewById(R.id.passenger_number_line).setVisibility(View.GONE);

        // The form always opens on the domestic tab, which also sets the city text and passenger
        // row for that tab.
        mCurrentCityType = CITY_TYPE_DOMESTIC;
        changeCityType(CITY_TYPE_DOMESTIC);
    }

    /**
     * Returns whether the stay fits within mRoomNight nights: check-in at 00:00:01 plus mRoomNight
     * days must fall after check-out at 00:00:00; for example a limit of 3 with check-in 1 June
     * accepts check-out 4 June and rejects 5 June. A limit of 0 or less always passes.
     */
    private boolean checkApplyDate(Calendar calIn, Calendar calOut) {
        // Clones keep the caller's calendars unchanged while their time fields are overwritten.
        Calendar cin = (Calendar) calIn.clone();
        Calendar cOut = (Calendar) calOut.clone();
        if (mRoomNight > 0) {
            cin.set(cin.get(Calendar.YEAR), cin.get(Calendar.MONTH), cin.get(Calendar.DAY_OF_MONTH), 0, 0, 1);
            cOut.set(cOut.get(Calendar.YEAR), cOut.get(Calendar.MONTH), cOut.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            cin.add(Calendar.DATE, mRoomNight);
            return cin.after(cOut);
        } else {
            return true;
        }
    }

    /**
     * Change city selector UI style
     * @param cityType domestic or international
     */
    private void changeCityType(String cityType) {
        if (CITY_TYPE_DOMESTIC.equals(cityType)) {
            mDomesticLabel.setBackgroundResource(R.drawable.business_select_shape);
            mDomesticLabel.setTextColor(getResources().getColor(R.color.df_theme_red));
            mInternationalLabel.setBackgroundResource(R.drawable.individual_normal_shape);
            mInternationalLabel.setTextColor(getResources().getColor(R.color.white_color));
            if (mSelectDomesticCity != null) {
                // With no domestic city, the hint reads as locating while the locator works or the
                // table loads, and the select-city hint otherwise.
                selectCity(mSelectDomesticCity);
            } else if (mLocateHelper.isWorking() || isLoadingCities) {
                // 正在定位展示特殊的City Name
                mCityText.setText(null);
                mCityText.setHint("正在定位");
            } else {
                mCityText.setText(null);
                mCityText.setHint(R.string.hotel_select_city_hint);
            }
            findViewById(R.id.passenger_number_layout).setVisibility(View.GONE);
            findViewById(R.id.passenger_number_line).setVisibility(View.GONE);
            mKeywordEditText.setHint(getString(R.string.hotel_hint_key_word));
        } else if (CITY_TYPE_INTERNATIONAL.equals(cityType)) {
            mDomesticLabel.setBackgroundResource(R.drawable.business_normal_shape);
            mDomesticLabel.setTextColor(getResources().getColor(R.color.white_color));
            mInternationalLabel.setBackgroundResource(R.drawable.individual_select_shape);
            mInternationalLabel.setTextColor(getResources().getColor(R.color.df_theme_red));
            if (mSelectInternationalCity != null) {
                selectInternationalCity(mSelectInternationalCity);
            } else {
                mCityText.setText(null);
                mCityText.setHint(R.string.hotel_select_city_hint);
            }
            findViewById(R.id.passenger_number_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.passenger_number_line).setVisibility(View.VISIBLE);
            // The passenger click listener is set each time the international tab is chosen; the
            // dialog writes the chosen number back to the field and the label.
            findViewById(R.id.passenger_number_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SelectPassengerNumberDialog(
                            SearchHotelActivity.this,
                            new SelectPassengerNumberDialog.OnNumberChangedListener() {
                                @Override
                                public void onNumberChanged(
                                        SelectPassengerNumberDialog view,
                                        int number) {
                                    mInternationalHotelPassengerNumber = number;
                                    mPassengerNumberText.setText("成人: " + mInternationalHotelPassengerNumber + "人");
                                }
                            },
                            mInternationalHotelPassengerNumber,
                            2).show();
                }
            });
            mPassengerNumberText = (TextView) findViewById(R.id.passenger_number_text);
            mPassengerNumberText.setText("成人: " + mInternationalHotelPassengerNumber + "人");

            mKeywordEditText.setHint("可用酒店名");
        }
    }

    /**
     * Compare check in date and check out date
     */
    private boolean isDateValid(Calendar checkInDate, Calendar checkOutDate) {
        boolean valid = false;
        Calendar today = Calendar.getInstance(Locale.CHINA);

        // Comparisons are truncated to the day, so times of day never decide the result.
        if (DateUtils.truncatedCompareTo(checkInDate, today, Calendar.DATE) < 0) {
            Toast.makeText(this, "住店日期不能早于今天", Toast.LENGTH_SHORT).show();
        } else {
            today.add(Calendar.DATE, 1);
            if (DateUtils.truncatedCompareTo(checkOutDate, today, Calendar.DATE) < 0) {
                Toast.makeText(this, "离店日期不能早于明天", Toast.LENGTH_SHORT).show();
            } else if (DateUtils.truncatedCompareTo(checkInDate, checkOutDate, Calendar.DATE) >= 0
                    ) {
                Toast.makeText(this, "入店日期必须早于离店日期", Toast.LENGTH_SHORT).show();
            } else {

                // 最多连续N天
                Calendar max = (Calendar) checkInDate.clone();
                // For example check-in 1 June allows check-out up to 21 June (20 nights); 22 June
                // is rejected.
                max.add(Calendar.DATE, 20);
                if (DateUtils.truncatedCompareTo(max, checkOutDate, Calendar.DATE) < 0) {
                    Toast.makeText(this, "最多订20晚", Toast.LENGTH_SHORT).show();
                } else {
                    HotelDateValidator validator = new HotelDateValidator(checkInDate, checkOutDate);
                    if (!validator.validate()) {
                        Toast.makeText(this, "最多提前三个月预订", Toast.LENGTH_SHORT).show();
                    } else {
                        valid = true;
                    }
                }
            }
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Search first checks the form, then for trip-order companies the night limit from the
            // application; afterwards the current tab's choices are copied to SmeCache.
            case android.support.design.R.id.search_button: {
                if (checkInvalidationOfInput()) {
                    if (SmeCache.getCompany().isTripOrderType() && !checkApplyDate(mCheckInDate, mCheckOutDate)) {
                        showToast("入住时间与离店时间不能超过" + mRoomNight + "天");
                        break;
                    }

                    if (CITY_TYPE_DOMESTIC.equals(mCurrentCityType)) {
                        HybridCache.clear();
                        SmeCache.setHotelFilter(mHotelFilter);
                        SmeCache.setSelectHotelCity(mSelectDomesticCity);
                        SmeCache.setSelectCheckInDate(mCheckInDate);
                        SmeCache.setSelectCheckOutDate(mCheckOutDate);

                        // use the located point when the selected city is the located city
                        if (mSelectDomesticCity.isSameCity(mLocateCity) && SmeCache.getLocateLocationPoint() != null) {
                            Logger.e("onActivityResult() -- condition 1 ");
                            SmeCache.setSelectLocationPoint(SmeCache.getLocateLocationPoint());
                        }

                        String keyword = mKeywordEditText.getText().toString();
                        // Only an empty keyword clears the filter keyword and starts the history
                        // write; the result list then opens from mHandler once that write has
                        // finished.
                        if (StringUtils.isEmpty(keyword)) {
                            mHotelFilter.setKeyword(null);

                            requestUpdateHistory();
                        }
                    } else if (CITY_TYPE_INTERNATIONAL.equals(mCurrentCityType)) {
                        HybridCache.clear();
                        SmeCache.setInternationalHotelFilter(mInternationalHotelFilter);
                        SmeCache.setSelectInternationalHotelCity(mSelectInternationalCity);
                        SmeCache.setSelectCheckInDate(mCheckInDate);
                        SmeCache.setSelectCheckOutDate(mCheckOutDate);
                        SmeCache.setAdultNum(mInternationalHotelPassengerNumber);

                        String keyword = mKeywordEditText.getText().toString();
                        if (StringUtils.isEmpty(keyword)) {
                            mInternationalHotelFilter.setKeyword(null);

                            requestUpdateInternationalHistory();
                        }
                    }
                }
                break;
            }

            case R.id.hotel_city_text: {
                // City choice is locked for trip-order companies in application mode, since the
                // city comes from the application.
                if (mFromApply && SmeCache.getCompany().isTripOrderType()) {
                    break;
                }
                if (CITY_TYPE_DOMESTIC.equals(mCurrentCityType)) {
                    ChooseCity2Activity.launchFor(this, "酒店城市", REQUEST_CHOOSE_CITY, 3);
                } else if (CITY_TYPE_INTERNATIONAL.equals(mCurrentCityType)) {
                    ChooseCity2Activity.launchFor(this, "酒店城市", REQUEST_CHOOSE_INTERNAL_CITY, 4);
                }
                break;
            }

            case R.id.location_layout: {
                // With no located city yet, a new locate is started and needReLocate makes its
                // result replace the selection; otherwise the known located city is chosen at
                // once.
                if (mLocateCity == null) {
                    if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) == PackageManager.PERMISSION_GRANTED) {
                        needReLocate = true;
                        mLocateHelper.startLocate();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 113);
                    }

                } else {
                    selectCity(mLocateCity);
                }

                break;
            }

            case R.id.key_word_edit: {
                // The keyword row opens an option screen, so the form is checked and saved to
                // SmeCache first, as for a search; the option screen differs by tab.
                if (checkInvalidationOfInput()) {
                    // save data to cache
                    if (CITY_TYPE_DOMESTIC.equals(mCurrentCityType)) {
                        SmeCache.setHotelFilter(mHotelFilter);
                        SmeCache.setSelectHotelCity(mSelectDomesticCity);
                        SmeCache.setSelectCheckInDate(mCheckInDate);
                        SmeCache.setSelectCheckOutDate(mCheckOutDate);

                        // use the located point when the selected city is the located city
                        if (mSelectDomesticCity.isSameCity(mLocateCity) && SmeCache.getLocateLocationPoint() != null) {
                            Logger.e("onActivityResult() -- condition 1 ");
                            SmeCache.setSelectLocationPoint(SmeCache.getLocateLocationPoint());
                        }

                        Intent intent = new Intent(this, HotelSearchOptionActivity.class);
                        intent.putExtra("extra_hotel_search_src", "SearchHotelActivity");
                        startActivity(intent);
                    } else if (CITY_TYPE_INTERNATIONAL.equals(mCurrentCityType)) {
                        SmeCache.setInternationalHotelFilter(mInternationalHotelFilter);
                        SmeCache.setSelectInternationalHotelCity(mSelectInternationalCity);
                        SmeCache.setSelectCheckInDate(mCheckInDate);
                        SmeCache.setSelectCheckOutDate(mCheckOutDate);

                        Intent intent = new Intent(this, InternationalHotelSearchOptionActivity.class);

                        intent.putExtra("extra_hotel_search_src", "SearchHotelActivity");
                        startActivity(intent);
                    }
                }
                break;
            }

            case R.id.price_rance_layout: {
                Intent intent = new Intent(this, CommonBottomPopupWindow2.class);
                intent.putExtra("extra_sort_title", getResources().getString(R.string.hotel_price_filter));
                // The current range is passed only when the filter is not unlimited, so the popup
                // opens without a range otherwise; the values sent are the international ones,
                // which onActivityResult keeps equal to the domestic ones.
                if (!SmeCache.isHotelPriceFilterUnlimited()) {
                    HotelPriceFilter priceFilterSearch = mHotelFilter.getPriceFilterSeach();
                    priceFilterSearch.getMinPrice();
                    priceFilterSearch.getMaxPrice();

                    InternationalHotelPriceFilter internationalHotelPriceFilter = mInternationalHotelFilter.getPriceFilterSearch();
                    int minPrice1 = internationalHotelPriceFilter.getMinPrice();
                    int maxPrice1 = internationalHotelPriceFilter.getMaxPrice();
                    intent.putExtra("select_filter_range_start", minPrice1);
                    intent.putExtra("select_filter_range_end", maxPrice1);
                }
                startActivityForResult(intent, FILTER_PRICE);
                break;
            }
            case R.id.room_status_layout: {
                Intent intent = new Intent(this, HotelRoomStatusPopupWindow.class);
                intent.putExtra("extra_sort_title", getResources().getString(R.string.hotel_room_status_filter));

                // The international room status is sent as the current value; onActivityResult
                // writes the same status to both filters.
                HotelRoomStatusFilter roomStatusFilter = mHotelFilter.getRoomStatusFilter();
                roomStatusFilter.getRoomStatus();

                InternationalHotelRoomStatusFilter internationalHotelRoomStatusFilter = mInternationalHotelFilter.getRoomStatusFilter();
                String roomStatus1 = internationalHotelRoomStatusFilter.getRoomStatus();
                intent.putExtra("select_filter_room_status", roomStatus1);
                startActivityForResult(intent, FILTER_ROOM_STATUS);
                break;
            }
            case R.id.history_hotel_list:
                startActivity(new Intent(this, HistoryHotelListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the current tab has a city, both dates are set and isDateValid accepts
     * them; otherwise it toasts the first missing item and returns false.
     */
    private boolean checkInvalidationOfInput() {
        boolean status = false;
        if ((CITY_TYPE_DOMESTIC.equals(mCurrentCityType) && mSelectDomesticCity == null)
                || (CITY_TYPE_INTERNATIONAL.equals(mCurrentCityType) && mSelectInternationalCity == null)) {
            Toast.makeText(getApplicationContext(), "请选择入住城市", Toast.LENGTH_SHORT).show();
        } else if (mCheckInDate == null) {
            Toast.makeText(getApplicationContext(), "请选择入住日期", Toast.LENGTH_SHORT).show();
        } else if (mCheckOutDate == null) {
            Toast.makeText(getApplicationContext(), "请选择离店日期", Toast.LENGTH_SHORT).show();
        } else {
            status = isDateValid(mCheckInDate, mCheckOutDate);
        }
        return status;
    }

    /**
     * Writes the chosen domestic city to the history table off the main thread with the loading
     * dialog shown; mHandler closes the dialog and opens the result list when the write is done.
     */
    private void requestUpdateHistory() {
        showLoadingDialog();
        new Thread() {
            @Override
            public void run() {
                mDatabaseHelper.updateHistoryHotelCity(new HistoryHotelCity(mSelectDomesticCity));
                // send MESSAGE_UPDATE_HISTORY_FINISHED
                mHandler.sendEmptyMessage(MESSAGE_UPDATE_HISTORY_FINISHED);
            }
        }.start();
    }

    /**
     * International form of requestUpdateHistory, writing the international history table and then
     * opening the international result list through mHandler.
     */
    private void requestUpdateInternationalHistory() {
        showLoadingDialog();
        new Thread() {
            @Override
            public void run() {
                mDatabaseHelper.updateHistoryInternationalHotelCity(new HistoryInternationalHotelCity(mSelectInternationalCity));
                // send MESSAGE_UPDATE_INTERNATIONAL_HISTORY_FINISHED
                mHandler.sendEmptyMessage(MESSAGE_UPDATE_INTERNATIONAL_HISTORY_FINISHED);
            }
        }.start();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results change nothing; each request code updates only its own part of the
        // form.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CHOOSE_CITY) {
                mSelectDomesticCity = (HotelCity) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                selectCity(mSelectDomesticCity);

                Logger.e("onActivityResult() -- mSelectCity is " + mSelectDomesticCity);
                SmeCache.setSelectHotelCity(mSelectDomesticCity);
                Logger.e("onActivityResult() -- mLocateCity is " + mLocateCity);
                // use the located point for the located city, otherwise the city's own point
                if (mSelectDomesticCity.isSameCity(mLocateCity) && SmeCache.getLocateLocationPoint() != null) {
                    Logger.e("onActivityResult() -- condition 1 ");
                    SmeCache.setSelectLocationPoint(SmeCache.getLocateLocationPoint());
                } else {
                    Logger.e("onActivityResult() -- condition 2");
                    SmeCache.setSelectLocationPoint(new LatLonPoint(mSelectDomesticCity.getLatitude(),
                            mSelectDomesticCity.getLongitude()));
                }

                mIsChooseCity = true;
            } else if (requestCode == REQUEST_CHOOSE_INTERNAL_CITY) {
                mSelectInternationalCity = (InternationalHotelCity) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                selectInternationalCity(mSelectInternationalCity);

                SmeCache.setSelectInternationalHotelCity(mSelectInternationalCity);
            } else if (requestCode == FILTER_PRICE) {
                int minPrice = data.getIntExtra("select_filter_range_start", 0);
                int maxPrice = data.getIntExtra("select_filter_range_end", 0);
                // Equal bounds from the popup mean no price limit and are widened to 0 to 10000;
                // missing extras give 0 and 0, which also counts as no limit.
                boolean unlimited = minPrice == maxPrice;
                // Unlimited
                SmeCache.setHotelPriceFilterUnlimited(unlimited);

                if (SmeCache.isHotelPriceFilterUnlimited()) {
                    minPrice = 0;
                    maxPrice = 10000;
                }

                // The domestic and international filters get the same range, so switching tabs
                // keeps the price choice.
                HotelPriceFilter priceFilter = new HotelPriceFilter();
                priceFilter.setMinPrice(minPrice);
                priceFilter.setMaxPrice(maxPrice);
                mHotelFilter.setPriceFilterSeach(priceFilter);
                SmeCache.setHotelFilter(mHotelFilter);
                updatePriceRangeText();

                // international
                // Unlimited
                SmeCache.setHotelPriceFilterUnlimited(unlimited);

                if (SmeCache.isHotelPriceFilterUnlimited()) {
                    minPrice = 0;
                    maxPrice = 10000;
                }

                InternationalHotelPriceFilter internationalHotelPriceFilter = new InternationalHotelPriceFilter();
                internationalHotelPriceFilter.setMinPrice(minPrice);
                internationalHotelPriceFilter.setMaxPrice(maxPrice);
                mInternationalHotelFilter.setPriceFilterSearch(internationalHotelPriceFilter);
                SmeCache.setInternationalHotelFilter(mInternationalHotelFilter);
                updatePriceRangeText();
            } else if (requestCode == FILTER_ROOM_STATUS) {
                // The same room status is stored in both filters, and the room status row label is
                // rebuilt from the domestic one.
                String roomStatus = data.getStringExtra("select_filter_room_status");

                HotelRoomStatusFilter roomStatusFilter = new HotelRoomStatusFilter();
                roomStatusFilter.setRoomStatus(roomStatus);
                mHotelFilter.setRoomInfoFilter(roomStatusFilter);
                SmeCache.setHotelFilter(mHotelFilter);
                updateRoomStatusText();

                // international
                InternationalHotelRoomStatusFilter internationalHotelRoomInfoFilter = new InternationalHotelRoomStatusFilter();
                internationalHotelRoomInfoFilter.setRoomStatus(roomStatus);
                mInternationalHotelFilter.setRoomStatusFilter(internationalHotelRoomInfoFilter);
                SmeCache.setInternationalHotelFilter(mInternationalHotelFilter);
                updateRoomStatusText();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.e("onSaveInstanceState() -- start");
        // The keys here are the ones onCreate reads back when the activity is recreated.
        outState.putSerializable("filter", mHotelFilter);
        outState.putSerializable("check_in_date", mCheckInDate);
        outState.putSerializable("check_out_date", mCheckOutDate);
        outState.putString("locate_city_name", SmeCache.getLocateCityName());
        outState.putParcelable("locate_point", SmeCache.getLocateLocationPoint());
        outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
        outState.putSerializable("select_city", mSelectDomesticCity);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLocateSuccess(AMapLocation aMapLocation) {
        // 已完成本次定位
        if (!isLoadingCities)
            findCityByAddress(aMapLocation.getCity());
    }

    @Override
    public void onLocationFailed(String message) {
        // A failed locate clears the city only when none has been chosen, so an intent, cached or
        // picked city survives.
        if (!mIsChooseCity) {
            selectCity(null);
        }
    }

    /**
     * Created on the main thread, so every message from the worker threads is handled there and
     * may touch views.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Logger.e("handleMessage() -- start");
            int what = msg.what;
            Logger.e("handleMessage() -- what is " + what);
            switch (what) {
                case MESSAGE_CITY_LIST_FINISHED:
                    Logger.e("handleMessage() -- MESSAGE_CITY_LIST_FINISHED");
                    // An empty or missing table clears the city and ends loading; with a table, a
                    // locate that already found an address is matched now, else onLocateSuccess
                    // will do it later.
                    if (mHotelCities != null && !mHotelCities.isEmpty()) {
                        if (mLocateHelper.isFindAddress()) {
                            findCityByAddress(SmeCache.getLocateCityName());
                        } else {
                            isLoadingCities = false;
                        }
                    } else {
                        selectCity(null);
                        isLoadingCities = false;
                    }
                    break;
                case MESSAGE_FIND_CITY_SUCCESS: {
                    isLoadingCities = false;
                    // The located city is always cached, but it only becomes the selection after a
                    // tap on the location row or when nothing is selected in SmeCache.
                    SmeCache.setLocateHotelCity(mLocateCity);
                    // set default select city and location
                    if (needReLocate || SmeCache.getSelectHotelCity() == null) {
                        needReLocate = false;
                        selectCity(mLocateCity);
                        SmeCache.setSelectLocationPoint(SmeCache.getLocateLocationPoint());
                    }
                    break;
                }

                case MESSAGE_FIND_CITY_FAILED: {
                    isLoadingCities = false;
                    // A failed match clears the city and the search centre only when no city was
                    // chosen.
                    if (!mIsChooseCity) {
                        selectCity(null);
                        SmeCache.setSelectLocationPoint(null);
                    }
                    break;
                }

                case MESSAGE_UPDATE_HISTORY_FINISHED:
                    dismissLoadingDialog();
                    Intent intent = new Intent(SearchHotelActivity.this,
                            HotelListActivity.class);
                    intent.putExtra("extra_hotel_search_src", "SearchHotelActivity");
                    // Application mode is passed to the result list as "APPLY".
                    if (mFromApply){
                        intent.putExtra("APPLY", true);
                    }

                    startActivity(intent);
                    break;
                case MESSAGE_UPDATE_INTERNATIONAL_HISTORY_FINISHED:
                    dismissLoadingDialog();
                    Intent intent1 = new Intent(SearchHotelActivity.this,
                            InternationalHotelListActivity.class);

                    intent1.putExtra("extra_hotel_search_src", "SearchHotelActivity");

                    startActivity(intent1);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // The location helper is shared, so this listener is removed to stop callbacks into a
        // destroyed activity.
        mLocateHelper.removeHFLocationListener(this);
        super.onDestroy();
    }
}
