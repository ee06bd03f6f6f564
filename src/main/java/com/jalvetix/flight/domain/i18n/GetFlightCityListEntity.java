/*
 * Wraps the city list under data, with Lombok accessors.
 */
package com.jalvetix.flight.domain.i18n;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GetFlightCityListEntity implements Serializable {

    private List<FlightCityEntity> data;
}
