/*
 * Extends Response with a data payload: a message code, info and price mark, plus a list of
 * per-vehicle entries, each of which can nest further entries.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

public class ZhuanchePriceResult extends Response {
    public ZhuancheData data;

    @Data
    public static class TaxiData implements Serializable {
        public int VehicleType;
        public long ValidDate;
        public double Price;
        public String PriceMark;
        public double OriginalPrice;
        /**
         * The private fields are reachable only through the accessors Lombok generates, while the
         * public fields above are read directly.
         */
        private String name;
        private int img;
        private int seatNum;
        private boolean typeBus; //是否是巴士
        /**
         * Starts as an empty list, so a new entry never holds null here unless a setter assigns
         * it.
         */
        private List<TaxiData> busDatas = new ArrayList<>();

    }

    public static class ZhuancheData implements Serializable {
        public String MsgCode;
        public String MsgInfo;
        public String PriceMark;
        public List<TaxiData> QueryResultList;
    }
}
