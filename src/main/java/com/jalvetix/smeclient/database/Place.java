/*
 * Serializable city model extended by FlightCity, mapped for ORMLite through field annotations on
 * a generated id, uid, airport code, name, pinyin, pinyin initials and a hot index. The type field
 * has no annotation and is held only in memory. equals and hashCode depend on name alone, so two
 * places sharing a name act as one key in sets and maps whatever their codes.
 */
package com.jalvetix.smeclient.database;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 城市model, 供酒店和机票/train使用
 * 
 */
public class Place implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Column names for query code; SHORT_PINYIN has no _FIELD_NAME suffix but plays the same role.
     */
    public final static String UID_FIELD_NAME = "uid";
    public final static String CODE_FIELD_NAME = "code";
    public static final String NAME_FIELD_NAME = "name";
    public static final String PINYIN_FIELD_NAME = "pinyin";
    public static final String SHORT_PINYIN = "shortpinyin";
    public static final String HOT_INDEX_FIELD_NAME = "hot_index";

    /**
     * No columnName is given, so the column is named id after the field.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = UID_FIELD_NAME)
    private String uId;

    @DatabaseField(columnName = CODE_FIELD_NAME)
    private String code;// 城市机场代码

    /**
     * Not persisted, so it is null after a load from the database.
     */
    private String type;

    @DatabaseField(columnName = NAME_FIELD_NAME, index = true)
    private String name;

    @DatabaseField(columnName = PINYIN_FIELD_NAME, index = true)
    private String pinyin;

    @DatabaseField(columnName = HOT_INDEX_FIELD_NAME)
    private int hotIndex;// 热门指数

    @DatabaseField(columnName = SHORT_PINYIN)
    private String shortpinyin;// 城市拼音首字母缩写(用于模糊搜索)


    /**
     * 设置类别(国内, 国际)
     * 
     * @param type 类别
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取类别(国内, 国际)
     * 
     * @return 类别
     */
    public String getType() {
        return type;
    }

    /**
     * 获取城市名称
     * 
     * @return 城市名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取城市拼音
     * 
     * @return 城市拼音
     */
    public String getPinyin() {
        return pinyin;
    }

    /**
     * 获取城市机场代码
     * 
     * @return 城市机场代码
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取热门指数
     * 
     * @return 热门指数
     */
    public int getHotIndex() {
        return hotIndex;
    }

    /**
     * 设置城市uid
     * 
     * @param uId 城市uid
     */
    public void setUid(String uId) {
        this.uId = uId;
    }

    /**
     * 设置城市代码
     * 
     * @param code 城市代码
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 设置名称
     * 
     * @param name 城市名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置城市拼音
     * 
     * @param pinyin 城市拼音
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * 设置热门指数
     * 
     * @param hotIndex 热门指数
     */
    public void setHotIndex(int hotIndex) {
        this.hotIndex = hotIndex;
    }


    public String getShortpinyin() {
        return shortpinyin;
    }

    public void setShortpinyin(String shortpinyin) {
        this.shortpinyin = shortpinyin;
    }

    @Override
    public boolean equals(Object o) {
        // With a null name the result is false even for the same object, so new
        // Place().equals(itself) is false. Two places with the same name are equal whatever their
        // id, code or pinyin.
        Place another = (Place) o;
        if (name == null || another == null || !name.equals(another.name)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash depends only on name and is 0 when name is null.
        return name == null ? 0 : name.hashCode();
    }

    /**
     * Place toString方法
     * 
     * @return String string类型格式
     */
    @Override
    public String toString() {
        // Leaves out the non-persisted type.
        return "Place [id=" + id + ", uId=" + uId + ", code=" + code + ", name="
                + name + ", pinyin=" + pinyin + ", hotIndex=" + hotIndex
                + ", shortpinyin=" + shortpinyin + "]";
    }

}
