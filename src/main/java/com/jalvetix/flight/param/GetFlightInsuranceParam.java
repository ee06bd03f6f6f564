/*
 * Lombok @Data holder; for isCivilServants, Lombok generates isCivilServants() and
 * setCivilServants().
 */
package com.jalvetix.flight.param;

import lombok.Data;

@Data
public class GetFlightInsuranceParam {

    private boolean isCivilServants;

}
