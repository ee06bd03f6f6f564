/*
 * Serializable city with an id and a name, filled by Jackson through its setters and passed as an
 * Intent extra; Lombok derives equals, hashCode and toString from both fields.
 */
package com.jalvetix.smeclient.taxi;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class TaxiCity implements Serializable {
    private int id;
    private String cityName;

    public void setId(int id) {
        this.id = id;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }
}
