/*
 * Shows the hotels of the selected city as a paged list and as a map of clustered price markers,
 * both fed from one accumulated result list. A search starts either from the launching intent in
 * onCreate or from a child screen's result in onActivityResult; both set the target point,
 * keyword, brand, zone and filter fields, then call requestGetHotelList or
 * requestGetHotelListForHistory. Those two methods build a GetHotelListParam from the fields and
 * SmeCache and send it through getHotelList. The callbacks there append each page to
 * mTotalHotelList, pass it to the adapter, and on page 1 redraw the map, which clusters up to 20
 * located hotels. mRequestCount keeps the loading dialog open until the last outstanding request
 * returns, and a Handler holding a weak reference fades in the destination text from reverse
 * geocoding and fades it out again.
 */
package com.jalvetix.smeclient.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.GetHotelListParam;
import com.jalvetix.hotel.response.GetHotelListResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.BottomSeekBarActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.HotelPriceFilter;
import com.jalvetix.smeclient.popmemus.filter.HotelRoomStatusFilter;
import com.jalvetix.smeclient.popmemus.filter.HotelStarRatedFilter;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.widget.HotelDetailPager;
import com.jalvetix.util.DisplayUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class HotelListActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener,
        AMap.OnMapLongClickListener, AMap.OnMapLoadedListener {

    /**
     * Null means no source restriction; the 自签酒店 choice from the sort popup sets a fixed
     * comma-separated value. It is sent unchanged as the request source by requestGetHotelList,
     * and onClick uses it to preselect the popup option.
     */
    String onlyZiqianHotel;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult, so the five values
     * must stay distinct from each other. The MESSAGE_ codes below are Handler what values on a
     * separate channel, so sharing 3 and 4 with SEARCH_HOTEL and FILTER_DISTINCT does not clash.
     */
    private static final int REQUEST_SORT = 1;
    private static final int FILTER_PRICE = 2;
    /**
     * 星级筛选标识
     */
    private static final int FILTER_STAR_RATED = 5;
    private static final int SEARCH_HOTEL = 3;
    /**
     * 地点搜索标识
     */
    private static final int FILTER_DISTINCT = 4;
    /**
     * Handler message codes read by HotelListHandler. A show message cancels pending show and hide
     * messages, so a newer tip replaces an older one.
     */
    private static final int MESSAGE_SHOW_LOCATION_TIP = 3;
    private static final int MESSAGE_SHOW_LOAD_TIP = 4;
    private static final int MESSAGE_HIDE_TIP = 5;
    /**
     * Caps how many leading entries of mTotalHotelList getHotelsForMap and computeDragLoadDistance
     * look at. With a page size of 20, that is the first page of results.
     */
    private static final int MAP_MAX_COUNT = 20;

    /**
     * Accumulates every page received for the current search. It is cleared when a new search
     * starts and again when page 1 arrives, so later pages append in order.
     */
    private final List<HotelInfo> mTotalHotelList = new ArrayList<HotelInfo>();
    /**
     * Separate list handed to the adapter by performSort, refilled from mTotalHotelList each time,
     * so the adapter never holds the accumulator itself.
     */
    private final List<HotelInfo> mDisplayHotelList = new ArrayList<HotelInfo>();
    private ListView mListView;
    private HotelListAdapter mHotelListAdapter;

    private View mNoRecordView;
    private DisplayMode mDisplayMode = DisplayMode.LIST_VIEW;
    /**
     * Its code, "DistanceAsc", goes into every request. The field is not reassigned anywhere in
     * this class.
     */
    private SortType mSortType = SortType.DISTANCE;
    private HotelIntegralFilter mHotelFilter;
    /**
     * True while a location, district or history search is active. onCameraChangeFinish then only
     * re-clusters after a drag and never reloads around the new map centre.
     */
    private boolean mIsSearch;
    private String mSearchKeyword;
    private View mLoadMoreView;
    private ProgressBar mReqMoreProgress;
    /**
     * Written by onScroll and read by onScrollStateChanged to tell when the last row, which can be
     * the footer, is on screen.
     */
    private int totalItem;
    private int visibleItem;
    private int firstItemIndex;
    /**
     * Zero means no page has arrived for the current search: the two-argument requestGetHotelList
     * resets it, and the fail and exception callbacks test it to show the empty view. Otherwise it
     * holds the page index echoed by the last successful response.
     */
    private int currentPage;
    private int mTotalPageNum;
    /**
     * Set true when page 1 reports more than one page and false when the last page arrives. It
     * gates the scroll-driven load of the next page.
     */
    private boolean isCanLoadMore = false;
    private HotelCity mSelectCity;
    private boolean mIsUseSearchNameKeyword;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    /**
     * History parameters as "&"-joined key=value pairs, such as
     * "type=location&keyword=X&latitude=39.9&longitude=116.4". requestGetHotelListForHistory
     * splits it again on every call, so it must be set before that method runs.
     */
    private String mHistoryParamStr;
    /**
     * Incremented when a request is sent and decremented in each of the three callbacks. The
     * loading dialog is dismissed only when the count falls back to zero, so overlapping requests
     * share one dialog.
     */
    private int mRequestCount;
    private String mHotelSearchSrc;
    /**
     * Set by requestGetHotelListForHistory and cleared by every requestGetHotelList(int, ...).
     * Date changes in onResume, filter changes and scroll paging use it to choose which request
     * method repeats the search.
     */
    private boolean mIsSearchHitory;

    /**
     * Mirrors of the flags kept in SmeCache. mStarRatedUnlimited stops the star filter from being
     * sent and leaves the star popup without a preselection.
     */
    private boolean mPriceUnlimited;
    private boolean mStarRatedUnlimited;
    private List<String> mRegionPoints;
    private List<String> mStarRatings;
    private List<String> mBrandIds;
    private int mRoomType;

    /**
     * When true, updateMapView fits the camera to the pin and all hotels.
     * requestGetHotelListWithoutSpanMap clears it after sending, so a reload caused by a drag
     * keeps the user's camera.
     */
    private boolean mIsNeedToSpan;

    /**
     * One entry per cluster marker currently drawn. clearMarker destroys and empties it before
     * each redraw.
     */
    private final List<HotelMarker> mHotelMarkers = new ArrayList<HotelMarker>();
    /**
     * Last marker shown as selected. The marker click handler uses it to deselect that marker
     * before selecting another.
     */
    private HotelMarker mPreHotelMarker;
    /**
     * Bitmaps generated for marker icons, kept until the next redraw, when recycleOldIcons
     * recycles them.
     */
    private final List<Bitmap> mMapIcons = new ArrayList<Bitmap>();
    private Calendar mCheckInDate;
    private Calendar mCheckOutDate;
    /**
     * Hotel id read in initData from the last booking saved for this city. Drawing pre-selects the
     * cluster that contains it and opens the detail pager. Tapping any marker clears it.
     */
    private String mDefaultCheckedHotelId;
    /**
     * Point a cleared search returns to when the search screen sends back no query. It is set in
     * initData, on a long press, and in onCreate when a location search has no point.
     */
    private LatLonPoint mPreTargetPoint;

    /**
     * Links a cluster to the AMap marker drawn for it, plus a selection flag. Each instance is set
     * as its marker's object, so the marker click handler can find the cluster again.
     */
    private static class HotelMarker {
        private HotelCluster mHotelCluster;
        private com.amap.api.maps.model.Marker mMarker;

        private boolean isSelect;

        private HotelMarker(HotelCluster hotelCluster,
                com.amap.api.maps.model.Marker marker) {
            mHotelCluster = hotelCluster;
            mMarker = marker;
        }
    }

    private RelativeLayout mDisplayMapLayout;
    private LinearLayout mDisplayListLayout;
    private HotelDetailPager mHotelDetailPager;

    private MapView mHotelMapView;
    private AMap mMap;
    private TextView mHotelMapSearchBarButton;
    private TextView mTargetDescTextView;

    /**
     * Search centre sent to the server and compared with the coordinates each response echoes
     * back. Drags, long presses and searches move it.
     */
    private LatLonPoint mTargetPoint;
    /**
     * Where the target pin is drawn. computeBounds includes it and the target button recentres on
     * it; it is usually set to mTargetPoint.
     */
    private LatLonPoint mPinPoint;
    /**
     * Device location from SmeCache, drawn as a blue marker and reachable by the my-location
     * button only when the located city matches the selected city.
     */
    private LatLonPoint mLocatePoint;

    private HotelCity mLocateCity;

    private boolean mIsMapInit;// 如果地图初始化过一次，就不需要再次初始化，需要手动释放这次
    private float currentZoom;
    private boolean mIsSameCity;
    /**
     * Farthest distance from the target among the first 20 located hotels, with a floor of 1. A
     * camera centre that moves farther than this from the target reloads hotels around the new
     * centre. It starts at 0, which disables drag reloads until it is computed or a failure sets
     * it to 1.
     */
    private double mDragLoadDistance;
    private HotelListHandler mHotelHandler;
    private BitmapDrawable mPriceMapItemDrawable;
    private BitmapDrawable mSelectPriceMapItemDrawable;
    private boolean mIsNeedToShowLoading;
    private GeocodeSearch mGeocodeSearch;
    /**
     * The latest reverse-geocode query. The listener drops any result whose query differs, so only
     * the newest target's address is shown.
     */
    private RegeocodeQuery mCurrentTargetQuery;
    private TextView mHotelListSearchBarButton;
    private HotelInfo mSelectHotelInfo;// 选择酒店信息

    /**
     * Zone sent with requests whenever the id is non-null. The type is 1 when the source string is
     * "行政区" and 2 for any other value.
     */
    private String mTargetZoneId;
    private int mTagetZoneType;

    /**
     * Uses the selected city's name as the title, or the base title when no city is cached.
     */
    @Override
    protected String getActionBarTitle() {
        HotelCity city = SmeCache.getSelectHotelCity();
        return city != null ? city.getName() : super.getActionBarTitle();
    }

    private MenuItem mModeMenuItem;

    /**
     * Orders hotels by lowest price, ascending.
     */
    private static class SortByPrice implements Comparator<HotelInfo> {

        @Override
        public int compare(HotelInfo lhs, HotelInfo rhs) {
            // The difference is cut to an int, so prices less than 1 apart compare equal: 199.5
            // against 199.2 gives (int) 0.3 = 0.
            return (int) (lhs.getLowestPrice() - rhs.getLowestPrice());
        }

    }

    /**
     * Higher review score first: lhs 80 and rhs 90 return 10, which puts rhs before lhs.
     */
    private static class SortByReview implements Comparator<HotelInfo> {

        @Override
        public int compare(HotelInfo lhs, HotelInfo rhs) {
            return rhs.getReviewIntScore() - lhs.getReviewIntScore();
        }

    }

    /**
     * Orders hotels by distance from the target point in SmeCache, which is read on each compare.
     * Hotels with a location come before those without. Without a target, or when neither hotel
     * has a location, the two compare equal.
     */
    private static class SortByDistance implements Comparator<HotelInfo> {

        @Override
        public int compare(HotelInfo lhs, HotelInfo rhs) {
            int distanceCompare = 0;
            LatLonPoint targetPoint = SmeCache.getTargetLocationPoint();
            if (targetPoint != null
                    && (lhs.isAvailableLocationPoint() || rhs
                    .isAvailableLocationPoint())) {
                if (lhs.isAvailableLocationPoint()
                        && !rhs.isAvailableLocationPoint()) {
                    distanceCompare = -1;
                } else if (!lhs.isAvailableLocationPoint()
                        && rhs.isAvailableLocationPoint()) {
                    distanceCompare = 1;
                } else {
                    double lhsDistance = LocateHelper.calculateDistance(
                            lhs.getLatitude(), lhs.getLongitude(),
                            targetPoint.getLatitude(),
                            targetPoint.getLongitude());
                    double rhsDistance = LocateHelper.calculateDistance(
                            rhs.getLatitude(), rhs.getLongitude(),
                            targetPoint.getLatitude(),
                            targetPoint.getLongitude());
                    // The distance difference is cut to an int: 1200.7 against 300.2 gives 900,
                    // which places lhs after rhs.
                    distanceCompare = (int) (lhsDistance - rhsDistance);
                }
            }
            return distanceCompare;
        }

    }

    private enum DisplayMode {
        MAP_VIEW, LIST_VIEW;
    }

    /**
     * Pairs each order with an id, the sort code sent to the server, and a local comparator.
     */
    public static enum SortType {
        PRICE(0, "RateAsc", new SortByPrice()), DISTANCE(1, "DistanceAsc",
                new SortByDistance()), REVIEW(2, "ReviewDesc",
                new SortByReview());

        private int mId;
        private String mCode;
        private Comparator<HotelInfo> mComparator;

        private SortType(int id, String code, Comparator<HotelInfo> comparator) {
            mId = id;
            mCode = code;
            mComparator = comparator;
        }

        int getId() {
            return mId;
        }

        String getCode() {
            return mCode;
        }

        Comparator<HotelInfo> getComparator() {
            return mComparator;
        }

        /**
         * Maps 0 to PRICE and 1 to DISTANCE; every other value, such as 5 or -1, gives REVIEW.
         */
        static SortType of(int sort) {
            return sort == 0 ? PRICE : sort == 1 ? DISTANCE : REVIEW;
        }

    }

    /**
     * Copies mTotalHotelList into mDisplayHotelList in received order, with no comparator applied,
     * and hands it to the adapter. An empty accumulator clears the adapter and returns before any
     * dialog is shown.
     */
    private void performSort() {
        if (mTotalHotelList == null || mTotalHotelList.isEmpty()) {
            mHotelListAdapter.setData(null);
            return;
        }
        // The processing dialog appears only for requests that asked for loading and only in list
        // mode. It is dismissed at the end of this method.
        if (mIsNeedToShowLoading && mDisplayMode == DisplayMode.LIST_VIEW) {
            showLoadingDialog("正在处理");
        }
        mDisplayHotelList.clear();
        mDisplayHotelList.addAll(mTotalHotelList);
        // Results opened from HotelSearchOptionActivity turn on the adapter's search-in-place
        // mode. Nothing here turns it off again.
        if ("HotelSearchOptionActivity".equals(mHotelSearchSrc)) {
            mHotelListAdapter.setIsSearchInPlace(true);
        }
        mHotelListAdapter.setData(mDisplayHotelList);
        // Page 1 is a new search, so the list scrolls back to the top. Later pages keep the user's
        // scroll position.
        if (currentPage == 1) {
            mListView.smoothScrollToPosition(0);
        }
        dismissLoadingDialog();
    }

    /**
     * Only RESULT_OK is handled, so a child screen that was cancelled leaves all search state
     * unchanged. Each branch updates the search fields first and then starts a fresh request,
     * because the request methods read those fields when they build the parameters.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SORT) {
                // The sort popup returns the chosen label. Only "自签酒店" sets a source restriction;
                // any other label removes it.
                String sort = data.getStringExtra("extra_selected_sort_type");
                String[] sortValues = new String[] {"不限来源", "自签酒店"};
                if ("自签酒店".equals(sort)) {
                    onlyZiqianHotel = "consult,huawei,yapi";
                } else {
                    onlyZiqianHotel = null;
                }
                // The two-argument form resets paging and clears the list, so the whole result set
                // reloads with the new source.
                requestGetHotelList(mTargetPoint, true);
            } else if (requestCode == FILTER_PRICE) {
                // Seek-bar ends. A range counts as unlimited when both ends are equal or either
                // end is above 800; the minimum is then capped at 800 and the maximum raised to
                // 10000. For example 300–850 becomes 300–10000, 900–950 becomes 800–10000, and
                // 200–200 becomes 200–10000.
                int start = data.getIntExtra("select_filter_range_start", 0);
                int end = data.getIntExtra("select_filter_range_end", 0);
                mPriceUnlimited = start == end || end > 800 || start > 800;
                if (mPriceUnlimited) {
                    start = start > 800 ? 800 : start;
                    end = 10000;
                }
                SmeCache.setHotelPriceFilterUnlimited(mPriceUnlimited);
                HotelPriceFilter priceFilter = new HotelPriceFilter();

                priceFilter.setMinPrice(start); // 筛选选择的最低价
                priceFilter.setMaxPrice(end); // 筛选选择的最高价

                // A request goes out only when the new range differs from the current filter, as
                // judged by HotelPriceFilter.equals. The adapter is emptied first so old rows do
                // not show while the reload runs.
                if (!mHotelFilter.getPriceFilterList().equals(priceFilter)) {
                    mHotelFilter.setPriceFilterList(priceFilter);
                    showLoadingDialog(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }

                    });
                    mHotelListAdapter.setData(new ArrayList<HotelInfo>());
                    if (mIsSearchHitory) {
                        requestGetHotelListForHistory(1, true);
                    } else {
                        requestGetHotelList(mTargetPoint, true);
                    }

                }
            } else if (requestCode == FILTER_STAR_RATED) {// 星级筛选
                String starRated = data.getStringExtra("select_filter_star_rated");
                // The choice counts as unlimited when it is "0" or when the project's
                // StringUtils.compare matches it against "5432". Unlimited stops requests from
                // sending star ratings.
                mStarRatedUnlimited = starRated.equals("0") || StringUtils.compare(starRated, "5432");
                SmeCache.setHotelStarRatedFilterUnlimited(mStarRatedUnlimited);
                HotelStarRatedFilter starRatedFilter = new HotelStarRatedFilter();

                starRatedFilter.setStarRated(starRated);

                if (!mHotelFilter.getStarRatedFilter().equals(starRatedFilter)) {
                    mHotelFilter.setStarRatedFilter(starRatedFilter);
                    showLoadingDialog(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }

                    });
                    mHotelListAdapter.setData(new ArrayList<HotelInfo>());
                    if (mIsSearchHitory) {
                        requestGetHotelListForHistory(1, true);
                    } else {
                        requestGetHotelList(mTargetPoint, true);
                    }
                }
            } else if (requestCode == FILTER_DISTINCT) {
                // District or landmark result. The point string is "longitude,latitude", so part 1
                // becomes the latitude and part 0 the longitude: "116.4,39.9" gives
                // LatLonPoint(39.9, 116.4).
                mIsUseSearchNameKeyword = false;
                mHotelSearchSrc = data.getStringExtra("extra_hotel_search_src");
                HotelQuery hotelQuery = (HotelQuery) data.getSerializableExtra("extra_hotel_query");
                mIsSearch = true;
                mIsUseSearchNameKeyword = false;

                String pointStr = data.getStringExtra("extra_hotel_search_location_point");
                // Without a point, the target goes back to the selected location, but the request
                // gets a null point, so it carries no target coordinates and the zone fields keep
                // their previous values.
                if (pointStr == null) {
                    mTargetPoint = SmeCache.getSelectLocationPoint();
                    requestGetHotelList(null, true);
                } else {
                    mTargetPoint = new LatLonPoint(Double.parseDouble(pointStr.split(",")[1]), Double.parseDouble(pointStr.split(",")[0]));
                    SmeCache.setTargetLocationPoint(mTargetPoint);

                    mPinPoint = mTargetPoint;
                    SmeCache.setPinPoint(mPinPoint);
                    requestGetAddressOfTarget();

                    // Zone comes from the location's id, and its type from getSource. hotelQuery
                    // has to be present whenever a point is returned, because it is read without a
                    // null check.
                    mTargetZoneId = hotelQuery.getMLocation().getId();
                    mTagetZoneType = hotelQuery.getMLocation().getSource().equals("行政区") ? 1 : 2;
                    requestGetHotelList(mTargetPoint, true);
                }

                // District searches show no description, so any earlier search text is cleared
                // from both bars.
                mHotelListSearchBarButton.setText("");
                mHotelMapSearchBarButton.setText("");
            } else if (requestCode == SEARCH_HOTEL) { // 热门搜索
                // Brand id becomes a one-element brand list; a null or empty id removes the brand
                // restriction.
                mIsUseSearchNameKeyword = false;
                mSearchKeyword = null;
                mSearchKeyword = data.getStringExtra("extra_keyword");
                mHotelSearchSrc = data.getStringExtra("extra_hotel_search_src");
                String brandId = data.getStringExtra("extra_hotel_brand_id");
                if (brandId != null && !brandId.equals("")) {
                    mBrandIds = new ArrayList<String>(0);
                    mBrandIds.add(brandId);
                } else {
                    mBrandIds = null;
                }

                HotelQuery hotelQuery = (HotelQuery) data
                        .getSerializableExtra("extra_hotel_query");

                // No query means the search was cleared. Keyword and brand are dropped and the pin
                // returns to mPreTargetPoint before everything reloads.
                if (hotelQuery == null) {
                    mIsSearch = false;

                    mSearchKeyword = null;
                    mBrandIds = null;
                    mTargetPoint = mPreTargetPoint;
                    mPinPoint = mTargetPoint;
                    SmeCache.setPinPoint(mPinPoint);
                    requestGetHotelList(mTargetPoint, true);
                    mHotelListSearchBarButton.setText(null);
                    mHotelMapSearchBarButton.setText(null);
                } else {
                    mIsSearch = true;
                    HotelQuery.QueryType type = hotelQuery.getMQueryType();
                    if (type == HotelQuery.QueryType.LOCATION) { // 地点名
                        mIsUseSearchNameKeyword = false;

                        String pointStr = data
                                .getStringExtra("extra_hotel_search_location_point");

                        // Same "longitude,latitude" order as above. Without a point, the
                        // selected location is used.
                        if (pointStr == null || pointStr.equals("")) {
                            mTargetPoint = SmeCache.getSelectLocationPoint();
                        } else {
                            mTargetPoint = new LatLonPoint(
                                    Double.parseDouble(pointStr.split(",")[1]),
                                    Double.parseDouble(pointStr.split(",")[0]));
                        }
                        SmeCache.setTargetLocationPoint(mTargetPoint);

                        mPinPoint = mTargetPoint;
                        SmeCache.setPinPoint(mPinPoint);
                        requestGetAddressOfTarget();

                        // In this branch the zone comes from getCode and its type from getType,
                        // unlike the district branch, which reads getId and getSource.
                        mTargetZoneId = hotelQuery.getMLocation().getCode();
                        mTagetZoneType = hotelQuery.getMLocation().getType()
                                .equals("行政区") ? 1 : 2;
                        requestGetHotelList(mTargetPoint, true);

                        StringBuilder description = new StringBuilder();
                        description.append("在 ");
                        description.append(mSearchKeyword);
                        description.append(" 附近的酒店");

                        mHotelListSearchBarButton.setText(description);
                        mHotelMapSearchBarButton.setText(description);
                    } else if (type == HotelQuery.QueryType.SEARCH_HISTORY) {
                        // History entry: its values are read by prefix, each value taken after
                        // "key=". A later call to requestGetHotelListForHistory parses the same
                        // string again for brand, zone and coordinates.
                        mHistoryParamStr = data
                                .getStringExtra("extra_hotel_search_history_param");

                        String type1 = "";
                        String keyword = "";
                        String latitude = "";
                        String longitude = "";

                        List<String> paramList = Arrays.asList(mHistoryParamStr
                                .split("&"));
                        for (String param : paramList) {
                            if (param.startsWith("keyword")) {
                                keyword = param.substring("keyword".length() + 1);
                            } else if (param.startsWith("type")) {
                                type1 = param.substring("type".length() + 1);
                            } else if (param.startsWith("latitude")) {
                                latitude = param.substring("latitude".length() + 1);
                            } else if (param.startsWith("longitude")) {
                                longitude = param.substring("longitude".length() + 1);
                            }
                        }

                        // Only a complete coordinate pair moves the target. A value that fails to
                        // parse is swallowed, leaving the previous target in place.
                        if (!org.apache.commons.lang3.StringUtils.isEmpty(latitude)
                                && !org.apache.commons.lang3.StringUtils
                                .isEmpty(longitude)) {
                            try {
                                mTargetPoint = new LatLonPoint(
                                        Double.parseDouble(latitude),
                                        Double.parseDouble(longitude));
                                mPinPoint = mTargetPoint;
                            } catch (Exception e) {

                            }
                        }

                        // "brand" gives name-match text and "location" gives nearby text; any
                        // other type leaves both bars empty.
                        StringBuilder description = new StringBuilder();
                        if (type1.equals("brand")) {
                            description.append("名字包含 ");
                            description.append(keyword);
                            description.append(" 的酒店");
                        } else if (type1.equals("location")) {
                            description.append("在 ");
                            description.append(keyword);
                            description.append(" 附近的酒店");
                        }

                        mHotelListSearchBarButton.setText(description);
                        mHotelMapSearchBarButton.setText(description);

                        // Page 1 of the history search, which clears the list and sends the parsed
                        // coordinates.
                        requestGetHotelListForHistory(1, true);
                    }
                }
            }
        }
    }

    /**
     * State saved by onSaveInstanceState is put back into SmeCache before initData, because
     * initData reads the city, dates, point and filter from there. MapView.onCreate must run
     * before initView, which gets the AMap from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            HotelCity selectCity = (HotelCity) savedInstanceState
                    .getSerializable("select_city");
            if (selectCity != null) {
                SmeCache.setSelectHotelCity(selectCity);
            }
            Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");
            if (checkInDate != null) {
                SmeCache.setSelectCheckInDate(checkInDate);
            }
            Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");
            if (checkOutDate != null) {
                SmeCache.setSelectCheckOutDate(checkOutDate);
            }
            LatLonPoint point = (LatLonPoint) savedInstanceState
                    .getParcelable("select_point");
            if (point != null) {
                SmeCache.setSelectLocationPoint(point);
            }
            HotelIntegralFilter cacheFilter = (HotelIntegralFilter) savedInstanceState.getSerializable("filter");
            if (cacheFilter != null) {
                SmeCache.setHotelFilter(cacheFilter);
            }
        }
        setContentView(R.layout.hotel_map_list);
        initData();
        mHotelMapView = (MapView) findViewById(R.id.hotel_map);
        // AMap's MapView needs its lifecycle calls forwarded. onResume, onPause and onDestroy
        // below forward the rest.
        mHotelMapView.onCreate(savedInstanceState);
        initView();

        // The launching intent must carry extra_hotel_search_src, because equals is called on it.
        // Coming from SearchHotelActivity is a plain browse: currentPage is still 0, so page 1 is
        // requested. No target coordinates are sent, because requestGetHotelList adds them only
        // for the two search sources. Any other source starts no request here.
        if (mHotelSearchSrc.equals("SearchHotelActivity")) {
            mIsSearch = false;
            requestGetAddressOfTarget();
            requestGetHotelList(currentPage + 1, mTargetPoint, true);
        } else if (mHotelSearchSrc.equals("HotelSearchOptionActivity")) {
            mIsUseSearchNameKeyword = false;
            mSearchKeyword = null;
            mSearchKeyword = getIntent().getStringExtra("extra_keyword");
            String brandId = getIntent().getStringExtra("extra_hotel_brand_id");
            if (brandId != null && !brandId.equals("")) {
                mBrandIds = new ArrayList<String>(0);
                mBrandIds.add(brandId);
            }

            HotelQuery hotelQuery = (HotelQuery) getIntent()
                    .getSerializableExtra("extra_hotel_query");

            if (hotelQuery == null) {
                mIsSearch = false;

                mSearchKeyword = null;
                mBrandIds = null;
                mTargetPoint = mPreTargetPoint;
                mPinPoint = mTargetPoint;
                SmeCache.setPinPoint(mPinPoint);
                requestGetHotelList(mTargetPoint, true);
                mHotelListSearchBarButton.setText(null);
                mHotelMapSearchBarButton.setText(null);
            } else {
                mIsSearch = true;
                HotelQuery.QueryType type = hotelQuery.getMQueryType();
                if (type == HotelQuery.QueryType.LOCATION) { // 地点名
                    mIsUseSearchNameKeyword = false;

                    String pointStr = getIntent()
                            .getStringExtra("extra_hotel_search_location_point");
                    // A location query without a point also resets mPreTargetPoint, so clearing
                    // the search later returns to the selected location.
                    if (pointStr == null || pointStr.equals("")) {
                        mPreTargetPoint = SmeCache.getSelectLocationPoint();
                        mTargetPoint = mPreTargetPoint;
                    } else {
                        mTargetPoint = new LatLonPoint(
                                Double.parseDouble(pointStr.split(",")[1]),
                                Double.parseDouble(pointStr.split(",")[0]));
                    }
                    SmeCache.setTargetLocationPoint(mTargetPoint);

                    mPinPoint = mTargetPoint;
                    SmeCache.setPinPoint(mPinPoint);
                    requestGetAddressOfTarget();
                    mTargetZoneId = hotelQuery.getMLocation().getCode();
                    mTagetZoneType = hotelQuery.getMLocation().getType()
                            .equals("行政区") ? 1 : 2;
                    requestGetHotelList(mTargetPoint, true);

                    StringBuilder description = new StringBuilder();
                    description.append("在 ");
                    description.append(mSearchKeyword);
                    description.append(" 附近的酒店");

                    mHotelListSearchBarButton.setText(description);
                    mHotelMapSearchBarButton.setText(description);
                } else if (type == HotelQuery.QueryType.SEARCH_HISTORY) {
                    mHistoryParamStr = getIntent()
                            .getStringExtra("extra_hotel_search_history_param");

                    String type1 = "";
                    String keyword = "";

                    List<String> paramList = Arrays.asList(mHistoryParamStr
                            .split("&"));
                    for (String param : paramList) {
                        if (param.startsWith("keyword")) {
                            keyword = param.substring("keyword".length() + 1);
                        } else if (param.startsWith("type")) {
                            type1 = param.substring("type".length() + 1);
                        }
                    }

                    StringBuilder description = new StringBuilder();
                    if (type1.equals("brand")) {
                        description.append("名字包含 ");
                        description.append(keyword);
                        description.append(" 的酒店");
                    } else if (type1.equals("location")) {
                        description.append("在 ");
                        description.append(keyword);
                        description.append(" 附近的酒店");
                    }

                    mHotelListSearchBarButton.setText(description);
                    mHotelMapSearchBarButton.setText(description);

                    requestGetHotelListForHistory(1, true);
                }
            }
        }
    }

    /**
     * Starts an asynchronous reverse geocode of mTargetPoint within 200, in AMap's "autonavi"
     * coordinate type. The query is stored so the listener can tell the newest query from earlier
     * ones. Callers set mTargetPoint first.
     */
    private void requestGetAddressOfTarget() {
        RegeocodeQuery query = new RegeocodeQuery(mTargetPoint, 200.0F, "autonavi");
        mGeocodeSearch.getFromLocationAsyn(query);
        mCurrentTargetQuery = query;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHotelMapView.onResume();
        // The footer is removed on every resume and added back only when a page-1 response reports
        // more pages.
        mListView.removeFooterView(mLoadMoreView);
        Calendar inDate = SmeCache.getSelectCheckInDate();
        Calendar outDate = SmeCache.getSelectCheckOutDate();
        // When the cached stay dates differ from the ones held here, for example after the user
        // changes dates on another screen, the held dates take the new times and page 1 is
        // requested again with the same kind of search.
        if (!(mCheckInDate.compareTo(inDate) == 0 && mCheckOutDate.compareTo(outDate) == 0)
                ) {
            mCheckInDate.setTimeInMillis(inDate.getTimeInMillis());
            mCheckOutDate.setTimeInMillis(outDate.getTimeInMillis());
            if (mIsSearchHitory) {
                requestGetHotelListForHistory(1, true);
            } else {
                requestGetHotelList(1, mTargetPoint, true);
            }
        }
    }

    @Override
    protected void onPause() {
        Logger.e("onPause() -- start");
        super.onPause();
        mHotelMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the geocode listener so a result that arrives late does not reach a destroyed
        // activity.
        if (mGeocodeSearch != null) {
            mGeocodeSearch.setOnGeocodeSearchListener(null);
        }

        // The map view is created in onCreate, so it is always destroyed here.
        if (mHotelMapView != null) {
            mHotelMapView.onDestroy();
        }
    }

    /**
     * Sets up the non-view state that initView and the request methods read: adapter, filter,
     * geocoder, marker drawables, target points, city match, handler, animations, search source,
     * dates and the pre-selected hotel. It must run before initView.
     */
    private void initData() {
        // Builds an image loader configuration; the result is not used
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        mHotelListAdapter = new HotelListAdapter(this);

        // A cached filter keeps only its price range, copied from getPriceFilterSeach into the
        // list filter; the star filter is replaced with a new default one. Without a cached
        // filter, defaults are used.
        mHotelFilter = SmeCache.getHotelFilter();
        if (mHotelFilter == null) {
            mHotelFilter = new HotelIntegralFilter();
        } else {
            HotelPriceFilter priceFilter = new HotelPriceFilter();
            priceFilter.setMinPrice(mHotelFilter.getPriceFilterSeach().getMinPrice());
            priceFilter.setMaxPrice(mHotelFilter.getPriceFilterSeach().getMaxPrice());
            mHotelFilter.setPriceFilterList(priceFilter);

            HotelStarRatedFilter starRatedFilter = new HotelStarRatedFilter();// 星级
            mHotelFilter.setStarRatedFilter(starRatedFilter);
        }
        // A non-empty keyword in the filter turns on name-keyword mode below, which adds the
        // keyword to requests and shows the name-match text.
        mSearchKeyword = mHotelFilter.getKeyword();
        mSelectCity = SmeCache.getSelectHotelCity();
        mGeocodeSearch = new GeocodeSearch(HotelListActivity.this);
        mGeocodeSearch
                .setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                    @Override
                    public void onRegeocodeSearched(
                            RegeocodeResult regeocodeResult, int rCode) {
                        // Only successful lookups (code 0) with a city are used, and only for the
                        // newest query. The text is posted through the handler and fades out after
                        // three seconds.
                        if (rCode == 0) {
                            if (regeocodeResult != null
                                    && regeocodeResult.getRegeocodeAddress() != null
                                    && regeocodeResult.getRegeocodeAddress()
                                    .getCity() != null) {
                                if (!mCurrentTargetQuery
                                        .equals(regeocodeResult
                                                .getRegeocodeQuery())) {
                                    return;
                                }

                                StringBuilder tipBuilder = new StringBuilder();
                                tipBuilder.append("当前目的地:").append(
                                        regeocodeResult.getRegeocodeAddress()
                                                .getFormatAddress());
                                if (org.apache.commons.lang3.StringUtils
                                        .isNotEmpty(tipBuilder)) {
                                    postDisplayLocationTip(tipBuilder
                                            .toString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onGeocodeSearched(
                            GeocodeResult geocodeResult, int rCode) {

                    }
                });
        // Base images for unselected and selected price markers. generateHotelItemIcon draws the
        // price text on a copy of one of them.
        mPriceMapItemDrawable = (BitmapDrawable) getResources().getDrawable(
                R.drawable.map_price_icon);// 酒店标注
        mSelectPriceMapItemDrawable = (BitmapDrawable) getResources().getDrawable(
                R.drawable.map_price_red);// 酒店标注

        mTargetPoint = SmeCache.getSelectLocationPoint();
        mPreTargetPoint = mTargetPoint;
        SmeCache.setTargetLocationPoint(mTargetPoint);
        // The selected location must already be in SmeCache, because it is dereferenced here and
        // becomes the initial target, pin and return point.
        Logger.e("initData() -- targetPoint.lat is " + mTargetPoint.getLatitude());
        Logger.e("initData() -- targetPoint.lon is " + mTargetPoint.getLongitude());
        mPinPoint = mTargetPoint;
        SmeCache.setPinPoint(mPinPoint);

        mLocateCity = SmeCache.getLocateHotelCity();

        mLocatePoint = SmeCache.getLocateLocationPoint();

        // A match between the located and selected cities enables the blue device marker and the
        // my-location button.
        if (mLocateCity != null && mSelectCity != null
                && mLocateCity.isSameCity(mSelectCity)) {
            mIsSameCity = true;
        }
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(mSearchKeyword)) {
            mIsUseSearchNameKeyword = true;
        }
        // The handler holds only a weak reference to this activity, so a delayed hide message does
        // not keep it alive.
        mHotelHandler = new HotelListHandler(this);
        mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        mFadeOutAnimation = AnimationUtils
                .loadAnimation(this, R.anim.fade_out);
        // Fill-after keeps the view at the animation's end state between fade-in and fade-out.
        mFadeInAnimation.setFillAfter(true);
        mFadeOutAnimation.setFillAfter(true);

        mHotelSearchSrc = getIntent().getStringExtra("extra_hotel_search_src");

        mPriceUnlimited = SmeCache.isHotelPriceFilterUnlimited();
        mStarRatedUnlimited = SmeCache.isHotelStarRatedFilterUnlimited();

        mCheckInDate = SmeCache.getSelectCheckInDate();
        mCheckOutDate = SmeCache.getSelectCheckOutDate();
        HotelCity city = SmeCache.getSelectHotelCity();
        // Key is "last_booking_city&" plus the selected city's code, so a city must be selected.
        // The stored value is comma-separated, and its first field is used as the hotel id to
        // pre-select.
        String bookingHotel = Preference
                .get("last_booking_city" + "&" + city.getCityCode());
        if (!TextUtils.isEmpty(bookingHotel)) {
            mDefaultCheckedHotelId = bookingHotel.split(",")[0];
        }
    }

    /**
     * Wires the list with its scroll and item listeners, the filter buttons, the load-more footer,
     * the map's marker, camera, long-press and load listeners, the map controls, and both search
     * bars. It then shows the layout for the current mode.
     */
    private void initView() {
        mListView = (ListView) findViewById(R.id.hotel_list_view);
        mListView.setAdapter(mHotelListAdapter);
        mListView.setOnScrollListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                HotelInfo info = (HotelInfo) parent.getAdapter().getItem(
                        position);
                // Only available hotels open RoomInfoActivity. The chosen hotel is passed through
                // SmeCache, and the APPLY flag is forwarded when this screen received it.
                if (info.isAvailable()) {
                    SmeCache.setSelectHotelInfo(info);
                    Intent intent = new Intent(HotelListActivity.this, RoomInfoActivity.class);
                    if (getIntent().hasExtra("APPLY")) {
                        intent.putExtra("APPLY", true);
                    }
                    startActivity(intent);
                }
            }

        });
        mNoRecordView = findViewById(R.id.empty_list_text);

        findViewById(R.id.sort_button).setOnClickListener(this);
        findViewById(R.id.price_filter_button).setOnClickListener(this);
        findViewById(R.id.distinct_filter_button).setOnClickListener(this);
        findViewById(R.id.star_rate_filter_button).setOnClickListener(this);
        Logger.e("initView() -- mHotelFilter.getKeyword() is "
                + mHotelFilter.getKeyword());
        // The footer is inflated once and reused. onScrollStateChanged checks its visibility, and
        // the page-1 response adds or removes it.
        mLoadMoreView = LayoutInflater.from(HotelListActivity.this).inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
        // 初始化hotel图显示view
        mHotelMapView = (MapView) findViewById(R.id.hotel_map);

        mMap = mHotelMapView.getMap();
        // A tap clears the booked-hotel preselection and flips selection to the tapped cluster.
        // updateMapDisplay at the same zoom then repaints every icon with the new state. The
        // target and device markers have no object, so tapping them opens nothing, but returning
        // true still consumes the tap.
        mMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
                mDefaultCheckedHotelId = null;
                for (HotelMarker hotelMarker : mHotelMarkers) {
                    // HotelMarker does not override equals, so this matches the exact instance set
                    // as the marker's object. A marker that is already selected is left as it is.
                    if (hotelMarker.equals(marker.getObject()) && !hotelMarker.isSelect) {
                        if (mPreHotelMarker != null) {
                            mPreHotelMarker.isSelect = false;
                        }
                        hotelMarker.isSelect = true;
                        updateMapDisplay(mMap.getCameraPosition());
                        mPreHotelMarker = hotelMarker;
                    }
                }
                HotelMarker hotelMarker = (HotelMarker) marker.getObject();
                if (hotelMarker == null) {
                    return true;
                }
                mHotelDetailPager.update(hotelMarker.mHotelCluster.getHotels());
                mHotelDetailPager.show();
                return true;
            }
        });

        // After a drag during an active search, markers are only re-clustered. Otherwise a centre
        // farther from the target than mDragLoadDistance reloads around the centre without
        // refitting the camera. For example, with mDragLoadDistance 1500, a move of 2000 reloads
        // and a move of 800 only re-clusters.
        mMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (mIsSearch) {
                    updateMapDisplay(cameraPosition);
                } else {
                    LatLng center = cameraPosition.target;
                    double distance = 0;
                    if (mTargetPoint != null) {
                        distance = LocateHelper.calculateDistance(
                                mTargetPoint.getLatitude(),
                                mTargetPoint.getLongitude(), center.latitude,
                                center.longitude);
                    }

                    if (mDragLoadDistance > 0 && distance > mDragLoadDistance) {
                        mTargetPoint = new LatLonPoint(center.latitude,
                                center.longitude);
                        SmeCache.setTargetLocationPoint(mTargetPoint);
                        postDisplayLoadTip("正在加载酒店");
                        requestGetHotelListWithoutSpanMap(mTargetPoint);
                    } else {
                        updateMapDisplay(cameraPosition);
                    }
                }

            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }
        });
        // Before any results, the camera shows the selected location at zoom 14. updateMapView
        // refits it once hotels arrive.
        LatLonPoint targetPoint = SmeCache.getSelectLocationPoint();
        LatLng centerPoint = new LatLng(
                targetPoint.getLatitude(),
                targetPoint.getLongitude());
        mMap.animateCamera(CameraUpdateFactory
                .newLatLngZoom(centerPoint, 14));
        /**
         * listener to the on map long click
         */
        mMap.setOnMapLongClickListener(this);
        /**
         * listen the on map loaded
         */
        mMap.setOnMapLoadedListener(this);

        // Rotation, tilt and the built-in zoom buttons are turned off; the custom zoom buttons
        // below take their place.
        UiSettings settings = mMap.getUiSettings();
        settings.setRotateGesturesEnabled(false);// 禁止旋转
        settings.setTiltGesturesEnabled(false);// 禁止倾斜
        settings.setZoomControlsEnabled(false);// 隐藏缩放按钮
        mDisplayListLayout = (LinearLayout) findViewById(R.id.hotel_list_layout);
        mDisplayMapLayout = (RelativeLayout) findViewById(R.id.hotel_map_layout);
        mHotelDetailPager = (HotelDetailPager) findViewById(R.id.hotel_detail_pager);

        mHotelListSearchBarButton = (TextView) findViewById(R.id.hotel_list_search_bar);
        mHotelListSearchBarButton.setOnClickListener(this);

        ImageButton myLocationBtn = (ImageButton) findViewById(R.id.my_location_button);
        // The button gets a click listener only when shown, so my_location_button clicks in
        // onClick always have a located point.
        if (mIsSameCity && mLocatePoint != null) {
            myLocationBtn.setOnClickListener(this);
            myLocationBtn.setVisibility(View.VISIBLE);
        } else {
            myLocationBtn.setVisibility(View.GONE);
        }

        ImageButton targetBtn = (ImageButton) findViewById(R.id.target_button);
        targetBtn.setOnClickListener(this);
        findViewById(R.id.zoom_in_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });
        findViewById(R.id.zoom_out_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });
        mHotelMapSearchBarButton = (TextView) findViewById(R.id.map_search_bar_button);
        mHotelMapSearchBarButton.setOnClickListener(this);
        // In name-keyword mode both bars read "名称包含 <keyword> 的酒店".
        if (mIsUseSearchNameKeyword) {
            StringBuilder description = new StringBuilder();
            description.append("名称包含 ");
            description.append(mSearchKeyword);
            description.append(" 的酒店");

            mHotelListSearchBarButton.setText(description);
            mHotelMapSearchBarButton.setText(description);
        }

        mTargetDescTextView = (TextView) findViewById(R.id.target_desc_text);
        updateDisplayByMode();
    }

    /**
     * Shows exactly one of the two layouts for the current mode.
     */
    private void updateDisplayByMode() {
        if (mDisplayMode == DisplayMode.MAP_VIEW) {
            mDisplayMapLayout.setVisibility(View.VISIBLE);
            mDisplayListLayout.setVisibility(View.GONE);
        } else {
            mDisplayMapLayout.setVisibility(View.GONE);
            mDisplayListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A single always-visible action toggles between list and map. Opening the map sets
     * mIsMapInit, so later page-1 responses also redraw the map. Both directions show a toast when
     * there are no results, and the list direction does so only when no request is outstanding.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean isMapMode = mDisplayMode == DisplayMode.MAP_VIEW;
        MenuItem modeMenuItem = menu
                .add(isMapMode ? "列表" : "地图")
                .setIcon(
                        isMapMode ? R.drawable.show_list_icon
                                : R.drawable.show_map_icon);
        mModeMenuItem = modeMenuItem;
        modeMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mDisplayMode == DisplayMode.MAP_VIEW) {
                    mDisplayListLayout.setVisibility(View.VISIBLE);
                    mDisplayMapLayout.setVisibility(View.GONE);
                    modeMenuItem.setTitle("列表");
                    modeMenuItem.setIcon(R.drawable.show_map_icon);
                    mDisplayMode = DisplayMode.LIST_VIEW;
                    if (mTotalHotelList.isEmpty() && mRequestCount == 0) {
                        Toast.makeText(HotelListActivity.this, "没搜索到酒店", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mDisplayListLayout.setVisibility(View.GONE);
                    mDisplayMapLayout.setVisibility(View.VISIBLE);
                    modeMenuItem.setTitle("地图");
                    modeMenuItem.setIcon(R.drawable.show_list_icon);
                    mDisplayMode = DisplayMode.MAP_VIEW;
                    if (!mIsMapInit) {
                        mIsMapInit = true;
                    }
                    if (mTotalHotelList.isEmpty()) {
                        Toast.makeText(HotelListActivity.this, "没搜索到酒店", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
        modeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Tapping the footer does nothing; further pages load only from onScrollStateChanged.
     */
    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * The flag is cleared after sending, because requestGetHotelList sets it true. The response
     * comes later and so sees false, leaving the camera where the user dragged it.
     */
    private void requestGetHotelListWithoutSpanMap(LatLonPoint targetPoint) {
        requestGetHotelList(targetPoint, false);
        mIsNeedToSpan = false;
    }

    /**
     * Starts a new search: paging goes back to 0, the detail pager is reset, and the accumulator
     * and adapter are emptied before page 1 is requested.
     */
    private void requestGetHotelList(LatLonPoint targetPoint, boolean isShowLoading) {
        currentPage = 0;
        mIsNeedToShowLoading = isShowLoading;
        mHotelDetailPager.reset();
        mTotalHotelList.clear();
        mHotelListAdapter.setData(new ArrayList<HotelInfo>());
        requestGetHotelList(1, targetPoint, isShowLoading);
    }

    /**
     * Sends one page, counted from 1 with 20 hotels per page, built from the search fields and
     * SmeCache. It clears history mode and asks for the map to be refitted. Callers set the
     * target, keyword, brand, zone and filter fields first.
     */
    private void requestGetHotelList(int pager, LatLonPoint targetPoint, boolean isShowLoading) {
        mIsSearchHitory = false;
        mRequestCount++;
        mIsNeedToSpan = true;
        mIsNeedToShowLoading = isShowLoading;
        if (isShowLoading) {
            showLoadingDialog("正在获取酒店数据", new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }

            });
        }

        GetHotelListParam requstParam = new GetHotelListParam();

        HotelCity city = SmeCache.getSelectHotelCity();
        if (city != null) {
            requstParam.setCityId(city.getCityCode());
        }

        Calendar checkInDate = SmeCache.getSelectCheckInDate();
        if (checkInDate != null) {
            requstParam.setCheckInDate(checkInDate);
        }
        Calendar checkOutDate = SmeCache.getSelectCheckOutDate();
        if (checkOutDate != null) {
            requstParam.setCheckOutDate(checkOutDate);
        }
        requstParam.setPageSize(20);
        requstParam.setPageIndex(pager);
        // Target coordinates go out only for searches opened from HotelSearchOptionActivity or
        // DistinctFilterActivity. Plain browsing sends none, so responses echo 0,0 and pass the
        // check in getHotelList.
        if (targetPoint != null
                && ("HotelSearchOptionActivity".equals(mHotelSearchSrc) || "DistinctFilterActivity"
                .equals(mHotelSearchSrc))) {
            requstParam.setTargetLatitude(targetPoint.getLatitude());
            requstParam.setTargetLongitude(targetPoint.getLongitude());
        }

        // An open price filter sends its range; a filter flagged as max-priced sends 10000 as the
        // upper bound.
        HotelPriceFilter priceFilter = mHotelFilter.getPriceFilterList();
        if (priceFilter.isOpen()) {
            requstParam.setFromPrice(priceFilter.getMinPrice());
            if (priceFilter.isMaxPrice()) {
                requstParam.setToPrice(10000);
            } else {
                requstParam.setToPrice(priceFilter.getMaxPrice());
            }
        }

        // "不限", "充足", "紧张" and "满房" become room status 0, 1, 2 and 3. Any other text sends no
        // status.
        HotelRoomStatusFilter statusFilter = mHotelFilter.getRoomStatusFilter();// 房间状态

        if (statusFilter.isOpen()) {
            String roomStatus1 = statusFilter.getRoomStatus();
            if (roomStatus1.equals("不限")) {
                requstParam.setRoomStatus(0);
            } else if (roomStatus1.equals("充足")) {
                requstParam.setRoomStatus(1);
            } else if (roomStatus1.equals("紧张")) {
                requstParam.setRoomStatus(2);
            } else if (roomStatus1.equals("满房")) {
                requstParam.setRoomStatus(3);
            }

        }

        HotelStarRatedFilter starRatedFilter = mHotelFilter.getStarRatedFilter();//星级

        // Each character of the star string becomes one rating, and "2" also adds "1" and "0". For
        // example "52" becomes 5, 2, 1, 0. The list is rebuilt on each call, so earlier choices do
        // not carry over.
        if (starRatedFilter.isOpen() && !mStarRatedUnlimited) {
            mStarRatings = new ArrayList<String>(0);
            for (int i = 0; i < starRatedFilter.getStarRated().length(); i++) {
                mStarRatings.add(starRatedFilter.getStarRated().substring(i, i + 1));

                if (starRatedFilter.getStarRated().substring(i, i + 1).equals("2")) {
                    mStarRatings.add("1");
                    mStarRatings.add("0");
                }
            }

            if (mStarRatings != null && mStarRatings.size() > 0) {
                requstParam.setStarRatings(mStarRatings);
            }

        }

        // The keyword goes out only in name-keyword mode. A location search also stores its text
        // in mSearchKeyword, but only uses it for display.
        if (mIsUseSearchNameKeyword
                && org.apache.commons.lang3.StringUtils
                .isNotEmpty(mSearchKeyword)) {
            requstParam.setKeyword(mSearchKeyword);
        }

        if (mBrandIds != null && mBrandIds.size() > 0) {
            requstParam.setBrandIds(mBrandIds);
        }

        if (mRegionPoints != null && mRegionPoints.size() > 0) {
            requstParam.setRegionPoints(mRegionPoints);
        }

        requstParam.setSort(mSortType.getCode());
        requstParam.setSimpleSearch(true);
        requstParam.setSource(onlyZiqianHotel);
        // The zone is sent only after some search has set an id. Nothing in this class clears it
        // again.
        if (mTargetZoneId != null) {
            requstParam.setTargetZoneId(mTargetZoneId);
            requstParam.setTagetZoneType(mTagetZoneType);
        }
        requstParam.setForBusiness(SmeCache.isBusiness());
        getHotelList(requstParam);
    }

    /**
     * Sends the request through HotelController and handles the reply. All three callbacks first
     * decrement mRequestCount and hide the tip. succeed drops replies for an earlier target, then
     * appends the page and updates the footer, list, map and empty view. fail and occurException
     * show the empty view only when no page had arrived yet.
     */
    private void getHotelList(GetHotelListParam param) {
        HotelController.call(true, HotelClientService.HotelServiceType.GET_HOTEL_LIST, new ControllerListener<GetHotelListResponse>() {

            @Override
            public void succeed(GetHotelListResponse response) {
                mRequestCount--;
                if (mRequestCount == 0) {
                    dismissLoadingDialog();
                }
                // A reply counts only when its echoed target equals mTargetPoint exactly, or when
                // it echoes 0,0. If a drag reload for point A is still running when a long press
                // moves the target to B, A's reply is dropped. The count was already decremented,
                // so the dialog still closes.
                double targetLatitude = response.getTargetLatitude();
                double targetLongitude = response.getTargetLongitude();
                // 只处理与当前目的地一致（或未返回目的地）的结果
                if (!((targetLatitude != 0 && targetLongitude != 0
                        && mTargetPoint.getLatitude() == targetLatitude
                        && mTargetPoint.getLongitude() == targetLongitude)
                        || (targetLatitude == 0 && targetLongitude == 0))) {
                    return;
                }
                // Hides the "正在加载酒店" tip posted by a drag reload.
                mHotelHandler.sendEmptyMessage(MESSAGE_HIDE_TIP);

                // Page 1 clears the accumulator, so a repeated first page never duplicates rows.
                mTotalPageNum = response.getTotalPageNum();
                currentPage = response.getPageIndex();
                Logger.e("succeed() -- response.getData().getPageContent() is " + response.getHotelList());

                if (currentPage == 1) {
                    mTotalHotelList.clear();
                }
                if (mTotalPageNum > 0) {
                    mTotalHotelList.addAll(response.getHotelList());
                }
                // 更新地图
                if (currentPage == 1 && mIsMapInit) {
                    // Only page 1 redraws the map, and only once map mode has been opened; before
                    // that, onMapLoaded draws the first state.
                    updateMapView();
                }
                if (mTotalPageNum == 0) {
                    mNoRecordView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "无酒店信息", Toast.LENGTH_SHORT).show();
                } else {
                    // With three pages in total, page 1 adds the footer and enables paging, page 2
                    // changes nothing, and page 3 removes the footer and stops paging. A single
                    // page never adds the footer.
                    if (mTotalPageNum > 1
                            && currentPage == 1) {
                        isCanLoadMore = true;
                        if (mListView.getFooterViewsCount() == 0) {
                            mListView.addFooterView(mLoadMoreView);
                        }
                    }
                    if (mTotalPageNum >= 1 && currentPage == mTotalPageNum) {
                        isCanLoadMore = false;
                        if (mListView.getFooterViewsCount() > 0) {
                            mListView.removeFooterView(mLoadMoreView);
                        }
                    }

                    mNoRecordView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // List and empty view are switched before the adapter is refilled.
                    performSort();
                }
            }

            @Override
            public void fail(int errCode, String errMsg,
                             GetHotelListResponse response) {
                mRequestCount--;
                if (mRequestCount == 0) {
                    dismissLoadingDialog();
                }
                mHotelHandler.sendEmptyMessage(MESSAGE_HIDE_TIP);

                // A first page that fails leaves an empty list and a map with only the pins. A
                // failed later page keeps the rows already shown.
                if (currentPage == 0) {
                    mNoRecordView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mTotalHotelList.clear();
                    updateMapView();
                }
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(errMsg)) {
                    Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.message_search_failed, Toast.LENGTH_SHORT)
                            .show();
                }
                // Sets the drag threshold to its floor of 1, so outside a search any later camera
                // move reloads around the new centre.
                mDragLoadDistance = 1;
            }

            @Override
            public void occurException(Exception ex) {
                mRequestCount--;
                if (mRequestCount == 0) {
                    dismissLoadingDialog();
                }
                mHotelHandler.sendEmptyMessage(MESSAGE_HIDE_TIP);

                if (currentPage == 0) {
                    mNoRecordView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mTotalHotelList.clear();
                    updateMapView();
                }
                mDragLoadDistance = 1;
                Toast.makeText(getApplicationContext(),
                        R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            }
        },
        param);
    }

    /**
     * 历史搜索
     */
    private void requestGetHotelListForHistory(int pager, boolean isShowLoading) {
        // Re-reads brand, coordinates and zone from mHistoryParamStr on each call, then sends one
        // page. Target coordinates always go out, taken from the history or from the current
        // target. No keyword, source, region list or business flag is set.
        mIsSearchHitory = true;

        String brandId = "";
        String latitude = "";
        String longitude = "";

        // Values are matched by prefix. "tagetZoneType" does not start with "tagetZoneId", so each
        // of the two zone keys reaches its own branch.
        List<String> paramList = Arrays.asList(mHistoryParamStr.split("&"));
        for (String param : paramList) {
            if (param.startsWith("brandId")) {
                brandId = param.substring("brandId".length() + 1);
            } else if (param.startsWith("latitude")) {
                latitude = param.substring("latitude".length() + 1);
            } else if (param.startsWith("longitude")) {
                longitude = param.substring("longitude".length() + 1);
            } else if (param.startsWith("tagetZoneId")) {
                mTargetZoneId = param.substring("tagetZoneId".length() + 1);
            } else if (param.startsWith("tagetZoneType")) {
                mTagetZoneType = param.substring("tagetZoneType"
                        .length() + 1)
                        .equals("行政区") ? 1 : 2;
            }
        }

        // currentPage is set to 1 before the reply arrives, so a failure on this path never shows
        // the empty view.
        currentPage = 1;
        mIsNeedToShowLoading = isShowLoading;
        mHotelDetailPager.reset();
        // Only page 1 clears the accumulator and adapter; scrolling passes a higher page number
        // and keeps the rows already loaded.
        if (pager == 1) {
            mTotalHotelList.clear();
            mHotelListAdapter.setData(new ArrayList<HotelInfo>());
        }

        ++mRequestCount;
        mIsNeedToSpan = true;
        mIsNeedToShowLoading = isShowLoading;
        if (isShowLoading) {
            showLoadingDialog("正在获取酒店数据", new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                }

            });
        }

        GetHotelListParam param = new GetHotelListParam();

        HotelCity city = SmeCache.getSelectHotelCity();
        if (city != null) {
            param.setCityId(city.getCityCode());
        }

        Calendar checkInDate = SmeCache.getSelectCheckInDate();
        if (checkInDate != null) {
            param.setCheckInDate(checkInDate);
        }

        Calendar checkOutDate = SmeCache.getSelectCheckOutDate();
        if (checkOutDate != null) {
            param.setCheckOutDate(checkOutDate);
        }
        param.setPageSize(20);
        param.setPageIndex(pager);

        // History coordinates replace the target and are sent; otherwise the current target is
        // sent.
        if (!latitude.equals("") && !longitude.equals("")) {
            mTargetPoint = new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
            param.setTargetLatitude(Double.parseDouble(latitude));
            param.setTargetLongitude(Double.parseDouble(longitude));
        } else {
            param.setTargetLatitude(mTargetPoint.getLatitude());
            param.setTargetLongitude(mTargetPoint.getLongitude());
        }

        HotelPriceFilter priceFilter = mHotelFilter.getPriceFilterList();
        if (priceFilter.isOpen()) {
            param.setFromPrice(priceFilter.getMinPrice());
            if (priceFilter.isMaxPrice()) {
                param.setToPrice(10000);
            } else {
                param.setToPrice(priceFilter.getMaxPrice());
            }
        }

        HotelRoomStatusFilter statusFilter = mHotelFilter
                .getRoomStatusFilter();

        if (statusFilter.isOpen()) {
            String roomStatus = statusFilter.getRoomStatus();
            if (roomStatus.equals("不限")) {
                param.setRoomStatus(0);
            } else if (roomStatus.equals("充足")) {
                param.setRoomStatus(1);
            } else if (roomStatus.equals("紧张")) {
                param.setRoomStatus(2);
            } else if (roomStatus.equals("满房")) {
                param.setRoomStatus(3);
            }
        }

        HotelStarRatedFilter starRatedFilter = mHotelFilter.getStarRatedFilter();
        // Like requestGetHotelList, but "2" adds only "1" here. For example "52" becomes 5, 2, 1.
        if (starRatedFilter.isOpen() && !mStarRatedUnlimited) {
            mStarRatings = new ArrayList<String>(0);
            for (int i = 0; i < starRatedFilter.getStarRated().length(); i++) {
                mStarRatings.add(starRatedFilter.getStarRated().substring(i,
                        i + 1));

                if (starRatedFilter.getStarRated().substring(i, i + 1)
                        .equals("2")) {
                    mStarRatings.add("1");
                }
            }

            if (mStarRatings != null && mStarRatings.size() > 0) {
                param.setStarRatings(mStarRatings);
            }
        }

        // The brand comes only from the history string; mBrandIds is not used on this path.
        if (!brandId.equals("")) {
            param.setBrandIds(Arrays.asList(new String[] {brandId}));
        }

        param.setSort(mSortType.getCode());
        if (mTargetZoneId != null) {
            param.setTargetZoneId(mTargetZoneId);
            param.setTagetZoneType(mTagetZoneType);
        }

        param.setSimpleSearch(true);
        getHotelList(param);
    }

    private void cacheIcons(Bitmap icon) {
        mMapIcons.add(icon);
    }

    /**
     * Recycles the icons of the previous drawing on a background thread and empties the cache at
     * once. Icons generated afterwards are therefore never in the batch being recycled. Each
     * drawing method calls this before creating new icons.
     */
    private void recycleOldIcons() {
        if (!mMapIcons.isEmpty()) {
            final List<Bitmap> mapIcons = new ArrayList<Bitmap>();
            mapIcons.addAll(mMapIcons);
            new Thread() {
                @Override
                public void run() {
                    for (Bitmap icon : mapIcons) {
                        icon.recycle();
                    }
                }
            }.start();
            mMapIcons.clear();
        }
    }

    /**
     * Rebuilds the whole map for the current results: it clears all overlays, resets the pager,
     * and draws the target pin and, in the same city, the device marker. With hotels present, it
     * computes the drag threshold, draws the clusters, and then either fits the camera or keeps it
     * and refreshes the address. onMapLoaded, page-1 responses and first-page failures call it.
     */
    private void updateMapView() {
        Logger.e("updateMapView() -- start");
        Logger.e("updateMapView() -- currentPage is " + currentPage);
        mMap.clear();
        mHotelDetailPager.reset();
        recycleOldIcons();

        LatLng targetDisplayPoint;
        if (mPinPoint != null) {
            Logger.e("updateMapView -- display target marker");
            targetDisplayPoint = new LatLng(mPinPoint.getLatitude(),
                    mPinPoint.getLongitude());
            mMap.addMarker(new MarkerOptions()
                    .position(targetDisplayPoint)
                    .perspective(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_target_location)));
        }

        if (mIsSameCity
                && mLocatePoint != null) {
            Logger.e("updateMapView -- display locate marker");
            targetDisplayPoint = new LatLng(mLocatePoint.getLatitude(),
                    mLocatePoint.getLongitude());
            mMap.addMarker(new MarkerOptions()
                    .position(targetDisplayPoint)
                    .perspective(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_myself_blue)));
        }

        Logger.e("updateMapView()--mTotalHotelList is " + mTotalHotelList);

        // These clusters use the projection from before any camera move. The move then ends in
        // onCameraChangeFinish, whose updateMapDisplay re-clusters if the zoom changed.
        if (mTotalHotelList != null && !mTotalHotelList.isEmpty()) {
            computeDragLoadDistance();
            drawHotelMarker();
            Logger.e("updateMapView() -- mDragLoadDistance is " + mDragLoadDistance);
            Log.e("william", "updateMapView() -- mDragLoadDistance is " + mDragLoadDistance);

            LatLngBounds bounds = computeBounds();
            Logger.e("udpateMapView() -- bounds.north is " + bounds.northeast);
            Logger.e("udpateMapView() -- bounds.sourth is " + bounds.southwest);

            // Fits the pin and all located hotels with 50 px of padding. A drag reload instead
            // keeps the camera, reverse-geocodes the new target and redraws markers for the
            // current position.
            if (mIsNeedToSpan) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            } else {
                requestGetAddressOfTarget();
                updateMapDisplay(mMap.getCameraPosition());
            }
        }

        CameraPosition postion = mMap.getCameraPosition();
        Logger.e("current time,k cameraPosition.zoom is " + postion.zoom);
    }

    /**
     * Includes the pin and every located hotel in the whole accumulated list, not only the first
     * 20 used for markers. updateMapView calls it only when the list is non-empty.
     */
    private LatLngBounds computeBounds() {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        if (mPinPoint != null) {
            boundsBuilder.include(new LatLng(mPinPoint.getLatitude(), mPinPoint.getLongitude()));
        }

        if (mTotalHotelList != null) {
            for (HotelInfo hotel : mTotalHotelList) {
                if (hotel.isAvailableLocationPoint()) {
                    boundsBuilder.include(new LatLng(hotel.getLatitude(), hotel
                            .getLongitude()));

                }
            }
        }
        return boundsBuilder.build();
    }

    /**
     * Copies the red (selected) or plain marker image into a new bitmap of the same size and draws
     * the title on it.
     */
    private Bitmap generateHotelItemIcon(String title, boolean isSelect) {
        int intrinsicWidth;
        int intrinsicHeight;
        Bitmap srcIcon;
        if (isSelect) {
            intrinsicWidth = mSelectPriceMapItemDrawable.getIntrinsicWidth();
            intrinsicHeight = mSelectPriceMapItemDrawable.getIntrinsicHeight();
            srcIcon = mSelectPriceMapItemDrawable.getBitmap();
        } else {
            intrinsicWidth = mPriceMapItemDrawable.getIntrinsicWidth();
            intrinsicHeight = mPriceMapItemDrawable.getIntrinsicHeight();
            srcIcon = mPriceMapItemDrawable.getBitmap();
        }
        Bitmap icon = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint bp = new Paint();
        bp.setDither(true);
        bp.setFilterBitmap(true);
        Rect src = new Rect(0, 0, intrinsicWidth, intrinsicHeight);
        canvas.drawBitmap(srcIcon, src, src, bp);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        // -1 is 0xFFFFFFFF, opaque white.
        textPaint.setColor(-1);
        textPaint.setTextSize(DisplayUtils.sp2pix(this, 10f));
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        float textHeight = fm.bottom - fm.top;
        // Baseline for centring the text vertically, using int font metrics. With height 60, top
        // -14, bottom 4 and ascent -12, textHeight is 18 and y = 60 - 21 - 4 + (-6) = 29.
        // fm.ascent / 2 is integer division, so an ascent of -13 adds -6.
        float y = intrinsicHeight - (intrinsicHeight - textHeight) / 2 - fm.bottom + fm.ascent / 2;
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(title, intrinsicWidth / 2f, y, textPaint);
        return icon;
    }

    /**
     * Opens the child screens whose results onActivityResult handles under the same request codes,
     * and moves the camera for the target and my-location buttons.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.sort_button:
                // The popup gets both choices and the current one, derived from onlyZiqianHotel,
                // so it can preselect it.
                String[] sortValues = new String[] {"不限来源", "自签酒店"};
                intent = new Intent(this, CommonBottomPopupWindow.class);
                intent.putExtra("extra_sort_title", "显示自签酒店");
                intent.putExtra("extra_sort_types", sortValues);
                intent.putExtra("extra_selected_sort_type", TextUtils.isEmpty(onlyZiqianHotel) ? "不限来源" : "自签酒店");
                startActivityForResult(intent, REQUEST_SORT);
                break;
            case R.id.distinct_filter_button:

                intent = new Intent(this, DistinctFilterActivity.class);
                startActivityForResult(intent, FILTER_DISTINCT);
                break;
            case R.id.star_rate_filter_button:
                intent = new Intent(this, HotelStarRatedPopupWindow.class);
                intent.putExtra("extra_sort_title",
                        getResources().getString(R.string.hotel_star_rated_filter));
                // An unlimited star filter opens the popup with no preselection.
                if (!mStarRatedUnlimited) {
                    HotelStarRatedFilter starRatedFilter = mHotelFilter.getStarRatedFilter();
                    String starRated = starRatedFilter.getStarRated();
                    intent.putExtra("select_filter_star_rated", starRated);
                }
                startActivityForResult(intent, FILTER_STAR_RATED);
                break;
            case R.id.price_filter_button:
                intent = new Intent(this, BottomSeekBarActivity.class);
                intent.putExtra("extra_sort_title",
                        getResources().getString(R.string.hotel_price_filter));
                HotelPriceFilter priceFilter = mHotelFilter.getPriceFilterList();

                int minPrice = priceFilter.getMinPrice();
                int maxPrice = priceFilter.getMaxPrice();
                // Maps the stored range onto the seek bar: a minimum of 800 or more opens at 805
                // and a maximum of 10000 at 850. Both are above 800, so the returned range counts
                // as unlimited again. For example, a filter of 800–10000 opens at 805–850 and
                // comes back as 800–10000.
                if (minPrice >= 800) {
                    minPrice = 805;
                }
                intent.putExtra("select_filter_range_start", minPrice);
                if (maxPrice == 10000) {
                    maxPrice = 850;
                }
                intent.putExtra("select_filter_range_end", maxPrice);
                startActivityForResult(intent, FILTER_PRICE);
                break;
            case R.id.map_search_bar_button:

                intent = new Intent(this, HotelSearchOptionActivity.class);
                if (org.apache.commons.lang3.StringUtils
                        .isNotEmpty(mSearchKeyword)) {
                    intent.putExtra("extra_keyword", mSearchKeyword);
                }
                intent.putExtra("extra_hotel_search_src", "HotelListActivity");
                startActivityForResult(intent, SEARCH_HOTEL);

                break;
            // Recentres on the pin without changing the zoom.
            case R.id.target_button:
                LatLng latLng = new LatLng(mPinPoint.getLatitude(),
                        mPinPoint.getLongitude());
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mMap
                        .getCameraPosition().zoom));
                break;
            // This button is clickable only when mLocatePoint is set; the zoom stays the same.
            case R.id.my_location_button:
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mLocatePoint.getLatitude(), mLocatePoint.getLongitude()),
                        mMap.getCameraPosition().zoom));
                break;
            // Both search bars open the same search screen under SEARCH_HOTEL, passing the current
            // keyword and this screen as the source.
            case R.id.hotel_list_search_bar:

                intent = new Intent(this, HotelSearchOptionActivity.class);
                if (org.apache.commons.lang3.StringUtils
                        .isNotEmpty(mSearchKeyword)) {
                    intent.putExtra("extra_keyword", mSearchKeyword);
                }
                intent.putExtra("extra_hotel_search_src", "HotelListActivity");
                startActivityForResult(intent, SEARCH_HOTEL);

                break;
        }
    }

    /**
     * Saves the same SmeCache values, under the same keys, that onCreate restores.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("select_city", SmeCache.getSelectHotelCity());
        outState.putSerializable("check_in_date", SmeCache.getSelectCheckInDate());
        outState.putSerializable("check_out_date", SmeCache.getSelectCheckOutDate());
        outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
        outState.putSerializable("filter", SmeCache.getHotelFilter());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstItemIndex = firstVisibleItem;
        this.visibleItem = visibleItemCount;
        this.totalItem = totalItemCount;
    }

    /**
     * Loads the next page when paging is on, no loading dialog is active, scrolling has stopped,
     * the last row is on screen and the footer is visible. For example, with first row 15, 6
     * visible rows and 21 in total (20 hotels and the footer), page currentPage + 1 is requested
     * with the same kind of search.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isCanLoadMore) {
            if (!mLoadingBuilder.isLoading()
                    && scrollState == SCROLL_STATE_IDLE
                    && firstItemIndex + visibleItem == totalItem
                    && mLoadMoreView.getVisibility() == View.VISIBLE) {
                mReqMoreProgress.setVisibility(View.VISIBLE);
                TextView head = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
                head.setText(R.string.foot_view_loading_text);
                if (mIsSearchHitory) {
                    requestGetHotelListForHistory(currentPage + 1, true);
                } else {
                    requestGetHotelList(currentPage + 1, mTargetPoint, true);
                }

            }
        }
    }

    /**
     * At the same zoom, only the icons of existing markers are repainted. A new zoom re-clusters
     * from scratch, because clusters depend on the map projection. currentZoom starts at 0, so the
     * first call at a nonzero zoom re-clusters.
     */
    private void updateMapDisplay(CameraPosition postion) {

        if (currentZoom == postion.zoom) {
            updateHotelMarker();
        } else {
            currentZoom = postion.zoom;
            mHotelDetailPager.reset();
            computeDragLoadDistance();
            drawHotelMarker();
        }

    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Location-search text, where a keyword is set outside name-keyword mode, is cleared. A
        // name keyword stays, and later requests still send it.
        if (org.apache.commons.lang3.StringUtils
                .isNotEmpty(mSearchKeyword) && !mIsUseSearchNameKeyword) {
            mSearchKeyword = null;
            mHotelListSearchBarButton.setText(null);
            mHotelMapSearchBarButton.setText(null);
        }
        // Ends search mode, so later drags may reload. The pressed point becomes target, pin and
        // return point before geocoding and the reload, which read those fields.
        mIsSearch = false;
        mTargetPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        SmeCache.setTargetLocationPoint(mTargetPoint);

        mPinPoint = mTargetPoint;
        SmeCache.setPinPoint(mPinPoint);
        mPreTargetPoint = mPinPoint;

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mMap
                .getCameraPosition().zoom));

        requestGetAddressOfTarget();

        requestGetHotelList(mTargetPoint, true);
    }

    /**
     * Runs the tip show and hide steps on the thread the activity was created on.
     */
    private static class HotelListHandler extends Handler {

        private WeakReference<HotelListActivity> mActivity;

        public HotelListHandler(HotelListActivity activity) {
            mActivity = new WeakReference<HotelListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HotelListActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case MESSAGE_SHOW_LOCATION_TIP:// 显示目的地提示
                        String text = (String) msg.obj;
                        // Showing a tip cancels pending show and hide messages, so an earlier
                        // delayed hide cannot remove a newer tip.
                        removeMessages(MESSAGE_SHOW_LOCATION_TIP);
                        removeMessages(MESSAGE_SHOW_LOAD_TIP);
                        removeMessages(MESSAGE_HIDE_TIP);
                        activity.displayTip(text, false);
                        break;
                    case MESSAGE_SHOW_LOAD_TIP:// 显示拖动地图加载提示
                        String text1 = (String) msg.obj;
                        removeMessages(MESSAGE_SHOW_LOCATION_TIP);
                        removeMessages(MESSAGE_SHOW_LOAD_TIP);
                        removeMessages(MESSAGE_HIDE_TIP);
                        activity.displayTip(text1, true);
                        break;
                    case MESSAGE_HIDE_TIP:
                        activity.hideTip();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }

    }

    /**
     * First full map drawing once AMap has finished loading; until then only the initial camera
     * move has run.
     */
    @Override
    public void onMapLoaded() {
        updateMapView();
    }

    /**
     * The destination tip fades out after three seconds.
     */
    private void postDisplayLocationTip(String text) {
        Message message = Message.obtain();
        message.what = MESSAGE_SHOW_LOCATION_TIP;
        message.obj = text;
        mHotelHandler.sendMessage(message);
    }

    /**
     * The load tip stays until a response or failure posts the hide message.
     */
    private void postDisplayLoadTip(String tips) {
        Message message = Message.obtain();
        message.what = MESSAGE_SHOW_LOAD_TIP;
        message.obj = tips;
        mHotelHandler.sendMessage(message);
    }

    /**
     * Always replaces the text, but fades in only when the view is hidden and the text is
     * non-empty. Only a fade-in of a tip that is not kept schedules the hide three seconds later.
     * A tip that replaces one already visible schedules no hide; it stays until a request callback
     * hides it.
     */
    private void displayTip(String tips, boolean isKeep) {
        mTargetDescTextView.setText(tips);
        Logger.w("displayTip() -- start");
        boolean isInit = mFadeInAnimation.isInitialized();
        Logger.w("displayTipText() -- isInitialize is " + isInit);
        if (mTargetDescTextView.getVisibility() != View.VISIBLE
                && !org.apache.commons.lang3.StringUtils.isEmpty(tips)) {
            mTargetDescTextView.startAnimation(mFadeInAnimation);
            mTargetDescTextView.setVisibility(View.VISIBLE);
            if (!isKeep) {
                Logger.w("displayTip() -- isKeep is false");
                mHotelHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_TIP, 3000);
            }
        }
    }

    /**
     * Fades out only when the view is not already gone, so repeated hides do not restart the
     * animation.
     */
    private void hideTip() {
        Logger.w("hideTip()-- start");
        if (mTargetDescTextView.getVisibility() != View.GONE) {
            mTargetDescTextView.startAnimation(mFadeOutAnimation);
            mTargetDescTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBack();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Back in map mode returns to the list; back in list mode closes the screen. mModeMenuItem
     * must exist, which onCreateOptionsMenu ensures.
     */
    private void handleBack() {
        if (mDisplayMode == DisplayMode.MAP_VIEW) {
            mDisplayListLayout.setVisibility(View.VISIBLE);
            mDisplayMapLayout.setVisibility(View.GONE);
            mModeMenuItem.setTitle("列表");
            mModeMenuItem.setIcon(R.drawable.show_map_icon);
            mDisplayMode = DisplayMode.LIST_VIEW;
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Largest distance from the target among located hotels in the first 20 entries, never below
     * 1. For example, hotels at 300, 1500 and 900 from the target give 1500, and a list with no
     * located hotel gives 1.
     */
    private void computeDragLoadDistance() {
        mDragLoadDistance = 1;
        int count = 0;

        if (mTotalHotelList != null) {
            count = mTotalHotelList.size();
            if (count > MAP_MAX_COUNT) {
                count = MAP_MAX_COUNT;
            }

            for (int i = 0; i < count; i++) {
                HotelInfo hotelInfo = mTotalHotelList.get(i);
                if (hotelInfo.isAvailableLocationPoint()) {
                    double distance = LocateHelper.calculateDistance(
                            mTargetPoint.getLatitude(),
                            mTargetPoint.getLongitude(),
                            hotelInfo.getLatitude(),
                            hotelInfo.getLongitude());
                    if (distance > mDragLoadDistance) {
                        mDragLoadDistance = distance;
                    }
                }
            }
        }
    }

    /**
     * Replaces all hotel markers with freshly clustered ones. The first 20 located hotels are
     * grouped using the current projection and target. The cluster holding the booked hotel is
     * drawn selected and its hotels open in the pager.
     */
    private void drawHotelMarker() {
        clearMarker();
        recycleOldIcons();

        List<HotelInfo> hotels = getHotelsForMap();
        List<HotelCluster> clusters = ClusterHotelUtil.classifyHotels(this, hotels, mMap.getProjection(),
                new LatLng(mTargetPoint.getLatitude(),
                        mTargetPoint.getLongitude()));
        for (HotelCluster hotelCluster : clusters) {
            List<HotelInfo> hotelList = hotelCluster.getHotels();
            String title = null;
            // Three hotels give "共3家". A single hotel at 268.5 shows its price truncated to 268
            // after a "￥" sign, and a price of 0 or less shows "---".
            if (hotelList.size() > 1) {
                title = String.format("共%1$d家", hotelList.size());
            } else {
                HotelInfo hotelInfo = hotelList.get(0);
                if (hotelInfo.getLowestPrice() > 0) {
                    title = "￥".concat(StringUtils
                            .convertDoubleToString((int) hotelInfo
                                    .getLowestPrice()));
                } else {
                    title = "---";
                }
            }
            boolean isSelect = false;
            if (mDefaultCheckedHotelId != null) {
                for (HotelInfo info : hotelList) {
                    if (info.getId().equals(mDefaultCheckedHotelId)) {
                        isSelect = true;
                        break;
                    }
                }

            }
            if (isSelect) {
                mHotelDetailPager.update(hotelList);
                mHotelDetailPager.show();
            }
            Bitmap icon = generateHotelItemIcon(title, isSelect);
            cacheIcons(icon);
            com.amap.api.maps.model.Marker marker = mMap.addMarker(new MarkerOptions().position(hotelCluster.getCenter())
                    .icon(BitmapDescriptorFactory.fromBitmap(icon))
                    .perspective(true));
            HotelMarker hotelMarker = new HotelMarker(hotelCluster, marker);
            hotelMarker.isSelect = isSelect;
            if (isSelect) {
                mPreHotelMarker = hotelMarker;
            }
            // Storing the wrapper on the marker lets the click listener recover the cluster.
            marker.setObject(hotelMarker);
            mHotelMarkers.add(hotelMarker);
        }
    }

    private void clearMarker() {
        for (HotelMarker marker : mHotelMarkers) {
            marker.mMarker.destroy();
        }
        mHotelMarkers.clear();
    }

    /**
     * Repaints the existing markers without re-clustering. A marker is selected when it holds the
     * booked hotel or has its own flag set, and each selected marker opens the pager in turn, so
     * the last one wins.
     */
    private void updateHotelMarker() {
        recycleOldIcons();
        for (HotelMarker marker : mHotelMarkers) {
            List<HotelInfo> hotelList = marker.mHotelCluster.getHotels();
            String title = null;
            if (hotelList.size() > 1) {
                title = String.format("共%1$d家", hotelList.size());
            } else {
                HotelInfo hotelInfo = hotelList.get(0);
                if (hotelInfo.getLowestPrice() > 0) {
                    title = "￥".concat(StringUtils
                                    .convertDoubleToString((int) hotelInfo.getLowestPrice())
                    );
                } else {
                    title = "---";
                }
            }
            boolean isSelect = false;
            if (mDefaultCheckedHotelId != null) {
                for (HotelInfo info : hotelList) {
                    if (info.getId().equals(
                            mDefaultCheckedHotelId)) {
                        isSelect = true;
                        break;
                    }
                }

            }
            isSelect = isSelect || marker.isSelect ? true : false;
            if (isSelect) {
                mPreHotelMarker = marker;
                mHotelDetailPager.update(hotelList);
                mHotelDetailPager.show();
            }

            Bitmap icon = generateHotelItemIcon(title, isSelect);
            cacheIcons(icon);
            marker.mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
        }
    }

    /**
     * Takes the first 20 entries and then drops any without a location, so the map can show fewer
     * than 20. For example, 25 hotels with 3 unlocated among the first 20 give 17.
     */
    private List<HotelInfo> getHotelsForMap() {
        List<HotelInfo> hotels = new ArrayList<HotelInfo>();
        int count = 0;
        if (mTotalHotelList != null) {
            count = mTotalHotelList.size();
            if (count > MAP_MAX_COUNT) {
                count = MAP_MAX_COUNT;
            }

            for (int i = 0; i < count; i++) {
                HotelInfo hotelInfo = mTotalHotelList.get(i);
                if (hotelInfo.isAvailableLocationPoint()) {
                    hotels.add(hotelInfo);
                }
            }
        }
        return hotels;
    }
}
