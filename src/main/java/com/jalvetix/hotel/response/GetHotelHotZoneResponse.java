/*
 * Carries hot-zone groups together with an integer version number, both as top-level fields rather
 * than inside a nested payload.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.common.domain.HotZoneGroup;
import com.jalvetix.core.Response;

import java.util.List;

public class GetHotelHotZoneResponse extends Response {
    private int version;
    private List<HotZoneGroup> hotZoneGroups;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<HotZoneGroup> getHotZoneGroups() {
        return hotZoneGroups;
    }

    public void setHotZoneGroups(List<HotZoneGroup> hotZoneGroups) {
        this.hotZoneGroups = hotZoneGroups;
    }

    @Override
    public String toString() {
        // Prints only this class's two fields, with the prefix "Data"; nothing inherited from
        // Response appears in the output.
        return "Data [version=" + version + ", hotZoneGroups=" + hotZoneGroups
                + "]";
    }
}
