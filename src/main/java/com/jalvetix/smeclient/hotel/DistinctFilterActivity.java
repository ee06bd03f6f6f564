/*
 * Lets the user pick an administrative district of the currently selected hotel city and returns
 * it to the caller as an activity result. onCreate styles the toolbar, creates a "不限" (no limit)
 * entry, then requests the city's hot zones using the city code from SmeCache. The listener keeps
 * only the group named "行政区", puts the no-limit entry first, and lays the items out three per row
 * as clickable cells tagged with their LocationItem. onClick builds a HotelQuery from the tagged
 * item, puts keyword, source and query (plus a "longitude,latitude" point for a real district)
 * into the result Intent and finishes.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.HotZoneGroup;
import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.response.GetHotelHotZoneResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;

import java.util.ArrayList;
import java.util.List;

public class DistinctFilterActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mDistinctRv;
    /**
     * Only its name is set; onClick tells it apart by comparing names, not references, so any zone
     * called "不限" takes the same branch.
     */
    private LocationItem mUnlimitedLocationItem;

    private List<HotZoneGroup> hotZoneGroups;

    private final List<LocationItem> hotZones = new ArrayList<LocationItem>();

    /**
     * Set to true just before the request is sent and back to false in each of the three listener
     * callbacks.
     */
    private boolean mIsLoadingHotZones;

    private boolean mIsFinishLoadingHotZones;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distinct_filter_ativity);

        Toolbar actionBar = (Toolbar) findViewById(R.id.toolbar);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.very_light_gray_color)));
        actionBar.setNavigationIcon(R.drawable.arrow_back);
        initData();
        initView();
        // Runs after initView because the listener appends rows to mDistinctRv.
        requestGetHotZones();
    }

    @Override
    protected String getActionBarTitle() {
        return "行政区域";
    }

    private void initData() {
        mUnlimitedLocationItem = new LocationItem();
        mUnlimitedLocationItem.setName("不限");
    }

    private void initView(){
        mDistinctRv = (LinearLayout) findViewById(R.id.distinct_list);
    }

    private void requestGetHotZones() {
        // With no selected city, no request is sent and none of the listener callbacks that
        // dismiss this dialog runs.
        showLoadingDialog();
        HotelCity hotelCity = SmeCache.getSelectHotelCity();
        if (hotelCity != null) {
            mIsLoadingHotZones = true;
            HotelController.call(false, HotelClientService.HotelServiceType.GET_HOT_ZONES,
                    new GetHotelHotZoneControllerListener(), hotelCity.getCityCode());
        }
    }

    private class GetHotelHotZoneControllerListener implements ControllerListener<GetHotelHotZoneResponse> {

        @Override
        public void succeed(GetHotelHotZoneResponse response) {
            DistinctFilterActivity.this.dismissLoadingDialog();
            // Each success replaces the stored groups with those of the latest response.
            hotZoneGroups = response.getHotZoneGroups();
            hotZones.clear();
            mIsLoadingHotZones = false;
            if (hotZoneGroups != null && !hotZoneGroups.isEmpty()) {

                for (HotZoneGroup group : hotZoneGroups) {
                    // Only groups named "行政区" (administrative district) are shown; every matching
                    // group appends its own rows.
                    if (group.getName().equals("行政区")) {
                        List<LocationItem> zones = new ArrayList<LocationItem>(0);
                        // The no-limit entry comes first, so it takes the first cell of the first
                        // row.
                        zones.add(mUnlimitedLocationItem);
                        zones.addAll(group.getHotZones());
                        int size = zones.size();
                        // Three cells per row, rounded up: 7 items (the entry plus 6 zones) give
                        // ceil(7 / 3.0) = 3 rows, the last holding one cell.
                        int rowCount = (int) Math.ceil((double) size / 3);
                        fillZoneViews(zones, 0, rowCount);
                    }
                }
            } else {
                mIsFinishLoadingHotZones = true;
            }
        }

        @Override
        public void fail(int code, String message, GetHotelHotZoneResponse response) {
            DistinctFilterActivity.this.dismissLoadingDialog();
            Toast.makeText(DistinctFilterActivity.this, message, Toast.LENGTH_SHORT).show();
            mIsLoadingHotZones = false;
        }

        @Override
        public void occurException(Exception exception) {
            DistinctFilterActivity.this.dismissLoadingDialog();
            Toast.makeText(DistinctFilterActivity.this, "获取行政区域失败", Toast.LENGTH_SHORT).show();
            mIsLoadingHotZones = false;
        }
    }

    /**
     * Row i takes items 3i, 3i+1 and 3i+2 where they exist; cells are inflated in that order, and
     * a missing index means every later index in the row is missing too, so getChildAt(0), (1) and
     * (2) always pick the cell just inflated.
     */
    private void fillZoneViews(List<LocationItem> zones, int beginRowId, int rowCount) {
        for (int i = beginRowId; i < rowCount; i++) {
            int index1 = i * 3;
            int index2 = i * 3 + 1;
            int index3 = i * 3 + 2;
            LinearLayout linearLayout = new LinearLayout(this);
            if (index1 < zones.size()) {
                final LocationItem zone = zones.get(index1);
                // Inflating with linearLayout as the root attaches the cell to it and returns the
                // root, which is why the cell is then fetched by child index.
                View.inflate(this, R.layout.grid_item_layout, linearLayout);
                final View view1 = linearLayout.getChildAt(0);
                view1.setTag(zone);
                // All cells share the activity's onClick; the tag set above carries the zone.
                view1.setOnClickListener(this);
                TextView textview = (TextView) view1.findViewById(R.id.grid_item_txv);
                textview.setText(zone.getName());

            }
            if (index2 < zones.size()) {
                final LocationItem zone = zones.get(index2);
                View.inflate(this, R.layout.grid_item_layout, linearLayout);
                final View view2 = linearLayout.getChildAt(1);
                view2.setTag(zone);
                view2.setOnClickListener(this);
                TextView textview = (TextView) view2.findViewById(R.id.grid_item_txv);
                textview.setText(zone.getName());
            }
            if (index3 < zones.size()) {
                final LocationItem zone = zones.get(index3);
                View.inflate(this, R.layout.grid_item_layout, linearLayout);
                final View view3 = linearLayout.getChildAt(2);
                view3.setTag(zone);
                view3.setOnClickListener(this);
                TextView textview = (TextView) view3.findViewById(R.id.grid_item_txv);
                textview.setText(zone.getName());
            }
            // Each row wraps its content in both directions and is appended below the previous
            // one.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            mDistinctRv.addView(linearLayout, params);
        }
    }

    @Override
    public void onClick(View v) {
        // Cells reach the branch below only if the root of grid_item_layout has the id
        // grid_item_root, since the listener is set on that root.
        switch (v.getId()) {
            case R.id.grid_item_root:
                Object object = v.getTag();
                if (object instanceof LocationItem) {
                    // For the no-limit entry no location extra is added, and the title is whatever
                    // the HotelQuery constructor sets.
                    if (((LocationItem) object).getName().equals("不限")) {
                        HotelQuery hotelQuery = new HotelQuery((LocationItem) object);
                        Intent intent = new Intent();
                        intent.putExtra("extra_keyword", hotelQuery.getMTitle());
                        intent.putExtra("extra_hotel_search_src", "DistinctFilterActivity");
                        intent.putExtra("extra_hotel_query", hotelQuery);
                        // The caller receives the Intent with RESULT_OK in its onActivityResult.
                        setResult(RESULT_OK, intent);
                        this.finish();
                    } else {
                        LocationItem locationItem;
                        double longitude;
                        double latitude;
                        HotelQuery hotelQuery = new HotelQuery((LocationItem) object);
                        // For a real district the query title is the district name, and that name
                        // is also sent as the keyword.
                        hotelQuery.setMTitle(((LocationItem) object).getName());
                        Intent intent = new Intent();
                        intent.putExtra("extra_keyword", hotelQuery.getMTitle());
                        intent.putExtra("extra_hotel_search_src", "DistinctFilterActivity");
                        locationItem = hotelQuery.getMLocation();
                        longitude = locationItem.getLongitude();
                        latitude = locationItem.getLatitude();
                        // Longitude comes first, e.g. 113.3 and 23.1 give "113.3,23.1".
                        intent.putExtra("extra_hotel_search_location_point",
                                longitude + "," + latitude);
                        intent.putExtra("extra_hotel_query", hotelQuery);
                        setResult(RESULT_OK, intent);
                        this.finish();
                    }

                }
                break;
        }
    }
}
