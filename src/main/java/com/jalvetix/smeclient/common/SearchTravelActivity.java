/*
 * Runs a search form for train or flight trips, leaving city picking, city-result parsing, search
 * launch and the date cache to subclasses through its abstract methods. onCreate runs initData
 * first, which loads the cached departure and return dates and the most recently used route from
 * the RecentTravel table, and then initView, which binds the labels and click handlers. onStart
 * and onResume reread the dates from the cache and redraw the form. changeTicketType switches
 * among one-way, round-trip and international one-way modes, reloading the route from the database
 * or, for international mode, from a SharedPreferences history string. Every handler reads and
 * replaces the shared mFrom and mTo places.
 */
package com.jalvetix.smeclient.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.FlightCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.database.TrainStation;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.SelectPassengerNumberDialog;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.Logger;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

public abstract class SearchTravelActivity extends BaseActivity {

    private Context mContext;

    /**
     * When true, initData leaves mFrom and mTo in place instead of clearing them, changeTicketType
     * keeps the current route when no stored route is loaded, and onResume writes the cached
     * departure date back to the cache.
     */
    protected boolean mFromApply;
    protected String mApplyCityFrom;
    protected String mApplyCityTo;
    protected Calendar mApplyStartC;
    protected Calendar mApplyEndC;

    private DateWidgetDlg mDateWidgetDialog;

    protected Place mFrom;
    protected Place mTo;

    /**
     * Departure date. It is refilled from the cache under TO_DATE in initData, onStart and
     * onResume, and updateDate(TO_DATE) draws it.
     */
    protected Calendar mSelectDate;

    /**
     * Return date, cached under RETURN_DATE. It is only drawn and saved by the selector while
     * ticketType is round-trip.
     */
    protected Calendar mSelectReturnDate;

    public static final String EXTRA_TRAVEL_TYPE = "EXTRA_TRAVEL_TYPE";

    public static final int TRAVEL_TYPE_FLIGHT  = 1;
    public static final int TRAVEL_TYPE_TRAIN   = 2;

    protected int travelType;

    /**
     * Starts in one-way mode and is changed only through changeTicketType. The city clicks,
     * updateDate and the search button all branch on it.
     */
    protected String ticketType = TICKET_ONE_WAY;
    public static final String TICKET_ONE_WAY = "ticket.one-way"; //单程

    public static final String TICKET_ROUND_TRIP = "ticket.round-trip"; //往返

    public static final String TICKET_INTER_ONE_WAY = "ticket.inter-one-way"; //国际机票（单程）

    /**
     * True while both place labels sit at their layout positions. The swap button flips it, and
     * changeTicketType and onResume reset it to true after clearing the label animations.
     */
    private boolean      mToggleChangeFromTo = true;

    /**
     * Request codes given to gotoChooseCity. onActivityResult passes the first two to
     * handleCityResult and reads the international pair itself.
     */
    public static final int REQUEST_FOR_FROM_CITY = 1;
    public static final int REQUEST_FOR_TO_CITY = 2;

    public static final int REQUEST_FOR_INTER_FROM_CITY = 3;
    public static final int REQUEST_FOR_INTER_TO_CITY = 4;

