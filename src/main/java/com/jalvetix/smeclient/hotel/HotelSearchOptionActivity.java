/*
 * Runs the hotel search screen: the user types a query into an edit box, picks a name or place
 * tab, and sees either a grid of saved searches (empty query) or adapter results in a list with a
 * load-more footer. Picking a result or a saved search either returns a result to the caller, when
 * the caller's source extra is "HotelListActivity", or starts the hotel list or room screen. Saved
 * searches live in shared preferences as one ';'-separated string of entries, newest first and at
 * most 10. Each entry is a '&'-joined list whose first part is the display title, followed by
 * key=value pairs that onItemClick and onClick parse back. Worker threads flatten hot-zone groups
 * and filter them by the query, then hand the results to mHandler, which updates the adapter.
 */
package com.jalvetix.smeclient.hotel;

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
import android.widget.Toast;

import com.jalvetix.common.domain.HotZoneGroup;
import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.hotel.item.HotelQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HotelSearchOptionActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener ,View.OnClickListener {

	/**
	 * Extra keys are used both to read the incoming intent and to fill outgoing ones, so this
	 * screen and the hotel list must use the same strings.
	 */
	private static final String EXTRA_HOTEL_SEARCH_SRC = "extra_hotel_search_src";
	private static final String EXTRA_HOTEL_SEARCH_HISTORY_PARAM = "extra_hotel_search_history_param";
	private static final String EXTRA_HOTEL_QUERY = "extra_hotel_query";
	private static final String EXTRA_KEYWORD = "extra_keyword";
	private static final String EXTRA_HOTEL_SEARCH_LOCATION_POINT = "extra_hotel_search_location_point";

	/**
	 * Codes for mHandler: a finished fetch starts a filter run, and a finished filter pushes
	 * filteredHotZones to the adapter.
	 */
	private static final int MESSAGE_FETCH_HOTZONES_FINISH = 1;
	private static final int MESSAGE_QUERY_HOTZONES_FINISH = 2;
	
	/**
	 * Groups whose leaf locations are flattened into hotZones; fetchAllHotZonesAsync does nothing
	 * while this is null or empty.
	 */
	private List<HotZoneGroup> hotZoneGroups;// we use this for async loading hot zones
	/**
	 * Leaf locations, each tagged with the name of its enclosing group; filteredHotZones below is
	 * the subset matching the current query, rebuilt on each filter run.
	 */
	private final List<LocationItem> hotZones = new ArrayList<LocationItem>();
	private final List<LocationItem> filteredHotZones = new ArrayList<LocationItem>();
	private HotelSearchOptionListAdapter mAdapter;
	/**
	 * Tabs whose text colour records which one is selected: white text marks the selected tab, and
	 * searchEdit reads the colour back.
	 */
	private TextView mSearchNameTxv,mSearchPlaceTxv;
	private LinearLayout mHistoryDistinctLayout;
	private ListView mListView;
	private ProgressBar mReqMoreProgress;
	private View mLoadMoreView;
	private String mHotelSearchSrc;
	
	/**
	 * Together these tell isNeedToLoadingHotZones whether a hot-zone load still has to start.
	 */
	private boolean mIsFinishLoadingHotZones;
	private boolean mIsLoadingHotZones;
	private String mQuery;
	/**
	 * Last edited text, kept so a tab switch can rerun the search; it stays null until the first
	 * edit.
	 */
	private Editable tempTxt;
	/* request more relative field */
	private boolean mIsCanLoadMore = false;
	private EditText mQueryEdit;
	/**
	 * Filled by onScroll and read by onScrollStateChanged to tell whether the last row is on
	 * screen.
	 */
	private int firstItemIndex;
	private int visibleItem;
	private int totalItem;
	
	/**
	 * True while the query box is empty; exposed through isClearKeyword.
	 */
	private boolean mIsClearKeyword = false;

	/**
	 * Created while the activity is constructed, so it handles messages on that thread's looper;
	 * the worker threads post to it instead of touching the adapter themselves.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_FETCH_HOTZONES_FINISH:
				// Marks loading as finished before filtering so isNeedToLoadingHotZones turns
				// false, then filters by the current mQuery.
				mIsFinishLoadingHotZones = true;
				queryHotZonesAsync(mQuery);
				break;
			case MESSAGE_QUERY_HOTZONES_FINISH:
				// The adapter receives the shared filteredHotZones list itself.
				mAdapter.addHotZoneQuery(filteredHotZones);
				break;
			default:
				break;
			}
		}

	};

	// ==========================================================================
	// Activity lifecycle APIs
	// ==========================================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before initView, because initView hands mAdapter to the list and the
		// source extra is read there.
		setContentView(R.layout.hotel_search_option);

		initData();
		initView();
	}

	@Override
	protected String getActionBarTitle() {
		return "搜索酒店";
	}

	// ==========================================================================
	// local methods
	// ==========================================================================

	private void fetchAllHotZonesAsync(final List<LocationItem> hotZones) {
		// With no groups, MESSAGE_FETCH_HOTZONES_FINISH is never sent, so mIsFinishLoadingHotZones
		// stays false.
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
	 * 在后台线程中搜索商圈，避免阻塞UI线程
	 */
	private void queryHotZonesAsync(final String query){
		// Cleared on the calling thread before the worker starts, so matches from an earlier query
		// are not mixed in; each call starts its own thread.
		filteredHotZones.clear();
		new Thread() {

			@Override
			public void run() {
				for (LocationItem hotZone : hotZones) {
					// Case-sensitive substring match; an empty query matches every zone, because
					// contains("") is true.
					if (hotZone.getName().contains(query)) {
						filteredHotZones.add(hotZone);
					}
				}
				mHandler.sendEmptyMessage(MESSAGE_QUERY_HOTZONES_FINISH);
			}
		}.start();

	}

	/**
	 * Walks a group recursively: nested groups are descended into and each leaf is tagged in place
	 * with its nearest group's name. For example, a zone z inside group B inside group A is added
	 * with type B.
	 */
	private void fetchAllHotZones(HotZoneGroup hotZoneGroup, List<LocationItem> hotZones) {
		List<LocationItem> locationItems = hotZoneGroup.getHotZones();
		String hotZoneType = hotZoneGroup.getName();
		if (locationItems != null && !locationItems.isEmpty()) {
			for (LocationItem locationItem : locationItems) {
				if (locationItem instanceof HotZoneGroup) {
					fetchAllHotZones((HotZoneGroup) locationItem, hotZones);
				} else {
					locationItem.setType(hotZoneType);
					hotZones.add(locationItem);
				}
			}
		}
	}

	/**
	 * True only when a load has neither started nor finished.
	 */
	private boolean isNeedToLoadingHotZones() {
		return !mIsLoadingHotZones && !mIsFinishLoadingHotZones;
	}

	private void initData() {
		// Later code calls equals on this value, so callers are expected to supply the extra; it
		// decides between returning a result and starting a new screen.
		mHotelSearchSrc = getIntent().getStringExtra(EXTRA_HOTEL_SEARCH_SRC);
		mAdapter = new HotelSearchOptionListAdapter(this);
	}

	private void initView() {
		mSearchNameTxv = (TextView) findViewById(R.id.search_name);
		mSearchPlaceTxv= (TextView) findViewById(R.id.search_place);
		mSearchNameTxv.setOnClickListener(this);
		mSearchPlaceTxv.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.option_list);
		// The list stays hidden until the query is non-empty; searchEdit toggles it against the
		// history grid.
		mListView.setVisibility(View.GONE);
		/* add loadMore footerView */
		mLoadMoreView = LayoutInflater.from(this).inflate(R.layout.load_more_list_footer_view, null);
		mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
		mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
		// Adding the footer before setAdapter and removing it right after makes the list wrap the
		// adapter in a footer-capable wrapper, which older platform versions need before a footer
		// can be added later.
		mListView.addFooterView(mLoadMoreView);
		mListView.setAdapter(mAdapter);
		mListView.removeFooterView(mLoadMoreView);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		/* init history list */
		mHistoryDistinctLayout = (LinearLayout) findViewById(R.id.history_distinct_layout);
		LinearLayout historyRv =  (LinearLayout) findViewById(R.id.history_list);
		List<String> histories = getSearchHistories();
		int size = histories.size();
		
		// Rows of three: 7 histories give ceil(7/3.0) = 3 rows holding 3, 3 and 1. Dividing by 3d
		// avoids integer division, which would give 2 rows and drop the last entry.
		int rowCount = (int) Math.ceil(size/3d);
		fillHistoryViews(historyRv,histories,0,rowCount);

		mQueryEdit = (EditText) findViewById(R.id.query_edit);
		String keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
		// afterTextChanged searches on every edit, including the setText call below.
		mQueryEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				tempTxt = s;
				searchEdit(s);
			}
		});

		/* keyword should be displayed to user if it is not empty */
		if (StringUtils.isNotEmpty(keyword)) {
			// setText fires the watcher, so a passed keyword runs a search at once and shows the
			// list.
			mQueryEdit.setText(keyword);
		}
	}

	private void searchEdit(Editable s) {
		// The query is read from the edit box rather than from the argument, so a tab switch with
		// tempTxt searches the box's current text.
		mQuery = mQueryEdit.getText().toString();
		
		// An empty query clears the results and the footer and shows the saved-search grid in
		// place of the list.
		if (mQuery.equals("")) {// 表示没有搜索关键字，显示搜索历史，即清空mListView
			mIsClearKeyword = true;
			mAdapter.clear();
			mListView.removeFooterView(mLoadMoreView);
			mListView.setVisibility(View.GONE);
			mHistoryDistinctLayout.setVisibility(View.VISIBLE);
			return;
		} else {
			mIsClearKeyword = false;
			// the name tab is highlighted in white when searching by hotel name
			boolean isSearchByName = mSearchNameTxv.getCurrentTextColor() != getResources().getColor(R.color.white_color)
					?false:true;
			mAdapter.setQuery(mQuery,isSearchByName);
			
			mListView.setVisibility(View.VISIBLE);
			mHistoryDistinctLayout.setVisibility(View.GONE);
		}
	

	}

	// ==========================================================================
	// Listener events
	// ==========================================================================

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adapter items are HotelQuery objects; location, hotel-name and saved-search items are
		// handled, and any other type is ignored.
		HotelQuery hotelQuery = (HotelQuery) mAdapter.getItem(position);
		if (hotelQuery.getMQueryType() == HotelQuery.QueryType.LOCATION) {
			// Location item is clicked
			double longitude = 0;
			double latitude = 0;
			Intent intent;
			// When opened from the hotel list, the choice goes back as the activity result and the
			// screen closes; otherwise the hotel list is started.
			if (mHotelSearchSrc.equals("HotelListActivity")) {
				intent = new Intent();
				intent.putExtra(EXTRA_KEYWORD, hotelQuery.getMTitle());
				LocationItem locationItem = hotelQuery.getMLocation();
				longitude = locationItem.getLongitude();
				latitude = locationItem.getLatitude();
				// The point is sent as "longitude,latitude".
				intent.putExtra(EXTRA_HOTEL_SEARCH_LOCATION_POINT, locationItem.getLongitude() + "," + locationItem.getLatitude());
				intent.putExtra(EXTRA_HOTEL_QUERY, hotelQuery);
				intent.putExtra(EXTRA_HOTEL_SEARCH_SRC, "HotelSearchOptionActivity");
				setResult(RESULT_OK, intent);
				finish();
			} else {
				intent = new Intent(HotelSearchOptionActivity.this, HotelListActivity.class);
				intent.putExtra(EXTRA_HOTEL_SEARCH_SRC, "HotelSearchOptionActivity");
				intent.putExtra(EXTRA_KEYWORD, hotelQuery.getMTitle());
				LocationItem locationItem = hotelQuery.getMLocation();
				longitude = locationItem.getLongitude();
				latitude = locationItem.getLatitude();
				intent.putExtra(EXTRA_HOTEL_SEARCH_LOCATION_POINT, locationItem.getLongitude() + "," + locationItem.getLatitude());
				intent.putExtra(EXTRA_HOTEL_QUERY, hotelQuery);
				startActivity(intent);
			}
			
			// Builds a location entry: the title first, then '&'-joined pairs such as
			// "T&keyword=T&type=location&latitude=..&longitude=..&tagetZoneId=..&tagetZoneType=..".
			// Values are written as they are, so they must not contain '&' or ';' if the entry is
			// to parse back as written.
			String lon = "longitude";
			String longi = "=";
			String lat = "latitude";
			String l="&";
			String keyword = "keyword";
			String type = "type";
			String tagetZoneId = "tagetZoneId";
			String tagetZoneType = "tagetZoneType";
			String content = hotelQuery.getMTitle() + l + keyword + longi + hotelQuery.getMTitle() + l + type + longi + "location"
					+ l + lat + longi + latitude + l + lon + longi + longitude+ l + tagetZoneId +longi+hotelQuery.getMLocation().getId() + l +  tagetZoneType + longi + hotelQuery.getMLocation().getSource();
			
			// An exact duplicate of a stored entry is not saved again.
			saveSearchHistory(content);
		} else if (hotelQuery.getMQueryType() == HotelQuery.QueryType.HOTEL_NAME) {
			// Hotel name item is clicked
			HotelInfo selectHotel = hotelQuery.getMHotelInfo();
			// Only available hotels are opened; the selection is handed to the room screen through
			// SmeCache rather than through the intent.
			if (selectHotel.isAvailable()) {
				SmeCache.setSelectHotelInfo(selectHotel);
				Intent intent = new Intent(this, RoomInfoActivity.class);
				startActivity(intent);

				String lon = "longitude";
				String longi = "=";
				String lat = "latitude";
				String l="&";
				String keyword = "keyword";
				String type = "type";
				String name = "name";
				String idKey = "id";
				String address = "address";
				String reviewScore = "reviewScore";
				String source = "source";
				// A hotel entry also stores name, id (the source id), address, reviewScore, source
				// and coordinates, enough to rebuild a HotelInfo when the entry is picked later.
				String content = hotelQuery.getMHotelInfo().getName() + l + keyword + longi + selectHotel.getName() + l + type + longi + "hotel_name" + l
						+ name + longi + selectHotel.getName() + l + idKey +longi+selectHotel.getSourceId() + l + address +longi+selectHotel.getAddress()+ l +  reviewScore + longi + selectHotel.getReviewScore()+l+
						source + longi + selectHotel.getSource() + l + lat + longi + selectHotel.getLatitude() + l + lon + longi + selectHotel.getLongitude();
				
				saveSearchHistory(content);
			} else {
				Toast.makeText(this, "该酒店不可预订", Toast.LENGTH_SHORT).show();
			}
		}else if(hotelQuery.getMQueryType() == HotelQuery.QueryType.SEARCH_HISTORY){
			// The clear-history row is recognised by its text matching the clear-history string
			// resource.
			if (hotelQuery.getMQuery().equals(getResources().getString(R.string.hotel_search_clear_history))) {
				mAdapter.clear();
				clearSearchHistories();
			} else {
				String keyword = "";
				String type = "";
				Intent intent ;
				String historyParamStr = hotelQuery.getMQuery();
				// Splits the stored entry into its '&' parts; the first part is the bare title.
				List<String> historyParams = Arrays.asList(historyParamStr.split("&"));
				
				for(String param : historyParams){
					// Keys are matched by prefix, and the +1 skips the '=': "keyword=Inn" gives
					// "Inn". Keys missing from the entry leave "".
					if(param.startsWith("keyword")){
						keyword = param.substring("keyword".length() + 1);
					}else if(param.startsWith("type")){
						type = param.substring("type".length() + 1);
					}
				}
				
				// A hotel-name entry rebuilds a HotelInfo and opens the room screen; any other
				// type goes to the hotel list with the raw entry string.
				if(type.equals("hotel_name")){//酒店搜索记录
					HotelInfo selectHotel = new HotelInfo();
					String  name ="", hotelId = "",address="",reviewScore="",source="", latitude = "", longitude = "";
					for(String param : historyParams){
						if(param.startsWith("name")){
							name = param.substring("name".length() + 1);
						}else if(param.startsWith("id")){
							hotelId = param.substring("id".length() + 1);
						}else if(param.startsWith("address")){
							address = param.substring("address".length() + 1);
						}else if(param.startsWith("reviewScore")){
							reviewScore = param.substring("reviewScore".length() + 1);
						}else if(param.startsWith("source")){
							source = param.substring("source".length() + 1);
						}else if(param.startsWith("latitude")){
							latitude = param.substring("latitude".length() + 1);
						}else if(param.startsWith("longitude")){
							longitude = param.substring("longitude".length() + 1);
						}
					}
					
					selectHotel.setName(name);
					selectHotel.setAddress(address);
					selectHotel.setReviewScore(reviewScore);
					selectHotel.setSourceId(hotelId);
					selectHotel.setSource(source);
					// parseDouble throws on "", so hotel entries must carry both coordinates, as
					// those written by onItemClick do.
					selectHotel.setLatitude(Double.parseDouble(latitude));
					selectHotel.setLongitude(Double.parseDouble(longitude));
					
					SmeCache.setSelectHotelInfo(selectHotel);
					 intent = new Intent(this, RoomInfoActivity.class);
					startActivity(intent);
				}else{
					
					// No finish here; the shared check below closes the screen for both branches
					// when it was opened from the list.
					if (mHotelSearchSrc.equals("HotelListActivity")) {
						intent = new Intent();
						intent.putExtra(EXTRA_KEYWORD, keyword);
						intent.putExtra(EXTRA_HOTEL_SEARCH_HISTORY_PARAM, historyParamStr);
						intent.putExtra(EXTRA_HOTEL_QUERY, hotelQuery);
						setResult(RESULT_OK, intent);
					} else {
						intent = new Intent(HotelSearchOptionActivity.this, HotelListActivity.class);
						intent.putExtra(EXTRA_HOTEL_SEARCH_SRC, "HotelSearchOptionActivity");
						intent.putExtra(EXTRA_KEYWORD, keyword);
						intent.putExtra(EXTRA_HOTEL_SEARCH_HISTORY_PARAM, historyParamStr);
						intent.putExtra(EXTRA_HOTEL_QUERY, hotelQuery);
						startActivity(intent);
					}
				}
				
				// Also runs after the hotel-name branch, so a room screen started from here still
				// closes this one when it was opened from the list.
				if (mHotelSearchSrc.equals("HotelListActivity")) {// 酒店搜索记录Ok后直接关闭
					finish();
				}
				
			}
		
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// With an empty query, back returns RESULT_OK with no extras; otherwise it behaves as the
		// default back.
		if (StringUtils.isEmpty(mQuery)) {

			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Tapping the footer switches it to its loading text and spinner.
	 */
	private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			mReqMoreProgress.setVisibility(View.VISIBLE);

			((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);

		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when loading is allowed, none is in progress, scrolling has
		// stopped and the last row is visible: first 5 plus visible 6 equals total 11 means the
		// end has been reached.
		if (mIsCanLoadMore && !mLoadingBuilder.isLoading() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstItemIndex + visibleItem == totalItem) {
			if (mLoadMoreView.getVisibility() == View.VISIBLE) {
				mReqMoreProgress.setVisibility(View.VISIBLE);
				((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
				// Asks for the page after the adapter's current one, with the current hotel name
				// and the cached location point.
				mAdapter.requestGetHotelList(mAdapter.getCurrentPage() + 1, mAdapter.getCurrentHotelName(), SmeCache.getSelectLocationPoint(), false);
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Kept for onScrollStateChanged, which gets no positions of its own.
		firstItemIndex = firstVisibleItem;
		visibleItem = visibleItemCount;
		totalItem = totalItemCount;

	}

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
	
	/**
	 * "a;b;" splits to [a, b], because split drops trailing empty strings; an empty stored string
	 * gives an empty list.
	 */
	private ArrayList<String> getSearchHistories(){
		ArrayList<String> searchHistories = new ArrayList<String>(0);
		String searchHistoriesStr = getSharedPreferences("history_strs", Context.MODE_PRIVATE).getString("history", "");
		if(searchHistoriesStr != null && !searchHistoriesStr.equals("")){
			String[] searchHistoriesArray = searchHistoriesStr.split(";");
			if(searchHistoriesArray != null && searchHistoriesArray.length!=0){
				for(String historiesStr : searchHistoriesArray){
					searchHistories.add(historiesStr);
				}
			}
		}
		return searchHistories;
	}
	
	private void saveSearchHistory(String inputText){
		SharedPreferences sp = getSharedPreferences("history_strs", Context.MODE_PRIVATE);
		String historyStr = sp.getString("history", "");//历史信息串
		String[] historyArrays = historyStr.split(";");
		// "".split(";") returns [""], so an empty store is turned into an empty array.
		if(historyStr.equals(""))
			historyArrays = new String[0];
		for(int i=0;i<historyArrays.length;i++){
			// An existing entry leaves the store unchanged and is not moved to the front.
			if(historyArrays[i].equals(inputText))//已经存在
				return;
		}
		
		ArrayList<String> historyList = new ArrayList<String>(0);
		// Skips empty parts, such as those left by ";;".
		for(String history : historyArrays){
			if(!history.equals(""))
				historyList.add(history);
		}
			
		// With 10 entries stored, the oldest (index 9) is dropped before the new one is put in
		// front, keeping at most 10.
		if(historyList.size()==10)//只保存最近的10条历史信息
			historyList.remove(9);//remove最后面的一条
		
		StringBuilder sb = new StringBuilder();
		// The new entry goes first and each entry ends with ';', giving for example "c;b;a;".
		sb.append(inputText).append(";");//在历史信息串最左面加上inputText
		for(int i=0;i<historyList.size();i++){
			sb.append(historyList.get(i)).append(";");
		}
		sp.edit().putString("history", sb.toString()).commit();
	}
	
	private void clearSearchHistories(){
		SharedPreferences sp = getSharedPreferences("history_strs", Context.MODE_PRIVATE);
		// An empty string reads back as no history.
		sp.edit().putString("history", "").commit();
	}

	public boolean isClearKeyword() {
		return mIsClearKeyword;
	}
	

	/**
	 * Builds rows start to end-1; row i holds the entries at 3i, 3i+1 and 3i+2 where they exist.
	 * Each cell's tag holds the full entry and its text shows the part before the first '&'.
	 */
	private void fillHistoryViews(ViewGroup layout,List<String> histories,int start ,int end){
		for(int i = start;i < end;i++){
			//每一行初始化
			int firstIndex = i*3;
			int secondIndex = i*3+1;
			int thirdIndex = i*3+2;
			LinearLayout linearLayout = new LinearLayout(this);
			//first item
			if(firstIndex <histories.size()){
				String firstHistory = histories.get(firstIndex);
				// Inflating with the row as root appends the cell, so getChildAt picks the cell
				// only if each inflation adds exactly one child.
				View.inflate(this, R.layout.grid_item_layout, linearLayout);
				View firstView = linearLayout.getChildAt(0);
				firstView.setTag(firstHistory);
				// onClick handles the cell under R.id.grid_item_root, so the inflated cell must
				// carry that id.
				firstView.setOnClickListener(this);
				TextView firstTextView = (TextView) firstView.findViewById(R.id.grid_item_txv);
				firstTextView.setText(firstHistory.split("&")[0]);
			}
		
		
			//second item
			if(secondIndex <histories.size()){
				String secondHistory = histories.get(secondIndex);
				View.inflate(this, R.layout.grid_item_layout, linearLayout);
				View secondView = linearLayout.getChildAt(1);
				secondView.setTag(secondHistory);
				secondView.setOnClickListener(this);
				TextView secondTextView = (TextView) secondView.findViewById(R.id.grid_item_txv);
				secondTextView.setText(secondHistory.split("&")[0]);
			}
		
		
			//third item
			if(thirdIndex <histories.size()){
				String thirdHistory = histories.get(thirdIndex);
				View.inflate(this, R.layout.grid_item_layout, linearLayout);
				View thirdView = linearLayout.getChildAt(2);
				thirdView.setTag(thirdHistory);
				thirdView.setOnClickListener(this);
				TextView thirdTextView = (TextView) thirdView.findViewById(R.id.grid_item_txv);
				thirdTextView.setText(thirdHistory.split("&")[0]);
			}
		
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Rows are appended below any already in the history container.
			layout.addView(linearLayout,layoutParams);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
			case R.id.search_name:
				// The selected tab gets white text on blue and the other grey on white; searchEdit
				// takes white text as name search, and the search reruns once any text has been
				// typed.
				mSearchNameTxv.setTextColor(getResources().getColor(R.color.white_color));
				mSearchNameTxv.setBackgroundColor(getResources().getColor(R.color.blue_color));
				mSearchPlaceTxv.setTextColor(getResources().getColor(R.color.light_gray_color));
				mSearchPlaceTxv.setBackgroundColor(getResources().getColor(R.color.white_color));
				if(tempTxt!=null)
					searchEdit(tempTxt);
				break;
			case R.id.search_place:
				mSearchPlaceTxv.setTextColor(getResources().getColor(R.color.white_color));
				mSearchPlaceTxv.setBackgroundColor(getResources().getColor(R.color.blue_color));
				mSearchNameTxv.setTextColor(getResources().getColor(R.color.light_gray_color));
				mSearchNameTxv.setBackgroundColor(getResources().getColor(R.color.white_color));
				if(tempTxt!=null)
					searchEdit(tempTxt);
				break;
			case R.id.grid_item_root:
				// The tag set in fillHistoryViews holds the full entry string.
				Object tag = v.getTag();
				if(tag instanceof String){
					String keyword = "";
					String type = "";
					Intent intent ;
					String historyParamStr = (String) tag;
					List<String> historyParams = Arrays.asList(historyParamStr.split("&"));
					
					for(String param : historyParams){
						if(param.startsWith("keyword")){
							keyword = param.substring("keyword".length() + 1);
						}else if(param.startsWith("type")){
							type = param.substring("type".length() + 1);
						}
					}
					
					if(type.equals("hotel_name")){//酒店搜索记录
						HotelInfo selectHotel = new HotelInfo();
						String  name ="", hotelId = "",address="",reviewScore="",source="", latitude = "", longitude = "";
						for(String param : historyParams){
							if(param.startsWith("name")){
								name = param.substring("name".length() + 1);
							}else if(param.startsWith("id")){
								hotelId = param.substring("id".length() + 1);
							}else if(param.startsWith("address")){
								address = param.substring("address".length() + 1);
							}else if(param.startsWith("reviewScore")){
								reviewScore = param.substring("reviewScore".length() + 1);
							}else if(param.startsWith("source")){
								source = param.substring("source".length() + 1);
							}else if(param.startsWith("latitude")){
								latitude = param.substring("latitude".length() + 1);
							}else if(param.startsWith("longitude")){
								longitude = param.substring("longitude".length() + 1);
							}
						}
						
						selectHotel.setName(name);
						selectHotel.setAddress(address);
						selectHotel.setReviewScore(reviewScore);
						selectHotel.setSourceId(hotelId);
						selectHotel.setSource(source);
						selectHotel.setLatitude(Double.parseDouble(latitude));
						selectHotel.setLongitude(Double.parseDouble(longitude));
						
						SmeCache.setSelectHotelInfo(selectHotel);
						 intent = new Intent(this, RoomInfoActivity.class);
						startActivity(intent);
					}else{
						// A grid cell has no adapter item, so a saved-search HotelQuery is built
						// from the raw entry string.
						HotelQuery hotelQuery = new HotelQuery(historyParamStr,HotelQuery.QueryType.SEARCH_HISTORY);
						if (mHotelSearchSrc.equals("HotelListActivity")) {
							intent = new Intent();
							intent.putExtra(EXTRA_KEYWORD, keyword);
							intent.putExtra(EXTRA_HOTEL_SEARCH_HISTORY_PARAM, historyParamStr);
							intent.putExtra(EXTRA_HOTEL_QUERY, hotelQuery);
							setResult(RESULT_OK, intent);
						} else {
							intent = new Intent(HotelSearchOptionActivity.this, HotelListActivity.class);
							intent.putExtra(EXTRA_HOTEL_SEARCH_SRC, "HotelSearchOptionActivity");
							intent.putExtra(EXTRA_KEYWORD, keyword);
							intent.putExtra(EXTRA_HOTEL_SEARCH_HISTORY_PARAM, historyParamStr);
							intent.putExtra(EXTRA_HOTEL_QUERY, hotelQuery);
							startActivity(intent);
						}
					}
					
					// Same closing rule as onItemClick: when opened from the list, both branches
					// end by closing this screen.
					if (mHotelSearchSrc.equals("HotelListActivity")) {// 酒店搜索记录Ok后直接关闭
						finish();
					}
				}
			
				break;
			default:
					
		}
	}
}
