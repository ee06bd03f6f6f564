/*
 * Records an international hotel city with the time it was last used, in an indexed column holding
 * epoch milliseconds. It extends InternationalHotelCity and so carries every HotelCity column, but
 * its copy constructor accepts any HotelCity.
 */
package com.jalvetix.smeclient.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class HistoryInternationalHotelCity extends InternationalHotelCity {

    public static final String LAST_USE_TIME_FIELD_NAME = "last_use_time";

    /**
     * The column name matches HistoryHotelCity's, so queries written for one fit the other.
     */
    @DatabaseField(columnName = LAST_USE_TIME_FIELD_NAME, index = true, dataType = DataType.DATE_LONG)
    private Date lastUseTime;// 最后使用时间

    public HistoryInternationalHotelCity() {
    }

    /**
     * Copies code, hot flag, id, coordinates and name; pinyin, source fields and cityId remain
     * null.
     */
    public HistoryInternationalHotelCity(HotelCity cityInternational) {
        super();
        this.setCityCode(cityInternational.getCityCode());
        this.setHotCity(cityInternational.getHotCity());
        this.setId(cityInternational.getId());
        this.setLatitude(cityInternational.getLatitude());
        this.setLongitude(cityInternational.getLongitude());
        this.setName(cityInternational.getName());
        lastUseTime = new Date();

    }

    @Override
    public String toString() {
        // Prints the label HistoryHotelCity, the same as the domestic history class.
        return "HistoryHotelCity [lastUseTime=" + lastUseTime + ", getId()="
                + getId() + ", getName()=" + getName() + ", getNamePinyin()="
                + getNamePinyin() + ", getLatitude()=" + getLatitude()
                + ", getLongitude()=" + getLongitude() + ", getSourceName()="
                + getSourceName() + ", getFullName()=" + getFullName()
                + ", getSource()=" + getSource() + ", getCityCode()="
                + getCityCode() + ", isHotCity()=" + getHotCity() + "]";
    }
}
