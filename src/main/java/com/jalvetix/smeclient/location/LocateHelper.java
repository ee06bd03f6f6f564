/*
 * Wraps the AMap location client as an app-wide singleton that takes one high-accuracy fix per run
 * and reports the outcome to registered listeners. startLocate resets the flags and starts the
 * client; the first onLocationChanged callback marks the run finished, stops and destroys the
 * client, stores a successful fix in SmeCache, and calls each listener's success or failure
 * method. Because the client is destroyed after each result, the next startLocate rebuilds it.
 * calculateDistance is a static helper that does not touch this state.
 */
package com.jalvetix.smeclient.location;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.SmeApplication;

import java.util.HashSet;
import java.util.Set;

public class LocateHelper implements AMapLocationListener {

    private static LocateHelper mInstance;

    public AMapLocationClient mLocationClient = null;

    private AMapLocationClientOption mLocationOption;

    private SmeApplication mApplication;

    /**
     * A HashSet drops duplicate registrations, and the order listeners are called in is
     * unspecified.
     */
    private final Set<HFLocationListener> mListeners = new HashSet<HFLocationListener>();

    private boolean mIsFindAddress;// 返回定位地址

    private boolean mIsWorking;// 正在定位中

    private boolean mIsFinishLocate;// 本次定位已经完成

    private LocateHelper(SmeApplication application) {
        mApplication = application;
        initLocation();
    }

    /**
     * Synchronized so two callers cannot both create an instance; the application passed to any
     * later call is ignored.
     */
    public synchronized static LocateHelper getInstance(SmeApplication application) {
        if (mInstance == null) {
            mInstance = new LocateHelper(application);
        }
        return mInstance;
    }

    /**
     * Recreates the client if a previous result destroyed it, then clears the flags before
     * starting so a stale finish flag cannot make onLocationChanged drop the new result.
     */
    public void startLocate() {
        if (mLocationClient == null) {
            initLocation();
        }
        mIsFindAddress = false;
        mIsWorking = true;
        mIsFinishLocate = false;
        mLocationClient.startLocation();
    }

    /**
     * 计算两点之间的距离，任一坐标的经度或纬度为0时返回Double.MAX_VALUE。
     * 
     * @param Latitude1
     *            用户坐标的纬度
     * @param Longitude1
     *            用户坐标的经度
     * @param Latitude2
     *            用户目的地坐标的纬度
     * @param Longitude2
     *            用户目的地坐标的经度
     * @return 两点间的距离
     */
    public static double calculateDistance(double Latitude1, double Longitude1, double Latitude2,
            double Longitude2) {
        // Any zero latitude or longitude is treated as unknown and leaves MAX_VALUE; e.g. (0,
        // 120.1) to (31.2, 121.5) returns Double.MAX_VALUE.
        double distance = Double.MAX_VALUE;
        if (Latitude1 != 0 && Longitude1 != 0) {
            if (Latitude2 != 0 && Longitude2 != 0) {
                float[] results = new float[1];
                // distanceBetween writes the distance in metres into results[0], which is widened
                // from float to double.
                Location.distanceBetween(Latitude1, Longitude1, Latitude2, Longitude2, results);
                distance = results[0];
            }
        }
        return distance;
    }

    /**
     * Binds the client to the application context, applies the default options and registers this
     * helper as its listener.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(mApplication);
        getDefaultOption();
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(this);

    }

    /**
     * Returns nothing: it replaces mLocationOption with a fresh option set that initLocation
     * applies next.
     */
    private void getDefaultOption() {
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置定位模式为高精度模式
        mLocationOption.setGpsFirst(false); // 不优先返回GPS定位结果
        mLocationOption.setHttpTimeOut(10000);// 设置网络请求超时时间为10秒
        mLocationOption.setOnceLocation(true); // 设置定位模式为定位一次
        mLocationOption.setOnceLocationLatest(true);// 设置等待设备wifi刷新
    }

    private void stopLocation() {
        mLocationClient.stopLocation();
    }

    /**
     * The null check makes a repeat call harmless; clearing both fields is what makes startLocate
     * build a new client.
     */
    private void destroyLocation() {
       if(null != mLocationClient) {
           mLocationClient.onDestroy();
           mLocationClient = null;
           mLocationOption = null;
       }
    }

    public boolean isWorking() {
        return mIsWorking;
    }

    public boolean isFindAddress() {
        return mIsFindAddress;
    }

    public void addHFLocationListener(HFLocationListener listener) {
        mListeners.add(listener);
    }

    public void removeHFLocationListener(HFLocationListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only the first callback of a run is handled; later ones return here until startLocate
        // resets the flag.
        if (mIsFinishLocate) {
            return;
        }
        mIsFinishLocate = true;
        // Error code 0 means success; a null location goes to the failure branch.
        if (null != location && location.getErrorCode() == 0) {
            stopLocation();
            destroyLocation();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // 存储当前坐标点。
            SmeCache.setLocateLocationPoint(new LatLonPoint(latitude, longitude));
            // mIsFindAddress and mIsWorking change only inside the loops, so with no listeners
            // registered they keep their earlier values, e.g. mIsWorking stays true.
            if (!mListeners.isEmpty()) {
                for (HFLocationListener listener : mListeners) {
                    mIsFindAddress = true;
                    mIsWorking = false;
                    listener.onLocateSuccess(location);
                }
            }

        } else {
            stopLocation();
            destroyLocation();
            if (!mListeners.isEmpty()) {
                for (HFLocationListener listener : mListeners) {
                    mIsWorking = false;
                    // A null location gives listeners null as the error info.
                    listener.onLocationFailed(location != null ? location.getErrorInfo() : null);
                }
            }
        }

    }

    /**
     * For each finished run, every registered listener gets exactly one of these two calls.
     */
    public interface HFLocationListener {
        public void onLocateSuccess(AMapLocation location);

        public void onLocationFailed(String info);
    }
}
