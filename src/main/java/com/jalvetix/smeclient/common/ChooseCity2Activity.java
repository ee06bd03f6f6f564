/*
 * Shows a searchable, indexed city picker for flights, trains, domestic hotels and international
 * hotels, and hands the chosen city back to the caller as the activity result. Callers start it
 * with launchFor, passing a title, a city-type code and, optionally, an apply-city name. onCreate
 * builds a three-column header grid (MyCityRvAdapter) above a DiaoListView. onStart then loads
 * both from the local ORMLite tables on a background thread. When an apply-city name is given, a
 * server request for apply-city groups runs in parallel, and the loader thread waits on the
 * volatile groupRequesting flag before filtering.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvetix.common.response.GetApplyCityGroupResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.diao.DiaoListAdapter;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.common.diao.DiaoListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.FlightCity;
import com.jalvetix.smeclient.database.HistoryHotelCity;
import com.jalvetix.smeclient.database.HistoryInternationalHotelCity;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.database.TrainStation;
import com.jalvetix.util.Logger;
import com.j256.ormlite.dao.Dao;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ChooseCity2Activity extends BaseActivity {

    /**
     * Intent extra keys read back in onCreate and getActionBarTitle; the four CITY_TYPE_* codes
     * decide which tables requestCityData reads and which table class chooseCity passes to
     * fillPlace.
     */
    public static final String TITLE = "choose_title";
    public static final String CITY_TYPE = "CITY_TYPE";
    public static final int CITY_TYPE_FLIGHT = 1;
    public static final int CITY_TYPE_TRAIN = 2;
    public static final int CITY_TYPE_HOTEL = 3;
    public static final int CITY_TYPE_HOTEL_INTERNATIONAL = 4;

    public static final String TITLE_FROM = "出发城市";
    public static final String TITLE_TO = "到达城市";
    public static final String TITLE_MID = "中转城市";
    public static final String TITLE_HOTEL = "酒店城市";

    private DiaoListView mCityLv;
    private MyCityRvAdapter mCityRvAdapter;
    /**
     * Holds 0 when the intent carries no type, and 0 falls into the domestic hotel branch of
     * requestCityData, because that branch only excludes the international hotel type.
     */
    private int cityType;
    /**
     * Set only when the intent has the "apply" extra; a non-empty value switches flight and train
     * loading into apply-form filtering for trip-order companies.
     */
    private String applyCityName;
    /**
     * Starts empty and is replaced only by a successful response whose nested data is non-null;
     * while it is empty, the loader matches place names against applyCityName itself.
     */
    private List<GetApplyCityGroupResponse.ApplyCityGroup> applyCityGroups = new ArrayList<>();
    /**
     * Volatile so the loader thread's polling loop sees the values written by the request
     * callbacks; every callback ends by writing 2, which is what releases that loop.
     */
    private volatile int groupRequesting = 0;//0.not requesting;1.requesting;2.has requested

    /**
     * ctx must be an Activity, because it is cast to one to call startActivityForResult; the
     * requestCode identifies this pick when the result returns.
     */
    public static void launchFor(Context ctx, String title, int requestCode, int cityType) {
        Intent i = new Intent(ctx, ChooseCity2Activity.class);
        i.putExtra(TITLE, title);
        i.putExtra(CITY_TYPE, cityType);
        ((Activity) ctx).startActivityForResult(i, requestCode);
    }

    /**
     * Also stores applyCityName under "apply". Because onCreate tests only for the key's presence,
     * using this overload always starts the apply-city group request.
     */
    public static void launchFor(Context ctx, String title, int requestCode, int cityType,String applyCityName) {
        Intent i = new Intent(ctx, ChooseCity2Activity.class);
        i.putExtra(TITLE, title);
        i.putExtra(CITY_TYPE, cityType);
        i.putExtra("apply", applyCityName);
        ((Activity) ctx).startActivityForResult(i, requestCode);
    }

    /**
     * The action bar shows the TITLE extra exactly as the caller passed it.
     */
    @Override
    protected String getActionBarTitle() {
        return getIntent().getStringExtra(TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city2);

        cityType = getIntent().getIntExtra(CITY_TYPE, 0);
        if (getIntent().hasExtra("apply")) {
            applyCityName= getIntent().getStringExtra("apply");
            // The flag is set to 1 before the request starts, so a finished state set by its
            // callbacks is never overwritten.
            groupRequesting=1;
            getTripSiteGroup();
        }
        final SearchView searchView = (SearchView) findViewById(R.id.city_list_sv);
        if (searchView != null) {
            //去除底部划线
            try {
                // Reflection on a private field of the support SearchView; if the field is missing
                // or cannot be read, the exception is only printed and the default background
                // stays.
                Field mField = searchView.getClass().getDeclaredField("mSearchPlate");
                mField.setAccessible(true);
                View mView = (View) mField.get(searchView);
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty query restores the full list and puts the header grid back; any other text
        // starts DiaoListView's asynchronous search and removes the grid, so only matches are
        // shown.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting is consumed with no action, so filtering is driven only by text
                // changes.
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText == null || newText.length() == 0) {
                    mCityLv.restore();
                    mCityLv.addHeaderView(cityRv);
                } else {
                    mCityLv.searchItemAsync(newText);
                    mCityLv.removeHeaderView(cityRv);
                }

                return true;
            }
        });

        // cityRv is assigned after the query listener that reads it is registered; that listener
        // runs only on text changes, after onCreate has set the field.
        cityRv = (RecyclerView) getLayoutInflater().inflate(R.layout.choose_city_head_layout, null);
        cityRv.setLayoutManager(new GridLayoutManager(this, 3));
        mCityRvAdapter = new MyCityRvAdapter();
        cityRv.setAdapter(mCityRvAdapter);

        mCityLv = (DiaoListView) findViewById(R.id.city_list_view);
        mCityLv.addHeaderView(cityRv);

        // Index rows show the section key and content rows show DiaoListItem.getText; both reuse
        // the recycled view when one is passed in.
        mCityLv.setAdapter(new DiaoListAdapter() {
            @Override
            public View getIndexView(String name, View v) {
                if (v == null) {
                    v = getLayoutInflater().inflate(R.layout.common_city_list_item_index2, null);
                }
                TextView tv = (TextView) v.findViewById(R.id.index_label);
                tv.setText(name);
                return v;
            }

            @Override
            public View getContentView(DiaoListItem item, View v) {
                if (v == null) {
                    v = getLayoutInflater().inflate(R.layout.common_city_list_item, null);
                }
                TextView tv = (TextView) v.findViewById(R.id.city_name);
                tv.setText(item.getText());
                return v;
            }
        });

        // Dispatches on the row's concrete type: place and trip rows go through chooseCity, while
        // domestic and international hotel rows put the city straight into the result; items of
        // any other type are ignored.
        mCityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getAdapter().getItem(position) instanceof PlaceListItem) {
                    PlaceListItem itemChosen = (PlaceListItem) parent.getAdapter().getItem(position);
                    chooseCity(itemChosen.getPlace());
                } else if (parent.getAdapter().getItem(position) instanceof HotelCityListItem) {
                    HotelCityListItem selectListItem = (HotelCityListItem) parent.getAdapter().getItem(position);
                    HotelCity hotelCity = selectListItem.getHotelCity();
                    // The result reuses the launching intent, so its TITLE and CITY_TYPE extras
                    // travel back to the caller along with the chosen city.
                    getIntent().putExtra("EXTRA_CITY_CHOSEN1", hotelCity);
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else if (parent.getAdapter().getItem(position) instanceof InternationalHotelCityListItem) {
                    InternationalHotelCityListItem selectListItem = (InternationalHotelCityListItem) parent.getAdapter().getItem(position);
                    InternationalHotelCity hotelCity = selectListItem.getHotelCity();
                    getIntent().putExtra("EXTRA_CITY_CHOSEN1", hotelCity);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }
        });
    }

    /**
     * 获取申请城市列表
     */
    private void getTripSiteGroup() {
        // Sends the login user's id, a site flag of "1" for trains and "2" for every other type,
        // and applyCityName. Success, failure and exception all set groupRequesting to 2, so the
        // waiting loader thread always resumes once a callback arrives.
        FlightController.call(false, ClientService.SmeService.GET_APPLY_CITY_GROUP,
                new ControllerListener<GetApplyCityGroupResponse>() {
                    @Override
                    public void succeed(GetApplyCityGroupResponse response) {
                        if (response != null && response.data != null && response.data.data != null) applyCityGroups = response.data.data;
                        groupRequesting = 2;
                    }

                    @Override
                    public void fail(int errno, String data, GetApplyCityGroupResponse response) {
                        groupRequesting = 2;
                    }

                    @Override
                    public void occurException(Exception e) {
                        groupRequesting = 2;
                    }
                }, SmeCache.getLoginUser().id, cityType == CITY_TYPE_TRAIN ? "1" : "2", applyCityName);
    }

    /**
     * Takes the two-element array from PlaceListItem.getPlace. clazz picks the table for fillPlace
     * and stays null for hotel types. Element 0 is filled only when its code is still null, which
     * is the case for name-only Places built from a recent trip; element 1 exists only for trips
     * and is always filled.
     */
    private void chooseCity(Place[] places) {
        Class clazz = null;
        if (cityType == CITY_TYPE_TRAIN) {
            clazz = TrainStation.class;
        } else if (cityType == CITY_TYPE_FLIGHT) {
            clazz = FlightCity.class;
        }
        if (places[0] != null && places[0].getCode() == null) {
            DatabaseHelper.instance().fillPlace(places[0], clazz);
        }
        if (places[1] != null) {
            DatabaseHelper.instance().fillPlace(places[1], clazz);
        }
        // Both extras are always set, so EXTRA_CITY_CHOSEN2 is null for a single-station or
        // single-city pick.
        getIntent().putExtra("EXTRA_CITY_CHOSEN1", places[0]);
        getIntent().putExtra("EXTRA_CITY_CHOSEN2", places[1]);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading runs only while the header grid is empty. Only the domestic hotel branch puts
        // anything into headData, so the other types load again on each start.
        if (mCityRvAdapter.getItemCount() <= 0) requestCityData();
    }

    /**
     * Builds two insertion-ordered maps off the UI thread: headData feeds the header grid and data
     * feeds the indexed list, with each key becoming a section title. A SQL error or an
     * interruption is only printed, and whatever was collected up to that point is still posted to
     * the UI.
     */
    private void requestCityData() {
        new Thread() {
            @Override
            public void run() {
                final LinkedHashMap<String, List<? extends DiaoListItem>> headData = new LinkedHashMap<>();
                final LinkedHashMap<String, List<? extends DiaoListItem>> data = new LinkedHashMap<>();
                try {
                    List<DiaoListItem> items = new ArrayList<>();
                    Dao<RecentTravel, Integer> recentTravelDao = DatabaseHelper.instance().getDao(RecentTravel.class);
                    if (cityType == CITY_TYPE_TRAIN || cityType == CITY_TYPE_FLIGHT) {// 请求的是机票或者火车
                        String supportFieldName;
                        if (cityType == CITY_TYPE_TRAIN) supportFieldName = "support_train";
                        else supportFieldName = "support_flight";
                        // At most five recent trips, newest last_use_time first, limited to those
                        // flagged for the current transport type.
                        List<RecentTravel> history = recentTravelDao.queryBuilder().limit(5L).orderBy(
                                "last_use_time", false).where().eq(supportFieldName, true).query();
                        for (RecentTravel travel : history) {
                            items.add(new PlaceListItem(travel));
                        }
                        // The history section is left out when picking for an apply form.
                        if (TextUtils.isEmpty(applyCityName))    data.put("历史", items);

                        // This branch runs only for train or flight, so dao is always set; the
                        // query orders by pinyin, then name, so index sections come out
                        // alphabetically.
                        Dao<? extends Place, Integer> dao = null;
                        if (cityType == CITY_TYPE_TRAIN) {
                            dao = DatabaseHelper.instance().getTrainStationDao();
                        } else if (cityType == CITY_TYPE_FLIGHT) {
                            dao = DatabaseHelper.instance().getFlightCityDao();
                        }
                        // 所有的车站或机场
                        List<? extends Place> allPlaces = dao.queryBuilder().orderByRaw("pinyin,name").query();
                        List<PlaceListItem> placeItems = new ArrayList<>();
                        List<Place> hotCities = new ArrayList<>();
                        List<PlaceListItem> tripItems = new ArrayList<>();
                        for (Place place : allPlaces) {
                            placeItems.add(new PlaceListItem(place));
                            // Any positive hot index marks a hot city; the same value also sets
                            // its order in the hot section.
                            if (place.getHotIndex() > 0) {
                                hotCities.add(place);
                            }
                            if (!TextUtils.isEmpty(applyCityName)) {
                                if (SmeCache.getCompany().isTripOrderType()) {//申请单搜城市
                                    // Only the first place blocks here, polling every 200 ms until
                                    // a request callback sets 2; later iterations pass straight
                                    // through. An InterruptedException from sleep leaves through
                                    // the catch below.
                                    while (groupRequesting == 0 || groupRequesting == 1) {
                                        sleep(200);
                                    }
                                    if (applyCityGroups.isEmpty()) {
                                        if (place.getName().contains(applyCityName))
                                            tripItems.add(new PlaceListItem(place));
                                    } else {
                                        // A place is added once for each group whose siteName its
                                        // name contains, so one place can appear several times;
                                        // the de-duplication further down collapses these.
                                        for (GetApplyCityGroupResponse.ApplyCityGroup applyCityGroup : applyCityGroups) {
                                            if (place.getName().contains(applyCityGroup.siteName)) {
                                                tripItems.add(new PlaceListItem(place));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Ascending hot index, so indices 3, 1, 2 are listed as 1, 2, 3.
                        Collections.sort(hotCities, new Comparator<Place>() {
                            @Override
                            public int compare(Place lhs, Place rhs) {
                                return lhs.getHotIndex() - rhs.getHotIndex();
                            }
                        });
                        List<PlaceListItem> hotItems = new ArrayList<>();
                        for (Place place : hotCities) {
                            hotItems.add(new PlaceListItem(place));
                        }
                        // Normally shows the hot and all sections; only apply mode with a
                        // trip-order company replaces them with the filtered trip list as the
                        // single all section.
                        if (!(!TextUtils.isEmpty(applyCityName) && SmeCache.getCompany().isTripOrderType())) {
                            data.put("热门", hotItems);
                            data.put("全部", placeItems);
                        } else {//申请单搜城市
                            // Keeps the first item for each place name, so names A, B, A come out
                            // as A, B.
                            ArrayList<PlaceListItem> placeListItems = new ArrayList<>();
                            for (PlaceListItem placeListItem : tripItems) {
                                boolean success = true;
                                for (PlaceListItem placeListItem1 : placeListItems) {
                                    if (placeListItem.place.getName().equals(placeListItem1.place.getName())) {
                                        success = false;
                                    }
                                }
                                if (success) placeListItems.add(placeListItem);
                            }
                            data.put("全部", placeListItems);
                        }
                    } else if (cityType != CITY_TYPE_HOTEL_INTERNATIONAL) {//请求的是国内酒店
                        // The five most recent domestic hotel cities, taken whether or not an
                        // apply name was given; they go to the header grid, unlike the flight and
                        // train history.
                        List<HistoryHotelCity> history = DatabaseHelper.instance().getDao(HistoryHotelCity.class).
                                queryBuilder().limit(5L).orderBy("last_use_time", false).query();

                        if (history != null) {
                            for (HistoryHotelCity hotelCity : history) {
                                Logger.e("requestCityData() -- hotelCity is "+hotelCity);
                                items.add(new HotelCityListItem(hotelCity));
                            }
                        }
                        headData.put("历史", items);
                        List<HotelCity> allHotelCities = DatabaseHelper.instance().getDao(HotelCity.class).queryBuilder().orderByRaw("namePinyin,name").query();

                        Logger.e("requestGetCitydATA()-- allHotelCities is " +allHotelCities);
                        List<HotelCity> hotCities = new ArrayList<>();
                        List<HotelCityListItem> allItems = new ArrayList<>();
                        List<HotelCityListItem> hotItems = new ArrayList<>();
                        for (HotelCity hotelCity : allHotelCities) {
                            allItems.add(new HotelCityListItem(hotelCity));
                            if (hotelCity.getHotCity() > 0) hotCities.add(hotelCity);
                        }
                        // Hot hotel cities are ordered by name pinyin; here the hot value only
                        // selects them, it does not order them.
                        Collections.sort(hotCities, new Comparator<HotelCity>() {
                            @Override
                            public int compare(HotelCity lhs, HotelCity rhs) {
                                return lhs.getNamePinyin().compareTo(rhs.getNamePinyin());
                            }
                        });
                        for (HotelCity hotelCity : hotCities) {
                            hotItems.add(new HotelCityListItem(hotelCity));
                        }
                        // History and hot sections both go into headData, so the grid shows them
                        // while data holds only the full list.
                        headData.put("热门", hotItems);
                        data.put("全部", allItems);
                    } else {//请求的是国外酒店
                        List<HistoryInternationalHotelCity> history = DatabaseHelper.instance().getDao(HistoryInternationalHotelCity.class).
                                queryBuilder().limit(5L).orderBy("last_use_time", false).query();
                        if (history != null) {
                            for (HistoryInternationalHotelCity hotelCity : history) {
                                items.add(new InternationalHotelCityListItem(hotelCity));
                            }
                        }
                        // International history goes into the list, not the header, and is dropped
                        // in apply mode, as the flight and train history is.
                        if (TextUtils.isEmpty(applyCityName)) data.put("历史", items);

                        List<InternationalHotelCity> allHotelCities = DatabaseHelper.instance().getDao(InternationalHotelCity.class).queryBuilder().orderByRaw("namePinyin,name").query();
                        Logger.e("requestGetCitydATA()-- allHotelCities is " +allHotelCities);
                        List<InternationalHotelCity> hotCities = new ArrayList<>();
                        List<InternationalHotelCityListItem> allItems = new ArrayList<>();
                        List<InternationalHotelCityListItem> hotItems = new ArrayList<>();
                        for (InternationalHotelCity hotelCity : allHotelCities) {
                            allItems.add(new InternationalHotelCityListItem(hotelCity));
                            if (hotelCity.getHotCity() > 0) {
                                hotCities.add(hotelCity);
                            }
                        }
                        // Same pinyin ordering as the domestic hot list.
                        Collections.sort(hotCities, new Comparator<InternationalHotelCity>() {
                            @Override
                            public int compare(InternationalHotelCity lhs, InternationalHotelCity rhs) {
                                return lhs.getNamePinyin().compareTo(rhs.getNamePinyin());
                            }
                        });
                        for (InternationalHotelCity hotelCity : hotCities) {
                            hotItems.add(new InternationalHotelCityListItem(hotelCity));
                        }
                        data.put("热门", hotItems);
                        data.put("全部", allItems);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Adapters are updated only on the UI thread, and both maps are fully built before
                // this post.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCityRvAdapter.setDatas(headData);
                        mCityLv.setData(data);
                    }
                });
            }
        }.start();
    }

    /**
     * Wraps either a single station or city, or a recent trip as a from/to pair; place2 is set
     * only in the trip form, which getText renders as "from - to".
     */
    class PlaceListItem extends DiaoListItem {
        private Place place;
        private Place place2;

        public PlaceListItem(Place place) {
            this.place = place;
        }

        /**
         * Only the names are copied from the trip, which is why chooseCity hands both Places to
         * fillPlace before returning them.
         */
        public PlaceListItem(RecentTravel travel) {
            this.place = new Place();
            place.setName(travel.getFromName());
            this.place2 = new Place();
            place2.setName(travel.getToName());
        }

        /**
         * Builds a new two-element array on each call; element 1 is null for a single place.
         */
        public Place[] getPlace() {return new Place[]{place, place2};}

        @Override
        public String getText() {
            if (place2 != null)
                return place.getName() + " - " + place2.getName();
            else
                return place.getName();
        }

        @Override
        public String getPinyin() {return place.getPinyin();}

        @Override
        public String getShortPinyin() {return place.getShortpinyin();}
    }

    /**
     * List row for a domestic hotel city; it returns null for short pinyin and gives DiaoListView
     * only the full name pinyin.
     */
    class HotelCityListItem extends DiaoListItem {
        private HotelCity hotelCity;

        HotelCityListItem(HotelCity hotelCity) {
            this.hotelCity = hotelCity;
        }

        @Override
        public String getText() {return hotelCity.getName();}

        @Override
        public String getPinyin() {return hotelCity.getNamePinyin();}

        public HotelCity getHotelCity() {
            return hotelCity;
        }

        @Override
        public String getShortPinyin() {return null;}
    }

    /**
     * Same shape as HotelCityListItem, but for international hotel cities.
     */
    class InternationalHotelCityListItem extends DiaoListItem {
        private InternationalHotelCity hotelCity;

        InternationalHotelCityListItem(InternationalHotelCity hotelCity) {
            this.hotelCity = hotelCity;
        }

        @Override
        public String getText() {return hotelCity.getName();}

        @Override
        public String getPinyin() {return hotelCity.getNamePinyin();}

        public InternationalHotelCity getHotelCity() {
            return hotelCity;
        }

        @Override
        public String getShortPinyin() {return null;}
    }

    /*********************************rv*************************************/
    RecyclerView cityRv;

    /**
     * Holder for section title rows (view type 1), reusing the list's index-row layout.
     */
    class MyTitleHolder extends RecyclerView.ViewHolder {
        TextView mtitleTxv;

        public MyTitleHolder(View itemView) {
            super(itemView);
            mtitleTxv = (TextView) itemView.findViewById(R.id.index_label);
        }
    }

    /**
     * Holder for city cells (view type 2) in the header grid.
     */
    class MyCityHolder extends RecyclerView.ViewHolder {
        TextView mCityTxv;

        public MyCityHolder(View itemView) {
            super(itemView);
            mCityTxv = (TextView) itemView.findViewById(R.id.city_grid_item_txv);
        }
    }

    /**
     * Flattens headData into one row list in which each key becomes a title row followed by its
     * items.
     */
    class MyCityRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<CityRvItem> mItems = new ArrayList<>();

        /**
         * Appends rather than replaces, relying on onStart loading only while the grid is empty.
         * For example, {history: [a, b], hot: [c]} becomes the rows title, a, b, title, c.
         */
        public void setDatas(LinkedHashMap<String, List<? extends DiaoListItem>> datas) {
            Set<String> keys = datas.keySet();

            for (String key : keys) {
                mItems.add(new CityRvItem(key));
                List<? extends DiaoListItem> placeListItems = datas.get(key);
                for (DiaoListItem d : placeListItems) {
                    mItems.add(new CityRvItem(d));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // View type 1 gets the title layout; every other type gets a city cell.
            return i == 1 ? new MyTitleHolder(getLayoutInflater().inflate(R.layout.common_city_list_item_index2, null)) :
                    new MyCityHolder(getLayoutInflater().inflate(R.layout.city_grid_item_layout, null));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
            if (getItemViewType(i) == 1) {
                ((MyTitleHolder) viewHolder).mtitleTxv.setText(mItems.get(i).mTitleStr);
            } else {
                ((MyCityHolder) viewHolder).mCityTxv.setText(mItems.get(i).mPlaceListItem.getText());
                // The handler reads the holder's position when clicked, not i, because the holder
                // may since have been rebound to another row. Place and trip rows go through
                // chooseCity, and domestic hotel rows return the city directly.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItems.get(viewHolder.getLayoutPosition()).mPlaceListItem instanceof PlaceListItem) {
                            chooseCity((((PlaceListItem) mItems.get(viewHolder.getLayoutPosition()).mPlaceListItem)).getPlace());
                        } else if (mItems.get(viewHolder.getAdapterPosition()).mPlaceListItem instanceof HotelCityListItem) {
                            HotelCityListItem selectListItem = (HotelCityListItem) mItems.get(viewHolder.getAdapterPosition()).mPlaceListItem;
                            HotelCity hotelCity = selectListItem.getHotelCity();
                            getIntent().putExtra("EXTRA_CITY_CHOSEN1", hotelCity);
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                    }
                });
            }
        }

        /**
         * Title rows take all three spans so each section starts on a new line, and city cells
         * take one span, giving three cities per row to match the three-column manager set in
         * onCreate.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int i) {
                        switch (getItemViewType(i)) {
                            case 1:
                                return 3;

                            default:
                                return 1;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return mItems.get(position).type;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    /**
     * One header-grid row: the DiaoListItem constructor makes a city row of type 2, the String
     * constructor a title row of type 1, and the unused field stays null in each case.
     */
    class CityRvItem {
        private DiaoListItem mPlaceListItem;



        private String mTitleStr;
        private int type;

        CityRvItem(DiaoListItem placeListItem) {
            mPlaceListItem = placeListItem;//历史城市，热门城市
            type = 2;
        }

        CityRvItem(String titleStr) {
            type = 1;
            mTitleStr = titleStr;
        }
    }
}
