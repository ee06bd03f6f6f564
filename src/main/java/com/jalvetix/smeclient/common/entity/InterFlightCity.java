/*
 * Holds one city of a flight city list with its code, name, spelling, type, area, hot index and
 * hot flag, set through setters and compared by name alone.
 */
package com.jalvetix.smeclient.common.entity;

public class InterFlightCity {

    /**
     * Written only by setUid and read only by toString.
     */
    private int uId;
    private String code;
    private String name;
    private String nameSpell;
    private String type;
    private int hotIndex;

    private boolean isHot;

    private String area;   //地区


    public String getName() {
        return name;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public String getCode() {
        return code;
    }

    public int getHotIndex() {
        return hotIndex;
    }

    public String getType() {
        return type;
    }

    public boolean isHot() {
        return isHot;
    }

    public String getArea() {
        return area;
    }


    public void setUid(int uId) {
        this.uId = uId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHotIndex(int hotIndex) {
        this.hotIndex = hotIndex;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    /**
     * The parameter is named type, but its value is stored as the area.
     */
    public void setArea(String type) {
        this.area = type;
    }

    //判断是否是相同元素
    @Override
    public boolean equals(Object o) {
        // Equality rests only on name: two cities with the same non-null name are equal whatever
        // their codes, and a city with a null name equals nothing, itself included.
        InterFlightCity p = (InterFlightCity) o;
        if(name != null && p!= null && name.equals(p.name))
            return true;
        return false;
    }

    @Override
    public String toString() {
        return "Place [uId=" + uId + ", code=" + code + ", name=" + name + ", nameSpell=" + nameSpell + ", type=" + type
                + ", hotIndex=" + hotIndex + ", isHot=" + isHot + ", area=" + area + "]";
    }
}
