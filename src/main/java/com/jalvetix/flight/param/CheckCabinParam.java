/*
 * Lombok @Data holder naming a cabin by code and id within a flight and flightsId.
 */
package com.jalvetix.flight.param;

import lombok.Data;

@Data
public class CheckCabinParam {

    private String flightsId ;
    private String flightId;
    private String cabinCode;
    private String cabinId;
    private boolean isBusiness;
    private boolean isCivilServants;

}
