/*
 * Lombok @Data holder; for isBusiness, Lombok generates isBusiness() and setBusiness(), not
 * setIsBusiness().
 */
package com.jalvetix.flight.param;

import lombok.Data;

@Data
public class GetFlightInsuranceProductsParam {

    private boolean isBusiness;

}
