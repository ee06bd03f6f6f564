/*
 * Wraps either one city or a from-to pair of cities for a flight city list, giving its display
 * text, the cities as an array and a hot index.
 */
package com.jalvetix.smeclient.common.entity;

import com.jalvetix.flight.domain.i18n.FlightCityEntity;

/**
 * 飞机-目的地/出发地列表的元素
 *
 */
public class FlightCityListItem {
    private FlightCityEntity city;
    private FlightCityEntity city2;

    public FlightCityListItem(FlightCityEntity city) {
        this.city = city;
    }


    public FlightCityListItem(String fromName, String fromCode, String fromType, String toName, String toCode, String toType) {
        city = new FlightCityEntity();
        city.setName(fromName);
        city.setCode(fromCode);
        city.setType(fromType);
        city2 = new FlightCityEntity();
        city2.setName(toName);
        city2.setCode(toCode);
        city2.setType(toType);
    }

    /**
     * The second element is null for a single-city item.
     */
    public FlightCityEntity[] getCity() {
        return new FlightCityEntity[]{this.city, this.city2};
    }

    public String getText() {
        return city2 != null ? city.getName() + " - " + city2.getName() : city.getName();
    }

    /**
     * A pair always ranks 0; only a single city reports its own hot index.
     */
    public int getHotIndex() {
        return city2 == null ? city.getHotIndex() : 0;
    }
}
