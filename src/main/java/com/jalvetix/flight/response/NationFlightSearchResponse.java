/*
 * Holds a domestic flight search whose flight list arrives as the JSON string data.jsonData.
 * getNationFlightEntity parses that string once into SearchFlightEntity and caches it.
 * findRelatedFlights then uses routeInfoMap to narrow that entity's flights to the ones linked to
 * a given flight id.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.utils.JacksonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NationFlightSearchResponse extends Response {

    @JsonProperty("data")
    private Data data;
    /**
     * The parsed result, filled on the first call to getNationFlightEntity. It is not refreshed if
     * data changes later.
     */
    private SearchFlightEntity nationFlightSearchEntity;


    /**
     * data must already be set. A null data throws NullPointerException on the first call, and
     * later calls return the cached entity without parsing again.
     */
    public SearchFlightEntity getNationFlightEntity(){
        if(nationFlightSearchEntity == null ){
            nationFlightSearchEntity = JacksonUtil.toObject(data.getJsonData(), SearchFlightEntity.class);
        }
        return nationFlightSearchEntity;
    }
    /**
     * Distinct from the i18n SearchFlightEntity. This one is built only from data.jsonData.
     */
    public static class SearchFlightEntity{

        @JsonProperty("flights")
        public List<Flight> flights;
        @JsonProperty("flightsId")
        public String flightsId;
        /**
         * Keys are flight ids. Each maps to the set of flight ids related to it, and
         * findRelatedFlights reads it that way.
         */
        @JsonProperty("routeInfoMap")
        public Map<String, Set<String>> routeInfoMap;

        @JsonProperty("flights")
        public void setFlights(List<Flight> flights) {
            this.flights = flights;
        }

        @JsonProperty("flightsId")
        public void setFlightsId(String flightsId) {
            this.flightsId = flightsId;
        }

        @JsonProperty("routeInfoMap")
        public void setRouteInfoMap(Map<String, Set<String>> routeInfoMap) {
            this.routeInfoMap = routeInfoMap;
        }

        public List<Flight> getFlights() {
            return flights;
        }

        public String getFlightsId() {
            return flightsId;
        }

        public Map<String, Set<String>> getRouteInfoMap() {
            return routeInfoMap;
        }

        /**
         * A null routeInfoMap returns every flight. A null parentId keeps flights listed as map
         * keys, otherwise those mapped under parentId. An unknown parentId yields an empty list.
         * The original flight order is kept.
         */
        public List<Flight> findRelatedFlights(String parentId){
            if(this.routeInfoMap == null){
                // Returns the stored list itself rather than a copy, so changes to the result also
                // change the entity.
                return this.flights;
            }
            Set<String> flightIds;
            if(parentId == null){
                flightIds = this.routeInfoMap.keySet();
            }else{
                flightIds = this.routeInfoMap.get(parentId);
                if(flightIds == null){
                    return new ArrayList<>();
                }
            }
            List<Flight> flights = new ArrayList<>();
            // For example, with routeInfoMap {A:{B}, C:{}} and flights [A, B, C], parentId null
            // gives [A, C], parentId A gives [B], and parentId C gives [].
            for(Flight flight : this.flights){
                if(flightIds.contains(flight.id)){
                    flights.add(flight);
                }
            }
            return flights;
        }
    }


    /**
     * Private, so it is reached only through getNationFlightEntity. Only jsonData is read in this
     * code.
     */
    private static class Data{

        private int code;
        /** 机票列表 JSON 字符串  */
        private String jsonData;

        private int count;

        public int getCode() {
            return code;
        }

        public int getCount() {
            return count;
        }

        public String getJsonData() {
            return jsonData;
        }
    }
}
