/*
 * Groups hotels into map clusters by screen position, in two passes. The first pass starts a
 * cluster at each hotel not yet placed, bounded by its 56×40 dp grid cell anchored at the
 * projected source point, and adds later hotels that fall in that cell. The second pass re-bounds
 * each cluster to a box of the same size centred on the cluster's center, and folds in later
 * clusters whose centers lie inside it. classifyHotels fills the static fields the helpers read
 * and clears them afterwards, so two classifications must not run at once.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.SparseBooleanArray;
import android.util.TypedValue;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.jalvetix.hotel.domain.HotelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ClusterHotelUtil {

    // 对酒店进行分类
    private static Context sContext;
    /**
     * These fields are set only during classifyHotels. They hold the projection and the source
     * LatLng converted once to screen pixels, which the first pass uses as its grid origin.
     */
    private static Projection sProjection;
    private static Point sSource;

    /**
     * 对范围内酒店分类
     */
    public static List<HotelCluster> classifyHotels(Context context, List<HotelInfo> hotels,
            Projection projection, LatLng source) {

        sContext = context;
        sProjection = projection;
        sSource = projection.toScreenLocation(source);

        List<HotelCluster> hotelClusters = clusterHotels(hotels);
        hotelClusters = mergeClosestHotelCluster(hotelClusters);

        for (HotelCluster hotelCluster : hotelClusters) {
            // Each cluster's hotels are ordered by ascending lowest price, compared exactly.
            Collections.sort(hotelCluster.getHotels(), new Comparator<HotelInfo>() {

                @Override
                public int compare(HotelInfo hotel1, HotelInfo hotel2) {

                    return Double.compare(hotel1.getLowestPrice(), hotel2.getLowestPrice());
                }
            });
        }

        sContext = null;
        sProjection = null;
        sSource = null;

        return hotelClusters;
    }

    /*
     * 第一轮分类：对原始酒店进行分类
     */
    private static List<HotelCluster> clusterHotels(List<HotelInfo> hotels) {

        List<HotelCluster> hotelClusters = new ArrayList<HotelCluster>();
        // These are indexes of hotels already placed; get(i, false) treats an unset index as
        // unplaced.
        SparseBooleanArray hasClusteredArray = new SparseBooleanArray();
        int size = hotels.size();

        for (int i = 0; i < size; i++) {
            if (hasClusteredArray.get(i, false)) {
                continue;
            }

            hasClusteredArray.put(i, true);
            HotelInfo hotel = hotels.get(i);
            RectF bounds = computeBounds(hotel.getLatitude(), hotel.getLongitude());
            hotelClusters.add(new HotelCluster(hotel, bounds));

            // Only later hotels are scanned, because every earlier hotel was placed during its own
            // outer iteration.
            for (int j = i + 1; j < size; j++) {
                if (hasClusteredArray.get(j, false)) {
                    continue;
                }

                // 只需判断当前酒店在每个分类的范围内
                HotelInfo hotel2 = hotels.get(j);
                Point p = sProjection.toScreenLocation(new LatLng(hotel2.getLatitude(), hotel2
                        .getLongitude()));

                for (HotelCluster hotelCluster : hotelClusters) {
                    // The point is shifted by the source to match computeBounds's source-relative
                    // coordinates. RectF.contains includes the left and top edges but excludes the
                    // right and bottom ones, and each cluster has its own cell, so a hotel matches
                    // at most one cluster.
                    if (hotelCluster.getBounds().contains(p.x - sSource.x, p.y - sSource.y)) {
                        hotelCluster.addHotel(hotel2);
                        hasClusteredArray.put(j, true);
                    }
                }
            }
        }

        return hotelClusters;
    }

    /*
     * 第二轮分类：对第一轮的分类结果进行合并
     */
    private static List<HotelCluster> mergeClosestHotelCluster(List<HotelCluster> hotelClusters) {

        SparseBooleanArray hasClusteredArray = new SparseBooleanArray();
        List<HotelCluster> mergedHotelClusters = new ArrayList<HotelCluster>();
        int size = hotelClusters.size();

        for (int i = 0; i < size; i++) {
            if (hasClusteredArray.get(i, false)) {
                continue;
            }

            hasClusteredArray.put(i, true);
            HotelCluster hotelCluster = hotelClusters.get(i);
            LatLng center = hotelCluster.getCenter();
            // The bounds are replaced by a box around the center in absolute screen pixels, unlike
            // the source-relative cells of the first pass.
            RectF rect = computeMergedBounds(center.latitude, center.longitude);

            hotelCluster.setBounds(rect);
            mergedHotelClusters.add(hotelCluster);

            for (int j = i + 1; j < size; j++) {
                if (hasClusteredArray.get(j, false)) {
                    continue;
                }

                // 只需判断当前分类的中心在其他分类的范围内
                HotelCluster hotelCluster2 = hotelClusters.get(j);
                Point point = sProjection.toScreenLocation(hotelCluster2.getCenter());

                // Centred boxes can overlap, so the break keeps a cluster from merging into more
                // than one; the first match in list order wins.
                for (HotelCluster newHotelCluster : mergedHotelClusters) {
                    if (newHotelCluster.getBounds().contains(point.x, point.y)) {
                        newHotelCluster.merge(hotelCluster2);
                        hasClusteredArray.put(j, true);
                        break;
                    }
                }
            }
        }

        return mergedHotelClusters;
    }

    private static RectF computeBounds(double lat, double lon) {

        // The int cast truncates the sizes to whole pixels, which keeps the modulo below in
        // integers.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, sContext
                .getResources().getDisplayMetrics());
        int height =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, sContext
                        .getResources().getDisplayMetrics());

        Point point = sProjection.toScreenLocation(new LatLng(lat, lon));
        int x = point.x;
        int y = point.y;

        // Java's % keeps the dividend's sign, so adding width and taking % again gives an offset
        // in [0, width). For example, with width 112 px and x - sSource.x = -30, (-30 + 112) % 112
        // = 82, so the cell spans -112 to 0.
        int deltaX = ((x - sSource.x) % width + width) % width;
        int deltaY = ((y - sSource.y) % height + height) % height;

        return new RectF(x - sSource.x - deltaX, y - sSource.y - deltaY, x - sSource.x - deltaX
                + width, y - sSource.y - deltaY + height);
    }

    private static RectF computeMergedBounds(double lat, double lon) {

        float width =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, sContext.getResources()
                        .getDisplayMetrics());
        float height =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, sContext.getResources()
                        .getDisplayMetrics());
        float halfOfWidth = width / 2f;
        float halfOfHeight = height / 2f;

        Point point = sProjection.toScreenLocation(new LatLng(lat, lon));
        int x = point.x;
        int y = point.y;

        // The box is centred on the point, with the same dp size as a grid cell but kept in
        // floats.
        return new RectF(x - halfOfWidth, y - halfOfHeight, x + halfOfWidth, y + halfOfHeight);
    }
}
