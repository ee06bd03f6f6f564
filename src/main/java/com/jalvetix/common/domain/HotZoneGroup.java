/*
 * Groups hot-zone location items under a name and is itself a location item, with a text form
 * mixing its own and inherited fields.
 */
package com.jalvetix.common.domain;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class HotZoneGroup extends LocationItem {
    private List<LocationItem> hotZones;
    private String name;

    @Override
    public String toString() {
        return "HotZoneGroup [hotZones=" + hotZones + ", getName()=" + getName() + ", getNamePinyin()="
                + getNamePinyin() + ", getLatitude()=" + getLatitude() + ", getLongitude()=" + getLongitude()
                + ", getId()=" + getId() + ", getHotIndex()=" + getHotIndex() + "]";
    }
}
