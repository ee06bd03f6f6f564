/*
 * Jackson-bound record for one city entry, carrying its code, name, spelled name, area, type,
 * numeric id and a popularity flag and rank. Every field and setter carries an explicit JSON name,
 * so binding does not depend on the Java member names, and Jackson builds it through the default
 * constructor and the setters.
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightCityEntity {

    @JsonProperty("area")
    private String area;

    @JsonProperty("code")
    private String code;

    /**
     * Left at 0 when the key is absent from the JSON, as is id.
     */
    @JsonProperty("hotIndex")
    private int hotIndex;

    @JsonProperty("id")
    private int id;

    @JsonProperty("isHot")
    private boolean isHot;

    @JsonProperty("name")
    private String name;

    @JsonProperty("nameSpell")
    private String nameSpell;

    @JsonProperty("type")
    private String type;

    @JsonProperty("area")
    public void setArea(String area) {
        this.area = area;
    }

    @JsonProperty("code")
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The explicit name matters here: without it Jackson would map setHot to a property called
     * hot, not isHot.
     */
    @JsonProperty("isHot")
    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    @JsonProperty("hotIndex")
    public void setHotIndex(int hotIndex) {
        this.hotIndex = hotIndex;
    }

    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("nameSpell")
    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    public int getHotIndex() {
        return hotIndex;
    }

    public int getId() {
        return id;
    }

    public String getArea() {
        return area;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public String getName() {
        return name;
    }

    public boolean isHot() {
        return isHot;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}
