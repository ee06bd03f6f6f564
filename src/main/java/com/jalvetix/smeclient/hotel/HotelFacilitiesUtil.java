/*
 * Maps facility ids to icon drawables for two display sizes and folds similar ids together so that
 * each icon appears only once. Callers first pass a hotel's id array through removeSimilar. They
 * then look up each resulting id with getFacilityResourceId for list rows or
 * getFacilityResourceIdForDetails for the detail pager. Ids with no entry yield 0, which callers
 * treat as having no icon.
 */
package com.jalvetix.smeclient.hotel;

import com.jalvetix.sme.dongfeng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelFacilitiesUtil {
    
    private static final Map<String, Integer> FACILITY_RESOURCE_MAP = new HashMap<String, Integer>();
    private static final Map<String, Integer> FACILITY_RESOURCE_MAP_FOR_DETAILS = new HashMap<String, Integer>();
    /**
     * Alias table in which the even ids 2 to 10 point at the odd id just below, whose icon they
     * share.
     */
    private static final Map<String, String> SAME_RESOURCE_MAP = new HashMap<String, String>();
    
    static {
        FACILITY_RESOURCE_MAP.put("1", R.drawable.hotel_item_facility1);
        FACILITY_RESOURCE_MAP.put("3", R.drawable.hotel_item_facility3);
        FACILITY_RESOURCE_MAP.put("5", R.drawable.hotel_item_facility5);
        FACILITY_RESOURCE_MAP.put("7", R.drawable.hotel_item_facility7);
        FACILITY_RESOURCE_MAP.put("9", R.drawable.hotel_item_facility9);
        FACILITY_RESOURCE_MAP.put("11", R.drawable.hotel_item_facility11);
        FACILITY_RESOURCE_MAP.put("12", R.drawable.hotel_item_facility12);
        FACILITY_RESOURCE_MAP.put("13", R.drawable.hotel_item_facility13);
        FACILITY_RESOURCE_MAP.put("14", R.drawable.hotel_item_facility14);
        
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("1", R.drawable.hotel_details_facility1);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("3", R.drawable.hotel_details_facility3);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("5", R.drawable.hotel_details_facility5);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("7", R.drawable.hotel_details_facility7);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("9", R.drawable.hotel_details_facility9);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("11", R.drawable.hotel_details_facility11);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("12", R.drawable.hotel_details_facility12);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("13", R.drawable.hotel_details_facility13);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("14", R.drawable.hotel_details_facility14);
        
        // 相似设施映射到同一个设施ID，共用图标
        SAME_RESOURCE_MAP.put("2", "1");
        SAME_RESOURCE_MAP.put("4", "3");
        SAME_RESOURCE_MAP.put("6", "5");
        SAME_RESOURCE_MAP.put("8", "7");
        SAME_RESOURCE_MAP.put("10", "9");
    }
    
    public static int getFacilityResourceId(String key) {
        Integer resourceId = FACILITY_RESOURCE_MAP.get(key);
        return resourceId == null ? 0 : resourceId;
    }
    
    public static int getFacilityResourceIdForDetails(String key) {
        Integer resourceId = FACILITY_RESOURCE_MAP_FOR_DETAILS.get(key);
        return resourceId == null ? 0 : resourceId;
    }
    
    /**
     * Returns the distinct canonical ids in numeric order. For example, ["10","2","9","1"] maps to
     * keys 9,1,9,1, keeps 9 and 1, and sorts them to ["1","9"]. An empty array gives an empty
     * array.
     */
    public static String[] removeSimilar(String[] source) {
        List<String> list = new ArrayList<String>(source.length);
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        for (String facilityId : source) {
            String key = SAME_RESOURCE_MAP.get(facilityId);
            if (key == null) {
                key = facilityId;
            }
            // The identity test works because only the Boolean.TRUE constant is ever stored, and
            // the first occurrence of a key wins.
            if (map.get(key) != Boolean.TRUE) {
                map.put(key, Boolean.TRUE);
                list.add(key);
            }
        }
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Comparison is numeric so that "11" sorts after "9", which means every id must
                // parse as an int.
                return Integer.valueOf(lhs).intValue() - Integer.valueOf(rhs).intValue();
            }
        });
        return list.toArray(new String[0]);
    }
}
