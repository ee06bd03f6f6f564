/*
 * ORMLite entity for a hotel city picked before, adding an indexed last-use time. The copy
 * constructor takes identity, name, location and hot flag from a HotelCity and stamps the current
 * time.
 */
package com.jalvetix.smeclient.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class HistoryHotelCity extends HotelCity {

    public static final String LAST_USE_TIME_FIELD_NAME = "last_use_time";

    /**
     * DATE_LONG stores the Date as epoch milliseconds in a long column; the index covers queries
     * on it.
     */
    @DatabaseField(columnName = LAST_USE_TIME_FIELD_NAME, index = true, dataType = DataType.DATE_LONG)
    private Date lastUseTime;// 最后使用时间

    public HistoryHotelCity() {
    }

    /**
     * Copies only code, hot flag, id, coordinates and name; cityId, namePinyin, sourceName,
     * fullName and source stay null. setName also logs the name.
     */
    public HistoryHotelCity(HotelCity city) {
        super();
        this.setCityCode(city.getCityCode());
        this.setHotCity(city.getHotCity());
        this.setId(city.getId());
        this.setLatitude(city.getLatitude());
        this.setLongitude(city.getLongitude());
        this.setName(city.getName());
        // Time of construction, not of insertion.
        lastUseTime = new Date();
    }

    @Override
    public String toString() {
        // Lists inherited values through getters; cityId and the in-memory target and distance
        // fields are left out.
        return "HistoryHotelCity [lastUseTime=" + lastUseTime + ", getId()=" + getId()
                + ", getName()=" + getName() + ", getNamePinyin()="
                + getNamePinyin() + ", getLatitude()=" + getLatitude()
                + ", getLongitude()=" + getLongitude() + ", getSourceName()="
                + getSourceName() + ", getFullName()=" + getFullName()
                + ", getSource()=" + getSource() + ", getCityCode()="
                + getCityCode() + ", isHotCity()=" + getHotCity() + "]";
    }

}
