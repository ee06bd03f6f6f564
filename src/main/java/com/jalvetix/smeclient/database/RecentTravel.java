/*
 * ORMLite entity for one recent trip search, flight or train, holding departure and arrival names
 * with pinyin, a last-use time and flags for which city source supports suggestions. The travel
 * type is stored as the enum ordinal in an int column and turned back in getType, so the order of
 * RecentTravelType constants is part of the stored format. lastUseTime is indexed and kept as
 * epoch milliseconds.
 */
package com.jalvetix.smeclient.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 最近联想出行记录，包括机票/火车
 */
@DatabaseTable
public class RecentTravel {

    /**
     * Rows store ordinals, FLIGHT as 0 and TRAIN as 1; reordering constants or adding one before
     * them changes what saved rows mean.
     */
    public enum RecentTravelType {
        FLIGHT, TRAIN
    }

    /**
     * Column names for queries; from_pinyin and to_pinyin have no constant.
     */
    public final static String FROM_NAME_FIELD_NAME = "from_name";
    public final static String TO_NAME_FIELD_NAME = "to_name";
    public final static String LAST_USE_TIME_FIELD_NAME = "last_use_time";
    public final static String SUPPORT_FLIGHT_FIELD_NAME = "support_flight";
    public final static String SUPPORT_TRAIN_FIELD_NAME = "support_train";

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * A fresh object holds 0, so getType returns FLIGHT until setType is called.
     */
    @DatabaseField
    private int type; // 出行的类型

    @DatabaseField(columnName = FROM_NAME_FIELD_NAME)
    private String fromName;// 出发地“广深”

    @DatabaseField(columnName = "from_pinyin")
    private String fromPinyin;// 出发地拼音

    @DatabaseField(columnName = TO_NAME_FIELD_NAME)
    private String toName;// 目标地“北海”

    @DatabaseField(columnName = "to_pinyin")
    private String toPinyin;// 目标地拼音

    /**
     * DATE_LONG keeps epoch milliseconds in a long column; the index covers ordering or filtering
     * on it.
     */
    @DatabaseField(columnName = LAST_USE_TIME_FIELD_NAME, index = true, dataType = DataType.DATE_LONG)
    private Date lastUseTime;// 最后使用时间

    /**
     * 从哪一个数据源的城市文件中的数据可以实现联想搜素: true | false
     */
    @DatabaseField(columnName = SUPPORT_FLIGHT_FIELD_NAME)
    private boolean supportFlight;

    /**
     * Set independently of supportFlight, so both flags can be true at once.
     */
    @DatabaseField(columnName = SUPPORT_TRAIN_FIELD_NAME)
    private boolean supportTrain;

    /**
     * get方法
     * 
     * @return int
     */
    public int getId() {
        return id;
    }

    /**
     * set方法
     * 
     * @param id int
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * get方法
     * 
     * @return Type RecentTravelType
     */
    public RecentTravelType getType() {
        // Indexes values() with the stored int, so a value outside 0..1 throws
        // ArrayIndexOutOfBoundsException. values() builds a new array on each call.
        return RecentTravelType.values()[type];
    }

    /**
     * set方法
     * 
     * @param type RecentTravelType
     */
    public void setType(RecentTravelType type) {
        // A null type throws NullPointerException at ordinal().
        this.type = type.ordinal();
    }

    /**
     * get方法
     * 
     * @return fromName String
     */
    public String getFromName() {
        return fromName;
    }

    /**
     * set方法
     * 
     * @param fromName String
     */
    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    /**
     * get方法
     * 
     * @return fromPinyin String
     */
    public String getFromPinyin() {
        return fromPinyin;
    }

    /**
     * set方法
     * 
     * @param fromPinyin String
     */
    public void setFromPinyin(String fromPinyin) {
        this.fromPinyin = fromPinyin;
    }

    /**
     * get方法
     * 
     * @return toName
     */
    public String getToName() {
        return toName;
    }

    /**
     * set方法
     * 
     * @param toName String
     */
    public void setToName(String toName) {
        this.toName = toName;
    }

    /**
     * get方法
     * 
     * @return toPinyin
     */
    public String getToPinyin() {
        return toPinyin;
    }

    /**
     * set方法
     * 
     * @param toPinyin String
     */
    public void setToPinyin(String toPinyin) {
        this.toPinyin = toPinyin;
    }

    /**
     * get方法
     * 
     * @return lastUseTime
     */
    public Date getLastUseTime() {
        return lastUseTime;
    }

    /**
     * set方法
     * 
     * @param lastUseTime Date
     */
    public void setLastUseTime(Date lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public boolean isSupportFlight() {
        return supportFlight;
    }

    public void setSupportFlight(boolean supportFlight) {
        this.supportFlight = supportFlight;
    }

    public boolean isSupportTrain() {
        return supportTrain;
    }

    public void setSupportTrain(boolean supportTrain) {
        this.supportTrain = supportTrain;
    }

    /**
     * toString方法
     * 
     * @return String string格式
     */
    @Override
    public String toString() {
        // Prints the raw ordinal, such as type=1 for TRAIN, rather than the enum name.
        return "RecentTravel [id=" + id + ", type=" + type + ", fromName="
                + fromName + ", fromPinyin=" + fromPinyin + ", toName="
                + toName + ", toPinyin=" + toPinyin + ", lastUseTime="
                + lastUseTime + ", supportFlight=" + supportFlight
                + ", supportTrain=" + supportTrain + "]";
    }

}