    /**
     * Keys passed to getLeaveDateFromCache and saveLeaveDateToCache, and used by
     * updateDate(String) to choose which date row to draw.
     */
    public static final String TO_DATE = "to-date";
    public static final String RETURN_DATE = "return-date";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_search_travel);
        // initData and initView must run in this order, because updateDate in initView reads the
        // calendars that initData fills.
        mContext = this;
        initData();
        initView();
        // The rotation animation is loaded after initView, which is safe because it is only used
        // inside the swap click handler.
        mExchangeBtnAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
    }

    private void initData() {
        if (!mFromApply) {
            mFrom = null;
            mTo = null;
        }

        // A missing cache entry falls back to today and is saved at once, so later reads in
        // onStart find a value.
        mSelectDate = getLeaveDateFromCache(TO_DATE);
        if (mSelectDate == null) {
            mSelectDate = Calendar.getInstance();
            saveLeaveDateToCache(mSelectDate, TO_DATE);
        }

        mSelectReturnDate = getLeaveDateFromCache(RETURN_DATE);
        // A missing return date defaults to the day after departure, for example a departure on 10
        // March gives a return on 11 March, and is saved as well.
        if (mSelectReturnDate == null) {
            mSelectReturnDate = Calendar.getInstance();
            mSelectReturnDate.setTimeInMillis(mSelectDate.getTimeInMillis());
            mSelectReturnDate.add(Calendar.DAY_OF_MONTH, 1);
            saveLeaveDateToCache(mSelectReturnDate, RETURN_DATE);
        }

        RecentTravel lastTravel = null;
        String supportFieldName = null;
        // The support column filters RecentTravel rows to those marked for the current travel
        // type. travelType must be set before onCreate reaches this point for the filter to match
        // either column.
        if (travelType == TRAVEL_TYPE_TRAIN) {
            supportFieldName = "support_train";
        } else if (travelType == TRAVEL_TYPE_FLIGHT) {
            supportFieldName = "support_flight";
        }

        try {
            // International mode keeps its route history in SharedPreferences, so no RecentTravel
            // row is loaded for it.
            if (ticketType != TICKET_INTER_ONE_WAY) {
                Dao<RecentTravel, Integer> recentTravelDao = DatabaseHelper.instance().getDao(RecentTravel.class);
                // Sorting by last_use_time in descending order and taking the first row yields the
                // newest route that updateTravelHistory stored for this travel type.
                lastTravel = recentTravelDao.queryBuilder().orderBy("last_use_time", false).where().eq(supportFieldName, true).queryForFirst();
            }
            Logger.e("initData() -- lastTravel is " + lastTravel);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Only the names come from the stored row. fillPlace is then given the station or city
        // table chosen by travel type to fill in the rest of each Place.
        if (lastTravel != null) {
            mFrom = new Place();
            mFrom.setName(lastTravel.getFromName());
            mTo = new Place();
            mTo.setName(lastTravel.getToName());

            Class clazz = null;
            if (travelType == TRAVEL_TYPE_TRAIN) {
                clazz = TrainStation.class;
            } else if (travelType == TRAVEL_TYPE_FLIGHT) {
                clazz = FlightCity.class;
            }
            DatabaseHelper.instance().fillPlace(mFrom, clazz);
            DatabaseHelper.instance().fillPlace(mTo, clazz);
        }

        // The passenger count starts at one each time the activity is created, and the label in
        // initView shows it.
        mInterFlightPassengerNumber = 1;

        //国际机票一年内的机票
        mMaxCalendarForInterFlight = Calendar.getInstance();
        // International flights can be booked up to one year ahead, measured from when initData
        // runs. changeTicketType moves a rejected departure date to this limit.
        mMaxCalendarForInterFlight.add(Calendar.YEAR, 1);

        Logger.e("initData() -- mFrom is " + mFrom);
        Logger.e("initData() -- mTo is " + mTo);
    }

    private TextView mFromName;
    private TextView mToName;
    protected ImageView mExchangeBtn;

    private Animation mExchangeBtnAnim;

    private void initView() {
        mFromName = (TextView) findViewById(R.id.from_name);
        // International mode uses separate request codes so that onActivityResult can read both
        // chosen cities from the result.
        mFromName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ticketType != TICKET_INTER_ONE_WAY) {
                    gotoChooseCity(REQUEST_FOR_FROM_CITY);
                } else {
                    gotoChooseCity(REQUEST_FOR_INTER_FROM_CITY);
                }
            }
        });

        mToName = (TextView) findViewById(R.id.to_name);
        mToName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ticketType != TICKET_INTER_ONE_WAY) {
                    gotoChooseCity(REQUEST_FOR_TO_CITY);
                } else {
                    gotoChooseCity(REQUEST_FOR_INTER_TO_CITY);
                }
            }
        });

        mExchangeBtn = (ImageView) findViewById(R.id.swap_from_to);
        mExchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is never changed here. Instead the two labels slide into each
                // other's positions and stay there because of setFillAfter, while mFrom and mTo
                // are swapped below so the data matches what is shown.
                mToggleChangeFromTo = !mToggleChangeFromTo;
                // The slide distance is the horizontal gap between the left edges of the two
                // labels. For example, left edges at 40 and 400 give 360 pixels.
                int distance = Math.abs(mToName.getLeft() - mFromName.getLeft());
                int y = 0;
                TranslateAnimation fromStationAnim;
                TranslateAnimation toStationAnim;
                // Going from true to false slides the labels from their layout positions to the
                // swapped ones, and the else branch slides them back from the swapped positions to
                // zero offset.
                if (!mToggleChangeFromTo) {
                    fromStationAnim = new TranslateAnimation(0, distance, y, y);
                    fromStationAnim.setDuration(300);
                    fromStationAnim.setFillAfter(true);

                    toStationAnim = new TranslateAnimation(0, -distance, y, y);
                    toStationAnim.setDuration(300);
                    toStationAnim.setFillAfter(true);

                } else {
                    fromStationAnim = new TranslateAnimation(distance, 0, y, y);
                    fromStationAnim.setDuration(300);
                    fromStationAnim.setFillAfter(true);

                    toStationAnim = new TranslateAnimation(-distance, 0, y, y);
                    toStationAnim.setDuration(300);
                    toStationAnim.setFillAfter(true);
                }

                // Only the departure animation reports back. Both run for 300 ms, so its end
                // re-enables the swap button through mAnimListener.
                fromStationAnim.setAnimationListener(mAnimListener);

                mFromName.clearAnimation();
                mToName.clearAnimation();
                mExchangeBtn.clearAnimation();

                mFromName.setAnimation(fromStationAnim);
                mToName.setAnimation(toStationAnim);

                mExchangeBtn.setAnimation(mExchangeBtnAnim);
                // The button stays disabled until the slide finishes, so a second tap cannot start
                // overlapping animations.
                mExchangeBtn.setEnabled(false);

                fromStationAnim.start();
                toStationAnim.start();
                mExchangeBtnAnim.start();

                final Place temp = mFrom;
                mFrom = mTo;
                mTo = temp;
            }
        });

        updateDate();
        findViewById(R.id.return_date_button).setVisibility(View.GONE);

        View searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching needs both places set and different from each other. Each failure
                // shows a toast and starts nothing.
                if (mFrom == null || mTo == null) {
                    Toast.makeText(mContext, R.string.no_from_or_to_where, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mFrom.equals(mTo)) {
                    Toast.makeText(mContext, R.string.same_from_and_to_where, Toast.LENGTH_SHORT).show();
                } else {
                    // International searches check the city entities in SmeCache, which
                    // changeTicketType fills from the stored history.
                    if (TICKET_INTER_ONE_WAY.equals(ticketType)) {
                        FlightCityEntity from = SmeCache.getInterFlightFromCityEntity();
                        FlightCityEntity to = SmeCache.getInterFlightToCityEntity();
                        // When both city entities have type "1", a confirmation dialog is shown
                        // and the search starts only after the positive button. Only the other
                        // path records the route in the international history.
                        if (from.getType().equals("1") && to.getType().equals("1")) {
                            Dialog dialog = DialogUtils.showAlertDialog(SearchTravelActivity.this, "", "出发地和目的地均为国内城市，确定要搜索国内机票吗？",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            startSearch();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // nothing to do
                                        }
                                    });
                            dialog.show();
                        } else {
                            startSearch();
                            saveInterFlightSearchHistory();
                        }
                    } else {
                        // The RecentTravel write runs on a separate thread so the database work
                        // stays off the UI thread while startSearch proceeds.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                updateTravelHistory();
                            }
                        }).start();
                        startSearch();
                    }
                }
            }
        });

        View passengerNumberLayout = findViewById(R.id.passenger_number_layout);
        passengerNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the current count. Its callback updates the stored count and
                // rewrites the label in the same format used in initView.
                new SelectPassengerNumberDialog(SearchTravelActivity.this, new SelectPassengerNumberDialog.OnNumberChangedListener() {
                    @Override
                    public void onNumberChanged(SelectPassengerNumberDialog view, int number) {
                        mInterFlightPassengerNumber = number;
                        mPassengerNumberText.setText("成人: " + mInterFlightPassengerNumber + "人");
                    }
                }, mInterFlightPassengerNumber, 1).show();
            }
        });

        // This view is only shown in international mode, where changeTicketType makes its layout
        // visible.
        mPassengerNumberText = (TextView)findViewById(R.id.passenger_number_text);
        mPassengerNumberText.setText("成人: " + mInterFlightPassengerNumber + "人");
    }

    protected boolean isDateValid(Calendar selectDate) {
        return Util.isDateValid(selectDate);
    }

    /**
     * Re-enables the swap button once the departure label's slide ends. The start and repeat
     * callbacks do nothing.
     */
    Animation.AnimationListener mAnimListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            mExchangeBtn.setEnabled(true);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // On each start the labels are redrawn from mFrom and mTo, and both dates are reread from
        // the cache.
        updatePlace();
        mSelectDate = getLeaveDateFromCache(TO_DATE);
        mSelectReturnDate = getLeaveDateFromCache(RETURN_DATE);
        updateDate();
    }

    /**
     * Records the current route as the newest entry for this travel type, and it runs on a
     * background thread after a search.
     */
    private void updateTravelHistory() {
        try {
            final String fromName = mFrom.getName();
            final String toName = mTo.getName();

            String supportFieldName = null;
            if (travelType == TRAVEL_TYPE_TRAIN) {
                supportFieldName = "support_train";
            } else if (travelType == TRAVEL_TYPE_FLIGHT) {
                supportFieldName = "support_flight";
            }

            Dao<RecentTravel, Integer> recentTravelDao = DatabaseHelper.instance().getDao(RecentTravel.class);
            // An existing row with the same names and support flag is reused, so each route has
            // one row and repeated searches only move its last use time forward.
            RecentTravel recentTravel = recentTravelDao.queryBuilder().where().eq("from_name", fromName).and().eq("to_name", toName).and().eq(supportFieldName, true).queryForFirst();
            if (recentTravel == null) {
                recentTravel = new RecentTravel();
                recentTravel.setFromName(fromName);
                recentTravel.setToName(toName);
            }
            // Both flags are set from the current type, so the saved row is marked for exactly one
            // travel type.
            recentTravel.setSupportFlight(travelType == TRAVEL_TYPE_FLIGHT);
            recentTravel.setSupportTrain(travelType == TRAVEL_TYPE_TRAIN);
            recentTravel.setLastUseTime(new Date());
            Logger.e("updateTravelHistory() -- travel is " + recentTravel);
            // createOrUpdate inserts a new row or updates the matched one, and the new timestamp
            // makes this route the first result for the newest-route query in initData and
            // changeTicketType.
            recentTravelDao.createOrUpdate(recentTravel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a most-recent-first list of international routes, each stored as six fields, name,
     * code and type of origin and then of destination, joined by ';', with each entry followed by
     * '|'.
     */
    private void saveInterFlightSearchHistory() {
        String fromName = mFrom.getName();
        String fromCode = mFrom.getCode();
        String fromType = mFrom.getType();
        String toName = mTo.getName();
        String toCode = mTo.getCode();
        String toType = mTo.getType();

        SharedPreferences sp = getSharedPreferences("history_strs", MODE_PRIVATE);
        String historyStr = sp.getString("interFlightSearchHistory", ""); // 获取记录信息
        String[] historyArrays = historyStr.split("\\|");
        // Splitting an empty string gives one empty element, so an empty history is replaced by an
        // empty array.
        if (historyStr.equals("")) {
            historyArrays = new String[0];
        }
        ArrayList<String> historyList = new ArrayList<String>(0);
        for (String history : historyArrays) {
            if (history.equals("")) {
                continue;
            }
            // Any older copy of the current route is dropped so it appears only once, at the
            // front.
            if (history.equals(fromName+";"+fromCode+";"+fromType+";"+toName+";"+toCode+";"+toType)) {
                continue;
            }
            historyList.add(history);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(fromName+";"+fromCode+";"+fromType+";"+toName+";"+toCode+";"+toType);
        sb.append("|");
        int size;
        // At most four older entries are kept after the new one, for five in total. For example,
        // stored "A|B|C|D|E|" with a new route F gives "F|A|B|C|D|" and E is dropped, while
        // searching B again gives "B|A|C|D|E|".
        if (historyList.size() > 4) {
            size = 4;
        } else {
            size = historyList.size();
        }
        for (int i = 0; i < size; i++) {
            if (historyList.get(i).equals(fromName+";"+fromCode+";"+fromType+";"+toName+";"+toCode+";"+toType)) {
                continue;
            }
            sb.append(historyList.get(i));
            sb.append("|");
        }
        sp.edit().putString("interFlightSearchHistory", sb.toString()).commit();
    }

    /**
     * Returns true only when both names are found in the name column of the given table. A
     * database error is printed and gives false.
     */
    private <T> boolean isTravelSupport(Class<T> clazz, String fromName, String toName) {
        boolean isSupport = false;
        try {
            Dao<T, Integer> dao = DatabaseHelper.instance().getDao(clazz);
            T fromCity = dao.queryBuilder().where().eq("name", fromName).queryForFirst();
            T toCity = dao.queryBuilder().where().eq("name", toName).queryForFirst();
            isSupport = fromCity != null && toCity != null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isSupport;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result changes the places, but updatePlace runs in every case so the
        // labels always match mFrom and mTo.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOR_FROM_CITY:
                case REQUEST_FOR_TO_CITY:
                    handleCityResult(requestCode, data);
                    break;
                case REQUEST_FOR_INTER_FROM_CITY:
                case REQUEST_FOR_INTER_TO_CITY:
                    Place place1 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                    Place place2 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
                    // The international picker may return both cities at once. Otherwise the first
                    // extra fills whichever side was requested.
                    if (place1 != null && place2 != null) {
                        mFrom = place1;
                        mTo = place2;
                    } else if (requestCode == REQUEST_FOR_INTER_FROM_CITY) {
                        mFrom = place1;
                    } else if (requestCode == REQUEST_FOR_INTER_TO_CITY) {
                        mTo = place1;
                    }
                    break;
            }
        }

        updatePlace();
    }

    /**
     * Unset places show the placeholder prompt instead of a name.
     */
    protected void updatePlace() {
        TextView fromName = (TextView) findViewById(R.id.from_name);
        if (mFrom != null) {
            fromName.setText(mFrom.getName());
        } else {
            fromName.setText("请选择");
        }
        TextView toName = (TextView) findViewById(R.id.to_name);
        if (mTo != null) {
            toName.setText(mTo.getName());
        } else {
            toName.setText("请选择");
        }
    }

    protected void updateDate() {
        updateDate(TO_DATE);
        // The return row is only drawn in round-trip mode. In the other modes its button is
        // hidden.
        if (TICKET_ROUND_TRIP.equals(ticketType)) {
            updateDate(RETURN_DATE);
        }
    }

    protected void updateDate(String type) {
        if (TO_DATE.equals(type)) {
            TextView year = (TextView) findViewById(R.id.depart_year);
            TextView dateAndDay = (TextView) findViewById(R.id.depart_date);
            TextView day = (TextView) findViewById(R.id.depart_day);

            year.setText(String.valueOf(mSelectDate.get(Calendar.YEAR)));
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Constant.DAY_OF_WEEK
            // is indexed directly by that value and must reach index 7.
            day.setText(Constant.DAY_OF_WEEK[mSelectDate.get(Calendar.DAY_OF_WEEK)]);
            // The pattern gives an unpadded month and a two-digit day, for example 5 March 2024 is
            // shown as 3月05日.
            dateAndDay.setText(DateFormatUtils.format(mSelectDate, "M月dd日"));
        } else if (RETURN_DATE.equals(type)) {
            TextView year = (TextView) findViewById(R.id.return_depart_year);
            TextView dateAndDay = (TextView) findViewById(R.id.return_depart_date);
            TextView day = (TextView) findViewById(R.id.return_depart_day);

            year.setText(String.valueOf(mSelectReturnDate.get(Calendar.YEAR)));
            day.setText(Constant.DAY_OF_WEEK[mSelectReturnDate.get(Calendar.DAY_OF_WEEK)]);
            dateAndDay.setText(DateFormatUtils.format(mSelectReturnDate, "M月dd日"));
        }
    }

    /**
     * Called after the user picks a date. The return date is saved only in round-trip mode, but
     * the row for the given type is redrawn in every case.
     */
    protected void updateDateBySelector(String type) {
        if (TO_DATE.equals(type)) {
            saveLeaveDateToCache(mSelectDate, TO_DATE);
        } else if (RETURN_DATE.equals(type) && TICKET_ROUND_TRIP.equals(ticketType)) {
            saveLeaveDateToCache(mSelectReturnDate, RETURN_DATE);
        }
        updateDate(type);
    }

    /**
     * All four conditions must hold: the login user can use the price and buy insurance, the
     * session is a business one, and the travel type is flight.
     */
    protected boolean isCanUseCsPrice() {
        return SmeCache.getLoginUser().isCanUseCsPrice() && SmeCache.getLoginUser().isCanPurchaseInsurance() && SmeCache.isBusiness() && (travelType == TRAVEL_TYPE_FLIGHT);
    }

    /**
     * Switches the form between the three ticket modes: it sets row visibility, then reloads the
     * route for the new mode, and finally resets the swap state and redraws the labels.
     */
    protected void changeTicketType(String type) {
        String supportFieldName = null;
        if (TICKET_ONE_WAY.equals(type)) {
            ticketType = TICKET_ONE_WAY;
            findViewById(R.id.return_date_button).setVisibility(View.GONE);
            findViewById(R.id.number_flight_divider).setVisibility(View.GONE);
            findViewById(R.id.passenger_number_layout).setVisibility(View.GONE);
            findViewById(R.id.to_flag).setVisibility(View.GONE);
            findViewById(R.id.return_flag).setVisibility(View.GONE);

            // These rows are only ever made visible here. Switching to one-way or round-trip never
            // hides them, while international mode always does.
            if (isCanUseCsPrice()) {
                findViewById(R.id.cs_flight_divider).setVisibility(View.VISIBLE);
                findViewById(R.id.cs_option_layout).setVisibility(View.VISIBLE);
            }
            try {
                if (travelType == TRAVEL_TYPE_TRAIN) {
                    supportFieldName = "support_train";
                } else if (travelType == TRAVEL_TYPE_FLIGHT) {
                    supportFieldName = "support_flight";
                }
                Dao<RecentTravel, Integer> recentTravelDao = DatabaseHelper.instance().getDao(RecentTravel.class);
                RecentTravel lastTravel = recentTravelDao.queryBuilder().orderBy("last_use_time", false).where().eq(supportFieldName, true).queryForFirst();
                // With no stored route, an application's cities are kept in one-way mode. The
                // round-trip branch below uses the same guard.
                if (lastTravel != null && !mFromApply) {
                    mFrom = new Place();
                    mFrom.setName(lastTravel.getFromName());
                    mTo = new Place();
                    mTo.setName(lastTravel.getToName());

                    // The station or city table is picked by travel type in both the one-way and
                    // round-trip branches, as in initData.
                    Class clazz = travelType == TRAVEL_TYPE_TRAIN ? TrainStation.class : FlightCity.class;
                    DatabaseHelper.instance().fillPlace(mFrom, clazz);
                    DatabaseHelper.instance().fillPlace(mTo, clazz);
                } else if (!mFromApply) {
                    mFrom = null;
                    mTo = null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        } else if (TICKET_ROUND_TRIP.equals(type)) {
            ticketType = TICKET_ROUND_TRIP;

            if (isCanUseCsPrice()) {
                findViewById(R.id.cs_flight_divider).setVisibility(View.VISIBLE);
                findViewById(R.id.cs_option_layout).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.return_date_button).setVisibility(View.VISIBLE);
            findViewById(R.id.number_flight_divider).setVisibility(View.GONE);
            findViewById(R.id.passenger_number_layout).setVisibility(View.GONE);
            findViewById(R.id.to_flag).setVisibility(View.VISIBLE);
            findViewById(R.id.return_flag).setVisibility(View.VISIBLE);
            // The return date comes from SmeCache rather than the subclass cache. When it is
            // missing or earlier than departure it becomes departure plus one day, or the
            // departure day itself if the validator rejects that.
            mSelectReturnDate = SmeCache.getFlightReturnLeaveDate();
            if (mSelectReturnDate == null || mSelectReturnDate.before(mSelectDate)) {
                mSelectReturnDate = Calendar.getInstance();
                mSelectReturnDate.setTimeInMillis(mSelectDate.getTimeInMillis());
                mSelectReturnDate.add(Calendar.DAY_OF_MONTH, 1);

                if (!new FlightDateValidator(mSelectReturnDate).validate()) {
                    mSelectReturnDate.add(Calendar.DAY_OF_MONTH, -1);
                }
            }
            updateDate(RETURN_DATE);

            try {
                if (travelType == TRAVEL_TYPE_TRAIN) {
                    supportFieldName = "support_train";
                } else if (travelType == TRAVEL_TYPE_FLIGHT) {
                    supportFieldName = "support_flight";
                }
                Dao<RecentTravel, Integer> recentTravelDao = DatabaseHelper.instance().getDao(RecentTravel.class);
                RecentTravel lastTravel = recentTravelDao.queryBuilder().orderBy("last_use_time", false).where().eq(supportFieldName, true).queryForFirst();
                // Only the names of the newest stored route are copied. fillPlace then completes
                // them from the train station or flight city table.
                if (lastTravel != null && !mFromApply) {
                    mFrom = new Place();
                    mFrom.setName(lastTravel.getFromName());
                    mTo = new Place();
                    mTo.setName(lastTravel.getToName());

                    Class clazz = travelType == TRAVEL_TYPE_TRAIN ? TrainStation.class : FlightCity.class;
                    DatabaseHelper.instance().fillPlace(mFrom, clazz);
                    DatabaseHelper.instance().fillPlace(mTo, clazz);
                } else if (!mFromApply) {
                    mFrom = null;
                    mTo = null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        } else if (TICKET_INTER_ONE_WAY.equals(type)) {
            ticketType = TICKET_INTER_ONE_WAY;
            findViewById(R.id.return_date_button).setVisibility(View.GONE);
            findViewById(R.id.cs_flight_divider).setVisibility(View.GONE);
            findViewById(R.id.cs_option_layout).setVisibility(View.GONE);
            findViewById(R.id.number_flight_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.passenger_number_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.to_flag).setVisibility(View.GONE);
            findViewById(R.id.return_flag).setVisibility(View.GONE);
            // A departure date rejected by the validator is replaced by a copy of the one-year
            // limit set in initData, and the departure row is redrawn.
            if (!new FlightDateValidator(mSelectDate).validate()) {
                mSelectDate = (Calendar)mMaxCalendarForInterFlight.clone();
                updateDate(TO_DATE);
            }

            SharedPreferences sp = getSharedPreferences("history_strs", MODE_PRIVATE);
            String searchHistoriesStr = sp.getString("interFlightSearchHistory", ""); // 获取记录信息
            // Only the first, newest history entry is used. It must hold six ';'-separated fields
            // in the order saveInterFlightSearchHistory writes them.
            if (searchHistoriesStr != null && !searchHistoriesStr.equals("")) {
                String[] searchHistoriesArray = searchHistoriesStr.split("\\|");
                if (searchHistoriesArray[0] != null && !searchHistoriesArray[0].equals("")) {
                    String fromName = searchHistoriesArray[0].split(";")[0];
                    String fromCode = searchHistoriesArray[0].split(";")[1];
                    String fromType = searchHistoriesArray[0].split(";")[2];
                    String toName = searchHistoriesArray[0].split(";")[3];
                    String toCode = searchHistoriesArray[0].split(";")[4];
                    String toType = searchHistoriesArray[0].split(";")[5];
                    mFrom = new Place();
                    mFrom.setName(fromName);
                    mFrom.setCode(fromCode);
                    mFrom.setType(fromType);
                    mTo = new Place();
                    mTo.setName(toName);
                    mTo.setCode(toCode);
                    mTo.setType(toType);
                    FlightCityEntity fromCityEntity = new FlightCityEntity();
                    fromCityEntity.setName(fromName);
                    fromCityEntity.setCode(fromCode);
                    fromCityEntity.setType(fromType);
                    // The same route is also stored in SmeCache as city entities, because the
                    // search button reads their types from there instead of from mFrom and mTo.
                    SmeCache.setInterFlightFromCityEntity(fromCityEntity);
                    FlightCityEntity toCityEntity = new FlightCityEntity();
                    toCityEntity.setName(toName);
                    toCityEntity.setCode(toCode);
                    toCityEntity.setType(toType);
                    SmeCache.setInterFlightToCityEntity(toCityEntity);
                }
            } else {
                mFrom = null;
                mTo = null;
            }
        }

        // Clearing the label animations puts both labels back at their layout positions, so the
        // toggle must be true again. updatePlace then writes each place into its own label.
        mToggleChangeFromTo = true;
        mFromName.clearAnimation();
        mToName.clearAnimation();
        updatePlace();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The departure date is reread on every resume, so a date picked in another screen takes
        // effect here.
        mSelectDate = getLeaveDateFromCache(TO_DATE);

        if (mSelectDate == null) {
            mSelectDate = Calendar.getInstance();
            saveLeaveDateToCache(mSelectDate, TO_DATE);
        } else if (mFromApply) {
            saveLeaveDateToCache(mSelectDate, TO_DATE);
        }

        mSelectReturnDate = getLeaveDateFromCache(RETURN_DATE);
        // The return date must not be earlier than departure. Otherwise it becomes the next day,
        // for example departure 10 March gives 11 March, or stays on 10 March if the validator
        // rejects 11 March, and the result is cached.
        if (mSelectReturnDate == null || mSelectReturnDate.before(mSelectDate)) {
            mSelectReturnDate = Calendar.getInstance();
            mSelectReturnDate.setTimeInMillis(mSelectDate.getTimeInMillis());
            mSelectReturnDate.add(Calendar.DAY_OF_MONTH, 1);

            if (!new FlightDateValidator(mSelectReturnDate).validate()) {
                mSelectReturnDate.add(Calendar.DAY_OF_MONTH, -1);
            }
            saveLeaveDateToCache(mSelectReturnDate, RETURN_DATE);
        }

        // Any swap left on screen is undone visually in the same way as in changeTicketType before
        // the labels and dates are redrawn.
        mToggleChangeFromTo = true;
        mFromName.clearAnimation();
        mToName.clearAnimation();
        updatePlace();
        updateDate();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Opens the city picker for the side and mode given by one of the REQUEST_FOR_ codes. The
     * chosen result comes back through onActivityResult.
     */
    protected abstract void gotoChooseCity(int flag);

    /**
     * Applies a successful domestic city result for REQUEST_FOR_FROM_CITY or REQUEST_FOR_TO_CITY.
     * The base class redraws the labels afterwards.
     */
    protected abstract void handleCityResult(int requestCode, Intent data);

    /**
     * Starts the search once the search button has checked that both places are set and different.
     */
    protected abstract void startSearch();

    /**
     * May return null. initData and onResume then supply a default date and save it.
     */
    protected abstract Calendar getLeaveDateFromCache(String type);

    protected abstract void saveLeaveDateToCache(Calendar selectDate, String type);

    protected FlightCityEntity mFromFlightCityEntity;
    protected FlightCityEntity mToFlightCityEntity;

    /**
     * Latest allowed international departure date, one year after initData ran.
     */
    private Calendar mMaxCalendarForInterFlight;

    /**
     * Adult passenger count for international flights, set through the passenger number dialog and
     * starting at one.
     */
    protected int mInterFlightPassengerNumber;
    private TextView mPassengerNumberText;
}
