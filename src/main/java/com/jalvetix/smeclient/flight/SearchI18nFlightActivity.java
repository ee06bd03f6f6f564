/*
 * Builds an international flight search screen with three tabs: one-way, round trip, and a
 * multi-leg trip. Each tab is run by its own controller, and the activity keeps mReturnType (1, 2
 * or 3) to track which tab is showing. On start it seeds places and dates from FlightCache, from
 * the newest saved search-history entry, or from travel-application extras, and then hands those
 * values to each controller. City picks come back through onActivityResult, and date picks come
 * back through dialog callbacks. Both write into whichever trip controller was last stored in
 * currentTripController. A search validates the active tab, stores the trip and passenger data in
 * FlightCache, saves the route to history, and opens the international result list.
 */
package com.jalvetix.smeclient.flight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.common.response.GetApplyCityGroupResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseInterFlightCityActivity;
import com.jalvetix.smeclient.common.FlightDateValidator;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.flight.controller.I18nMultiTripController;
import com.jalvetix.smeclient.flight.controller.I18nPassengerSelectController;
import com.jalvetix.smeclient.flight.controller.I18nRoundTripController;
import com.jalvetix.smeclient.flight.controller.I18nSingleTripController;
import com.jalvetix.smeclient.flight.controller.I18nTripController;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Switching tabs carries the first leg's places and the passenger counts over to the new tab, but
 * not its dates. A search always reads from the tab that is showing when it runs.
 */
public class SearchI18nFlightActivity extends BaseActivity {

    /**
     * Intent extra key for the action-bar title; launch writes it and getActionBarTitle reads it
     * back.
     */
    public static final String TITLE = "search_title";
    public static final String TITLE_NATIONAL = "国内机票";
    public static final String TITLE_INTERNATIONAL = "国际机票";
    /**
     * Request codes passed to startActivityForResult by the city pickers; onActivityResult uses
     * them to tell a departure pick from an arrival pick.
     */
    public static final int CHOOSE_FROM_CITY_CODE = 201;
    public static final int CHOOSE_TO_CITY_CODE = 202;

    // 航程类型:1单程,2往返,3组合
    private int mReturnType = 0;

    /**
     * The applied-for city names and dates are filled only by initApplyData, that is, only when
     * the launching intent carries "apply_from".
     */
    protected String mApplyCityFrom;
    protected String mApplyCityTo;
    protected Calendar mApplyStartC;
    protected Calendar mApplyEndC;
    /**
     * True when the screen was opened from a travel application. In that case the controllers take
     * the application's dates instead of today.
     */
    protected boolean mFromApply;
    /**
     * Departure and return dates prepared by initDate. When opened from an application,
     * initApplyData replaces both with the application's dates.
     */
    protected Calendar mSelectDate;
    protected Calendar mSelectBackDate;
    /**
     * Departure date kept for the domestic hand-off. initDate fills it from the cache, from the
     * application's "start_date", or from now.
     */
    protected Calendar mSingleDate;
    /**
     * Initial departure and arrival places copied into the first leg of each tab. They come from
     * search history, the place database or the city-group lookup, and may stay null.
     */
    private Place mFromP;
    private Place mToP;
    /**
     * Empty unless initApplyData loads the flight-city table. The city-group lookup can only match
     * names found in this list.
     */
    List<? extends Place> allPlaces = new ArrayList<>();

    private View singleTripTabView;
    private View roundTripTabView;
    private View multiTripTabView;
    private View singleTripView;
    private View roundTripView;
    private View multiTripView;
    private TextView singleTripLabel;
    private TextView roundTripLabel;
    private TextView multiTripLabel;

    private I18nSingleTripController singleTripController;
    private I18nRoundTripController roundTripController;
    private I18nMultiTripController multiTripController;

    /**
     * The trip controller whose city or date picker was opened last. onActivityResult and the date
     * callbacks write their results into this controller, so it must be set before each picker
     * starts.
     */
    private I18nTripController currentTripController;

