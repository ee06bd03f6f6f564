/*
 * Groups hotels for map display: a cluster starts from one hotel and a bounds rectangle, then
 * takes more hotels or whole clusters while keeping a running center. Each update moves the center
 * to the midpoint of the old center and the new point instead of the mean of all members, so later
 * additions weigh more: hotels at latitudes 0, 0 and 3 give centers 0, 0 and 1.5, while their mean
 * is 1.
 */
package com.jalvetix.smeclient.hotel;

import android.graphics.RectF;

import com.amap.api.maps.model.LatLng;
import com.jalvetix.hotel.domain.HotelInfo;

import java.util.ArrayList;
import java.util.List;

public class HotelCluster {
    private LatLng center;

    /**
     * Set by the constructor or setBounds and only stored here; no method of this class reads it.
     */
    private RectF bounds;

    private final List<HotelInfo> includeHotels = new ArrayList<HotelInfo>();

    public HotelCluster(HotelInfo firstHotel, RectF bounds) {
        center = new LatLng(firstHotel.getLatitude(),
                firstHotel.getLongitude());
        this.bounds = bounds;
        includeHotels.add(firstHotel);
    }

    public void addHotel(HotelInfo hotelInfo) {
        includeHotels.add(hotelInfo);
        double lat = (center.latitude + hotelInfo.getLatitude()) / 2;
        double lng = (center.longitude + hotelInfo.getLongitude()) / 2;
        center = new LatLng(lat, lng);
    }

    public List<HotelInfo> getHotels() {
        // Returns the internal list itself, so callers that modify it change the cluster's
        // members.
        return includeHotels;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public RectF getBounds() {
        return bounds;
    }

    public LatLng getCenter() {
        return center;
    }

    /**
     * The other cluster's hotels are appended and the two centers averaged equally whatever their
     * sizes; the other cluster and this cluster's bounds are left unchanged.
     */
    public void merge(HotelCluster hotelCluster) {
        includeHotels.addAll(hotelCluster.getHotels());
        center = new LatLng((center.latitude + hotelCluster.getCenter().latitude) / 2,
                (center.longitude + hotelCluster.getCenter().longitude) / 2);
    }
}
