/*
 * Holds a price check whose prices arrive as a JSON string. DataEntity parses jsonData into Temp
 * on first use and caches the result in temp, and every later getter reads from that cache.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.nation_flight.FlightPriceEntity;
import com.jalvetix.utils.JacksonUtil;

public class NationFlightCheckPriceResponse extends Response {

    /**
     * Holds prices for each passenger type, and may nest two more Temp objects for a first and
     * second cabin. Those nested Temps can hold their own per-type prices.
     */
    public static class Temp{
        @JsonProperty("ADULT")
        public FlightPriceEntity adultPrice;

        @JsonProperty("BABY")
        public FlightPriceEntity babyPrice;

        @JsonProperty("CHILD")
        public FlightPriceEntity childPrice;

        @JsonProperty("firstCabinPrice")
        public Temp firstCabinPrice;
        @JsonProperty("secondCabinPrice")
        public Temp secondCabinPrice;
    }

    public static class DataEntity{
        public String code;
        public String jsonData;
        /**
         * Set by the first getter call and never cleared. If jsonData changes afterwards, the
         * getters keep returning the old parse.
         */
        private Temp temp;

        /**
         * The first call of any getter parses jsonData. The rest reuse temp, so calling
         * getChildPrice and then getAdultPrice parses only once.
         */
        public FlightPriceEntity getChildPrice(){
            if(temp == null)
                temp = JacksonUtil.toObject(jsonData, Temp.class);
            return temp.childPrice;
        }
        public FlightPriceEntity getBabyPrice(){
            if(temp == null)
                temp = JacksonUtil.toObject(jsonData, Temp.class);
            return temp.babyPrice;
        }
        public FlightPriceEntity getAdultPrice(){
            if(temp == null)
                temp = JacksonUtil.toObject(jsonData, Temp.class);
            return temp.adultPrice;
        }

        /**
         * Parses jsonData first as the price getters do. 0 selects the first cabin, 1 the second,
         * and anything else gives null.
         */
        public Temp get(int which){
            if(temp == null)
                temp = JacksonUtil.toObject(jsonData, Temp.class);
            return which == 0 ? temp.firstCabinPrice
                              : ( which == 1 ? temp.secondCabinPrice : null );
        }
    }

    public DataEntity data;

    public DataEntity getData(){
        return data;
    }
}
