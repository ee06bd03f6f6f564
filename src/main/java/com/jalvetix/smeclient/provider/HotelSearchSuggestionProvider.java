/*
 * Supplies hotel location suggestions by running a keyword search for points of interest with the
 * AMap service inside query and returning the hits as a cursor. The search is limited to the hotel
 * city currently selected in SmeCache and to one page of 20 results. Each hit becomes one row: a
 * running index as its id, its title as both display text and query text, and its latitude and
 * longitude as strings. The constructor registers the superclass with this provider's authority in
 * query-recording mode.
 */
package com.jalvetix.smeclient.provider;

import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class HotelSearchSuggestionProvider extends SearchRecentSuggestionsProvider {
	public final static String AUTHORITY = "com.jalvetix.sme.provider.HotelSearchSuggestionProvider";
	public final static int MODE = DATABASE_MODE_QUERIES;
	public final static String COLUMN_LON = "lon"; 
	public final static String COLUMN_LAT = "lat"; 
	
	public List<PoiItem> mSuggestionItems = new ArrayList<PoiItem>();

    public HotelSearchSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        // selectionArgs must be non-null and hold the typed keyword at index 0. An empty keyword
        // skips the search and returns a null cursor.
        String keyWord = selectionArgs[0];
        MatrixCursor cursor = null;
        if (keyWord == null || keyWord.length() != 0) {
            cursor = new MatrixCursor(new String[]{
                    BaseColumns._ID,
                    SearchManager.SUGGEST_COLUMN_TEXT_1,
                    SearchManager.SUGGEST_COLUMN_QUERY,
                    COLUMN_LAT, COLUMN_LON});
            PoiSearch.Query query = new PoiSearch.Query(keyWord, "", SmeCache.getSelectHotelCity().getName());
            // 设置每页最多返回多少条poiitem
            query.setPageSize(20);
            PoiSearch search = new PoiSearch(getContext(), query);
            try {
            	// searchPOI runs synchronously, so query blocks until the service answers. An
            	// AMapException is only printed, and the cursor is returned without rows.
            	PoiResult result = search.searchPOI();
            	Logger.e("startQueryDest() -- result.getPageCount() is " + result.getPageCount());
    			if (result.getPageCount() > 0) { // 搜索poi的结果
    				ArrayList<PoiItem> poiItems = result.getPois();
    				int index = 0;
    				for (PoiItem poiItem : poiItems) {
    					LatLonPoint latLonPoint = poiItem.getLatLonPoint();
    					// A hit without coordinates is still listed, with -1 stored as both its
    					// latitude and its longitude.
    					double lat = -1;
    					double lon = -1;
    					if(latLonPoint != null) {
    						lat = latLonPoint.getLatitude();
    						lon = latLonPoint.getLongitude();
    					}
    					StringBuilder strBuilder = new StringBuilder();
    					strBuilder.append(lat).append("+").append(lon);
    					cursor.addRow(new String[] {String.valueOf(index++), poiItem.getTitle(), poiItem.getTitle()
    							, Double.toString(lat), Double.toString(lon)});
    				}
    			}
            } catch (AMapException e) {
            	e.printStackTrace();
            }
        }
        return cursor;
    }
}
