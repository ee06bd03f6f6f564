/*
 * Displays the hotel selected earlier, read from SmeCache, on an AMap map centered on it. The
 * hotel gets a marker labelled with its name, and the user's location gets a second marker when it
 * is known. onCreate reads the data first, then calls MapView.onCreate with the saved state before
 * the map is fetched and configured. Markers are added only once the map reports that it has
 * loaded. The resume, pause and destroy callbacks are forwarded to the MapView.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Logger;

public class HotelLocationMapActivity extends BaseActivity implements AMap.OnMapLoadedListener {

    private AMap mMap;
    private MapView mMapView;

    private HotelInfo mHotelInfo;
    private LatLonPoint mTargetPoint;

    private LatLonPoint mLocatePoint;

    /**
     * Pixel cap for the hotel name label, equal to the screen width less 60, so that the marker
     * fits on screen.
     */
    private int mHotelNameMaxWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.hotel_location_map);

        this.initData();
        mMapView = (MapView) findViewById(R.id.hotel_map);

        // Must run before initView, which asks the MapView for its map.
        mMapView.onCreate(savedInstanceState);
        this.initView();
    }

    @Override
    protected String getActionBarTitle() {
        return "酒店地图";
    }

    private void initData() {
        mHotelInfo = SmeCache.getSelectHotelInfo();
        // The selected hotel must already be stored in SmeCache before this activity starts.
        mTargetPoint = new LatLonPoint(mHotelInfo.getLatitude(), mHotelInfo.getLongitude());

        mLocatePoint = SmeCache.getLocateLocationPoint();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mHotelNameMaxWidth = wm.getDefaultDisplay().getWidth() - 60;
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.hotel_map);

        mMap = mMapView.getMap();

        LatLng latLng = new LatLng(mTargetPoint.getLatitude(), mTargetPoint.getLongitude());
        // Zoom level 14 centered on the hotel. Rotation and tilt are turned off below so the view
        // stays flat.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

        mMap.setOnMapLoadedListener(this);

        UiSettings setting = mMap.getUiSettings();
        setting.setRotateGesturesEnabled(false);
        setting.setTiltGesturesEnabled(false);
        setting.setZoomControlsEnabled(true);
    }

    @Override
    public void onMapLoaded() {
        // Markers wait for this callback rather than being added during onCreate.
        this.updateMapView();
    }

    private void updateMapView() {
        // 当前位置显示的标注
        if (mLocatePoint != null) {
            Logger.e("updateMapView -- display locate marker");
            LatLng latlng = new LatLng(mLocatePoint.getLatitude(), mLocatePoint.getLongitude());
            mMap.addMarker(new MarkerOptions().position(latlng).perspective(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_myself_blue)));
        }

        if (mTargetPoint != null) {
            // The marker icon is rendered from an inflated view, so the name label becomes part of
            // the bitmap.
            View locationMarker = LayoutInflater.from(this).inflate(R.layout.hotel_location_marker, null);
            TextView hotelNameText = (TextView) locationMarker.findViewById(R.id.hotel_name);
            hotelNameText.setText(mHotelInfo.getName());
            hotelNameText.setMaxWidth(mHotelNameMaxWidth);
            
            LatLng latlng = new LatLng(mTargetPoint.getLatitude(), mTargetPoint.getLongitude());
            mMap.addMarker(new MarkerOptions().position(latlng).perspective(true).icon(BitmapDescriptorFactory.fromView(locationMarker)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

}
