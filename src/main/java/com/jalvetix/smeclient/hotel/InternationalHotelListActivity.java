/*
 * Shows a paged list of international hotels for the city and dates held in SmeCache, and reruns
 * the search whenever sort, filter, search or date choices change. Every request builds a
 * GetHotelListParam (city, dates, page, price and room-status filters, keyword or brand, sort
 * code) and sends it through HotelController with this activity as listener. succeed() appends
 * each returned page to mTotalHotelList, copies it into mDisplayHotelList for the adapter, and
 * adds or removes the load-more footer. There are two request paths, a normal one and one driven
 * by a saved "&"-joined history string, and mIsSearchHitory records which ran last so that
 * refreshes and load-more reuse it. mRequestCount counts calls still in flight, so the loading
 * dialog closes only when all of them have answered. onSaveInstanceState writes the SmeCache
 * selections to the bundle, and onCreate puts them back before anything reads the cache.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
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
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelPriceFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelRoomStatusFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelStarRatedFilter;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * Listens for hotel-list responses, list scrolling and clicks on the sort, price and search-bar
 * controls.
 */
public class InternationalHotelListActivity extends BaseActivity implements ControllerListener<GetHotelListResponse>, AbsListView.OnScrollListener,
        View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; each
     * must be distinct.
     */
    private static final int REQUEST_SORT = 1;
    private static final int FILTER_PRICE = 2;
    private static final int FILTER_STAR_RATED = 5;
    private static final int SEARCH_HOTEL = 3;
    private ListView mListView;
    private InternationalHotelListAdapter mHotelListAdapter;
    /**
     * Every hotel received since the last reset, built up page by page; it is cleared when a new
     * first page arrives or a fresh search starts.
     */
    private final List<HotelInfo> mTotalHotelList = new ArrayList<>();
    /**
     * Copy of mTotalHotelList that is handed to the adapter, so the adapter never holds the
     * accumulating list itself.
     */
    private final List<HotelInfo> mDisplayHotelList = new ArrayList<>();
    /**
     * Taken from SmeCache in initData; onResume compares these against the cache's current dates
     * to decide whether to reload.
     */
    private Calendar mCheckInDate;
    private Calendar mCheckOutDate;
    private HotelInfo mSelectHotelInfo;
    private View mNoRecordView;
    private HotelMarker mPreHotelMarker;
    private DisplayMode mDisplayMode = DisplayMode.LIST_VIEW;
    /**
     * Set from each request's isRefreshView; performSort reads it to decide whether to show its
     * own processing dialog.
     */
    private boolean mIsNeedToShowLoading;
    /**
     * Defaults to DISTANCE; its code goes to the server as the sort parameter, and its id picks
     * the preselected entry in the sort popup.
     */
    private SortType mSortType = SortType.DISTANCE;
    private MenuItem mModeMenuItem;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    private final List<Bitmap> mMapIcons = new ArrayList<>();
    private String mHotelSearchSrc;
    /**
     * Mirrored into SmeCache; when false, the star filter popup is opened with the current star
     * selection.
     */
    private boolean mStarRatedUnlimited;
    private boolean mPriceUnlimited;
    /**
     * Holds the price, star and room-status filters that every request reads; it comes from
     * SmeCache in initData.
     */
    private InternationalHotelIntegralFilter mHotelFilter;
    /**
     * Last values seen by onScroll; onScrollStateChanged uses them to tell whether the final row
     * is on screen.
     */
    private int firstItemIndex, visibleItem, totalItem;
    /**
     * Becomes true when page 1 of a result with several pages arrives, and false once the last
     * page has arrived.
     */
    private boolean isCanLoadMore = false;
    /**
     * Page index of the most recent response, or 0 after requestGetHotelList(boolean) resets
     * paging; fail handlers treat 0 as "no page shown yet".
     */
    private int currentPage;
    private View mLoadMoreView;
    private ProgressBar mReqMoreProgress;
    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Total page count from the last successful response; 0 means the search found nothing.
     */
    private int mTotalPageNum;
    /**
     * One entry per character of the star string returned by the star popup, or null when there is
     * no star restriction.
     */
    private List<String> mStarRatings;
    /**
     * Holds at most one brand id from the search screen; it is sent only by the normal request
     * path.
     */
    private List<String> mBrandIds;
    /**
     * True when the last request came from requestGetHotelListForHistory; sort, filter, date and
     * load-more refreshes branch on it.
     */
    private boolean mIsSearchHitory;
    /**
     * History search parameters as key=value pairs joined by '&', for example
     * "type=brand&keyword=abc&brandId=7".
     */
    private String mHistoryParamStr;
    /**
     * Incremented before each request and decremented in succeed, fail and occurException; the
     * loading dialog closes only when it returns to 0.
     */
    private int mRequestCount;
    private TextView mHotelListSearchBarButton;
    private String mSearchKeyword;
    private boolean mIsSameCity;
    /**
     * When true, the normal request path sends mSearchKeyword as a name keyword; location and
     * history searches clear it.
     */
    private boolean mIsUseSearchNameKeyword;

    @Override
    protected String getActionBarTitle() {
        InternationalHotelCity city = SmeCache.getSelectInternationalHotelCity();
        if(city != null){
            return city.getName();
        }
        return super.getActionBarTitle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e("onActivityResult() -- start");
        Logger.e("onActivityResult() -- requestCode is " + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SORT) {
                // Maps the returned sort label back to its index in R.array.hotel_sort_types. A
                // label that is not found leaves sortId at 0, which SortType.of turns into PRICE;
                // the label at index 2 gives REVIEW.
                String desc = data.getStringExtra("extra_selected_sort_type");
                String[] src = getResources().getStringArray(R.array.hotel_sort_types);
                int sortId = 0;
                for (int i = src.length - 1; i >= 0; i--) {
                    if (src[i].equals(desc)) {
                        sortId = i;
                        break;
                    }
                }
                SortType sortType = SortType.of(sortId);
                // A new request with the new sort code runs only when the sort type really changed.
                if (mSortType != sortType) {
                    mSortType = sortType;
                    if (mIsSearchHitory) {
                        requestGetHotelListForHistory(1, true);
                    } else {
                        requestGetHotelList(true);
                    }
                }
            } else if (requestCode == FILTER_PRICE) {
                // The slider uses values above 800 for its open-ended end. With min 200 and max
                // 900, the range becomes 200 to 10000; with min 900, it becomes 800 to 10000; with
                // min and max both 300, it becomes 300 to 10000.
                int min = data.getIntExtra("select_filter_range_start", 0);
                int max = data.getIntExtra("select_filter_range_end", 0);
                mPriceUnlimited = min == max || max > 800 || min > 800;
                if (mPriceUnlimited) {
                    if (min > 800) {
                        min = 800;
                    }
                    max = 10000;
                }
                SmeCache.setHotelPriceFilterUnlimited(mPriceUnlimited);
                InternationalHotelPriceFilter newFilter = new InternationalHotelPriceFilter();
                newFilter.setMinPrice(min);
                newFilter.setMaxPrice(max);

                // A request is sent only when the new range differs from the current filter, so
                // reselecting the same range does nothing.
                if (!mHotelFilter.getPriceFilterList().equals(newFilter)) {
                    mHotelFilter.setPriceFilterList(newFilter);
                    showLoadingDialog(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
                    // Clears the visible list right away so stale results do not stay on screen
                    // while the filtered request is pending.
                    mHotelListAdapter.setData(new ArrayList<HotelInfo>());
                    if (mIsSearchHitory) {
                        requestGetHotelListForHistory(1, true);
                    } else {
                        requestGetHotelList(true);
                    }
                }
            } else if (requestCode == FILTER_STAR_RATED) {
                // A null, empty or "0" result means no star restriction. Otherwise each character
                // becomes one rating, so "543" gives ["5", "4", "3"].
                String starRated = data.getStringExtra("select_filter_star_rated");
                if (starRated == null || starRated.equals("") || starRated.equals("0")) {
                    mStarRatings = null;
                } else {
                    mStarRatings = new ArrayList<>(0);
                    for (int i = 0; i < starRated.length(); i++) {
                        mStarRatings.add(starRated.substring(i, i + 1));
                    }
                }

                // Treated as unlimited when the popup returned "0" or when StringUtils.compare
                // matches the value against "5432".
                mStarRatedUnlimited = starRated.equals("0") || StringUtils.compare(starRated, "5432");

                SmeCache.setHotelStarRatedFilterUnlimited(mStarRatedUnlimited);
                InternationalHotelStarRatedFilter newFilter = new InternationalHotelStarRatedFilter();
                newFilter.setStarRated(starRated);
                // As with price, the list is reloaded only when the star filter actually changed.
                if (!mHotelFilter.getStarRatedFilter().equals(newFilter)) {
                    mHotelFilter.setStarRatedFilter(newFilter);
                    showLoadingDialog(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
                    mHotelListAdapter.setData(new ArrayList<HotelInfo>());
                    if (mIsSearchHitory) {
                        requestGetHotelListForHistory(1, true);
                    } else {
                        requestGetHotelList(true);
                    }
                }
            } else if (requestCode == SEARCH_HOTEL) {
                // The search screen's result replaces the keyword and brand. The keyword is used
                // for titles only, because mIsUseSearchNameKeyword is left false on every branch
                // here.
                mIsUseSearchNameKeyword = false;
                mSearchKeyword = null;
                String keyword = data.getStringExtra("extra_keyword");
                mSearchKeyword = keyword;
                String brandId = data.getStringExtra("extra_hotel_brand_id");
                if (brandId == null || brandId.equals("")) {
                    mBrandIds = null;
                } else {
                    mBrandIds = new ArrayList<>(0);
                    mBrandIds.add(brandId);
                }
                HotelQuery mHotelQuery = (HotelQuery) data.getSerializableExtra("extra_hotel_query");
                // With no query object, the search is reset: keyword and brand are cleared, the
                // list reloads unfiltered and the search bar is emptied.
                if (mHotelQuery == null) {
                    mSearchKeyword = null;
                    mBrandIds = null;
                    requestGetHotelList(true);
                    mHotelListSearchBarButton.setText(null);
                } else {
                    HotelQuery.QueryType queryType = mHotelQuery.getMQueryType();
                    // Location search: the list reloads, with the brand if one was chosen, and the
                    // search bar reads "在 <keyword> 附近的酒店" ("hotels near <keyword>").
                    if (queryType == HotelQuery.QueryType.LOCATION) {
                        mIsUseSearchNameKeyword = false;
                        String locationJsonStr = data.getStringExtra("extra_hotel_search_location_point");
                        requestGetHotelList(true);
                        StringBuilder actionBarTitle = new StringBuilder();
                        actionBarTitle.append("在 ");
                        actionBarTitle.append(mSearchKeyword);
                        actionBarTitle.append(" 附近的酒店");
                        mHotelListSearchBarButton.setText(actionBarTitle);
                    } else if (queryType == HotelQuery.QueryType.SEARCH_HISTORY) {
                        // History search: each '&'-separated pair is split after its key and the
                        // '=' that follows it, so "type=brand" yields "brand" and "keyword=abc"
                        // yields "abc". The type chooses between the "name contains" title and the
                        // "near" title.
                        mHistoryParamStr = data.getStringExtra("extra_hotel_search_history_param");
                        String type = "";
                        String keyword2 = "";
                        List<String> searchParamList = Arrays.asList(mHistoryParamStr.split("&"));
                        for (String paramStr : searchParamList) {
                            if (paramStr.startsWith("keyword")) {
                                keyword2 = paramStr.substring("keyword".length() + 1);
                            } else if (paramStr.startsWith("type")) {
                                type = paramStr.substring("type".length() + 1);
                            } else if (paramStr.startsWith("latitude")) {
                                String latitude = paramStr.substring("latitude".length() + 1);
                            } else if (paramStr.startsWith("longitude")) {
                                String longitude = paramStr.substring("longitude".length() + 1);
                            }
                        }
                        StringBuilder actionBarTitle2 = new StringBuilder();
                        if (type.equals("brand")) {
                            actionBarTitle2.append("名字包含 ");
                            actionBarTitle2.append(keyword2);
                            actionBarTitle2.append(" 的酒店");
                        } else if (type.equals("location")) {
                            actionBarTitle2.append("在 ");
                            actionBarTitle2.append(keyword2);
                            actionBarTitle2.append(" 附近的酒店");
                        }
                        mHotelListSearchBarButton.setText(actionBarTitle2);
                        // Sends page 1 through the history path, which parses mHistoryParamStr
                        // again for brand and coordinates.
                        requestGetHotelListForHistory(1, true);
                    }
                }
            }
        }
    }

    private void performSort() {
        // With an empty list, the adapter gets null. Otherwise the accumulated hotels are copied
        // into the display list in the order received; no comparator is applied here.
        if (mTotalHotelList == null || mTotalHotelList.isEmpty()) {
            mHotelListAdapter.setData(null);
        } else {
            if (mIsNeedToShowLoading) {
                if (mDisplayMode == DisplayMode.LIST_VIEW) {
                    showLoadingDialog("正在处理");
                }
            }
            mDisplayHotelList.clear();
            mDisplayHotelList.addAll(mTotalHotelList);
            mHotelListAdapter.setData(mDisplayHotelList);
            // Jumps back to the top only for a first page, so appending a later page keeps the
            // user's scroll position.
            if (currentPage == 1) {
                mListView.smoothScrollToPosition(0);
            }
            dismissLoadingDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state is written back into SmeCache before initData runs, because initData and the
        // request methods read the city, dates and filters from the cache.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            HotelCity selectHotelCity = (HotelCity) savedInstanceState.getSerializable("select_city");
            if (selectHotelCity != null) {
                SmeCache.setSelectHotelCity(selectHotelCity);
            }
            InternationalHotelCity selectInternationalCity = (InternationalHotelCity) savedInstanceState.getSerializable("select_international_city");
            if (selectInternationalCity != null) {
                SmeCache.setSelectInternationalHotelCity(selectInternationalCity);
            }
            Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");
            if (checkInDate != null) {
                SmeCache.setSelectCheckInDate(checkInDate);
            }
            Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");
            if (checkOutDate != null) {
                SmeCache.setSelectCheckOutDate(checkOutDate);
            }
            LatLonPoint latLng = savedInstanceState.getParcelable("select_point");
            if (latLng != null) {
                SmeCache.setSelectLocationPoint(latLng);
            }
            HotelIntegralFilter filter = (HotelIntegralFilter) savedInstanceState.getSerializable("filter");
            if (filter != null) {
                SmeCache.setHotelFilter(filter);
            }
            InternationalHotelIntegralFilter internationalFilter = (InternationalHotelIntegralFilter) savedInstanceState.getSerializable("international_filter");
            if (internationalFilter != null) {
                SmeCache.setInternationalHotelFilter(internationalFilter);
            }
        }
        // Order matters: initData creates the adapter and filter that initView wires into the
        // list, and the search bar view must exist before the source-specific branches below set
        // its text.
        setContentView(R.layout.international_hotel_list);
        initData();
        initView();
        // The first request depends on the launching screen. From SearchHotelActivity it loads
        // page 1 (currentPage is still 0). From HotelSearchOptionActivity it reads the same extras
        // as the SEARCH_HOTEL result. Any other source sends no request.
        if (mHotelSearchSrc.equals("SearchHotelActivity")) {
            requestGetHotelList(currentPage + 1, true);
        } else if (mHotelSearchSrc.equals("HotelSearchOptionActivity")) {
            mIsUseSearchNameKeyword = false;
            mSearchKeyword = null;
            String keyword = getIntent().getStringExtra("extra_keyword");
            mSearchKeyword = keyword;
            String brandId = getIntent().getStringExtra("extra_hotel_brand_id");
            // Unlike the SEARCH_HOTEL result, an empty brand id leaves mBrandIds untouched here
            // rather than setting it to null.
            if (brandId != null && !brandId.equals("")) {
                mBrandIds = new ArrayList<>(0);
                mBrandIds.add(brandId);
            }
            HotelQuery mHotelQuery = (HotelQuery) getIntent().getSerializableExtra("extra_hotel_query");
            if (mHotelQuery == null) {
                mSearchKeyword = null;
                mBrandIds = null;
                requestGetHotelList(true);
                mHotelListSearchBarButton.setText(null);
            } else {
                HotelQuery.QueryType queryType = mHotelQuery.getMQueryType();
                if (queryType == HotelQuery.QueryType.LOCATION) {
                    mIsUseSearchNameKeyword = false;
                    String locationJsonStr = getIntent().getStringExtra("extra_hotel_search_location_point");
                    requestGetHotelList(true);
                    StringBuilder actionBarTitle = new StringBuilder();
                    actionBarTitle.append("在 ");
                    actionBarTitle.append(mSearchKeyword);
                    actionBarTitle.append(" 附近的酒店");
                    mHotelListSearchBarButton.setText(actionBarTitle);
                } else if (queryType == HotelQuery.QueryType.SEARCH_HISTORY) {
                    mHistoryParamStr = getIntent().getStringExtra("extra_hotel_search_history_param");
                    String type = "";
                    String keyword2 = "";
                    List<String> searchParamList = Arrays.asList(mHistoryParamStr.split("&"));
                    for (String paramStr : searchParamList) {
                        if (paramStr.startsWith("keyword")) {
                            keyword2 = paramStr.substring("keyword".length() + 1);
                        } else if (paramStr.startsWith("type")) {
                            type = paramStr.substring("type".length() + 1);
                        }
                    }
                    StringBuilder actionBarTitle2 = new StringBuilder();
                    if (type.equals("brand")) {
                        actionBarTitle2.append("名字包含 ");
                        actionBarTitle2.append(keyword2);
                        actionBarTitle2.append(" 的酒店");
                    } else if (type.equals("location")) {
                        actionBarTitle2.append("在 ");
                        actionBarTitle2.append(keyword2);
                        actionBarTitle2.append(" 附近的酒店");
                    }
                    mHotelListSearchBarButton.setText(actionBarTitle2);
                    requestGetHotelListForHistory(1, true);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The footer is removed on every resume; succeed adds it back when a first page of a
        // result with several pages arrives.
        mListView.removeFooterView(mLoadMoreView);
        Calendar checkInDate = SmeCache.getSelectCheckInDate();
        Calendar checkOutDate = SmeCache.getSelectCheckOutDate();
        // When the date screen changed the cached dates, this copies them into the local calendars
        // and reloads page 1 through whichever path ran last.
        if (mCheckInDate.compareTo(checkInDate) != 0 || mCheckOutDate.compareTo(checkOutDate) != 0) {
            mCheckInDate.setTimeInMillis(checkInDate.getTimeInMillis());
            mCheckOutDate.setTimeInMillis(checkOutDate.getTimeInMillis());
            if (mIsSearchHitory) {
                requestGetHotelListForHistory(1, true);
            } else {
                requestGetHotelList(1, true);
            }
        }
    }

    @Override
    protected void onPause() {
        Logger.e("onPause() -- start");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Logger.e("onDestroy() -- start");
        super.onDestroy();
    }

    /**
     * Prepares the adapter, filter, keyword, animations, launch source, unlimited flags and dates.
     * It must run before initView and before any request.
     */
    private void initData() {
        // Builds an ImageLoader configuration; it is not applied here
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        mHotelListAdapter = new InternationalHotelListAdapter(this);
        mHotelFilter = SmeCache.getInternationalHotelFilter();
        // A cached filter keeps its state, but its list price range is reset to the search
        // screen's price range, so the list opens with the range chosen there.
        if (mHotelFilter == null) {
            mHotelFilter = new InternationalHotelIntegralFilter();
        } else {
            InternationalHotelPriceFilter hotelPriceFilter = new InternationalHotelPriceFilter();
            hotelPriceFilter.setMinPrice(mHotelFilter.getPriceFilterSearch().getMinPrice());
            hotelPriceFilter.setMaxPrice(mHotelFilter.getPriceFilterSearch().getMaxPrice());
            mHotelFilter.setPriceFilterList(hotelPriceFilter);
        }

        // A keyword carried in the cached filter turns on name-keyword searching for the normal
        // request path.
        mSearchKeyword = mHotelFilter.getKeyword();
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(mSearchKeyword)) {
            mIsUseSearchNameKeyword = true;
        }
        mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        // setFillAfter keeps each fade's final alpha after the animation ends, instead of snapping
        // back.
        mFadeInAnimation.setFillAfter(true);
        mFadeOutAnimation.setFillAfter(true);

        mHotelSearchSrc = getIntent().getStringExtra("extra_hotel_search_src");

        mPriceUnlimited = SmeCache.isHotelPriceFilterUnlimited();
        mStarRatedUnlimited = SmeCache.isHotelStarRatedFilterUnlimited();

        mCheckInDate = SmeCache.getSelectCheckInDate();
        mCheckOutDate = SmeCache.getSelectCheckOutDate();

        HotelCity currentCity = SmeCache.getSelectInternationalHotelCity();
        // The last-booking key joins the selected international city code after a '&' separator,
        // as the international order screen writes it.
        String recentlyBookingCityInfo = Preference.get("last_booking_city&" + currentCity.getCityCode());
        if (!TextUtils.isEmpty(recentlyBookingCityInfo)) {
            recentlyBookingCityInfo.split(",");
        }
    }

    private void initView() {
        // Items can be opened only when HotelInfo.isAvailable() is true. The chosen hotel is
        // passed to InternationalRoomInfoActivity through SmeCache rather than as an intent extra.
        mListView = (ListView) findViewById(R.id.hotel_list_view);
        mListView.setAdapter(mHotelListAdapter);
        mListView.setOnScrollListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long arg3) {
                HotelInfo selectHotel = (HotelInfo) parent.getAdapter().getItem(position);
                if (selectHotel.isAvailable()) {
                    SmeCache.setSelectInternationalHotelInfo(selectHotel);
                    Intent intent = new Intent(InternationalHotelListActivity.this, InternationalRoomInfoActivity.class);
                    startActivity(intent);
                }
            }
        });
        mNoRecordView = findViewById(R.id.empty_list_text);
        findViewById(R.id.sort_button).setOnClickListener(this);
        findViewById(R.id.price_filter_button).setOnClickListener(this);
        // The district and star filter buttons are hidden, so this screen offers only the sort,
        // price and search-bar controls.
        findViewById(R.id.distinct_filter_button).setVisibility(View.GONE);
        findViewById(R.id.star_rate_filter_button).setVisibility(View.GONE);
        Logger.e("initView() -- mHotelFilter.getKeyword() is " + mHotelFilter.getKeyword());
        // The footer is inflated without a parent and attached only in succeed; clicks on it go to
        // mLoadMoreOnClickListener.
        mLoadMoreView = LayoutInflater.from(this).inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
        mHotelListSearchBarButton = (TextView) findViewById(R.id.hotel_list_search_bar);
        mHotelListSearchBarButton.setOnClickListener(this);
    }

    /**
     * Starts a fresh normal search: paging goes back to 0, the accumulated and shown lists are
     * emptied, and page 1 is requested.
     */
    private void requestGetHotelList(boolean isRefreshView) {
        currentPage = 0;
        mIsNeedToShowLoading = isRefreshView;
        mTotalHotelList.clear();
        mHotelListAdapter.setData(new ArrayList<HotelInfo>());
        requestGetHotelList(currentPage + 1, isRefreshView);
    }

    /**
     * The page parameter shadows the field of the same name; the field is updated only from the
     * response in succeed. This overload does not clear existing results, so it also serves
     * load-more.
     */
    private void requestGetHotelList(int currentPage, boolean isRefreshView) {
        mIsSearchHitory = false;
        ++mRequestCount;
        mIsNeedToShowLoading = isRefreshView;
        if (isRefreshView) {
            showLoadingDialog("正在获取酒店数据", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }
        GetHotelListParam param = new GetHotelListParam();

        HotelCity city = SmeCache.getSelectInternationalHotelCity();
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
        // Pages hold 20 hotels, and pageIndex starts at 1.
        param.setPageSize(20);
        param.setPageIndex(currentPage);

        // The price range is sent only while the filter is open. A range flagged as reaching the
        // maximum is sent as an upper bound of 10000, matching the open-ended value set in
        // onActivityResult.
        InternationalHotelPriceFilter priceFilter = mHotelFilter.getPriceFilterList();
        if (priceFilter.isOpen()) {
            param.setFromPrice(priceFilter.getMinPrice());
            if (priceFilter.isMaxPrice()) {
                param.setToPrice(10000);
            } else {
                param.setToPrice(priceFilter.getMaxPrice());
            }
        }

        // Room-status labels map to codes: unlimited 0, plenty 1, tight 2, full 3. Any other label
        // leaves the room status unset.
        InternationalHotelRoomStatusFilter roomStatusFilter = mHotelFilter.getRoomStatusFilter();
        if (roomStatusFilter.isOpen()) {
            String roomStatus = roomStatusFilter.getRoomStatus();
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

        // The keyword is sent only when name searching is on and the keyword is non-empty, so
        // location searches never send their place text as a name filter.
        if (mIsUseSearchNameKeyword && org.apache.commons.lang3.StringUtils.isNotEmpty(mSearchKeyword)) {
            param.setKeyword(mSearchKeyword);
        }
        if (mBrandIds != null && mBrandIds.size() > 0) {
            param.setBrandIds(mBrandIds);
        }
        param.setSort(mSortType.getCode());
        param.setSimpleSearch(true);
        param.setInternational(true);
        param.setAdultNum(SmeCache.getAdultNum());
        Logger.e("requestGetHotelList() -- param is " + param);
        // The reply comes back through succeed, fail or occurException on this activity.
        HotelController.call(true, HotelClientService.HotelServiceType.GET_HOTEL_LIST, this, param);
    }

    /**
     * Same request as the normal path, except that brand and coordinates come from
     * mHistoryParamStr and the keyword and adult count are not set.
     */
    private void requestGetHotelListForHistory(int currentPage, boolean isRefreshView) {
        mIsSearchHitory = true;
        String brandIds = "";
        String latitude = "";
        String longitude = "";
        // Each pair is matched by key prefix; a missing key leaves its value empty, for example
        // "type=location&latitude=1.5" gives no brand id.
        List<String> searchParamList = Arrays.asList(mHistoryParamStr.split("&"));
        for (String paramStr : searchParamList) {
            if (paramStr.startsWith("brandId")) {
                brandIds = paramStr.substring("brandId".length() + 1);
            } else if (paramStr.startsWith("latitude")) {
                latitude = paramStr.substring("latitude".length() + 1);
            } else if (paramStr.startsWith("longitude")) {
                longitude = paramStr.substring("longitude".length() + 1);
            }
        }

        this.currentPage = 1;
        mIsNeedToShowLoading = isRefreshView;
        // The adapter is emptied only for the first page, so load-more keeps the shown list.
        if (currentPage == 1) {
            mTotalHotelList.clear();
            mHotelListAdapter.setData(new ArrayList<HotelInfo>());
        }
        ++mRequestCount;
        // Each history request, like each normal one, adds one to the in-flight count that the
        // response handlers reduce.
        mIsNeedToShowLoading = isRefreshView;
        if (isRefreshView) {
            showLoadingDialog("正在获取酒店数据", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }
        GetHotelListParam param = new GetHotelListParam();

        // History searches take the city from the international city selection, as
        // requestGetHotelList does.
        HotelCity city = SmeCache.getSelectInternationalHotelCity();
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
        param.setPageIndex(currentPage);

        InternationalHotelPriceFilter priceFilter = mHotelFilter.getPriceFilterList();
        if (priceFilter.isOpen()) {
            param.setFromPrice(priceFilter.getMinPrice());
            if (priceFilter.isMaxPrice()) {
                param.setToPrice(10000);
            } else {
                param.setToPrice(priceFilter.getMaxPrice());
            }
        }

        InternationalHotelRoomStatusFilter roomStatusFilter = mHotelFilter.getRoomStatusFilter();
        if (roomStatusFilter.isOpen()) {
            String roomStatus = roomStatusFilter.getRoomStatus();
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

        // The single brand id string becomes a one-element list; an empty string means no brand
        // restriction.
        if (!brandIds.equals("")) {
            param.setBrandIds(Arrays.asList(brandIds));
        }
        param.setSort(mSortType.getCode());
        param.setSimpleSearch(true);
        param.setInternational(true);
        Logger.e("requestGetHotelList() -- param is " + param);
        HotelController.call(true, HotelClientService.HotelServiceType.GET_HOTEL_LIST, this, param);
    }

    @Override
    public void succeed(GetHotelListResponse response) {
        Logger.e("succeed()--start");
        --mRequestCount;
        if (mRequestCount == 0) {
            dismissLoadingDialog();
        }
        mTotalPageNum = response.getTotalPageNum();

        // The response's page index drives paging. Page 1 replaces the accumulated list, and later
        // pages are appended; when the total page count is 0, nothing is added.
        currentPage = response.getPageIndex();
        Logger.e("succeed() -- response.getData().getPageContent() is " + response.getHotelList());
        if (currentPage == 1) {
            mTotalHotelList.clear();
        }
        if (mTotalPageNum > 0) {
            mTotalHotelList.addAll(response.getHotelList());
        }

        // With no pages at all, the empty view replaces the list and a "无酒店信息" ("no hotel
        // information") toast appears.
        if(mTotalPageNum == 0) {
            mNoRecordView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),"无酒店信息",Toast.LENGTH_SHORT).show();
        } else {
            // Footer example with 3 pages: page 1 adds the footer and enables load-more, and page
            // 3 removes it. With 1 page, page 1 matches only the second check, so no footer is
            // shown.
            if (mTotalPageNum > 1 && currentPage == 1) {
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
            performSort();
        }
    }

    private void cacheIcons(Bitmap icon) {
        mMapIcons.add(icon);
    }

    private void recycleOldIcons() {
        if (!mMapIcons.isEmpty()) {
            final List<Bitmap> mapIcons = new ArrayList<Bitmap>();
            mapIcons.addAll(mMapIcons);
            new Thread() {
                @Override
                public void run() {
                    for (Bitmap mapIcon : mapIcons) {
                        mapIcon.recycle();
                    }
                }
            }.start();
            mMapIcons.clear();
        }
    }

    @Override
    public void fail(int code, String desc, GetHotelListResponse response) {
        --mRequestCount;
        if (mRequestCount == 0) {
            dismissLoadingDialog();
        }
        if (currentPage == 0) {
            mNoRecordView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mTotalHotelList.clear();
        }

        if (org.apache.commons.lang3.StringUtils.isNotEmpty(desc)) {
            Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), R.string.message_search_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void occurException(Exception ex) {
        --mRequestCount;
        if (mRequestCount == 0) {
            dismissLoadingDialog();
        }
        if (currentPage == 0) {
            mNoRecordView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mTotalHotelList.clear();
        }
        Toast.makeText(getApplicationContext(), R.string.message_search_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.sort_button: {
                // The popup receives all sort labels plus the current one, looked up by SortType
                // id, so the array order must match ids 0, 1 and 2.
                String[] sortTypes = getResources().getStringArray(R.array.hotel_sort_types);
                Intent intent = new Intent(this, CommonBottomPopupWindow.class);
                intent.putExtra("extra_sort_title", getString(R.string.hotel_sort_popup_window_title));
                intent.putExtra("extra_sort_types", sortTypes);
                intent.putExtra("extra_selected_sort_type", sortTypes[mSortType.getId()]);
                startActivityForResult(intent, REQUEST_SORT);
            }
            break;
            case R.id.star_rate_filter_button: {
                Intent intent = new Intent(this, HotelStarRatedPopupWindow.class);
                intent.putExtra("extra_sort_title", getResources().getString(R.string.hotel_star_rated_filter));
                // The current stars are preselected only when a star restriction is set; otherwise
                // the popup opens with no selection.
                if (!mStarRatedUnlimited) {
                    InternationalHotelStarRatedFilter starRatedFilter = mHotelFilter.getStarRatedFilter();
                    String starRated = starRatedFilter.getStarRated();
                    intent.putExtra("select_filter_star_rated", starRated);
                }
                startActivityForResult(intent, FILTER_STAR_RATED);
            }
            break;
            case R.id.price_filter_button: {
                Intent intent = new Intent(this, BottomSeekBarActivity.class);
                intent.putExtra("extra_sort_title", getResources().getString(R.string.hotel_price_filter));
                InternationalHotelPriceFilter priceFilter = mHotelFilter.getPriceFilterList();
                int mMinPrice = priceFilter.getMinPrice();
                int mMaxPrice = priceFilter.getMaxPrice();
                // Prices at or beyond the slider range map to its open-ended positions
                if (mMinPrice >= 800) {
                    mMinPrice = 805;
                }
                intent.putExtra("select_filter_range_start", mMinPrice);
                if (mMaxPrice == 10000) {
                    mMaxPrice = 810;
                }
                intent.putExtra("select_filter_range_end", mMaxPrice);
                startActivityForResult(intent, FILTER_PRICE);
            }
            break;
            case R.id.hotel_list_search_bar: {
                // Opens the search options with the current keyword and marks this list as the
                // source; the choice comes back under SEARCH_HOTEL.
                Intent intent = new Intent(this, InternationalHotelSearchOptionActivity.class);
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(mSearchKeyword)) {
                    intent.putExtra("extra_keyword", mSearchKeyword);
                }
                intent.putExtra("extra_hotel_search_src", "HotelListActivity");
                startActivityForResult(intent, SEARCH_HOTEL);
            }
            break;

        }

    }

    /**
     * The same keys are read back in onCreate; both the domestic and the international city
     * selections and filters are saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("select_city", SmeCache.getSelectHotelCity());
        outState.putSerializable("select_international_city", SmeCache.getSelectInternationalHotelCity());
        outState.putSerializable("check_in_date", SmeCache.getSelectCheckInDate());
        outState.putSerializable("check_out_date", SmeCache.getSelectCheckOutDate());
        outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
        outState.putSerializable("filter", SmeCache.getHotelFilter());
        outState.putSerializable("international_filter", SmeCache.getInternationalHotelFilter());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstItemIndex = firstVisibleItem;
        visibleItem = visibleItemCount;
        totalItem = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int scrollState) {
        if (isCanLoadMore && !mLoadingBuilder.isLoading() && scrollState == SCROLL_STATE_IDLE && ((firstItemIndex + visibleItem) == totalItem) && mLoadMoreView.getVisibility() == View.VISIBLE) {

            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
            // The next page is requested through the same path as the last request, so a history
            // search keeps its parameters.
            if (mIsSearchHitory) {
                requestGetHotelListForHistory(currentPage + 1, true);
            } else {
                requestGetHotelList(currentPage + 1, true);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBack();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Both back routes finish the activity, without returning a result.
     */
    private void handleBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Orders cheaper hotels first, using the lowest prices' difference cast to int as the result.
     */
    private static class SortByPrice implements Comparator<HotelInfo> {

        @Override
        public int compare(HotelInfo lhs, HotelInfo rhs) {
            return (int) (lhs.getLowestPrice() - rhs.getLowestPrice());
        }
    }

    /**
     * Orders higher integer review scores first.
     */
    private static class SortByReview implements Comparator<HotelInfo> {

        @Override
        public int compare(HotelInfo lhs, HotelInfo rhs) {
            return rhs.getReviewIntScore() - lhs.getReviewIntScore();
        }
    }

    /**
     * Needs the target point in SmeCache. Hotels with a usable location come before those without
     * one, and two located hotels are ordered by their distance difference cast to int. When there
     * is no target point or neither hotel has a location, the pair counts as equal.
     */
    private static class SortByDistance implements Comparator<HotelInfo> {

        @Override
        public int compare(HotelInfo lhs, HotelInfo rhs) {
            int ret = 0;
            LatLonPoint targetPoint = SmeCache.getTargetLocationPoint();
            if (targetPoint != null && (lhs.isAvailableLocationPoint() || rhs.isAvailableLocationPoint())) {
                if (lhs.isAvailableLocationPoint() && !rhs.isAvailableLocationPoint()) {
                    ret = -1;
                } else if (!lhs.isAvailableLocationPoint() && rhs.isAvailableLocationPoint()) {
                    ret = 1;
                } else {
                    double dis1 = LocateHelper.calculateDistance(lhs.getLatitude(), lhs.getLongitude(), targetPoint.getLatitude(), targetPoint.getLongitude());
                    double dis2 = LocateHelper.calculateDistance(rhs.getLatitude(), rhs.getLongitude(), targetPoint.getLatitude(), targetPoint.getLongitude());
                    ret = (int) (dis1 - dis2);
                }
            }
            return ret;
        }
    }

    /**
     * Links each sort option's popup index, the sort code sent to the server and a local
     * comparator.
     */
    public enum SortType {
        PRICE(0, "RateAsc", new SortByPrice()),
        DISTANCE(1, "DistanceAsc", new SortByDistance()),
        REVIEW(2, "ReviewDesc", new SortByReview());

        private int mId;
        private String mCode;
        private Comparator<HotelInfo> mComparator;

        SortType(int id, String code, Comparator<HotelInfo> comparator) {
            this.mId = id;
            this.mCode = code;
            this.mComparator = comparator;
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
         * Only 0 and 1 are matched exactly; any other id, 2 or 7 for example, gives REVIEW.
         */
        static SortType of(int id) {
            return id == 0 ? PRICE : (id == 1 ? DISTANCE : REVIEW);
        }

    }

    /**
     * Pairs a HotelCluster with its map Marker and a selection flag.
     */
    private static class HotelMarker {
        private HotelCluster hotelCluster;
        private Marker marker;
        private boolean isSelect;

        private HotelMarker(HotelCluster hotelCluster, Marker marker) {
            this.hotelCluster = hotelCluster;
            this.marker = marker;
        }
    }

    /**
     * Has a single mode, LIST_VIEW, which performSort checks before showing its processing dialog.
     */
    private enum DisplayMode {
        LIST_VIEW
    }
}
