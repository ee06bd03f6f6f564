/*
 * Builds the suggestion list for the international hotel search box from two asynchronous sources
 * that setQuery starts together. One is an AMap POI search for landmarks in the selected city, and
 * the other is a paged hotel-list request to the backend. Both callbacks append to mHotelQueries
 * only while the keyword they were started with still equals mCurrentKeywords. They drop their
 * results when the list ends with the clear-history entry or when the activity reports a cleared
 * keyword. Hot-zone suggestions are inserted at mBrandIndex, and the hotel callback adds or
 * removes the activity's load-more footer based on the page counts. The Context is cast to
 * InternationalHotelSearchOptionActivity throughout.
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
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;
import com.jalvetix.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InternationalHotelSearchOptionListAdapter extends BaseAdapter
{

    private Context mContext;
    private LayoutInflater mInflater;
    private final List<HotelQuery> mHotelQueries = new ArrayList<HotelQuery>();
    /**
     * Holds the keyword of the latest setQuery call. Search callbacks compare their own keyword
     * with it to discard stale results.
     */
    private String mCurrentKeywords;
    /**
     * Holds the page index reported by the most recent hotel-list response.
     */
    private int mCurrentPage;
    private String mCurrentHotelName;
    /**
     * Holds the most recent POI query. onPoiSearched ignores any result whose query does not equal
     * it.
     */
    private PoiSearch.Query mLandmarkPoiQuery;
    /**
     * Marks the insertion point for hot-zone rows. It advances with each insert and returns to 0
     * in clear().
     */
    private int mBrandIndex;
    /**
     * This pipe-separated category list serves as the POI type filter for AMap. onPoiSearched also
     * uses it for a substring check on each result's type.
     */
    private static final String AMAP_SEARCH_TYPE = "道路名|风景名胜|产业园区|商务写字楼|飞机场|火车站|知名企业";
    private LatLonPoint mTargetPoint;

    public InternationalHotelSearchOptionListAdapter(Context context)
    {
        mHotelQueries.clear();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return mHotelQueries.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mHotelQueries.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HotelQuery hotelQuery = (HotelQuery) getItem(position);
        // A new row is inflated on every call instead of reusing convertView. As a result, hiding
        // the type view for a history row never carries over into other rows.
        View resultView = mInflater.inflate(R.layout.hotel_search_list_item, null);
        TextView searchContentTextView = (TextView) resultView.findViewById(R.id.search_content_text);
        TextView searchTypeTextView = (TextView) resultView.findViewById(R.id.search_type_text);

        // A LOCATION query with a null location matches no branch, and its row keeps the inflated
        // defaults.
        if (hotelQuery.getMQueryType() == HotelQuery.QueryType.LOCATION && hotelQuery.getMLocation() != null)
        {
            LocationItem locationItem = hotelQuery.getMLocation();
            searchContentTextView.setText(locationItem.getName());
            String type = locationItem.getType();
            // A null or empty type falls back to the generic place label.
            if (type == null || type.equals(""))
            {
                searchTypeTextView.setText("地点");
            }
            else
            {
                searchTypeTextView.setText(type);
            }
        }
        else if (hotelQuery.getMQueryType() == HotelQuery.QueryType.HOTEL_NAME)
        {
            searchContentTextView.setText(hotelQuery.getMHotelInfo().getName());
            searchTypeTextView.setText("酒店");
        }
        else if (hotelQuery.getMQueryType() == HotelQuery.QueryType.SEARCH_HISTORY)
        {
            // Only the text before the first '&' is shown, so a stored query "abc&def" displays
            // "abc". A query without '&' is shown whole.
            String content = hotelQuery.getMQuery().split("&")[0];
            searchContentTextView.setText(content);
            searchTypeTextView.setVisibility(View.GONE);
        }

        return resultView;
    }

    public void setQuery(String query)
    {
        // Clearing first empties old suggestions and resets mBrandIndex. An empty query still
        // becomes the current keyword, so callbacks for earlier keywords no longer match and add
        // nothing.
        this.clear();
        mCurrentKeywords = query;

        if (StringUtils.isNotEmpty(query))
        {
            generateQueryList(query);
        }

        notifyDataSetChanged();
    }

    public void addHotZoneQuery(List<LocationItem> hotZoneList)
    {
        // Hot zones are not mixed into a list that currently shows search history.
        if (hotZoneList == null || hotZoneList.isEmpty() || isHistoryList())
        {
            return;
        }

        if (((InternationalHotelSearchOptionActivity) mContext).isClearKeyword())
        {
            // 输入框内容被清除之后，不再做查询动作
            return;
        }

        for (LocationItem location : hotZoneList)
        {
            HotelQuery hotelQuery = new HotelQuery(location);
            hotelQuery.setMTitle(location.getName());

            // Hot zones are inserted at mBrandIndex and the index moves forward, so a batch keeps
            // its order at that position. mBrandIndex is reset whenever the list is cleared.
            mHotelQueries.add(mBrandIndex, hotelQuery);
            mBrandIndex++;
        }

        notifyDataSetChanged();
    }

    public void setLocationOptions(List<LocationItem> items)
    {
        // The list is cleared even when items is null or empty, so the caller always ends up with
        // only the given locations or nothing.
        this.clear();
        if (items == null || items.isEmpty())
        {
            return;
        }

        for (LocationItem location : items)
        {
            HotelQuery hotelQuery = new HotelQuery(location);

            mHotelQueries.add(hotelQuery);
        }

        notifyDataSetChanged();
    }

    /**
     * Resets both the rows and the hot-zone insertion point. Every setQuery and setLocationOptions
     * call starts here.
     */
    public void clear()
    {
        mHotelQueries.clear();
        mBrandIndex = 0;
        notifyDataSetChanged();
    }

    /**
     * The load-more footer is removed before searching because the first-page hotel response adds
     * it only when no footer exists.
     */
    private void generateQueryList(String query)
    {
        ((InternationalHotelSearchOptionActivity) mContext).getListView().removeFooterView(((InternationalHotelSearchOptionActivity) mContext).getLoadMoreView());

        // Both searches run asynchronously, so the order of landmark and hotel rows depends on
        // which response arrives first.
        getMapLocation(query);
        getHotel(query);
    }

    /**
     * Walks the hotel_brand XML event by event until the end of the document. At the first
     * HotelBrand element whose ShortName starts with key, it adds "BrandId:ShortName" and stops,
     * so the result holds at most one entry. For example, key "Ha" with ShortName "Hanting" and
     * BrandId 12 gives "12:Hanting". Parser errors propagate to the caller.
     */
    private ArrayList<String> getHotelBrands(String key) throws XmlPullParserException, IOException
    {
        ArrayList<String> brands = new ArrayList<String>();

        final XmlResourceParser parser = mContext.getResources().getXml(R.xml.hotel_brand);
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
        {
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                if (parser.getName().equals("HotelBrand"))
                {
                    String shortName = parser.getAttributeValue(null, "ShortName");
                    String brandId = parser.getAttributeValue(null, "BrandId");
                    if (shortName.equals(key) || shortName.startsWith(key))
                    {
                        brands.add(brandId + ":" + shortName);
                        break;
                    }
                }
            }

            parser.next();
        }

        return brands;
    }

    private void getMapLocation(String query)
    {
        // The search is limited to the categories in AMAP_SEARCH_TYPE within the name of the city
        // cached in SmeCache. The query is stored so the callback can match its result.
        mLandmarkPoiQuery = new PoiSearch.Query(query, AMAP_SEARCH_TYPE, SmeCache.getSelectHotelCity().getName());
        PoiSearch poiSearch = new PoiSearch(mContext, mLandmarkPoiQuery);
        GetHotelLocationListener getHotelLocationListener = new GetHotelLocationListener(query);
        poiSearch.setOnPoiSearchListener(getHotelLocationListener);
        poiSearch.searchPOIAsyn();
    }

    private void getHotel(String query)
    {
        mCurrentHotelName = query;
        // The keyword search always asks for page 1, centred on the cached location point, without
        // a loading dialog.
        requestGetHotelList(1, query, SmeCache.getSelectLocationPoint(), false);
    }

    /**
     * This public entry records the target point and then delegates to the private overload, which
     * takes its arguments in a different order.
     */
    public void requestGetHotelList(int currentPageIndex, String searchKeyWords, LatLonPoint targetKeyPoint, boolean flag)
    {
        mTargetPoint = targetKeyPoint;
        requestGetHotelList(currentPageIndex, targetKeyPoint, flag, searchKeyWords);
    }

    private void requestGetHotelList(int currentPageIndex, LatLonPoint targetPoint, boolean flag, String searchKeyWords)
    {
        // targetPoint must be non-null here, because logging reads its coordinates before anything
        // else.
        Logger.e("requestGetHotelList() -- targetPoint.lat is " + targetPoint.getLatitude());
        Logger.e("requestGetHotelList() -- targetPoint.lon is " + targetPoint.getLongitude());

        // When flag is true a loading dialog is shown while the request runs.
        if (flag)
        {
            ((InternationalHotelSearchOptionActivity) mContext).showLoadingDialog("正在获取酒店数据", new DialogInterface.OnCancelListener()
            {

                @Override
                public void onCancel(DialogInterface dialog)
                {

                }
            });
        }

        GetHotelListParam getHotelListParam = new GetHotelListParam();

        // City and dates are set only when present in SmeCache. Otherwise the parameter keeps
        // whatever defaults GetHotelListParam has.
        InternationalHotelCity city = SmeCache.getSelectInternationalHotelCity();
        if (city != null)
        {
            getHotelListParam.setCityId(city.getCityCode());
        }

        Calendar checkInDate = SmeCache.getSelectCheckInDate();
        if (checkInDate != null)
        {
            getHotelListParam.setCheckInDate(checkInDate);
        }

        Calendar checkOutDate = SmeCache.getSelectCheckOutDate();
        if (checkOutDate != null)
        {
            getHotelListParam.setCheckOutDate(checkOutDate);
        }

        // Requests are fixed at 20 hotels per page with a price range of 0 to 10000.
        getHotelListParam.setPageSize(20);
        getHotelListParam.setPageIndex(currentPageIndex);
        getHotelListParam.setFromPrice(0);
        getHotelListParam.setToPrice(10000);
        getHotelListParam.setKeyword(searchKeyWords);
        getHotelListParam.setSort(HotelListActivity.SortType.DISTANCE.getCode());//默认距离排序
        getHotelListParam.setSimpleSearch(true);

        //獲取列表狀態 海外
        getHotelListParam.setInternational(true);

        getHotelListParam.setAdultNum(SmeCache.getAdultNum());

        Logger.e("requestGetHotelList() -- param is " + getHotelListParam);

        // The listener captures the keyword so its results can be checked against mCurrentKeywords
        // when they arrive.
        GetHotelListener getHotelListener = new GetHotelListener(searchKeyWords);
        HotelController.call(true, HotelClientService.HotelServiceType.GET_HOTEL_LIST, getHotelListener, getHotelListParam);
    }

    public int getCurrentPage()
    {
        return mCurrentPage;
    }

    public void setCurrentPage(int mCurrentPage)
    {
        this.mCurrentPage = mCurrentPage;
    }

    public String getCurrentHotelName()
    {
        return mCurrentHotelName;
    }

    public void setCurrentHotelName(String mCurrentHotelName)
    {
        this.mCurrentHotelName = mCurrentHotelName;
    }

    public List<HotelQuery> getHotelQueries()
    {
        return mHotelQueries;
    }

    private class GetHotelLocationListener implements PoiSearch.OnPoiSearchListener
    {
        private String searchKeyword;

        public GetHotelLocationListener(String searchKeyword)
        {
            super();
            this.searchKeyword = searchKeyword;
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int code)
        {

        }

        @Override
        public void onPoiSearched(PoiResult poiResult, int report)
        {
            // Only report code 0 is processed, and any other code drops the result silently.
            if (report != 0)
            {
                return;
            }

            if (poiResult == null || poiResult.getQuery() == null)
            {
                return;
            }

            /*
             * 检查高德查询条件对应poiresult是否一致.
             */
            if (!poiResult.getQuery().equals(mLandmarkPoiQuery))
            {
                return;
            }

            // A result reaching this point belongs to the latest landmark query.
            ArrayList<PoiItem> landmarks = poiResult.getPois();
            if (landmarks == null || landmarks.size() <= 0)
            {
                return;
            }
            if (isHistoryList())
            {
                return;
            }

            if (((InternationalHotelSearchOptionActivity) mContext).isClearKeyword())
            {
                // 输入框内容被清除之后，不再做查询动作
                return;
            }

            for (PoiItem pi : landmarks)
            {
                // Coordinates are copied into the LocationItem so that choosing a landmark can
                // drive a location search.
                double lon = pi.getLatLonPoint().getLongitude();
                double lat = pi.getLatLonPoint().getLatitude();
                // The type description is split on ';' and the third part is used. A description
                // with fewer than three parts is skipped.
                String[] typeLevels = pi.getTypeDes().split(";");
                String type = typeLevels.length > 2 ? typeLevels[2] : null;
                if (type != null)
                {
                    // This is a substring test against the whole pipe-separated list, so any type
                    // text contained in it passes. Types outside it are skipped.
                    if (!AMAP_SEARCH_TYPE.contains(type))
                    {
                        continue;
                    }
                    LocationItem locationItem = new LocationItem();
                    locationItem.setName(pi.getTitle());
                    locationItem.setLongitude(lon);
                    locationItem.setLatitude(lat);
                    locationItem.setType(type);

                    HotelQuery hotelQuery = new HotelQuery(locationItem);
                    hotelQuery.setMTitle(pi.getTitle());
                    // Rows are added only while the keyword is still current. The notify below
                    // runs even when nothing was added.
                    if (mCurrentKeywords.equals(searchKeyword))
                    {
                        mHotelQueries.add(hotelQuery);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private class GetHotelListener implements ControllerListener<GetHotelListResponse>
    {
        private String searchKeyword;

        public GetHotelListener(String searchKeyword)
        {
            super();
            this.searchKeyword = searchKeyword;
        }

        @Override
        public void fail(int error, String message, GetHotelListResponse response)
        {

        }

        @Override
        public void succeed(GetHotelListResponse response)
        {
            // mCurrentPage is updated before the history and cleared-keyword checks, so it moves
            // even when the hotels are discarded.
            int totalPageNum = response.getTotalPageNum();
            mCurrentPage = response.getPageIndex();
            List<HotelInfo> hotels = response.getHotelList();
            if (isHistoryList())
            {
                return;
            }

            if (((InternationalHotelSearchOptionActivity) mContext).isClearKeyword())
            {
                // 输入框内容被清除之后，不再做查询动作
                return;
            }

            for (HotelInfo hotel : hotels)
            {
                HotelQuery hotelQuery = new HotelQuery(hotel, HotelQuery.QueryType.HOTEL_NAME);
                if (mCurrentKeywords.equals(searchKeyword))
                {
                    mHotelQueries.add(hotelQuery);
                }
            }
            notifyDataSetChanged();

            // Footer handling applies only to the current keyword's results.
            if (!mCurrentKeywords.equals(searchKeyword))
            {
                return;
            }

            // When there are zero pages, the footer is left as it is.
            if (totalPageNum <= 0)
            {
                return;
            }

            // Example: 3 pages, page 1 and no footer, so loading more is enabled and the footer is
            // added. A single page fails this test.
            if ((totalPageNum > 1) && (mCurrentPage == 1) && (((InternationalHotelSearchOptionActivity) mContext).getListView().getFooterViewsCount() == 0))
            {
                // 当查询结构是多页的时候，并且当前页是第一页的时候，且当前Footer为不存在，则添加Footer
                ((InternationalHotelSearchOptionActivity) mContext).setIsCanLoadMore(true);
                ((InternationalHotelSearchOptionActivity) mContext).getListView().addFooterView(((InternationalHotelSearchOptionActivity) mContext).getLoadMoreView());
            }

            // Example: 3 pages at page 3 with a footer, so loading more is disabled and the footer
            // is removed. A one-page result reaches here only if a footer is still present.
            if ((totalPageNum >= 1) && (mCurrentPage == totalPageNum) && (((InternationalHotelSearchOptionActivity) mContext).getListView().getFooterViewsCount() > 0))
            {
                // 当查询结构是多页的时候，并且当前页是最后的一页的时候，且当前Footer为存在，则删除Footer
                ((InternationalHotelSearchOptionActivity) mContext).setIsCanLoadMore(false);
                ((InternationalHotelSearchOptionActivity) mContext).getListView().removeFooterView(((InternationalHotelSearchOptionActivity) mContext).getLoadMoreView());
            }
        }

        @Override
        public void occurException(Exception e)
        {

        }

    }

    /**
     * Returns true only when the last row's query string equals the clear-history resource string,
     * which marks a list showing search history. An empty list returns false.
     */
    private boolean isHistoryList()
    {
        boolean flag = false;
        HotelQuery hotelQuery;
        if (mHotelQueries == null || mHotelQueries.size() == 0)
        {
            return flag;
        }
        hotelQuery = mHotelQueries.get(mHotelQueries.size() - 1);
        if (hotelQuery.getMQuery() != null && hotelQuery.getMQuery().equals(mContext.getResources().getString(R.string.hotel_search_clear_history)))
        {
            flag = true;
        }

        return flag;
    }

}
