/*
 * Runs the international hotel search screen: text in the query box drives an adapter that lists
 * matching options, and an empty box shows a grid of saved searches instead. Picking a location,
 * hotel name or saved entry either returns a result to the caller, when the source extra is
 * "HotelListActivity", or starts the list or room-info screen, and records the choice in
 * SharedPreferences. Saved searches are one ';'-joined string of '&'-joined fields, newest first
 * and capped at ten. Hot zones for the cached city can be fetched through HotelController,
 * flattened from nested groups and filtered by the query on background threads, with each step
 * handed back to the UI thread through mHandler.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.common.domain.HotZoneGroup;
import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.response.GetHotelHotZoneResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The activity is its own listener for item clicks and paging scrolls on the option list, and for
 * clicks on the history grid cells.
 */
public class InternationalHotelSearchOptionActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * Sent by the flattening thread after every group has been walked; the handler then marks
     * loading finished and starts filtering.
     */
    private static final int MESSAGE_FETCH_HOTZONES_FINISH = 1;
    /**
     * Sent by the filtering thread; the handler passes filteredHotZones to the adapter on the UI
     * thread.
     */
    private static final int MESSAGE_QUERY_HOTZONES_FINISH = 2;

    /**
     * Read from the "extra_hotel_search_src" extra. Selection paths call equals on it, so that
     * extra must be present before any item or grid cell is picked.
     */
    private String mHotelSearchSrc;
    /**
     * Latest text of the query box, set in afterTextChanged. It stays null until the first text
     * change, which onBackPressed treats as empty through StringUtils.isEmpty.
     */
    private String mQuery;
    private ListView mListView;
    private View mLoadMoreView;
    private ProgressBar mReqMoreProgress;
    private InternationalHotelSearchOptionListAdapter mAdapter;

    /**
     * Together with mIsFinishLoadingHotZones this gates requestGetHotZones: a request starts only
     * when neither flag is set. A failure clears only this flag, so a later call can retry, while
     * success leads to the finished flag and no further requests.
     */
    private boolean mIsLoadingHotZones;
    private boolean mIsFinishLoadingHotZones;

    /**
     * Raw groups from the last successful hot-zone response; nested groups are flattened into
     * hotZones.
     */
    private List<HotZoneGroup> hotZoneGroups;
    /**
     * Flattened leaf zones, filled by the background thread. Both final lists are cleared and
     * refilled, never replaced.
     */
    private final List<LocationItem> hotZones = new ArrayList<>();
    /**
     * Subset of hotZones whose names contain the query, rebuilt on each filter pass.
     */
    private final List<LocationItem> filteredHotZones = new ArrayList<>();

    /**
     * The last values reported by onScroll. onScrollStateChanged treats first + visible == total
     * as being at the bottom: first 10, visible 8, total 18 means the last row is on screen.
     */
    private int firstItemIndex;
    private int visibleItem;
    private int totalItem;

    /**
     * Paging is off until something calls setIsCanLoadMore(true); while it is false, scrolling
     * never requests another page.
     */
    private boolean mIsCanLoadMore = false;
    private EditText mQueryEdit;
    /**
     * True while the query box is empty; exposed through isClearKeyword.
     */
    private boolean mIsClearKeyword = false;
    private LinearLayout mHistoryDistinctLayout;

    /**
     * A Handler built without a Looper binds to the looper of the creating thread. The activity is
     * constructed on the main thread, so messages from the worker threads are handled where the
     * adapter may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_FETCH_HOTZONES_FINISH:
                    mIsFinishLoadingHotZones = true;
                    // Filtering starts only after flattening has finished, so it scans the
                    // complete hotZones list.
                    queryHotZonesAsync(mQuery);
                    break;
                case MESSAGE_QUERY_HOTZONES_FINISH:
                    mAdapter.addHotZoneQuery(filteredHotZones);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.hotel_search_option);
        // initData must run first: initView hands mAdapter to the list and the text watcher, and a
        // preset keyword fires the watcher during initView.
        initData();
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return "搜索酒店";
    }

    /**
     * Does nothing and sends no message when there are no groups. Otherwise one new thread walks
     * every group, appends leaves to the given list, then posts the finish message.
     */
    private void fetchAllHotZonesAsync(final List<LocationItem> hotZones) {
        if (hotZoneGroups == null || hotZoneGroups.isEmpty()) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                for (HotZoneGroup hotZoneGroup : hotZoneGroups) {
                    fetchAllHotZones(hotZoneGroup, hotZones);
                }
                mHandler.sendEmptyMessage(MESSAGE_FETCH_HOTZONES_FINISH);
            }
        }.start();
    }

    /**
     * The list is cleared on the calling thread before the worker starts, so matches from an
     * earlier pass never pile up. Matching is a case-sensitive substring test: "Park" matches
     * "Central Park" but not "park lane", and an empty query matches every zone.
     */
    private void queryHotZonesAsync(final String query) {

        filteredHotZones.clear();
        new Thread() {
            @Override
            public void run() {
                for (LocationItem hotZone : hotZones) {
                    if (hotZone.getName().contains(query)) {
                        filteredHotZones.add(hotZone);
                    }
                }
                mHandler.sendEmptyMessage(MESSAGE_QUERY_HOTZONES_FINISH);
            }
        }.start();
    }

    /**
     * Depth-first walk: nested HotZoneGroup items are descended into and never added themselves.
     * Each leaf gets its nearest enclosing group's name as its type. For example, leaf "T1" inside
     * subgroup "Terminals" of group "Airport" gets type "Terminals". A null or empty child list
     * ends that branch.
     */
    private void fetchAllHotZones(HotZoneGroup hotZoneGroup, List<LocationItem> hotZones) {
        List<LocationItem> locationItems = hotZoneGroup.getHotZones();
        String hotZoneType = hotZoneGroup.getName();
        if (locationItems == null || locationItems.isEmpty()) {
            return;
        }

        for (LocationItem locationItem : locationItems) {
            if (locationItem instanceof HotZoneGroup) {
                fetchAllHotZones((HotZoneGroup) locationItem, hotZones);
            } else {
                locationItem.setType(hotZoneType);
                hotZones.add(locationItem);
            }
        }
    }

    /**
     * Needs a city selected in SmeCache. The loading flag is set before the call so repeat calls
     * are ignored while a request is in flight; the reply arrives in
     * GetHotelHotZoneControllerListener.
     */
    private void requestGetHotZones() {
        InternationalHotelCity hotelCity = SmeCache.getSelectInternationalHotelCity();
        if (hotelCity != null && isNeedToLoadingHotZones()) {
            mIsLoadingHotZones = true;
            HotelController.call(false, HotelClientService.HotelServiceType.GET_HOT_ZONES,
                    new GetHotelHotZoneControllerListener(), hotelCity.getCityCode());

        }

    }

    private boolean isNeedToLoadingHotZones() {
        return !mIsLoadingHotZones && !mIsFinishLoadingHotZones;
    }

    private void initData() {
        // The "extra_hotel_search_src" value may be null when the extra is absent; later selection
        // paths call equals on it.
        mHotelSearchSrc = getIntent().getStringExtra("extra_hotel_search_src");
        mAdapter = new InternationalHotelSearchOptionListAdapter(this);
    }

    private void initView() {

        findViewById(R.id.hotel_search_type).setVisibility(View.GONE);

        // The list starts hidden; the text watcher shows it once the query is non-empty.
        mListView = (ListView) findViewById(R.id.option_list);
        mListView.setVisibility(View.GONE);

        mLoadMoreView = LayoutInflater.from(this).inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);

        // The footer is added before setAdapter and removed right after. Older platform versions
        // wrap the adapter for footer support only if a footer exists when setAdapter runs, so
        // this lets the footer be re-added later.
        mListView.addFooterView(mLoadMoreView);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(mLoadMoreView);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        // 搜索历史
        mHistoryDistinctLayout = (LinearLayout) findViewById(R.id.history_distinct_layout);
        // Grid rows of saved searches are built once here, from the stored string, newest first.
        LinearLayout historyRv = (LinearLayout) findViewById(R.id.history_list);
        List<String> histories = getSearchHistories();

        // 计算行数，每行3条
        int size = histories.size();
        // Rounds up so a partial last row still gets built: 7 entries give ceil(7/3.0) = 3 rows of
        // 3, 3 and 1. With 0 entries no rows are added.
        int rowCount = (int) Math.ceil(size / 3.0);
        fillHistoryViews(historyRv, histories, 0, rowCount);

        // 城市和商圈列表标题
        findViewById(R.id.distinct_title).setVisibility(View.GONE);
        // Both the city and business-area title and list stay hidden on this screen.
        findViewById(R.id.distinct_list).setVisibility(View.GONE);

        mQueryEdit = (EditText) findViewById(R.id.query_edit);

        // Optional starting keyword passed by the caller.
        final String keyword = getIntent().getStringExtra("extra_keyword");

        mQueryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box empties the adapter, drops the footer, hides the list and shows the
                // history grid. Any other text goes to the adapter, which runs the search, and
                // swaps the list in for the grid.
                mQuery = mQueryEdit.getText().toString();
                if (mQuery.equals("")) {
                    mIsClearKeyword = true;
                    mAdapter.clear();
                    mListView.removeFooterView(mLoadMoreView);
                    mListView.setVisibility(View.GONE);
                    mHistoryDistinctLayout.setVisibility(View.VISIBLE);
                } else {
                    mIsClearKeyword = false;
                    mAdapter.setQuery(mQuery);
                    mListView.setVisibility(View.VISIBLE);
                    mHistoryDistinctLayout.setVisibility(View.GONE);
                }

            }
        });

        if (StringUtils.isNotEmpty(keyword)) {
            // setText fires afterTextChanged at once, so a preset keyword shows the list and
            // starts a search before the user types.
            mQueryEdit.setText(keyword);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each adapter item is a HotelQuery; its query type selects the location, hotel-name or
        // saved-search branch below.
        HotelQuery hotelQuery = (HotelQuery) mAdapter.getItem(position);

        // A location is recorded as a title segment shown in the grid, then keyword,
        // type=location, latitude and longitude, all joined with '&'. Example:
        // "Louvre&keyword=Louvre&type=location&latitude=48.86&longitude=2.33".
        if (hotelQuery.getMQueryType() == HotelQuery.QueryType.LOCATION) {
            // 点击搜索选项列表中的地理位置

            double longitude;
            double latitude;

            // When opened from the hotel list, the choice goes back as a result and this screen
            // closes; otherwise the international hotel list is started. The point extra is
            // "longitude,latitude", for example "2.33,48.86".
            if (mHotelSearchSrc.equals("HotelListActivity")) {
                Intent intent = new Intent();
                intent.putExtra("extra_keyword", hotelQuery.getMTitle());

                // 设置查询坐标点
                LocationItem locationItem = hotelQuery.getMLocation();
                longitude = locationItem.getLongitude();
                latitude = locationItem.getLatitude();
                intent.putExtra("extra_hotel_search_location_point", locationItem.getLongitude() + "," + locationItem.getLatitude());

                intent.putExtra("extra_hotel_query", hotelQuery);
                setResult(Activity.RESULT_OK, intent);
                finish();

            } else {
                Intent intent = new Intent(this, InternationalHotelListActivity.class);
                intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
                intent.putExtra("extra_keyword", hotelQuery.getMTitle());

                // 设置查询坐标点
                LocationItem locationItem = hotelQuery.getMLocation();
                longitude = locationItem.getLongitude();
                latitude = locationItem.getLatitude();
                intent.putExtra("extra_hotel_search_location_point", locationItem.getLongitude() + "," + locationItem.getLatitude());

                intent.putExtra("extra_hotel_query", hotelQuery);
                startActivity(intent);
            }

            // 保存搜索历史
            saveSearchHistory(hotelQuery.getMTitle() + "&" +
                    "keyword" + "=" + hotelQuery.getMTitle() + "&" +
                    "type" + "=" + "location" + "&" +
                    "latitude" + "=" + latitude + "&" +
                    "longitude" + "=" + longitude);

        } else if (hotelQuery.getMQueryType() == HotelQuery.QueryType.HOTEL_NAME) {
            // 点击搜索选项列表中的酒店名
            HotelInfo selectHotel = hotelQuery.getMHotelInfo();
            // Only available hotels open the room screen and get recorded; choosing an unavailable
            // hotel does nothing. The record stores name, source id, address, review score, source
            // and coordinates, so the hotel can be rebuilt from history.
            if (selectHotel.isAvailable()) {
                SmeCache.setSelectInternationalHotelInfo(selectHotel);
                Intent intent = new Intent(this, InternationalRoomInfoActivity.class);
                startActivity(intent);

                // 保存搜索历史
                saveSearchHistory(hotelQuery.getMHotelInfo().getName() + "&" +
                        "keyword" + "=" + selectHotel.getName() + "&" +
                        "type" + "=" + "hotel_name" + "&" +
                        "name" + "=" + selectHotel.getName() + "&" +
                        "id" + "=" + selectHotel.getSourceId() + "&" +
                        "address" + "=" + selectHotel.getAddress() + "&" +
                        "reviewScore" + "=" + selectHotel.getReviewScore()  + "&" +
                        "source" + "=" + selectHotel.getSource() + "&" +
                        "latitude" + "=" + selectHotel.getLatitude() + "&" +
                        "longitude" + "=" + selectHotel.getLongitude());
            }
        } else if (hotelQuery.getMQueryType() == HotelQuery.QueryType.SEARCH_HISTORY) {
            // 点击搜索历史中的地理位置或清空历史
            if (hotelQuery.getMQuery().equals(getResources().getString(R.string.hotel_search_clear_history))) {
                // The entry whose text equals the clear-history string acts as a command: it
                // empties the adapter and resets the stored string to "".
                mAdapter.clear();
                clearSearchHistories();
            } else {
                String keyword = "";
                String type = "";
                String historyParamStr = hotelQuery.getMQuery();
                // The first '&' segment is the display title and carries no '='. Keys are matched
                // with startsWith, and for each segment the first key that matches wins.
                List<String> historyParams = Arrays.asList(historyParamStr.split("&"));
                for (String historyParam : historyParams) {
                    if (historyParam.startsWith("keyword")) {
                        keyword = historyParam.substring("keyword=".length());
                    } else if (historyParam.startsWith("type")) {
                        type = historyParam.substring("type=".length());
                    }
                }

                // Saved hotel-name searches rebuild a HotelInfo from the stored fields instead of
                // searching again. Double.parseDouble needs both coordinate fields; an empty value
                // throws NumberFormatException.
                if (type.equals("hotel_name")) {
                    HotelInfo selectHotel = new HotelInfo();

                    String name = "";
                    String hotelId = "";
                    String address = "";
                    String reviewScore = "";
                    String source = "";
                    String latitude = "";
                    String longitude = "";

                    for (String historyParam : historyParams) {
                        if (historyParam.startsWith("name")) {
                            name = historyParam.substring("name=".length());
                        } else if (historyParam.startsWith("id")) {
                            hotelId = historyParam.substring("id=".length());
                        } else if (historyParam.startsWith("address")) {
                             address = historyParam.substring("address=".length());
                        } else if (historyParam.startsWith("reviewScore")) {
                            reviewScore = historyParam.substring("reviewScore=".length());
                        } else if (historyParam.startsWith("source")) {
                            source = historyParam.substring("source=".length());
                        } else if (historyParam.startsWith("latitude")) {
                            // The skip covers the key plus its '=' sign: "latitude=48.86" yields
                            // "48.86".
                            latitude = historyParam.substring("latitude".length() + 1);
                        } else if (historyParam.startsWith("longitude")) {
                            longitude = historyParam.substring("longitude".length() + 1);
                        }
                    }


                    selectHotel.setName(name);
                    selectHotel.setAddress(address);
                    selectHotel.setReviewScore(reviewScore);
                    selectHotel.setSourceId(hotelId);
                    selectHotel.setSource(source);
                    selectHotel.setLatitude(Double.parseDouble(latitude));
                    selectHotel.setLongitude(Double.parseDouble(longitude));

                    SmeCache.setSelectInternationalHotelInfo(selectHotel);
                    Intent intent = new Intent(this, InternationalRoomInfoActivity.class);
                    startActivity(intent);
                } else {
                    // Saved location or keyword searches pass the keyword and the whole record
                    // string, so the list screen can reapply the stored parameters.
                    if (mHotelSearchSrc.equals("HotelListActivity")) {
                        // 返回HotelListActivity
                        Intent intent = new Intent();
                        intent.putExtra("extra_keyword", keyword);
                        intent.putExtra("extra_hotel_search_history_param", historyParamStr);
                        intent.putExtra("extra_hotel_query", hotelQuery);
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        // 进入酒店列表界面
                        Intent intent = new Intent(this, InternationalHotelListActivity.class);
                        intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
                        intent.putExtra("extra_keyword", keyword);
                        intent.putExtra("extra_hotel_search_history_param", historyParamStr);
                        intent.putExtra("extra_hotel_query", hotelQuery);
                        startActivity(intent);
                    }
                }

                // Closing happens only for the hotel-list source. A saved hotel opened from there
                // still starts the room screen first, then this screen closes.
                if (mHotelSearchSrc.equals("HotelListActivity")) {
                    finish();
                }

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The action-bar home button follows the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // With an empty query the caller gets RESULT_OK with an extras-free intent. Otherwise
        // default back handling finishes with whatever result was already set, or RESULT_CANCELED
        // if none.
        if (StringUtils.isEmpty(mQuery)) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // No new page is requested while paging is off or a load is already running.
        if (!mIsCanLoadMore || mLoadingBuilder.isLoading()) {

            // 不支持加载更多和正在加载中，不做操作

        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstItemIndex + visibleItem == totalItem
                && mLoadMoreView.getVisibility() == View.VISIBLE) {

            // 加载更多
            mReqMoreProgress.setVisibility(View.VISIBLE);
            // Reached only when scrolling has stopped, the last row is visible and the footer is
            // showing. The next page is current page + 1, using the adapter's current hotel name
            // and the cached location point.
            TextView loadMsg = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
            loadMsg.setText(R.string.foot_view_loading_text);
            mAdapter.requestGetHotelList(mAdapter.getCurrentPage() + 1, mAdapter.getCurrentHotelName(),
                    SmeCache.getSelectLocationPoint(), false);
        }

    }

    /**
     * Only records positions; the decision to page is made when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 获取firstItemIndex, visibleItem 和totalItemCount
        firstItemIndex = firstVisibleItem;
        visibleItem = visibleItemCount;
        totalItem = totalItemCount;
    }

    /**
     * Accessors let other objects switch paging and reach the list and footer. The setters only
     * swap references; they do not move listeners or the footer.
     */
    public boolean isCanLoadMore() {
        return mIsCanLoadMore;
    }

    public void setIsCanLoadMore(boolean mIsCanLoadMore) {
        this.mIsCanLoadMore = mIsCanLoadMore;
    }

    public ListView getListView() {
        return mListView;
    }

    public void setListView(ListView mListView) {
        this.mListView = mListView;
    }

    public View getLoadMoreView() {
        return mLoadMoreView;
    }

    public void setLoadMoreView(View mLoadMoreView) {
        this.mLoadMoreView = mLoadMoreView;
    }

    // 获取搜索历史
    private ArrayList<String> getSearchHistories() {
        // Returns newest first, and an empty list when nothing is stored. Stored strings end with
        // ';', and split drops trailing empty strings, so "a;b;" becomes ["a","b"].
        ArrayList<String> searchHistories = new ArrayList<>(0);
        SharedPreferences sp = getSharedPreferences("history_strs", Context.MODE_PRIVATE);
        String searchHistoriesStr = sp.getString("international_history", "");
        if (searchHistoriesStr == null || searchHistoriesStr.equals("")) {
            return searchHistories;
        } else {
            String[] searchHistoriesArray = searchHistoriesStr.split(";");
            if (searchHistoriesArray.length == 0) {
                return searchHistories;
            }

            for (String historiesStr : searchHistoriesArray) {
                searchHistories.add(historiesStr);
            }
        }

        return searchHistories;
    }

    // 保存searchIndex:0位置是最新的搜索历史
    private void saveSearchHistory(String inputText) {
        // split on "" yields [""], so the empty case is reset to a true empty array.
        SharedPreferences sp = getSharedPreferences("history_strs", Context.MODE_PRIVATE);
        String historyStr = sp.getString("international_history", "");
        String[] historyArrays = historyStr.split(";");
        if (historyStr.equals("")) {
            historyArrays = new String[]{};
        }

        // An identical record is ignored: the method returns and the stored order stays unchanged,
        // so a repeated choice is not moved to the front.
        for (int j = 0; j < historyArrays.length; j++) {
            if (historyArrays[j].equals(inputText)) {
                return;
            }
        }

        ArrayList<String> historyList = new ArrayList<>(0);
        for (String history : historyArrays) {
            if (!history.equals("")) {
                historyList.add(history);
            }
        }

        // 搜索历史最多保留10条
        if (historyList.size() == 10) {
            // At ten entries the oldest, index 9, is dropped before the new one is put in front,
            // so the total stays ten: n,h0 through h8.
            historyList.remove(9);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(inputText).append(";");
        for (int j = 0; j < historyList.size(); j++) {
            sb.append(historyList.get(j)).append(";");
        }

        // commit writes synchronously, so the next read sees the new string.
        sp.edit().putString("international_history", sb.toString()).commit();
    }

    // 清空搜索历史
    private void clearSearchHistories() {
        SharedPreferences sp = getSharedPreferences("history_strs", Context.MODE_PRIVATE);
        // An empty string is what getSearchHistories treats as no history.
        sp.edit().putString("international_history", "").commit();
    }

    public boolean isClearKeyword() {
        return mIsClearKeyword;
    }

    /**
     * Builds rows i in [start, end); row i holds entries 3i to 3i+2, so row 1 covers indexes 3, 4
     * and 5. A new LinearLayout is horizontal by default, so cells sit side by side. Each cell is
     * tagged with its full record and labelled with the segment before the first '&'; a short last
     * row simply gets fewer cells.
     */
    private void fillHistoryViews(ViewGroup layout, List<String> histories, int start, int end) {
        for (int i = start; i < end; i++) {
            int firstIndex = i * 3;
            int secondIndex = i * 3 + 1;
            int thirdIndex = i * 3 + 2;

            LinearLayout linearLayout = new LinearLayout(this);
            if (firstIndex < histories.size()) {
                String firstHistory = histories.get(firstIndex);
                View.inflate(this, R.layout.grid_item_layout, linearLayout);
                View firstView = linearLayout.getChildAt(0);
                firstView.setTag(firstHistory);
                firstView.setOnClickListener(this);
                TextView firstTextView = (TextView) firstView.findViewById(R.id.grid_item_txv);
                firstTextView.setText(firstHistory.split("&")[0]);
            }

            if (secondIndex < histories.size()) {
                String secondHistory = histories.get(secondIndex);
                View.inflate(this, R.layout.grid_item_layout, linearLayout);
                View secondView = linearLayout.getChildAt(1);
                secondView.setTag(secondHistory);
                secondView.setOnClickListener(this);
                TextView secondTextView = (TextView) secondView.findViewById(R.id.grid_item_txv);
                secondTextView.setText(secondHistory.split("&")[0]);
            }

            if (thirdIndex < histories.size()) {
                String thirdHistory = histories.get(thirdIndex);
                View.inflate(this, R.layout.grid_item_layout, linearLayout);
                View thirdView = linearLayout.getChildAt(2);
                thirdView.setTag(thirdHistory);
                thirdView.setOnClickListener(this);
                TextView thirdTextView = (TextView) thirdView.findViewById(R.id.grid_item_txv);
                thirdTextView.setText(thirdHistory.split("&")[0]);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(linearLayout, lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only clicks whose view id is grid_item_root. A String tag is a saved record,
        // parsed like the saved-search branch of onItemClick; a LocationItem tag is treated as a
        // fresh location choice.
        int id = v.getId();
        switch (id) {
            case R.id.grid_item_root:
                Object tag = v.getTag();
                if (tag instanceof String) {
                    String keyword = "";
                    String type = "";
                    String historyParamStr = (String) tag;
                    List<String> historyParams = Arrays.asList(historyParamStr.split("&"));
                    for (String historyParam : historyParams) {
                        if (historyParam.startsWith("keyword")) {
                            keyword = historyParam.substring("keyword=".length());
                        } else if (historyParam.startsWith("type")) {
                            type = historyParam.substring("type=".length());
                        }
                    }

                    if (type.equals("hotel_name")) {
                        HotelInfo selectHotel = new HotelInfo();

                        String name = "";
                        String hotelId = "";
                        String address = "";
                        String reviewScore = "";
                        String source = "";
                        String latitude = "";
                        String longitude = "";

                        for (String historyParam : historyParams) {
                            if (historyParam.startsWith("name")) {
                                name = historyParam.substring("name=".length());
                            } else if (historyParam.startsWith("id")) {
                                hotelId = historyParam.substring("id=".length());
                            } else if (historyParam.startsWith("address")) {
                                address = historyParam.substring("address=".length());
                            } else if (historyParam.startsWith("reviewScore")) {
                                reviewScore = historyParam.substring("reviewScore=".length());
                            } else if (historyParam.startsWith("source")) {
                                source = historyParam.substring("source=".length());
                            } else if (historyParam.startsWith("latitude")) {
                                latitude = historyParam.substring("latitude".length() + 1);
                            } else if (historyParam.startsWith("longitude")) {
                                longitude = historyParam.substring("longitude".length() + 1);
                            }
                        }

                        selectHotel.setName(name);
                        selectHotel.setAddress(address);
                        selectHotel.setReviewScore(reviewScore);
                        selectHotel.setSourceId(hotelId);
                        selectHotel.setSource(source);
                        selectHotel.setLatitude(Double.parseDouble(latitude));
                        selectHotel.setLongitude(Double.parseDouble(longitude));

                        // This branch sets the selected hotel with setSelectInternationalHotelInfo
                        // and opens InternationalRoomInfoActivity, like the item-click path.
                        SmeCache.setSelectInternationalHotelInfo(selectHotel);
                        Intent intent = new Intent(this, InternationalRoomInfoActivity.class);
                        startActivity(intent);
                    } else {
                        // The record is wrapped as a SEARCH_HISTORY query, so the receiver gets
                        // the same extras as the item-click path sends.
                        HotelQuery hotelQuery = new HotelQuery(historyParamStr, HotelQuery.QueryType.SEARCH_HISTORY);
                        if (mHotelSearchSrc.equals("HotelListActivity")) {
                            // 返回HotelListActivity
                            Intent intent = new Intent();
                            intent.putExtra("extra_keyword", keyword);
                            intent.putExtra("extra_hotel_search_history_param", historyParamStr);
                            intent.putExtra("extra_hotel_query", hotelQuery);
                            setResult(Activity.RESULT_OK, intent);
                        } else {
                            // 进入酒店列表界面
                            Intent intent = new Intent(this, InternationalHotelListActivity.class);
                            intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
                            intent.putExtra("extra_keyword", keyword);
                            intent.putExtra("extra_hotel_search_history_param", historyParamStr);
                            intent.putExtra("extra_hotel_query", hotelQuery);
                            startActivity(intent);
                        }
                    }

                    // As in onItemClick, closing happens only when returning to the hotel list.
                    if (mHotelSearchSrc.equals("HotelListActivity")) {
                        finish();
                    }
                } else if (tag instanceof LocationItem) {
                    // The title comes from the location's name and serves as both keyword and grid
                    // label.
                    HotelQuery hotelQuery = new HotelQuery((LocationItem) tag);
                    hotelQuery.setMTitle(((LocationItem) tag).getName());
                    double longitude;
                    double latitude;
                    if (mHotelSearchSrc.equals("HotelListActivity")) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_keyword", hotelQuery.getMTitle());

                        // 设置查询坐标点
                        LocationItem locationItem = hotelQuery.getMLocation();
                        longitude = locationItem.getLongitude();
                        latitude = locationItem.getLatitude();
                        intent.putExtra("extra_hotel_search_location_point", locationItem.getLongitude() + "," + locationItem.getLatitude());

                        intent.putExtra("extra_hotel_query", hotelQuery);
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                    } else {
                        // This branch starts HotelListActivity, while the matching item-click path
                        // starts InternationalHotelListActivity.
                        Intent intent = new Intent(this, HotelListActivity.class);
                        intent.putExtra("extra_hotel_search_src", "HotelSearchOptionActivity");
                        intent.putExtra("extra_keyword", hotelQuery.getMTitle());

                        // 设置查询坐标点
                        LocationItem locationItem = hotelQuery.getMLocation();
                        // The coordinates are kept for the history record, which here also stores
                        // the location's id and source under tagetZoneId and tagetZoneType.
                        longitude = locationItem.getLongitude();
                        latitude = locationItem.getLatitude();
                        intent.putExtra("extra_hotel_search_location_point", locationItem.getLongitude() + "," + locationItem.getLatitude());

                        intent.putExtra("extra_hotel_query", hotelQuery);
                        startActivity(intent);
                    }

                    // 保存搜索历史
                    saveSearchHistory(hotelQuery.getMTitle() + "&" +
                            "keyword" + "=" + hotelQuery.getMTitle() + "&" +
                            "type" + "=" + "location" + "&" +
                            "latitude" + "=" + latitude + "&" +
                            "longitude" + "=" + longitude + "&" +
                            "tagetZoneId" + "=" + hotelQuery.getMLocation().getId() + "&" +
                            "tagetZoneType" + "=" + hotelQuery.getMLocation().getSource());

                }
                break;
        }
    }

    /**
     * Clicking the footer only switches it to its loading look, with the progress bar and loading
     * text.
     */
    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            TextView loadMsg = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
            loadMsg.setText(R.string.foot_view_loading_text);
        }
    };

    /**
     * Receives the GET_HOT_ZONES reply started by requestGetHotZones.
     */
    private class GetHotelHotZoneControllerListener implements ControllerListener<GetHotelHotZoneResponse> {

        @Override
        public void succeed(GetHotelHotZoneResponse response) {
            // The new groups replace the old ones, and the previous flattened list is cleared
            // before it is refilled.
            hotZoneGroups = response.getHotZoneGroups();
            hotZones.clear();
            mIsLoadingHotZones = false;
            // With no groups, loading counts as finished at once, and no flattening or filtering
            // runs.
            if (hotZoneGroups == null || hotZoneGroups.isEmpty()) {
                mIsFinishLoadingHotZones = true;
                return;
            }

            fetchAllHotZonesAsync(hotZones);
        }

        @Override
        public void fail(int code, String message, GetHotelHotZoneResponse response) {
            // Only the in-flight flag is cleared, and the finished flag stays false, so a later
            // requestGetHotZones can try again.
            mIsLoadingHotZones = false;
        }

        @Override
        public void occurException(Exception exception) {
            // An exception is handled the same as a failed reply.
            mIsLoadingHotZones = false;
        }

    }
}
