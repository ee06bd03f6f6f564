/*
 * ORMLite entity for a hotel city, with column-name constants for query code and three fields used
 * only in memory for distance work. Persisted columns hold a local generated id, city id and code,
 * names, coordinates, source details and a hot flag. The fields targetLatitude, targetLongitude
 * and distance have no @DatabaseField and reset on every load. getDistanceToTarget measures metres
 * to a point with Location.distanceBetween, while equals, hashCode and isSameCity compare cities
 * by cityCode and name only.
 */
package com.jalvetix.smeclient.database;

import android.location.Location;

import com.jalvetix.util.Logger;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class HotelCity implements Serializable {

    /**
     * Fields without an explicit columnName take their Java field name as column, and those names
     * match these constants, so queries can use any constant here.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_CITY_ID = "cityId";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_NAME_PINYIN = "namePinyin";
    public static final String FIELD_LATITUDE = "latitude";
    public static final String FIELD_LONGITUDE = "longitude";
    public static final String FIELD_SOURCE_NAME = "sourceName";
    public static final String FIELD_FULL_NAME = "fullName";
    public static final String FIELD_SOURCE = "source";
    public static final String FIELD_CITY_CODE = "cityCode";
    public static final String FIELD_IS_HOT_CITY = "hotCity";

    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 本地数据库ID
     */
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    private int id;

    /**
     * 城市id
     */
    @DatabaseField(columnName = FIELD_CITY_ID)
    private String cityId;

    /**
     * 城市名称
     */
    @DatabaseField(columnName = FIELD_NAME, index = true)
    // true表示为该字段建立索引
    private String name;

    /**
     * 城市名称拼音
     */
    @DatabaseField(columnName = FIELD_NAME_PINYIN, index = true)
    private String namePinyin;

    /**
     * A value of 0.0 here or in longitude makes getDistanceToTarget treat the coordinates as
     * unknown.
     */
    @DatabaseField
    private double latitude; // 纬度

    @DatabaseField
    private double longitude; // 经度

    @DatabaseField
    private String sourceName; // 数据来源

    @DatabaseField
    private String fullName; // 酒店城市全名

    @DatabaseField
    private String source;// 数据来自哪个供应商

    @DatabaseField
    private String cityCode;// 城市编号/城市锁标

    /**
     * An int rather than a boolean; the history constructors copy it as-is.
     */
    @DatabaseField
    private int hotCity;// 是否属于热门城市

    /**
     * Not annotated, so ORMLite stores neither this nor the next two fields; they read 0.0 after a
     * load.
     */
    private double targetLatitude;// 目的地纬度
    private double targetLongitude;// 目的地经度
    private double distance;// 距离目的地距离

    /**
     * 获取id
     * 
     * @return 返回id
     */
    public int getId() {
        return id;
    }

    /**
     * 设置id
     * 
     * @param id id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * get方法
     * 
     * @return cityId
     */
    public String getCityId() {
        return cityId;
    }

    /**
     * set方法
     * 
     * @param cityId cityId
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * get方法
     * 
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * set方法
     * 
     * @param name name
     */
    public void setName(String name) {
        // Like setNamePinyin, setSourceName and setFullName, this logs each new value at error
        // level before storing it.
        Logger.e("setName() -- name is " + name);
        this.name = name;
    }

    /**
     * get方法
     * 
     * @return namePinyin
     */
    public String getNamePinyin() {
        return namePinyin;
    }

    /**
     * set方法
     * 
     * @param namePinyin namePinyin
     */
    public void setNamePinyin(String namePinyin) {
        Logger.e("setNamePinyin() -- namePinyin is " + namePinyin);
        this.namePinyin = namePinyin;
    }

    /**
     * 获取纬度
     * 
     * @return latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 设置纬度
     * 
     * @param latitude latitude坐标
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * 获取经度
     * 
     * @return longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 设置经度
     * 
     * @param longitude double 经度
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 获取sourceName
     * 
     * @return sourceName
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * 设置sourceName
     * 
     * @param sourceName String sourceName
     */
    public void setSourceName(String sourceName) {
        Logger.e("sourceName is " + sourceName);
        this.sourceName = sourceName;
    }

    /**
     * 获取fullName
     * 
     * @return fullName
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * 设置fullName
     * 
     * @param fullName String fullName
     */
    public void setFullName(String fullName) {
        Logger.e("setFullName() -- fullName is " + fullName);
        this.fullName = fullName;
    }

    /**
     * 获取source
     * 
     * @return source
     */
    public String getSource() {
        return source;
    }

    /**
     * 设置source
     * 
     * @param source String source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * 获取cityCode
     * 
     * @return cityCode
     */
    public String getCityCode() {
        return cityCode;
    }

    /**
     * 设置cityCode
     * 
     * @param cityCode String cityCode
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * 获取isHotCity
     * 
     * @return isHotCity
     */
    public int getHotCity() {
        return hotCity;
    }

    /**
     * 设置isHotCity
     * 
     * @param hotCity int hotCity
     */
    public void setHotCity(int hotCity) {
        this.hotCity = hotCity;
    }

    public double getTargetLatitude() {
        return targetLatitude;
    }

    public void setTargetLatitude(double targetLatitude) {
        this.targetLatitude = targetLatitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * get现在酒店到目标酒店经纬度的距离
     * 
     * @param targetLatitude 目标酒店纬度
     * @param targetLongitude 目标酒店经度
     * @return 现在酒店到目标酒店经纬度的距离
     */
    public double getDistanceToTarget(double targetLatitude,
            double targetLongitude) {
        // MAX_VALUE stands for an unknown distance, so in an ascending sort these cities come
        // after measured ones. For example, a city at (0.0, 116.4) gets MAX_VALUE, because one
        // zero coordinate is enough.
        double distance = Double.MAX_VALUE;
        // 如果当前城市的经纬度有效
        if (this.latitude != 0.0 && this.longitude != 0.0) {
            // distanceBetween writes metres into results[0] and fills bearings only in longer
            // arrays, so one slot is enough.
            float[] results = new float[1];
            // 计算当前位置与传进来的城市的经纬度距离
            Location.distanceBetween(this.latitude, this.longitude,
                    targetLatitude, targetLongitude, results);
            // The float is widened to double, so its precision stays that of a float.
            distance = results[0];
        }
        return distance;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal cities hash alike. For example, two
        // rows with the same code and name but different ids give the same hash.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((cityCode == null) ? 0 : cityCode.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact-class check means a HotelCity never equals a HistoryHotelCity with the same
        // code and name.
        if (getClass() != obj.getClass())
            return false;
        HotelCity other = (HotelCity) obj;
        if (cityCode == null) {
            if (other.cityCode != null)
                return false;
        } else if (!cityCode.equals(other.cityCode))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    /**
     * 判断当前city是否与anotherCity是一个城市
     * 
     * @param anotherCity 另外一个HotelCity类型城市
     * @return true表示是同一个城市
     */
    public boolean isSameCity(HotelCity anotherCity) {
        // A null city is never the same. Otherwise the checks match equals on cityCode and name,
        // but without the class check: a HotelCity and a HistoryHotelCity both with code "X" and
        // name "Y" count as the same city.
        if (anotherCity == null) {
            return false;
        }

        // Only the case where this city's value is null and the other's is not is checked here;
        // when both are null, the comparison below treats the values as equal.
        if (cityCode == null && anotherCity.cityCode != null) {
            return false;
        }

        if (name == null && anotherCity.name != null) {
            return false;
        }

        // 城市编号与名称都相同才是同一个城市
        return (cityCode == null || cityCode.equals(anotherCity.cityCode))
                && (name == null || name.equals(anotherCity.name));
    }

    /**
     * toString方法
     * 
     * @return String string格式
     */
    @Override
    public String toString() {
        // Includes the in-memory target and distance fields but not cityId.
        return "HotelCity [id=" + id + ", name=" + name + ", namePinyin="
                + namePinyin + ", latitude=" + latitude + ", longitude="
                + longitude + ", sourceName=" + sourceName + ", fullName="
                + fullName + ", source=" + source + ", cityCode=" + cityCode
                + ", isHotCity=" + hotCity + ", targetLatitude="
                + targetLatitude + ", targetLongitude=" + targetLongitude
                + ", distance=" + distance + "]";
    }

}
