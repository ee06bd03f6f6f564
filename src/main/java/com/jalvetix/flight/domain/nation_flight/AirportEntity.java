/*
 * Holds one airport record bound by Jackson: codes, names, contact details, city and country ids,
 * coordinates, time zone and create and update times. Each value is both a public field and a
 * setter under the same JSON key, so Jackson and other code may write it either way, and the
 * getters just return the field.
 */
package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AirportEntity {
    /**
     * The numeric ids and times are primitives, so a key absent from the JSON leaves them at 0
     * rather than null; a stored 0 cannot be told apart from a missing value.
     */
    @JsonProperty("belongCountryId") public int belongCountryId;
    @JsonProperty("cityId") public int cityId;
    /**
     * code and icaoCode are separate strings; nothing here checks their format or that either is
     * present.
     */
    @JsonProperty("code") public String code;
    @JsonProperty("contactTel") public String contactTel;
    /**
     * createTime and updateTime are plain longs; no unit or time zone is applied to them in this
     * class.
     */
    @JsonProperty("createTime") public long createTime;
    @JsonProperty("email") public String email;
    @JsonProperty("fax") public String fax;
    @JsonProperty("fullName") public String fullName;
    @JsonProperty("icaoCode") public String icaoCode;
    /**
     * id is held as a String, unlike the int cityId and belongCountryId.
     */
    @JsonProperty("id") public String id;
    /**
     * Latitude and longitude are doubles that stay 0.0 when absent, which is also a valid
     * coordinate, so a missing position reads as zero degrees.
     */
    @JsonProperty("latitude") public double latitude;
    @JsonProperty("longitude") public double longitude;
    @JsonProperty("miniName") public String miniName;
    @JsonProperty("shortName") public String shortName;
    @JsonProperty("shortNameSpell") public String shortNameSpell;
    /**
     * timeZone is kept as the raw string from the JSON and is not parsed here.
     */
    @JsonProperty("timeZone") public String timeZone;
    @JsonProperty("updateTime") public long updateTime;

    @JsonProperty("belongCountryId") public void setBelongCountryId(int belongCountryId) {
        this.belongCountryId = belongCountryId;
    }

    @JsonProperty("cityId") public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    @JsonProperty("code") public void setCode(String code) {
        this.code = code;
    }

    @JsonProperty("contactTel") public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    @JsonProperty("createTime") public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @JsonProperty("email") public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("fax") public void setFax(String fax) {
        this.fax = fax;
    }

    @JsonProperty("fullName") public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    @JsonProperty("icaoCode") public void setIcaoCode(String icaoCode) {
        this.icaoCode = icaoCode;
    }

    @JsonProperty("id") public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("latitude") public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude") public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("miniName") public void setMiniName(String miniName) {
        this.miniName = miniName;
    }

    @JsonProperty("shortName") public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @JsonProperty("shortNameSpell") public void setShortNameSpell(String shortNameSpell) {
        this.shortNameSpell = shortNameSpell;
    }

    @JsonProperty("timeZone") public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @JsonProperty("updateTime") public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFax() {
        return fax;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getCityId() {
        return cityId;
    }

    public String getIcaoCode() {
        return icaoCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getCode() {
        return code;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getShortNameSpell() {
        return shortNameSpell;
    }

    public String getId() {
        return id;
    }

    public int getBelongCountryId() {
        return belongCountryId;
    }

    public String getEmail() {
        return email;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getMiniName() {
        return miniName;
    }
}
