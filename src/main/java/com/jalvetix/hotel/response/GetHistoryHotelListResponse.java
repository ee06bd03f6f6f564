/*
 * Wraps a reply that carries two hotel lists in a nested Data payload. Convenience getters return
 * either list directly, or null when the payload is absent.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelInfo;

import java.util.List;

public class GetHistoryHotelListResponse extends Response {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Null-safe: with no payload this returns null, not an empty list, so callers must still check
     * for null.
     */
    public List<HotelInfo> getBeforeHotels() {
        return data == null ? null : this.data.getBeforeHotels();
    }

    public List<HotelInfo> getBeforeMyHotels() {
        return data == null ? null : this.data.getBeforeMyHotels();
    }

    // Fully qualified because the nested class name shadows the annotation's simple name
    @lombok.Data
    public static class Data {
        private List<HotelInfo> beforeHotels;
        private List<HotelInfo> beforeMyHotels;

        public List<HotelInfo> getBeforeHotels() {
            return beforeHotels;
        }

        public void setBeforeHotels(List<HotelInfo> beforeHotels) {
            this.beforeHotels = beforeHotels;
        }

        public List<HotelInfo> getBeforeMyHotels() {
            return beforeMyHotels;
        }

        public void setBeforeMyHotels(List<HotelInfo> beforeMyHotels) {
            this.beforeMyHotels = beforeMyHotels;
        }
    }
}