    /**
     * Entry point for other screens. The title string becomes the action-bar title through
     * getActionBarTitle.
     */
    public static void launch(Context context, String titleStr) {
        Intent intent = new Intent(context, SearchI18nFlightActivity.class);
        intent.putExtra(TITLE, titleStr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_flight_i18n);
        // initDate must run before initApplyData, because a failed application-date parse falls
        // back to clones of mSelectDate and mSelectBackDate. Both must also run before initView,
        // since the controllers copy the places and dates while being built.
        initDate();
        // Opening from an application is detected only by the presence of the "apply_from" extra.
        // The other extras are read without checking for them.
        mFromApply = getIntent() != null
                && getIntent().hasExtra("apply_from");
        if (mFromApply) {
            initApplyData();
        }
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return getIntent().getStringExtra(TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes back, so cached search results and flight filters from
        // an earlier result list never carry into a new search.
        FlightCache.clearCaches();
        SmeCache.getFlightFilter().clear();
    }

    /** 初始化由差旅申请带入的数据 */
    private void initApplyData() {
        // Read straight from the intent, so a missing "apply_to" leaves mApplyCityTo null.
        mApplyCityFrom = getIntent().getStringExtra("apply_from");
        mApplyCityTo = getIntent().getStringExtra("apply_to");
        String startDate = getIntent().getStringExtra("start_date");
        String endDate = getIntent().getStringExtra("end_date");
        // Hides the view with id flight_search_both_rl while an application is driving the search.
        findView(R.id.flight_search_both_rl).setVisibility(View.GONE);
        try {
            // Loads every flight city sorted by pinyin, then name. The list is kept in allPlaces
            // for the city-group lookup that follows. If the query throws, allPlaces stays empty
            // and both places stay as initDate left them.
            Dao<? extends Place, Integer> placeDao = DatabaseHelper.instance().getFlightCityDao();
            allPlaces = placeDao.queryBuilder().orderByRaw("pinyin,name").query();
            // Counts the two names still unmatched. When one place carries both names, both checks
            // pass in the same pass and the count drops from 2 to 0 at once.
            int count = 2;
            for (Place p : allPlaces) {
                if (mApplyCityFrom.equals(p.getName())) {
                    mFromP = p;
                    count--;
                }
                if (mApplyCityTo.equals(p.getName())) {
                    mToP = p;
                    count--;
                }
                // Stops scanning once both places are found. Otherwise the scan runs to the end,
                // and any unmatched place keeps its earlier value.
                if (count == 0) {
                    break;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            // Application dates are parsed as "yyyy-MM-dd HH:mm". If either date is missing or
            // fails to parse, both fall back to the dates set up in initDate.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            Date ds = sdf.parse(startDate);
            Date de = sdf.parse(endDate);
            mApplyStartC = Calendar.getInstance();
            mApplyStartC.setTime(ds);
            mApplyEndC = Calendar.getInstance();
            mApplyEndC.setTime(de);
        } catch (Exception e) {
            e.printStackTrace();
            // The clones keep the application's calendars separate from the ones initDate may have
            // shared with FlightCache.
            mApplyStartC = (Calendar) mSelectDate.clone();
            mApplyEndC = (Calendar) mSelectBackDate.clone();
        }
        // 按差旅申请的城市查询有效站点
        getTripSiteGroup(true, mApplyCityFrom);
        // Each lookup sends the login user's id, a fixed "2" and the city name. Its result may
        // replace mFromP or mToP.
        getTripSiteGroup(false, mApplyCityTo);
        // Clones, so date changes made later in the tabs do not alter the stored application
        // dates.
        mSelectDate = (Calendar) mApplyStartC.clone();
        mSelectBackDate = (Calendar) mApplyEndC.clone();
    }

    /**
     * Asks the server for the site group of an applied-for city. The listener replaces the
     * departure place (isFrom true) or the arrival place with the matching entry from allPlaces.
     * Failures and exceptions are ignored, which leaves the places unchanged.
     */
    private void getTripSiteGroup(final boolean isFrom, String cityName) {
        FlightController.call(false, ClientService.SmeService.GET_APPLY_CITY_GROUP,
                new ControllerListener<GetApplyCityGroupResponse>() {

                    @Override
                    public void succeed(GetApplyCityGroupResponse response) {
                        // Any missing level of the response means no change.
                        if (response != null && response.data != null && response.data.data != null) {
                            List<GetApplyCityGroupResponse.ApplyCityGroup> applyCityGroups = response.data.data;
                            for (GetApplyCityGroupResponse.ApplyCityGroup applyCityGroup : applyCityGroups) {
                                // Only groups with validity 1 are used. Each valid group whose
                                // siteName matches a loaded place overwrites the target, so the
                                // last such group in the list decides.
                                if (applyCityGroup.validity == 1) {
                                    for (Place p : allPlaces) {
                                        if (p.getName().equals(applyCityGroup.siteName)) {
                                            if (isFrom) {
                                                mFromP = p;
                                            } else {
                                                mToP = p;
                                            }
                                            // Stops at the first place with that name, because
                                            // later places of the same name would give the same
                                            // result.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message, GetApplyCityGroupResponse response) {
                    }

                    @Override
                    public void occurException(Exception exception) {
                    }
                }, SmeCache.getLoginUser().id, "2", cityName);
    }

    /**
     * Sets the start and return dates and the initial places. The dates come from FlightCache
     * where it has them; the places come from the newest saved international search.
     */
    private void initDate() {

        // When the cache is empty, the new "now" calendar is stored back into it, so later screens
        // see the same start date.
        if (FlightCache.getStartC() != null) {
            mSelectDate = FlightCache.getStartC();
        } else {
            mSelectDate = Calendar.getInstance();
            FlightCache.setStartC(mSelectDate);
        }

        // With an application, the single-trip date follows "start_date". If that is missing or
        // will not parse, it falls back to now. Either way the result is written as the cache's
        // start date.
        if (FlightCache.getTempC() != null) {
            mSingleDate = FlightCache.getStartC();
        } else {
            if (getIntent() != null && getIntent().hasExtra("apply_from")) {
                String startDate = getIntent().getStringExtra("start_date");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                Date ds;
                try {
                    ds = sdf.parse(startDate);
                    mSingleDate = Calendar.getInstance();
                    mSingleDate.setTime(ds);
                } catch (Exception e) {
                    e.printStackTrace();
                    mSingleDate = Calendar.getInstance();
                }
                FlightCache.setStartC(mSingleDate);
            } else {
                mSingleDate = Calendar.getInstance();
                FlightCache.setStartC(mSingleDate);
            }

        }

        mSelectBackDate = FlightCache.getReturnC();
        // A return date is kept only if it exists and is not before the start date. Otherwise it
        // is rebuilt as start plus one day. For example, a start on day 10 gives a return on day
        // 11, or day 10 again if the validator rejects day 11.
        if (mSelectBackDate == null || mSelectBackDate.before(mSelectDate)) {
            mSelectBackDate = Calendar.getInstance();
            mSelectBackDate.setTimeInMillis(mSelectDate.getTimeInMillis());
            mSelectBackDate.add(Calendar.DATE, 1);
            // FlightDateValidator decides whether the day after the start can be offered. If not,
            // the return date goes back to the start day.
            if (!new FlightDateValidator(mSelectBackDate).validate()) {
                mSelectBackDate.add(Calendar.DATE, -1);
            }
            FlightCache.setReturnC(mSelectBackDate);
        }

        // History is stored under "history_strs" / "interFlightSearchHistory". Entries are
        // separated by "|", newest first, as written by saveInterFlightSearchHistory.
        SharedPreferences sp = getSharedPreferences("history_strs", 0);
        String searchHistoriesStr = sp.getString("interFlightSearchHistory", "");
        if (!searchHistoriesStr.equals("")) {
            String[] searchHistoriesArray = searchHistoriesStr.split("\\|");// 每条: fromName;fromCode;fromType;toName;toCode;toType
            // Only the newest entry is used. Its six ';' fields in order are from name, code and
            // type, then to name, code and type. For example, "A;AAA;1;B;BBB;2" gives from A/AAA/1
            // and to B/BBB/2.
            if (searchHistoriesArray[0] != null && !searchHistoriesArray[0].equals("")) {
                String fromName = searchHistoriesArray[0].split(";")[0];
                String fromCode = searchHistoriesArray[0].split(";")[1];
                String fromType = searchHistoriesArray[0].split(";")[2];
                String toName = searchHistoriesArray[0].split(";")[3];
                String toCode = searchHistoriesArray[0].split(";")[4];
                String toType = searchHistoriesArray[0].split(";")[5];
                // Builds new Place objects from the saved strings, so their fields other than
                // name, code and type keep the values of a newly constructed Place.
                mFromP = new Place();
                mFromP.setName(fromName);
                mFromP.setCode(fromCode);
                mFromP.setType(fromType);
                mToP = new Place();
                mToP.setName(toName);
                mToP.setCode(toCode);
                mToP.setType(toType);
            }
        }

    }

    /**
     * Looks up the tab and content views and builds the three tab controllers, then opens the
     * one-way tab. The controllers need those views, so the lookups must come first.
     */
    private void initView() {
        LinearLayout roundLl = (LinearLayout) findView(R.id.flight_search_type_ll);
        singleTripView = findViewById(R.id.i18n_single_trip);
        roundTripView = findViewById(R.id.i18n_round_trip);
        multiTripView = findViewById(R.id.i18n_multi_trip);
        singleTripTabView = findViewById(R.id.flight_search_single_tab);
        singleTripLabel = (TextView) findViewById(R.id.flight_search_single_txv);
        roundTripTabView = findViewById(R.id.flight_search_both_tab);
        roundTripLabel = (TextView) findViewById(R.id.flight_search_both_txv);
        multiTripTabView = findViewById(R.id.flight_search_combo_tab);
        multiTripLabel = (TextView) findViewById(R.id.flight_search_combo_txv);

        // Each init reads mFromP, mToP and the selected dates, so all three controllers start from
        // the same initial route.
        initSingleTripController();
        initRoundTripController();
        initMultiTripController();

        // Called while mReturnType is still 0, so the guard passes. exchangeData then receives
        // last 0, finds no previous controller, and copies nothing.
        switchToSingleTrip(singleTripView);
        // The trip-type row is hidden when the login user is not a business account, or when its
        // belong-company settle period is "0". Otherwise it is shown.
        if (!SmeCache.isBusiness()
                || "0".equals(SmeCache.getLoginUser().getBelongCompanySettlePeriod()))
            roundLl.setVisibility(View.GONE);
        else
            roundLl.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the adult count from the passenger selector of the tab named by mReturnType. Values
     * other than 1, 2 or 3 give 0. The child and baby getters below pick their tab the same way.
     */
    private int getAdultNum() {
        return mReturnType == 1 ?
                singleTripController.passengerSelectController.model.adultNum :
                mReturnType == 2 ?
                        roundTripController.passengerSelectController.model.adultNum :
                        mReturnType == 3 ?
                                multiTripController.passengerSelectController.model.adultNum : 0;
    }

    private int getChildNum() {
        return mReturnType == 1 ?
                singleTripController.passengerSelectController.model.childNum :
                mReturnType == 2 ?
                        roundTripController.passengerSelectController.model.childNum :
                        mReturnType == 3 ?
                                multiTripController.passengerSelectController.model.childNum : 0;
    }

    private int getBabyNum() {
        return mReturnType == 1 ?
                singleTripController.passengerSelectController.model.babyNum :
                mReturnType == 2 ?
                        roundTripController.passengerSelectController.model.babyNum :
                        mReturnType == 3 ?
                                multiTripController.passengerSelectController.model.babyNum : 0;
    }

    /**
     * Records the current mFromP/mToP route in the RecentTravel table. It reuses a row with the
     * same from and to names that is already flagged for flights, or creates one. It then marks
     * the row for flights and stamps the last-use time. Database errors are printed and ignored.
     */
    private void updateTravelHistory() {
        try {
            String fromName = mFromP.getName();
            String toName = mToP.getName();
            String supportFieldName = "support_flight";
            Dao<RecentTravel, Integer> travelDao = DatabaseHelper.instance().getDao(
                    RecentTravel.class);
            // The query matches on names only, so two places with the same names but different
            // codes share one row.
            RecentTravel travel = travelDao.queryBuilder().where()
                    .eq("from_name", fromName).and()
                    .eq("to_name", toName).and().eq(supportFieldName, true)
                    .queryForFirst();

            if (travel == null) {
                travel = new RecentTravel();
                travel.setFromName(fromName);
                travel.setToName(toName);
            }

            travel.setSupportFlight(true);
            travel.setLastUseTime(new Date());
            // ORMLite inserts the row when it is new and updates it by id when it came from the
            // query.
            travelDao.createOrUpdate(travel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a route as the newest history entry and keeps at most four older ones, dropping any
     * older copy of the same route. For example, stored "X|Y|Z|W|V|" plus new route N gives
     * "N|X|Y|Z|W|". If Y equals N, the result is "N|X|Z|W|V|".
     */
    private void saveInterFlightSearchHistory(Place from, Place to) {
        String fromName = from.getName();
        String fromCode = from.getCode();
        String fromType = from.getType();
        String toName = to.getName();
        String toCode = to.getCode();
        String toType = to.getType();

        SharedPreferences sp = getSharedPreferences("history_strs", 0);
        String historyStr = sp.getString("interFlightSearchHistory", "");
        // Java's split drops trailing empty strings, so the trailing "|" each write leaves behind
        // does not add an empty entry.
        String[] historyArrays = historyStr.split("\\|");

        // Default value.
        if (historyStr.equals(""))
            historyArrays = new String[] {};

        // Collects the older entries in stored order, leaving out blanks and exact copies of the
        // new route. A copy counts only when all six fields match, so the same city names with a
        // different code or type stay as a separate entry.
        ArrayList<String> historyList = new ArrayList<String>(0);

        for (String history : historyArrays) {
            // "出发城市名;出发城市代码;出发城市类型;到达城市名;到达城市代码;到达城市类型"
            if (history.equals(""))
                continue;
            if (!history
                    .equals(fromName + ";" + fromCode + ";" + fromType + ";"
                            + toName + ";" + toCode + ";" + toType))
                historyList.add(history);
        }

        // The new route is always written first. That is why initDate's read of entry 0 returns
        // the latest search.
        StringBuilder sb = new StringBuilder();
        sb.append(fromName + ";" + fromCode + ";" + fromType + ";" + toName
                + ";" + toCode + ";" + toType);
        sb.append("|");
        // Caps the kept older entries at four, so the stored string holds at most five routes.
        int size = historyList.size() > 4 ? 4 : historyList.size();

        for (int i = 0; i < size; i++) {
            if (!historyList.get(i).equals(
                    fromName + ";" + fromCode + ";" + fromType + ";" + toName
                            + ";" + toCode + ";" + toType)) {
                sb.append(historyList.get(i));
                sb.append("|");
            }
        }

        // commit writes synchronously, so the next initDate in the process sees the new history.
        sp.edit().putString("interFlightSearchHistory", sb.toString()).commit();
    }

    /**
     * Applies a city-picker result to currentTripController and redraws it. Cancelled picks and
     * picks made when no controller was recorded change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // For a departure pick, "EXTRA_CITY_CHOSEN1" becomes the departure place and
            // "EXTRA_CITY_CHOSEN2", when present, becomes the arrival place. A null extra leaves
            // that side unchanged.
            if (requestCode == CHOOSE_FROM_CITY_CODE) {
                Place place1 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                Place place2 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
                if (this.currentTripController != null) {
                    if (place1 != null) {
                        currentTripController.model.fromPlace = place1;
                    }
                    if (place2 != null) {
                        currentTripController.model.toPlace = place2;
                    }
                    currentTripController.refresh();
                }
            }
            // For an arrival pick, a single city replaces only the arrival place, while two cities
            // replace both sides in order. With no first city, nothing changes but the controller
            // is still refreshed.
            if (requestCode == CHOOSE_TO_CITY_CODE) {
                Place place1 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                Place place2 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
                if (this.currentTripController != null) {
                    if (place1 != null && place2 == null) {
                        currentTripController.model.toPlace = place1;
                    }
                    if (place1 != null && place2 != null) {
                        currentTripController.model.fromPlace = place1;
                        currentTripController.model.toPlace = place2;
                    }
                    currentTripController.refresh();
                }
            }
        }
    }

    /**
     * Shows the one-way tab and highlights its label, then copies the shared route and passengers
     * from the tab being left. Choosing the tab that is already open does nothing, so the data is
     * not copied onto itself.
     */
    public void switchToSingleTrip(View view) {
        if (this.mReturnType != 1) {
            int lastReturnType = this.mReturnType;
            this.mReturnType = 1;
            singleTripLabel.setTextColor(getResources().getColor(R.color.theme_blue));
            singleTripTabView.setVisibility(View.VISIBLE);
            roundTripLabel.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
            roundTripTabView.setVisibility(View.INVISIBLE);
            multiTripLabel.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
            multiTripTabView.setVisibility(View.INVISIBLE);
            singleTripView.setVisibility(View.VISIBLE);
            roundTripView.setVisibility(View.GONE);
            multiTripView.setVisibility(View.GONE);
            // Must run after mReturnType is set, because the getters and searches that follow read
            // the new value.
            exchangeData(lastReturnType, mReturnType);
        }
    }

    /**
     * Same switch as the one-way tab, but for the round trip. Its return date stays whatever the
     * round-trip controller already holds.
     */
    public void switchToRoundTrip(View view) {
        if (this.mReturnType != 2) {
            int lastReturnType = this.mReturnType;
            this.mReturnType = 2;
            singleTripLabel.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
            singleTripTabView.setVisibility(View.INVISIBLE);
            roundTripLabel.setTextColor(getResources().getColor(R.color.theme_blue));
            roundTripTabView.setVisibility(View.VISIBLE);
            multiTripLabel.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
            multiTripTabView.setVisibility(View.INVISIBLE);
            singleTripView.setVisibility(View.GONE);
            roundTripView.setVisibility(View.VISIBLE);
            multiTripView.setVisibility(View.GONE);
            exchangeData(lastReturnType, mReturnType);
        }
    }

    /**
     * Same switch for the multi-leg tab. Only the first leg receives the copied route, while the
     * other legs keep their own values.
     */
    public void switchToMultiTrip(View view) {
        if (this.mReturnType != 3) {
            int lastReturnType = this.mReturnType;
            this.mReturnType = 3;
            singleTripLabel.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
            singleTripTabView.setVisibility(View.INVISIBLE);
            roundTripLabel.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
            roundTripTabView.setVisibility(View.INVISIBLE);
            multiTripLabel.setTextColor(getResources().getColor(R.color.theme_blue));
            multiTripTabView.setVisibility(View.VISIBLE);
            singleTripView.setVisibility(View.GONE);
            roundTripView.setVisibility(View.GONE);
            multiTripView.setVisibility(View.VISIBLE);
            exchangeData(lastReturnType, mReturnType);
        }
    }

    // -- data exchange -- //
    private void exchangeData(int last, int current) {
        // These locals share names with the currentTripController field but shadow it, so this
        // method never changes which controller picker results go to.
        I18nTripController lastTripController = null;
        I18nTripController currentTripController = null;
        I18nPassengerSelectController lastPassengerSelectController = null;
        I18nPassengerSelectController currentPassengerSelectController = null;

        // The code 0 used before the first tab is shown matches no branch. That leaves the last
        // controllers null, so nothing is copied.
        if (last == 1) {
            lastTripController = singleTripController.tripController;
            lastPassengerSelectController = singleTripController.passengerSelectController;
        } else if (last == 2) {
            lastTripController = roundTripController.tripController;
            lastPassengerSelectController = roundTripController.passengerSelectController;
        } else if (last == 3) {
            // For the multi-leg tab, only leg 0 takes part in the exchange, both when it is the
            // source and when it is the target.
            lastTripController = multiTripController.tripControllers.get(0);
            lastPassengerSelectController = multiTripController.passengerSelectController;
        }

        if (current == 1) {
            currentTripController = singleTripController.tripController;
            currentPassengerSelectController = singleTripController.passengerSelectController;
        } else if (current == 2) {
            currentTripController = roundTripController.tripController;
            currentPassengerSelectController = roundTripController.passengerSelectController;
        } else if (current == 3) {
            currentTripController = multiTripController.tripControllers.get(0);
            currentPassengerSelectController = multiTripController.passengerSelectController;
        }

        // Copying happens only when both tabs resolved, which means both codes were 1, 2 or 3.
        if (lastTripController != null && currentTripController != null
                && lastPassengerSelectController != null && currentPassengerSelectController != null) {
            // Assigns the same Place objects rather than copies, so both tabs then point to the
            // same instances.
            currentTripController.model.fromPlace = lastTripController.model.fromPlace;
            currentTripController.model.toPlace = lastTripController.model.toPlace;
            currentTripController.refresh();

            // Passenger counts move as a set, which keeps the baby-not-above-adult rule holding
            // just as it did in the tab being left.
            currentPassengerSelectController.model.adultNum = lastPassengerSelectController.model.adultNum;
            currentPassengerSelectController.model.childNum = lastPassengerSelectController.model.childNum;
            currentPassengerSelectController.model.babyNum = lastPassengerSelectController.model.babyNum;
            currentPassengerSelectController.refresh();
        }
    }

    // single trip controller
    private void initSingleTripController() {
        // Builds the one-way tab from its content view and seeds its single leg with the initial
        // places.
        this.singleTripController = new I18nSingleTripController(singleTripView);
        I18nTripController tripController = this.singleTripController.tripController;
        // Either place may be null here. The validation at search time reports a null place as a
        // missing city.
        tripController.model.fromPlace = mFromP;
        tripController.model.toPlace = mToP;
        // Each tab starts with today, or the application's start date, as its departure date.
        // Round trip also starts with tomorrow, or the application's end date, as its return date.
        tripController.model.departDate = mFromApply ? (Calendar) mSelectDate.clone() : Calendar.getInstance();
        tripController.refresh();
        // Each tab gets its own base event from constructTripEvent. The base events differ only in
        // their closure instance, and every one of them writes to the activity's
        // currentTripController.
        final I18nTripController.Event baseEvent = constructTripEvent();
        // City and departure-date events go to the shared handlers. The one-way tab has no return
        // date and no deletable legs, so those two callbacks do nothing.
        this.singleTripController.bindEvent(new I18nSingleTripController.Event() {
            @Override
            public void selectFrom(I18nTripController tripController) {
                baseEvent.selectFrom(tripController);
            }

            @Override
            public void selectTo(I18nTripController tripController) {
                baseEvent.selectTo(tripController);
            }

            @Override
            public void selectDepartDate(I18nTripController tripController) {
                baseEvent.selectDepartDate(tripController);
            }

            @Override
            public void selectReturnDate(I18nTripController tripController) {
            }

            @Override
            public void requestDelete(I18nTripController tripController) {
            }

            @Override
            public void search() {
                searchSingleTrip();
            }
        });
    }

    // round trip controller
    private void initRoundTripController() {
        // Builds the round-trip tab. Besides the departure date, its single leg starts with a
        // return date.
        this.roundTripController = new I18nRoundTripController(roundTripView);
        I18nTripController tripController = this.roundTripController.tripController;
        tripController.model.fromPlace = mFromP;
        tripController.model.toPlace = mToP;
        // Without an application, departure is now and return is one day later. With one, both are
        // clones of the application-based dates, so later edits in the tab do not touch
        // mSelectDate or mSelectBackDate.
        tripController.model.departDate = mFromApply ? (Calendar) mSelectDate.clone() : Calendar.getInstance();
        tripController.model.returnDate = mFromApply ? (Calendar) mSelectBackDate.clone() : Calendar.getInstance();
        if (!mFromApply) tripController.model.returnDate.add(Calendar.DATE, 1);
        tripController.refresh();
        final I18nTripController.Event baseEvent = constructTripEvent();
        // Each round-trip callback sets currentTripController before delegating. The base handler
        // sets the same value again.
        this.roundTripController.bindEvent(new I18nRoundTripController.Event() {
            @Override
            public void selectFrom(I18nTripController tripController) {
                currentTripController = tripController;
                baseEvent.selectFrom(tripController);
            }

            @Override
            public void selectTo(I18nTripController tripController) {
                currentTripController = tripController;
                baseEvent.selectTo(tripController);
            }

            @Override
            public void selectDepartDate(I18nTripController tripController) {
                currentTripController = tripController;
                baseEvent.selectDepartDate(tripController);
            }

            @Override
            public void selectReturnDate(I18nTripController tripController) {
                currentTripController = tripController;
                baseEvent.selectReturnDate(tripController);
            }

            @Override
            public void requestDelete(I18nTripController tripController) {

            }

            @Override
            public void search() {
                searchRoundTrip();
            }
        });
    }

    // multi trip controller
    private void initMultiTripController() {
        // Builds the multi-leg tab. The code reads leg 0 and leg 1, so the controller must create
        // at least two legs.
        this.multiTripController = new I18nMultiTripController(multiTripView);
        // Leg 0 gets the same route and departure date as the other tabs start with.
        I18nTripController tripController0 = this.multiTripController.tripControllers.get(0);
        tripController0.model.fromPlace = mFromP;
        tripController0.model.toPlace = mToP;
        tripController0.model.departDate = mFromApply ? (Calendar) mSelectDate.clone() : Calendar.getInstance();
        tripController0.refresh();
        // Leg 1 starts where leg 0 ends, so the connecting city is filled in. Its destination and
        // date are left to the user.
        I18nTripController tripController1 = this.multiTripController.tripControllers.get(1);
        tripController1.model.fromPlace = mToP;
        tripController1.refresh();
        final I18nTripController.Event baseEvent = constructTripEvent();
        // Only search and the shared city and departure-date pickers are wired. Return-date and
        // delete requests have empty handlers here.
        this.multiTripController.bindEvent(new I18nMultiTripController.Event() {
            @Override
            public void search() {
                searchMultiTrip();
            }

            @Override
            public void selectFrom(I18nTripController tripController) {
                baseEvent.selectFrom(tripController);
            }

            @Override
            public void selectTo(I18nTripController tripController) {
                baseEvent.selectTo(tripController);
            }

            @Override
            public void selectDepartDate(I18nTripController tripController) {
                baseEvent.selectDepartDate(tripController);
            }

            @Override
            public void selectReturnDate(I18nTripController tripController) {

            }

            @Override
            public void requestDelete(I18nTripController tripController) {
            }
        });
    }

    // private method
    private I18nTripController.Event constructTripEvent() {
        // Shared picker handlers for all tabs. Each one first records the requesting controller in
        // currentTripController, because the city results (through onActivityResult) and the date
        // callbacks write there and not to the controller passed in.
        return new I18nTripController.Event() {

            @Override
            public void selectFrom(I18nTripController tripController) {
                // The picker is launched with choose type 3 for a departure pick. selectTo uses 4.
                // The result is matched by request code in onActivityResult.
                currentTripController = tripController;
                Intent intent = new Intent(SearchI18nFlightActivity.this, ChooseInterFlightCityActivity.class);
                intent.putExtra("EXTR_CITY_CHOOSE_TYPE", 3);
                startActivityForResult(intent, CHOOSE_FROM_CITY_CODE);
            }

            @Override
            public void selectTo(I18nTripController tripController) {
                currentTripController = tripController;
                Intent intent = new Intent(SearchI18nFlightActivity.this, ChooseInterFlightCityActivity.class);
                intent.putExtra("EXTR_CITY_CHOOSE_TYPE", 4);
                startActivityForResult(intent, CHOOSE_TO_CITY_CODE);
            }

            @Override
            public void selectDepartDate(final I18nTripController tripController) {
                currentTripController = tripController;
                // A leg with no departure date opens the calendar at today. The leg's own date
                // stays null until a day is picked.
                Calendar departDate = tripController.model.departDate;
                if (departDate == null) {
                    departDate = Calendar.getInstance();
                }
                // The chosen calendar is stored as it arrives and the leg is redrawn. The target
                // is read from currentTripController when the callback runs, not when the dialog
                // opens.
                DateWidgetDlg.createForFlight(SearchI18nFlightActivity.this,
                        new DateWidgetDlg.DateSelectDone() {

                            @Override
                            public void dateSelected(Calendar c) {
                                currentTripController.model.departDate = c;
                                currentTripController.refresh();
                            }
                        }, departDate).show();
            }

            @Override
            public void selectReturnDate(final I18nTripController tripController) {
                // Builds the return-date dialog from the leg's departure and return dates. Null
                // values become now, and a return earlier than the departure starts at the
                // departure date.
                currentTripController = tripController;
                Calendar departDate = tripController.model.departDate;
                if (departDate == null) {
                    departDate = Calendar.getInstance();
                }
                Calendar returnDate = tripController.model.returnDate;
                if (returnDate == null) {
                    returnDate = Calendar.getInstance();
                }
                // For example, departure on day 12 and a stored return on day 10 opens the dialog
                // at day 12. The stored return date changes only when a day is picked.
                if (returnDate.before(departDate)) {
                    returnDate = departDate;
                }
                DateWidgetDlg.createReturnForFlight(SearchI18nFlightActivity.this,
                        new DateWidgetDlg.DateSelectDone() {

                            @Override
                            public void dateSelected(Calendar c) {
                                // Stores the picked return date as it comes back. The code here
                                // does not compare it against the departure date again.
                                currentTripController.model.returnDate = c;
                                currentTripController.refresh();
                            }
                        }, departDate, returnDate).show();
            }

            @Override
            public void requestDelete(I18nTripController tripController) {
            }
        };
    }

    // 单程
    private boolean validateSingleTrip() {
        // Checks the one-way leg in a fixed order and shows a toast for the first failure only.
        // Place equality uses Place.equals. Validation does not check that the departure date lies
        // in the future.
        boolean valid = false;
        I18nTripController.Model m = singleTripController.tripController.model;
        if (m.fromPlace == null) {
            showToast("请选择出发城市");
        } else if (m.toPlace == null) {
            showToast("请选择到达城市");
        } else if (m.fromPlace.equals(m.toPlace)) {
            showToast(R.string.same_from_and_to_where);
        } else if (m.departDate == null) {
            showToast("请选择出发日期");
        } else if (getBabyNum() > getAdultNum()) {
            showToast("婴儿数量超过成人数量");
        } else {
            valid = true;
        }
        return valid;
    }

    // 往返
    private boolean validateRoundTrip() {
        boolean valid = false;
        I18nTripController.Model m = roundTripController.tripController.model;
        if (m.fromPlace == null) {
            showToast("请选择出发城市");
        } else if (m.toPlace == null) {
            showToast("请选择到达城市");
        } else if (m.fromPlace.equals(m.toPlace)) {
            showToast(R.string.same_from_and_to_where);
        } else if (m.departDate == null) {
            showToast("请选择出发日期");
        } else if (m.returnDate == null) {
            showToast("请选择返程日期");
        } else if (getBabyNum() > getAdultNum()) {
            showToast("婴儿数量超过成人数量");
        } else {
            valid = true;
        }
        return valid;
    }

    // 组合游
    private boolean validateMultiTrip() {
        // Checks every leg in order and stops at the first fault, showing that leg's 1-based
        // number. Passenger counts are checked only after all legs pass.
        boolean valid = false;
        List<I18nTripController> controllers = multiTripController.tripControllers;
        Calendar prevDepartDate = null;
        for (int i = 0; i < controllers.size(); i++) {
            I18nTripController tripController = controllers.get(i);
            I18nTripController.Model m = tripController.model;
            if (m.fromPlace == null) {
                showToast("请选择行程" + (i + 1) + "的出发城市");
                return valid;
            } else if (m.toPlace == null) {
                showToast("请选择行程" + (i + 1) + "的到达城市");
                return valid;
            } else if (m.fromPlace.equals(m.toPlace)) {
                showToast(R.string.same_from_and_to_where);
                return valid;
            } else if (m.departDate == null) {
                showToast("请选择行程" + (i + 1) + "的出发日期");
                return valid;
            } else if (prevDepartDate != null && prevDepartDate.after(m.departDate)) {
                showToast("行程" + (i + 1) + "的出发日期不合法");
                return valid;
            }
            // Each leg is compared only with the leg just before it, which is enough for the whole
            // list to be in non-decreasing order.
            prevDepartDate = m.departDate;
        }
        if (getBabyNum() > getAdultNum()) {
            showToast("婴儿数量超过成人数量");
        } else {
            valid = true;
        }
        return valid;
    }

    // 出发地和目的地是否均为国内城市
    private boolean isLocalPlace(Place fromPlace, Place toPlace) {
        return fromPlace != null && toPlace != null
                && "1".equals(fromPlace.getType()) && "1".equals(toPlace.getType());
    }

    // 询问后转为国内机票搜索
    private void switchToSearchLocalTrip() {
        Dialog dialog = DialogUtils.showAlertDialog(this, "",
                "出发地和目的地均为国内城市，确定要搜索国内机票吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FlightCache.setFromCity(mFromP);
                        FlightCache.setToCity(mToP);
                        FlightCache.setStartC(mSingleDate);
                        FlightCache.setCivilServants(false);
                        FlightCache.setReturnType(mReturnType);
                        FlightCache.setFlightType(1);
                        updateTravelHistory();
                        startActivity(new Intent(SearchI18nFlightActivity.this, FlightList2Activity.class));
                    }
                }, null);
        dialog.show();
    }

    // 单程搜索
    private void searchSingleTrip() {
        // The places are read before validation so they can be passed to the history save. They
        // are used only after validation has confirmed that both are non-null.
        Place fromPlace = singleTripController.tripController.model.fromPlace;
        Place toPlace = singleTripController.tripController.model.toPlace;
        // Nothing is cached or started when validation fails. The toast shown by
        // validateSingleTrip is the only feedback.
        if (validateSingleTrip()) {
            // 构造缓存实体
            List<I18nFlightTripInfo> tripInfoList = new ArrayList<I18nFlightTripInfo>();
            // A one-way search is a list with exactly one trip entry, the same shape the multi-leg
            // search uses with more entries.
            I18nFlightTripInfo tripInfo = new I18nFlightTripInfo();
            tripInfoList.add(tripInfo);
            I18nTripController controller = singleTripController.tripController;
            tripInfo.departDate = controller.model.departDate;
            // The one-way leg's return date is copied as well, and it is null unless its
            // controller set one.
            tripInfo.returnDate = controller.model.returnDate;
            tripInfo.fromPlace = controller.model.fromPlace;
            tripInfo.toPlace = controller.model.toPlace;
            I18nFlightPassengerInfo passengerInfo = new I18nFlightPassengerInfo();
            passengerInfo.adultNum = getAdultNum();
            passengerInfo.childNum = getChildNum();
            passengerInfo.babyNum = getBabyNum();

            // 缓存
            FlightCache.setReturnType(mReturnType);
            // The result screen reads the trip type, the trip list and the passengers back from
            // FlightCache. All three must be set before it starts.
            FlightCache.setI18nFlightTripInfoList(tripInfoList);
            FlightCache.setI18nFlightPassengerInfo(passengerInfo);

            // History is saved only after a search passes validation, so incomplete routes are
            // never stored.
            saveInterFlightSearchHistory(fromPlace, toPlace);
            Intent intent = new Intent(SearchI18nFlightActivity.this, InterFlightListActivity.class);
            startActivity(intent);
        }
    }

    // 往返搜索
    private void searchRoundTrip() {
        Place fromPlace = roundTripController.tripController.model.fromPlace;
        Place toPlace = roundTripController.tripController.model.toPlace;
        if (validateRoundTrip()) {
            // 构造缓存实体
            List<I18nFlightTripInfo> tripInfoList = new ArrayList<I18nFlightTripInfo>();
            I18nFlightTripInfo tripInfo = new I18nFlightTripInfo();
            tripInfoList.add(tripInfo);
            I18nTripController controller = roundTripController.tripController;
            tripInfo.departDate = controller.model.departDate;
            tripInfo.returnDate = controller.model.returnDate;
            tripInfo.fromPlace = controller.model.fromPlace;
            tripInfo.toPlace = controller.model.toPlace;
            I18nFlightPassengerInfo passengerInfo = new I18nFlightPassengerInfo();
            passengerInfo.adultNum = getAdultNum();
            passengerInfo.childNum = getChildNum();
            passengerInfo.babyNum = getBabyNum();

            // 缓存
            FlightCache.setReturnType(mReturnType);
            FlightCache.setI18nFlightTripInfoList(tripInfoList);
            FlightCache.setI18nFlightPassengerInfo(passengerInfo);

            saveInterFlightSearchHistory(fromPlace, toPlace);
            Intent intent = new Intent(SearchI18nFlightActivity.this, InterFlightListActivity.class);
            startActivity(intent);
        }
    }

    // 组合游搜索
    private void searchMultiTrip() {
        // Builds one trip entry per leg, in leg order, and caches them with the passenger counts
        // and trip type 3.
        if (validateMultiTrip()) {
            // 构造缓存实体
            List<I18nFlightTripInfo> tripInfoList = new ArrayList<I18nFlightTripInfo>();
            // The cached entries share the calendars and places held by the leg models; they are
            // not copies.
            for (I18nTripController controller : multiTripController.tripControllers) {
                I18nFlightTripInfo tripInfo = new I18nFlightTripInfo();
                tripInfoList.add(tripInfo);
                tripInfo.departDate = controller.model.departDate;
                tripInfo.returnDate = controller.model.returnDate;
                tripInfo.fromPlace = controller.model.fromPlace;
                tripInfo.toPlace = controller.model.toPlace;
            }
            I18nFlightPassengerInfo passengerInfo = new I18nFlightPassengerInfo();
            passengerInfo.adultNum = getAdultNum();
            passengerInfo.childNum = getChildNum();
            passengerInfo.babyNum = getBabyNum();

            // 缓存
            FlightCache.setReturnType(mReturnType);
            FlightCache.setI18nFlightTripInfoList(tripInfoList);
            FlightCache.setI18nFlightPassengerInfo(passengerInfo);

            // Only leg 0's route goes into history, so the next launch seeds every tab from the
            // first leg of this trip.
            saveInterFlightSearchHistory(
                    multiTripController.tripControllers.get(0).model.fromPlace,
                    multiTripController.tripControllers.get(0).model.toPlace);
            Intent intent = new Intent(SearchI18nFlightActivity.this, InterFlightListActivity.class);
            startActivity(intent);
        }
    }

}
