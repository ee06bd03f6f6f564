/*
 * Lets the user pick a pickup location on an AMap map, with a list of nearby points of interest
 * below it, and returns the chosen point to the caller. A one-shot location fix places a marker
 * and starts a 500 m bound search around it. Dragging the map moves the search point, and the
 * search-view action switches to a city-wide keyword search with the map hidden. Pages of results
 * are appended to mPoiItems, which backs the list adapter. A non-null mQuery marks a request chain
 * in flight, and mCurrentPage always holds the next page number to request. The confirm button
 * returns the selected item's title, district name, latitude and longitude.
 */
package com.jalvetix.smeclient.taxi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearch.OnDistrictSearchListener;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AboardLocationActivity extends BaseActivity implements
        PoiSearch.OnPoiSearchListener, LocationSource,
        AMapLocationListener, OnScrollListener, OnCameraChangeListener,
        OnItemClickListener, OnDistrictSearchListener {
    /**
     * Intent extra keys read in initData: the text to search for at once, the city to search in,
     * and whether to take the city from the device location.
     */
    public static final String EXTRA_SEARCH_PLACE = "extra_search_place";
    public static final String EXTRA_CITY_NAME = "extra_city_name";
    public static final String NEED_LOCATION = "need_location";

    /**
     * Result extra keys written by the confirm button; latitude and longitude are stored as
     * doubles.
     */
    public static final String EXTRA_LOCATION_NAME = "extra_aboard_location_name";
    public static final String EXTRA_LOCATION_AREA = "extra_aboard_location_area";
    public static final String EXTRA_LOCATION_LONGTITUDE = "extra_aboard_location_longtitude";
    public static final String EXTRA_LOCATION_LATITUDE = "extra_aboard_location_latitude";

    /**
     * Allowed type descriptors, joined by "|", for filerPosition's substring test against each
     * item's getTypeDes value.
     */
    private static final String POSITION_TYPE = "购物服务;家居建材市场;家具城"
            + "|" + "购物服务;体育用品店;体育用品店"
            + "|" + "购物服务;商场;商场"
            + "|" + "购物服务;商场;普通商场"
            + "|" + "购物服务;商场;购物中心"
            + "|" + "购物服务;家具建材市场;家具建材市场"
            + "|" + "体育休闲服务;运动场馆;综合体育馆"
            + "|" + "体育休闲服务;影剧院;剧院"
            + "|" + "医疗保健服务;综合医院;三级甲等医院"
            + "|" + "住宿服务;宾馆酒店;宾馆酒店"
            + "|" + "住宿服务;宾馆酒店;六星级及以上宾馆"
            + "|" + "住宿服务;宾馆酒店;五星级宾馆"
            + "|" + "住宿服务;宾馆酒店;四星级宾馆"
            + "|" + "住宿服务;宾馆酒店;三星级宾馆"
            + "|" + "住宿服务;宾馆酒店;经济型连锁酒店"
            + "|" + "风景名胜;公园广场;公园广场"
            + "|" + "风景名胜;公园广场;公园"
            + "|" + "风景名胜;公园广场;动物园"
            + "|" + "风景名胜;公园广场;植物园"
            + "|" + "风景名胜;公园广场;城市广场"
            + "|" + "风景名胜;风景名胜;世界遗产"
            + "|" + "风景名胜;风景名胜;国家级景点"
            + "|" + "风景名胜;风景名胜;省级景点"
            + "|" + "风景名胜;风景名胜;纪念馆"
            + "|" + "商务住宅;产业园区;产业园区"
            + "|" + "商务住宅;楼宇;楼宇相关"
            + "|" + "商务住宅;楼宇;商务写字楼"
            + "|" + "商务住宅;楼宇;工业大厦建筑物"
            + "|" + "商务住宅;楼宇;商住两用楼宇"
            + "|" + "商务住宅;住宅区;住宅区"
            + "|" + "商务住宅;住宅区;住宅小区"
            + "|" + "科教文化服务;学校;高等院校"
            + "|" + "交通设施服务;飞机场;飞机场"
            + "|" + "交通设施服务;火车站;火车站"
            + "|" + "交通设施服务;长途汽车站;长途汽车站"
            + "|" + "交通设施服务;公交车站;公交车站相关"
            + "|" + "交通设施服务;地铁站;地铁站"
            + "|" + "地名地址信息;交通地名;路口名"
            + "|" + "地名地址信息;交通地名;立交桥"
            + "|" + "地名地址信息;交通地名;道路名";

    /**
     * A request chain keeps fetching pages until at least this many new items have arrived or no
     * pages remain; see onPoiSearched.
     */
    private static final int PER_PAGE_SHOW_MIN_SIZE = 16;
    public static final int MAP_ZOOM_SCALE = 16;
    /**
     * Page size requested from the search service for both keyword and bound queries.
     */
    private static final int QUERY_SIZE = 30;
    private static final int SEARCH_MODE_BOUND = 0;
    private static final int SEARCH_MODE_KEY = 1;

    /**
     * Set to the query of each request sent, and compared with each response's query so older
     * responses are dropped. Null means no chain is running, which lets the scroll listener load
     * the next page.
     */
    private PoiSearch.Query mQuery;// Poi查询条件类
    private ListView mLocationNameList;
    /**
     * One-shot flag set before a programmatic camera move, so that the following
     * onCameraChangeFinish skips the re-search and clears the flag.
     */
    private boolean mIsSelectPosition;
    private AMap mAMap;
    private MapView mMap;
    /**
     * Center of the bound search; set by the location fix, a map drag or a keyword-result pick.
     * Bound searches do nothing while it is null.
     */
    private LatLonPoint mLatLonPoint;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private String mCityName = "";
    private String mCityCode = "";
    private String mExtraSearchStr;// 上一个界面传入的要搜索的字符串
    private boolean mNeedLoc = true;// 是否需要定位
    private View mMoreView;
    private LocationNameListAdapter mLocationNameListAdapter;
    /**
     * Items received since the current request chain started, compared with
     * PER_PAGE_SHOW_MIN_SIZE.
     */
    private int mCurrentSearchResultSize;// 搜索结果数目
    private int mTotalQueryResultPage;// 当前搜索结果总的页数
    /**
     * Next page number to request: each start*Search call sends this page and then increments it.
     */
    private int mCurrentPage;// 当前的页码
    private Marker mSearchLocationMarker;
    private String mSearchKey;
    /**
     * Title of a keyword-result pick still waiting to be matched by name in getView; null or empty
     * when no pick is pending.
     */
    private String mSelectedPositionName;
    /**
     * Row drawn as selected in bound mode and returned on confirm; -1 while a name match is
     * pending.
     */
    private int mSelectedIndex;
    private LatLonPoint mCityCenter;
    private int mSearchMode;

    private List<PoiItem> mPoiItems = new ArrayList<PoiItem>();
    private BitmapDescriptor mSearchLocationBitmapDescriptor;

    /**
     * Snapshot of the bound-search list and its paging, taken by initKeySearch and restored by the
     * home button when a keyword search ends.
     */
    private List<PoiItem> mLastPoiItems = new ArrayList<PoiItem>();
    private int mLastSelectedIndex;
    private int mLastCurrentPage;
    private int mLastTotalQueryResultPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads mExtraSearchStr to start a
        // keyword search at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboard_location_activity);
        initData();
        initView(savedInstanceState);
    }

    private void initData() {
        mCityName = getIntent().getStringExtra(EXTRA_CITY_NAME);
        mNeedLoc = getIntent().getBooleanExtra(NEED_LOCATION, true);
        mExtraSearchStr = getIntent().getStringExtra(EXTRA_SEARCH_PLACE);
        mSearchKey = "";
    }

    @Override
    protected String getActionBarTitle() {
        return "位置";
    }

    private void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white_color));

        TextView confirmTxv = (TextView) findViewById(R.id.map_confirm);
        confirmTxv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty Intent goes back on cancel too, so the caller always gets a non-null
                // data object.
                Intent data = new Intent();
                // mSelectedIndex can be -1 after a camera drag while a named selection is pending.
                // A negative index counts as no pick, like an index past the end of the list.
                if (mPoiItems != null && mSelectedIndex >= 0 && mPoiItems.size() > mSelectedIndex) {
                    PoiItem poiItem = mPoiItems.get(mSelectedIndex);
                    data.putExtra(EXTRA_LOCATION_NAME, poiItem.getTitle());
                    data.putExtra(EXTRA_LOCATION_AREA, poiItem.getAdName());
                    data.putExtra(EXTRA_LOCATION_LATITUDE, poiItem.getLatLonPoint().getLatitude());
                    data.putExtra(EXTRA_LOCATION_LONGTITUDE, poiItem.getLatLonPoint().getLongitude());
                    // The returned area is the item's district name from getAdName, not its street
                    // snippet.
                    AboardLocationActivity.this.setResult(RESULT_OK, data);
                } else {
                    AboardLocationActivity.this.setResult(RESULT_CANCELED, data);
                }
                AboardLocationActivity.this.finish();
            }
        });

        mSearchLocationBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location);
        mMap = (MapView) findViewById(R.id.map);
        mMap.setVisibility(View.VISIBLE);
        // The MapView needs the saved state and the other lifecycle calls forwarded below, as the
        // AMap SDK requires.
        mMap.onCreate(savedInstanceState);
        // setupMap runs only the first time the AMap object is obtained.
        if (mAMap == null) {
            mAMap = mMap.getMap();
            setupMap();
        }

        mLocationNameList = (ListView) findViewById(R.id.location_name_list);
        mLocationNameList.setOnScrollListener(this);
        // The "more" footer is inflated once, then added and removed as request chains start and
        // pages run out.
        mMoreView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_footer_more, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, R.id.map);
        mLocationNameList.setLayoutParams(lp);
        mLocationNameListAdapter = new LocationNameListAdapter();
        mLocationNameList.setAdapter(mLocationNameListAdapter);
        mLocationNameList.setOnItemClickListener(this);

        // With search text from the caller, a keyword search starts in the intent's city with the
        // map still visible. The first batch of results then auto-selects its first item in
        // onPoiSearched.
        if (mExtraSearchStr != null) {
            mSearchKey = mExtraSearchStr;
            mPoiItems.clear();
            mLocationNameListAdapter.notifyDataSetChanged();
            mCurrentSearchResultSize = 0;
            mCurrentPage = 0;
            startKeySearch();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setupMap() {
        // Registering this activity as the location source makes the map call activate, which
        // starts the one-shot fix.
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);// 设置地图倾斜的手势是否可用
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMap.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMap.onSaveInstanceState(outState);
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // 1000 is the AMap search success code; any other code, a null result or an empty page
        // removes the footer and shows the no-results toast.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                // A response whose query is not the current mQuery belongs to a superseded or
                // finished chain and is ignored silently.
                if (result.getQuery().equals(mQuery)) {
                    mTotalQueryResultPage = result.getPageCount();
                    // Once the page just requested was the last one, the footer is removed because
                    // nothing more can load.
                    if (mCurrentPage == mTotalQueryResultPage) {
                        mLocationNameList.removeFooterView(mMoreView);
                    }

                    if (result.getPois() != null && result.getPois().size() > 0) {
                        List<PoiItem> poiItems = result.getPois();
                        mCurrentSearchResultSize += poiItems.size();
                        // 添加到adapter中去
                        mPoiItems.addAll(poiItems);
                        if (mCurrentPage == mTotalQueryResultPage && mPoiItems.size() == 0) {
                            mLocationNameList.removeFooterView(mMoreView);
                            Toast.makeText(AboardLocationActivity.this, "抱歉，没有搜索结果", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mLocationNameListAdapter.notifyDataSetChanged();
                        // For example, a bound search whose page 0 returns 10 items with a page
                        // count of 3 leaves mCurrentPage at 1: since 1 < 3 and 10 < 16, page 1 is
                        // fetched at once. A first page of 30 items stops the chain and waits for
                        // a scroll.
                        if (!(mCurrentPage < mTotalQueryResultPage && mCurrentSearchResultSize < PER_PAGE_SHOW_MIN_SIZE)) {
                            mQuery = null;// 如果已查完所有页，或者已有至少PER_PAGE_SHOW_MIN_SIZE条结果，则置mQuery为null，等待上滑再加载
                        } else {
                            if (mSearchMode == SEARCH_MODE_BOUND) {
                                startBoundSearch();
                            } else if (mSearchMode == SEARCH_MODE_KEY) {
                                startKeySearch();
                            }
                        }

                        // 有要连接过来搜索的字符串
                        if (mExtraSearchStr != null) {
                            // 选中第一个
                            mIsSelectPosition = true;
                            // The selection flag set above makes the camera move below skip
                            // onCameraChangeFinish's re-search, so the list keeps these results.
                            mSelectedIndex = 0;
                            mSelectedPositionName = null;
                            mLocationNameListAdapter.notifyDataSetChanged();
                            PoiItem poiItem = mPoiItems.get(0);
                            // 修改marker的位置
                            if (mSearchLocationMarker != null) {
                                mSearchLocationMarker.setPosition(new LatLng(poiItem.getLatLonPoint().getLatitude(),
                                        poiItem.getLatLonPoint().getLongitude()));
                            } else {
                                mSearchLocationMarker = mAMap.addMarker(new MarkerOptions().position(
                                        new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint()
                                                .getLongitude())).icon(mSearchLocationBitmapDescriptor).period(50));
                                mSearchLocationMarker.showInfoWindow();
                            }

                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(poiItem
                                    .getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
                            mAMap.moveCamera(cameraUpdate);
                            mAMap.moveCamera(CameraUpdateFactory.zoomTo(AboardLocationActivity.MAP_ZOOM_SCALE));
                            // Cleared so that only the first batch of results for the caller's
                            // text is auto-selected; later pages leave the selection alone.
                            mExtraSearchStr = null;
                        }
                    } else {
                        mLocationNameList.removeFooterView(mMoreView);
                        Toast.makeText(AboardLocationActivity.this, "抱歉，没有搜索结果", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                mLocationNameList.removeFooterView(mMoreView);
                Toast.makeText(AboardLocationActivity.this, "抱歉，没有搜索结果", Toast.LENGTH_SHORT).show();
            }
        } else {
            mLocationNameList.removeFooterView(mMoreView);
            Toast.makeText(AboardLocationActivity.this, "抱歉，没有搜索结果", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map passes the listener that draws the blue location dot; onLocationChanged forwards
        // fixes to it only while it is set.
        mListener = listener;
        // The client is built once per activation; deactivate destroys it and sets it to null, so
        // a later activate builds a new one.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);// 设置定位监听
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);// 设置只定位一次
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();// 设置定位参数启动定位
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate, when the listener is null, are ignored.
        if (mListener != null && amapLocation != null) {
            // Error code 0 marks a successful fix; any other code only shows the error text as a
            // toast.
            if (amapLocation.getErrorCode() == 0) {
                mLatLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());// 获取当前用户位置
                // When the caller turns location off, the city name from the intent is kept for
                // keyword searches and mCityCode stays empty.
                if (mNeedLoc) {
                    mCityName = amapLocation.getCity();// 获取当前用户所在城市
                    mCityCode = amapLocation.getCityCode();// 获取当前用户所在城市的cityCode
                }

                // 自定义系统定位小蓝点
                MyLocationStyle myLocationStyle = new MyLocationStyle();
                myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.map_myself_blue));
                // Transparent stroke and fill hide the accuracy circle, leaving only the custom
                // icon.
                myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
                myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
                myLocationStyle.strokeWidth(0);
                mAMap.setMyLocationStyle(myLocationStyle);

                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // The search marker starts at the fix and then follows the camera center through
                // onCameraChange.
                mSearchLocationMarker = mAMap.addMarker(new MarkerOptions()
                        .position(
                                new LatLng(amapLocation.getLatitude(), amapLocation
                                        .getLongitude()))
                        .icon(mSearchLocationBitmapDescriptor)
                        .period(50));
                mSearchLocationMarker.showInfoWindow();
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation
                        .getLongitude()), AboardLocationActivity.MAP_ZOOM_SCALE));

                // The camera listener is registered only now, after the marker exists, because
                // onCameraChange moves the marker without a null check.
                mAMap.setOnCameraChangeListener(this);
                // onCameraChangeFinish skips the camera resting on the located point, so the nearby
                // search around the fix starts here, unless a keyword search holds the list.
                if (mSearchMode == SEARCH_MODE_BOUND) {
                    startBoundSearch();
                }
            } else {
                showToast(amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 行政区查询
     */
    private void districtSearch() {
        // Looks up the city by mCityName at city level; the result arrives asynchronously in
        // onDistrictSearched.
        DistrictSearch search = new DistrictSearch(this);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(mCityName);// 传入关键字
        query.setKeywordsLevel("city");
        query.setShowBoundary(true);// 是否返回边界值
        search.setQuery(query);
        search.setOnDistrictSearchListener(this);// 设置查询结果监听
        search.searchDistrictAsyn();// 开始搜索
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // On an error code other than 0, mCityCenter keeps its old value.
        if (districtResult.getAMapException().getErrorCode() == 0) {
            ArrayList<DistrictItem> districts = districtResult.getDistrict();
            for (DistrictItem item : districts) {
                String cityName = item.getName();
                String cityCode = item.getCitycode();

                // 找到和当前市 名字和citycode都一样的DistrictItem
                if (cityName.equals(mCityName) && cityCode.equals(mCityCode)) {
                    mCityCenter = item.getCenter();// 获取该城市的中心点
                    break;
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint("请输入地址");
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Empty submissions are ignored; the listener still reports the submit as handled.
                if (!TextUtils.isEmpty(query)) {
                    mSearchKey = query;
                    // The bound-search list is snapshotted only when leaving bound mode, so a
                    // second keyword search does not overwrite it with keyword results.
                    if (mSearchMode == SEARCH_MODE_BOUND) {
                        initKeySearch();
                    }
                    // The footer may have been removed when the last chain ran out, so it is
                    // re-added at a fixed height of 60 dp.
                    if (mLocationNameList.getFooterViewsCount() == 0) {
                        mLocationNameList.addFooterView(mMoreView);
                        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT, Util.dp2Px(AboardLocationActivity.this, 60));
                        mMoreView.setLayoutParams(lp);
                    }
                    mPoiItems.clear();
                    mLocationNameListAdapter.notifyDataSetChanged();
                    mCurrentSearchResultSize = 0;
                    mCurrentPage = 0;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // startKeySearch sends page 0, since the counters were reset just above, and
                    // switches the mode to keyword search.
                    startKeySearch();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });

        // The search view is the action view of a menu item that collapses to its icon.
        MenuItem searchItem = menu.add("Search")
                .setIcon(R.drawable.search_icon)
                .setActionView(searchView);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // Returning true from both callbacks lets the item expand and collapse normally; neither
        // callback changes the search state.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

        return true;
    }

    /**
     * 设置关键字搜索初始参数
     */
    private void initKeySearch() {
        // Keyword mode hides the map and lets the list fill the screen. The page, page count,
        // items and selection are saved so the home button can restore bound mode.
        mMap.setVisibility(View.GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLocationNameList.setLayoutParams(lp);
        mLocationNameList.removeFooterView(mMoreView);
        mLastCurrentPage = mCurrentPage;
        mCurrentPage = 0;
        mLastTotalQueryResultPage = mTotalQueryResultPage;
        mLastPoiItems.clear();
        mLastPoiItems.addAll(mPoiItems);
        mLastSelectedIndex = mSelectedIndex;
        mCurrentSearchResultSize = 0;
        mPoiItems.clear();
        mLocationNameListAdapter.notifyDataSetChanged();
    }

    /**
     * 开始关键字搜索
     */
    private void startKeySearch() {
        mSearchMode = SEARCH_MODE_KEY;
        if (mSearchKey == null) {
            mSearchKey = "";
        }
        // The city-wide keyword query uses the same category filter as the bound search, but with
        // no search bound.
        mQuery = new PoiSearch.Query(mSearchKey,
                "购物服务|体育休闲服务|医疗保健服务|风景名胜|商务住宅|住宿服务|风景名胜|交通设施服务|地名地址信息|科教文化服务",
                mCityName);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        mQuery.setPageSize(QUERY_SIZE);// 设置每页最多返回多少条poiitem
        mQuery.setPageNum(mCurrentPage);// 设置查询的页码

        PoiSearch poiSearch = new PoiSearch(this, mQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
        // Incremented after the request is sent, so mCurrentPage names the next page to request,
        // not the one in flight.
        mCurrentPage++;
    }

    /**
     * 开始Bound搜索
     */
    private void startBoundSearch() {
        // With no search point yet (before the first fix), the call does nothing and leaves mQuery
        // unchanged.
        if (mLatLonPoint != null) {
            mSearchMode = SEARCH_MODE_BOUND;
            if (mSearchKey == null) {
                mSearchKey = "";
            }
            mQuery = new PoiSearch.Query(mSearchKey,
                    "购物服务|体育休闲服务|医疗保健服务|风景名胜|商务住宅|住宿服务|风景名胜|交通设施服务|地名地址信息|科教文化服务",
                    mCityName);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            mQuery.setPageSize(QUERY_SIZE);// 设置每页最多返回多少条poiitem
            mQuery.setPageNum(mCurrentPage);// 设置查询的页码

            PoiSearch poiSearch = new PoiSearch(this, mQuery);
            // The search is limited to a 500 m radius around mLatLonPoint.
            PoiSearch.SearchBound bound = new PoiSearch.SearchBound(mLatLonPoint, 500);// 设置搜索区域为以某点为中心附近500米的区域
            poiSearch.setBound(bound);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();// 异步搜索

            // The key is used by this one request only; the next bound page or search queries with
            // an empty key.
            mSearchKey = "";
            mCurrentPage++;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部且停止滚动时加载下一页
        if (mQuery == null && view.getLastVisiblePosition() == view.getCount() - 1
                && mCurrentPage < mTotalQueryResultPage && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // Each new loading chain re-adds the footer at 60 dp if an earlier chain removed it.
            if (mLocationNameList.getFooterViewsCount() == 0) {
                mLocationNameList.addFooterView(mMoreView);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, Util.dp2Px(AboardLocationActivity.this, 60));
                mMoreView.setLayoutParams(lp);
            }
            // The count restarts so that this chain again collects at least PER_PAGE_SHOW_MIN_SIZE
            // new items before it stops.
            mCurrentSearchResultSize = 0;
            if (mSearchMode == SEARCH_MODE_BOUND) {
                startBoundSearch();
            } else if (mSearchMode == SEARCH_MODE_KEY) {
                startKeySearch();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The marker tracks the camera center continuously while the map is dragged.
        mSearchLocationMarker.setPosition(new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude));
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The re-search is skipped when the camera rests exactly on the current search point (as
        // after the location fix) or when a list pick set mIsSelectPosition. The flag is cleared
        // either way.
        if ((mLatLonPoint != null && mLatLonPoint.getLatitude() == cameraPosition.target.latitude && mLatLonPoint
                .getLongitude() == cameraPosition.target.longitude) || mIsSelectPosition) {
            mIsSelectPosition = false;
            return;
        }

        if (mLocationNameList.getFooterViewsCount() == 0) {
            mLocationNameList.addFooterView(mMoreView);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, Util.dp2Px(AboardLocationActivity.this, 60));
            mMoreView.setLayoutParams(lp);
        }

        // The new camera center becomes the search point. The list, page counter and mQuery are
        // reset, so responses from the old chain are dropped.
        mLatLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        mSearchLocationMarker.setPosition(new LatLng(mLatLonPoint.getLatitude(), mLatLonPoint.getLongitude()));
        mCurrentPage = 0;
        mPoiItems.clear();
        mLocationNameListAdapter.notifyDataSetChanged();
        mQuery = null;
        mCurrentSearchResultSize = 0;
        startBoundSearch();// 开始边框搜索

        // While a keyword pick waits for its name match, the index is -1 so no row is highlighted
        // by position. Otherwise the first result of the new search is preselected.
        if (mSelectedPositionName != null && !mSelectedPositionName.equals("")) {
            mSelectedIndex = -1;
        } else {
            mSelectedIndex = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the "more" footer row comes with the position past the last item: no pick.
        if (position >= mPoiItems.size()) {
            return;
        }
        // A visible map means bound mode; a hidden map means the tap is on a keyword result.
        if (mMap.getVisibility() == View.GONE) {
            mMap.setVisibility(View.VISIBLE);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.map);
            mLocationNameList.setLayoutParams(lp);

            LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp1.addRule(RelativeLayout.CENTER_VERTICAL);
            lp1.setMargins(Util.dp2Px(this, 6), 0, 0, 0);

            LayoutParams lp2 = new LayoutParams(Util.dp2Px(this, 26), Util.dp2Px(this, 26));
            lp2.addRule(RelativeLayout.LEFT_OF, R.id.confirm);
            lp2.addRule(RelativeLayout.CENTER_VERTICAL);
            lp2.setMargins(0, 0, Util.dp2Px(this, 16), 0);

            PoiItem poi = mPoiItems.get(position);
            // The picked item becomes the search point, and its title is kept both as the pending
            // selection name and as the key for the next bound search. When results arrive,
            // getView highlights the row whose title matches.
            mLatLonPoint = new LatLonPoint(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
            mSelectedPositionName = poi.getTitle();
            mCurrentPage = 0;
            mPoiItems.clear();
            mLocationNameListAdapter.notifyDataSetChanged();
            mSearchKey = poi.getTitle();
            mSelectedIndex = position;
            mLocationNameListAdapter.notifyDataSetChanged();
            mSearchLocationMarker.setPosition(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint()
                    .getLongitude()));

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(
                    poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()));
            mAMap.moveCamera(cameraUpdate);
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(AboardLocationActivity.MAP_ZOOM_SCALE));
        } else {
            // In bound mode a tap only changes the selection: the flag keeps the camera move below
            // from triggering onCameraChangeFinish's re-search, so the list stays in place.
            mIsSelectPosition = true;
            mSelectedIndex = position;
            mSelectedPositionName = null;
            mLocationNameListAdapter.notifyDataSetChanged();
            PoiItem poi = mPoiItems.get(position);
            // 修改marker的位置
            if (mSearchLocationMarker != null) {
                mSearchLocationMarker.setPosition(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint()
                        .getLongitude()));
            } else {
                mSearchLocationMarker = mAMap.addMarker(new MarkerOptions().position(
                        new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
                        .icon(mSearchLocationBitmapDescriptor).period(50));
                mSearchLocationMarker.showInfoWindow();
            }

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(poi.getLatLonPoint().getLatitude(),
                    poi.getLatLonPoint().getLongitude()));
            mAMap.moveCamera(cameraUpdate);
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(AboardLocationActivity.MAP_ZOOM_SCALE));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // In keyword mode the home button returns to the snapshotted bound results instead of
            // leaving the activity.
            if (mSearchMode == SEARCH_MODE_KEY) {
                mQuery = null;
                mSearchKey = "";

                // Setting mQuery to null first drops any keyword responses still in flight, and
                // restores the saved paging so scrolling continues the old bound chain.
                mCurrentPage = mLastCurrentPage;
                mTotalQueryResultPage = mLastTotalQueryResultPage;

                mMap.setVisibility(View.VISIBLE);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.BELOW, R.id.map);
                mLocationNameList.setLayoutParams(lp);
                mLocationNameList.removeFooterView(mMoreView);

                LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp1.addRule(RelativeLayout.CENTER_VERTICAL);
                lp1.setMargins(Util.dp2Px(this, 6), 0, 0, 0);

                LayoutParams lp2 = new LayoutParams(Util.dp2Px(this, 26), Util.dp2Px(this, 26));
                lp2.addRule(RelativeLayout.LEFT_OF, R.id.confirm);
                lp2.addRule(RelativeLayout.CENTER_VERTICAL);
                lp2.setMargins(0, 0, Util.dp2Px(this, 16), 0);

                // The saved bound list and selection are copied back into the shared list that the
                // adapter reads.
                mPoiItems.clear();
                mPoiItems.addAll(mLastPoiItems);
                mSelectedIndex = mLastSelectedIndex;
                mLocationNameListAdapter.notifyDataSetChanged();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // In bound mode the home button finishes the activity without setting a result, so
                // the caller receives RESULT_CANCELED.
                mSearchMode = SEARCH_MODE_BOUND;
            } else {
                finish();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Returns a new list holding only the items with at least one type descriptor that appears as
     * a substring of POSITION_TYPE; the input list is left unchanged. For example,
     * "住宿服务;宾馆酒店;宾馆酒店" passes because that exact text occurs in the constant.
     */
    private List<PoiItem> filerPosition(List<PoiItem> poiItems) {
        List<PoiItem> newPoiItems = new ArrayList<PoiItem>(0);

        // 显示的位置 必含 下列的位置（过滤掉无关联的一些位置显示）
        Iterator<PoiItem> poiItemIt = poiItems.iterator();
        while (poiItemIt.hasNext()) {
            PoiItem poiItem = poiItemIt.next();
            String typeDes = poiItem.getTypeDes();
            String[] types;
            if (typeDes.contains("\\|")) {
                types = typeDes.split("\\|");
            } else {
                types = new String[1];
                types[0] = typeDes;
            }

            boolean needAdd = false;
            for (String type : types) {
                if (POSITION_TYPE.contains(type)) {
                    needAdd = true;
                    break;
                }
            }
            if (needAdd) {
                newPoiItems.add(poiItem);
            }
        }
        return newPoiItems;
    }

    /**
     * Reads the activity's mPoiItems directly, so every change to that list must be followed by
     * notifyDataSetChanged. setData replaces the contents of the list and refreshes the view.
     */
    private class LocationNameListAdapter extends BaseAdapter {
        public void setData(List<PoiItem> poiItems) {
            mPoiItems.clear();
            if (poiItems != null) {
                mPoiItems.addAll(poiItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mPoiItems.size();
        }

        @Override
        public PoiItem getItem(int position) {
            return mPoiItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(AboardLocationActivity.this).inflate(R.layout.location_list_item, null);
            }

            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mLocationNameText = (TextView) view.findViewById(R.id.location_name_text);
                viewHolder.mAddressText = (TextView) view.findViewById(R.id.address_text);
                viewHolder.mSelectedImage = (ImageView) view.findViewById(R.id.selected_image);
            }

            PoiItem poiItem = getItem(position);
            viewHolder.mLocationNameText.setText(poiItem.getTitle());
            viewHolder.mAddressText.setText(poiItem.getSnippet());
            // In bound mode the row at mSelectedIndex is marked. Otherwise a row whose title
            // equals the pending mSelectedPositionName is marked, and the match is consumed: the
            // name is cleared and its position becomes mSelectedIndex. The selection therefore
            // resolves only when that row is drawn.
            if (position == mSelectedIndex && mSearchMode == SEARCH_MODE_BOUND) {
                viewHolder.mSelectedImage.setVisibility(View.VISIBLE);
            } else if (mSelectedPositionName != null
                    && mSelectedPositionName.equals(viewHolder.mLocationNameText.getText())) {
                viewHolder.mSelectedImage.setVisibility(View.VISIBLE);
                mSelectedPositionName = null;
                mSelectedIndex = position;

            } else {
                viewHolder.mSelectedImage.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * Holds the name, address and selection-mark views of one list row.
     */
    private class ViewHolder {
        private TextView mLocationNameText;
        private TextView mAddressText;
        private ImageView mSelectedImage;
    }

}
