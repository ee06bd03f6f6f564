/*
 * List adapter that fills a HotelSearchOptionActivity's list with HotelQuery suggestions, rendered
 * as location, hotel-name or search-history rows. setQuery clears the list, records the keyword
 * and starts either a hotel-list service request or an AMap landmark POI search. Both asynchronous
 * callbacks append results only while the keyword they were started with still equals
 * mCurrentKeywords. They also add nothing when the list is showing history or the activity reports
 * the keyword as cleared. The context must be that activity, because it is cast to it for the list
 * view, its load-more footer, the loading dialog and the cleared-keyword check. addHotZoneQuery
 * inserts hot-zone locations at mBrandIndex, which counts those insertions so they stay in order
 * at the front of the list.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.param.GetHotelListParam;
import com.jalvetix.hotel.response.GetHotelListResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;
import com.jalvetix.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParserException;

public class HotelSearchOptionListAdapter extends BaseAdapter {
    
    private Context mContext;
    
    private String mCurrentHotelName;
    
    private LayoutInflater mInflater;
    /**
     * Mutated in place and handed out as-is by getHotelQueries, so callers see the live list.
     */
    private final List<HotelQuery> mHotelQueries = new ArrayList<HotelQuery>();
    private String mCurrentKeywords;
    private int mCurrentPage;
    /**
     * Insertion point for hot-zone entries; only clear resets it to 0.
     */
    private int mBrandIndex;

    private LatLonPoint mTargetPoint;
    private PoiSearch.Query mLandmarkPoiQuery;
    
    /**
     * Pipe-separated type list, passed to the POI query as its type filter and reused in the
     * listener as a substring check.
     */
    private static final String AMAP_SEARCH_TYPE = "道路名|风景名胜|产业园区|商务写字楼|飞机场|火车站|知名企业";
    
    public HotelSearchOptionListAdapter(Context context) {
        this.mHotelQueries.clear();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mHotelQueries.size();
    }

    @Override
    public Object getItem(int position) {
        return mHotelQueries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	HotelQuery hotelQuery = (HotelQuery)getItem(position);
        View view;
        view = mInflater.inflate(R.layout.hotel_search_list_item, null);
        TextView searchContentTextView = (TextView)view.findViewById(R.id.search_content_text);
        TextView searchTypeTextView = (TextView)view.findViewById(R.id.search_type_text);
        
        // Location rows show the item's own type, or a fixed label when the type is null or empty.
        // A query type matching none of these branches keeps the layout's default texts.
        if (hotelQuery.getMQueryType() == HotelQuery.QueryType.LOCATION
        		&& hotelQuery.getMLocation() != null) {
        	LocationItem locationItem = hotelQuery.getMLocation();
        	searchContentTextView.setText(locationItem.getName());
        	String type = locationItem.getType();
        	if (type != null && !type.equals("")) {
        		searchTypeTextView.setText(type);
        	} else {
        		searchTypeTextView.setText("地点");
        	}
        } else if (hotelQuery.getMQueryType() == HotelQuery.QueryType.HOTEL_NAME) {
        	searchContentTextView.setText(hotelQuery.getMHotelInfo().getName());
        	searchTypeTextView.setText("酒店");
        } else if (hotelQuery.getMQueryType() == HotelQuery.QueryType.SEARCH_HISTORY) {
        	// History entries are stored as '&'-joined strings, and only the first segment is
        	// shown: "abc&x" displays "abc".
        	searchContentTextView.setText(hotelQuery.getMQuery().split("&")[0]);
        	searchTypeTextView.setVisibility(View.GONE);
        }
        return view;
    }

    public void setQuery(String text, boolean isHotelNameSearch) {
        // Clearing first and recording the keyword before the request starts is what lets
        // callbacks from older keywords drop their results. Empty text leaves the list empty.
        clear();
        mCurrentKeywords = text;
        if (StringUtils.isNotEmpty(text)) {
            generateQueryList(text, isHotelNameSearch);
        }
        notifyDataSetChanged();
    }
    
    public void addHotZoneQuery(List<LocationItem> locationItemList) {
        if (locationItemList != null
        		&& !locationItemList.isEmpty()
        		&& !isHistoryList()
        		&& !((HotelSearchOptionActivity)mContext).isClearKeyword()) {
            for (LocationItem locationItem : locationItemList) {
            	HotelQuery hotelQuery = new HotelQuery(locationItem);
            	hotelQuery.setMTitle(locationItem.getName());
            	// Each insertion moves the index forward, so items A then B land at positions 0
            	// and 1 ahead of existing entries, which shift down.
            	mHotelQueries.add(mBrandIndex, hotelQuery);
            	mBrandIndex++;
            }
            notifyDataSetChanged();
        }
    }
    
    public void setLocationOptions(List<LocationItem> locationItemList) {
    	// Replaces the whole list. clear already notifies, so an empty input still refreshes the
    	// view.
    	clear();
    	if (locationItemList != null && !locationItemList.isEmpty()) {
    		for (LocationItem item : locationItemList) {
    			HotelQuery query = new HotelQuery(item);
    			mHotelQueries.add(query);
    		}
    		notifyDataSetChanged();
    	}
    }

    public void clear() {
    	mBrandIndex = 0;
        mHotelQueries.clear();
        notifyDataSetChanged();
    }

    private void generateQueryList(String text, boolean isHotelNameSearch) {
    	
    	((HotelSearchOptionActivity)mContext).getListView().removeFooterView(((HotelSearchOptionActivity)mContext).getLoadMoreView());
    	if (isHotelNameSearch) {
    		getHotel(text);
    	} else {
    		getMapLocation(text);
    	}
    }
    
    /**
     * Scans the brand XML resource and returns at most one "BrandId:ShortName" entry, for the
     * first HotelBrand whose ShortName starts with brandName. The equals check is covered by
     * startsWith.
     */
    private ArrayList<String> getHotelBrands(String brandName) throws XmlPullParserException, IOException {
        ArrayList<String> hotelBrands = new ArrayList<String>(0);

        XmlResourceParser xmlResourceParser = mContext.getResources().getXml(R.xml.hotel_brand);
        // Walks parser events with next until END_DOCUMENT; the break ends the walk at the first
        // match.
        while (xmlResourceParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
            if (xmlResourceParser.getEventType() == XmlResourceParser.START_TAG) {
                if (xmlResourceParser.getName().equals("HotelBrand")) {
                    String hotelBrandName = xmlResourceParser.getAttributeValue(null, "ShortName");
                    String hotelBrandId = xmlResourceParser.getAttributeValue(null, "BrandId");
                    if (hotelBrandName.equals(brandName) || hotelBrandName.startsWith(brandName)) {
                        hotelBrands.add(hotelBrandId + ":" + hotelBrandName);
                    	break;
                    }
                }
            }
            xmlResourceParser.next();
        }
        return hotelBrands;
    }
    
    private void getMapLocation(String keyword) {
        // Uses the selected city from SmeCache as the search area. The query is kept in a field so
        // the listener can ignore results of a superseded search.
        mLandmarkPoiQuery = new PoiSearch.Query(keyword, AMAP_SEARCH_TYPE, SmeCache.getSelectHotelCity().getName());
        PoiSearch poiSearch1 = new PoiSearch(mContext, mLandmarkPoiQuery);
        GetHotelLocationListener landmarkListener = new GetHotelLocationListener(keyword);
        poiSearch1.setOnPoiSearchListener(landmarkListener);

        poiSearch1.searchPOIAsyn();
    }

    /**
     * Adds landmark POIs of the searched types to the list while the keyword is still current.
     */
    private class GetHotelLocationListener implements PoiSearch.OnPoiSearchListener {

    	private String searchKeyword;
    	
    	public GetHotelLocationListener(String keyword) {
    		this.searchKeyword = keyword;
    	}
    	@Override
        public void onPoiItemSearched(PoiItem item, int rCode) {
        }

        @Override
        public void onPoiSearched(PoiResult aResult, int rCode) {
            // Only result code 1000 is handled; any other code is dropped without a message.
            if (rCode == 1000) {
                if (aResult != null && aResult.getQuery() != null) {  
                    // Identity with the latest stored query filters out responses to earlier
                    // searches that arrive late.
                    if (aResult.getQuery().equals(mLandmarkPoiQuery)) {
                        ArrayList<PoiItem> pois = aResult.getPois();
                        
                        if (pois != null && pois.size() > 0
                        		&& !isHistoryList()
                        		&& !((HotelSearchOptionActivity)mContext).isClearKeyword()) {
                        	for(PoiItem poiItem : pois) {
                                double landmarkLongitude = poiItem.getLatLonPoint().getLongitude();
                                double landmarkLatitude = poiItem.getLatLonPoint().getLatitude();
                                boolean typeMatches = false;
                                // The POI's type description is split on ';' and accepted if any
                                // segment occurs inside AMAP_SEARCH_TYPE. For "X;Y", the POI is
                                // kept when Y appears in the list even if X does not.
                                String[] arrTypes = poiItem.getTypeDes().split(";"); 
                                for (String type : arrTypes) {
                                	if (AMAP_SEARCH_TYPE.contains(type)) {
                                		typeMatches = true;
                                		break;
                                	}
                                }
                        		if (typeMatches) {
                                    LocationItem locationItem = new LocationItem();
                                    locationItem.setName(poiItem.getTitle());
                                    locationItem.setLongitude(landmarkLongitude);
                                    locationItem.setLatitude(landmarkLatitude);
                                    // Fixed label that getView shows in the type column for these
                                    // rows.
                                    locationItem.setType("地标");
                                    HotelQuery hotelQuery = new HotelQuery(locationItem);
                                    hotelQuery.setMTitle(poiItem.getTitle());
                                    // Checked for each item, so a keyword change while the loop
                                    // runs stops further additions.
                                    if (mCurrentKeywords.equals(searchKeyword)) {
                                    	mHotelQueries.add(hotelQuery);
                                    }
                        		}
                             }
                        	
                        	// Called even when no item passed the type or keyword checks.
                        	notifyDataSetChanged();
                        } 
                    }
                }
            }
          }
    }
    
    private void getHotel(String hotelName) {
    	mCurrentHotelName = hotelName;
        // Always starts at page 1, centred on the location point cached in SmeCache.
        requestGetHotelList(1, hotelName, SmeCache.getSelectLocationPoint(), false);
    }

    public void requestGetHotelList(int pageNo, String searchKeyword, LatLonPoint targetPoint,
            boolean showLoadingDialog) {
        this.mTargetPoint = targetPoint;

        requestGetHotelList(pageNo, targetPoint, showLoadingDialog, searchKeyword);
    }

    private class GetHotelListener implements ControllerListener<GetHotelListResponse> {
    	
    	private String searchKeyword;
    	
    	public GetHotelListener(String searchKeyword) {
    		this.searchKeyword = searchKeyword;
    	}
    	
        @Override
        public void succeed(GetHotelListResponse response) {
            int totalPage = response.getTotalPageNum();
            // Recorded from every response, including one for a keyword that is no longer current.
            mCurrentPage = response.getPageIndex();
            List<HotelInfo> hotelInfoList = response.getHotelList();
            
            if (!isHistoryList()
            		&& !((HotelSearchOptionActivity)mContext).isClearKeyword()) {
            	for (HotelInfo hotelInfo : hotelInfoList) {
            		HotelQuery hotelQuery = new HotelQuery(hotelInfo, HotelQuery.QueryType.HOTEL_NAME);
            		if (mCurrentKeywords.equals(searchKeyword)) {
                        mHotelQueries.add(hotelQuery);
            		}
            	}
        		
        		notifyDataSetChanged();
        		
        		// With 3 total pages, page 1 adds the footer and enables load-more when no footer
        		// exists, and page 3 removes it again. With a single page the first block is
        		// skipped, and the second removes a footer only if one is present.
        		if (mCurrentKeywords.equals(searchKeyword) && totalPage > 0) {
                    if (totalPage > 1
                    		&& mCurrentPage == 1
                    		&& ((HotelSearchOptionActivity)mContext).getListView().getFooterViewsCount() == 0) {
                    	((HotelSearchOptionActivity)mContext).setIsCanLoadMore(true);
                		((HotelSearchOptionActivity)mContext).getListView().addFooterView(((HotelSearchOptionActivity)mContext).getLoadMoreView());
                	}
                    
                    if (totalPage >= 1
                    		&& mCurrentPage == totalPage
                        	&& ((HotelSearchOptionActivity)mContext).getListView().getFooterViewsCount() > 0) {
                    	((HotelSearchOptionActivity)mContext).setIsCanLoadMore(false);
                    	((HotelSearchOptionActivity)mContext).getListView().removeFooterView(((HotelSearchOptionActivity)mContext).getLoadMoreView());
                    }
        		}
            }
        }

        /**
         * Service failures and exceptions are ignored, leaving the list as it was.
         */
        @Override
        public void fail(int errCode, String errMessage, GetHotelListResponse response) {

        }

        @Override
        public void occurException(Exception e) {

        }
    }

    private void requestGetHotelList(int pageNo, LatLonPoint targetPosition, boolean showLoadingDialog,
            String searchKeyword) {
        // The target point is dereferenced here, so callers must pass a non-null point.
        Logger.e("requestGetHotelList() -- targetPoint.lat is " + targetPosition.getLatitude());
        Logger.e("requestGetHotelList() -- targetPoint.lon is " + targetPosition.getLongitude());

        // The cancel listener does nothing, so cancelling the dialog does not stop the request.
        if (showLoadingDialog) {
        	((HotelSearchOptionActivity)mContext).showLoadingDialog("正在获取酒店数据", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
        }

        GetHotelListParam param = new GetHotelListParam();
    	HotelCity selectCity = SmeCache.getSelectHotelCity();
		// City and dates are set only when cached; otherwise the parameter keeps its own defaults.
		if (selectCity != null) {
			param.setCityId(selectCity.getCityCode());
		}
		Calendar checkInDate = SmeCache.getSelectCheckInDate();
		if (checkInDate != null) {
			param.setCheckInDate(checkInDate);
		}
		Calendar checkOutDate = SmeCache.getSelectCheckOutDate();
		if (checkOutDate != null) {
			param.setCheckOutDate(checkOutDate);
		}
        // Fixed search window: 20 results per page, prices 0 to 10000, sorted by distance, as a
        // simple search.
        param.setPageSize(20);
        param.setPageIndex(pageNo);
        param.setFromPrice(0);
        param.setToPrice(10000);
        param.setKeyword(searchKeyword);
        param.setSort(HotelListActivity.SortType.DISTANCE.getCode());
        param.setSimpleSearch(true);
        
        Logger.e("requestGetHotelList() -- param is " + param);

        // The keyword is captured in the listener so its results can be matched against
        // mCurrentKeywords on arrival.
        GetHotelListener listener = new GetHotelListener(searchKeyword);
        HotelController.call(true, HotelClientService.HotelServiceType.GET_HOTEL_LIST, listener, param);
    }

    public int getCurrentPage()
	{
		return mCurrentPage;
	}

	public void setCurrentPage(int mCurrentPage)
	{
		this.mCurrentPage = mCurrentPage;
	}


	public String getCurrentHotelName() {
		return mCurrentHotelName;
	}

	public void setCurrentHotelName(String mCurrentHotelName) {
		this.mCurrentHotelName = mCurrentHotelName;
	}

	public List<HotelQuery> getHotelQueries() {
		return mHotelQueries;
	}
	
    /**
     * The list counts as history when its last entry's query equals the clear-history string
     * resource, so history lists end with that row. An empty list is never history.
     */
    private boolean isHistoryList() {
    	if (mHotelQueries == null
    			|| mHotelQueries.size() == 0) {
    		return false;
    	}
    	
    	HotelQuery hotelQuery = mHotelQueries.get(mHotelQueries.size() - 1);
    	
    	if (hotelQuery.getMQuery() != null
    			&& hotelQuery.getMQuery().equals(mContext.getResources().getString(R.string.hotel_search_clear_history))) {
    		return true;
    	}
    	return false;
    }
}
