/*
 * Slim passenger view holding the id, source type and certificate fields, built from a full
 * Passenger.
 */
package com.jalvetix.common.domain;

import lombok.Data;

@Data
public class SimplePassenger {
    private String passengerId;
    private String passengerSourceType;
    private String certificateType;
    private String certificateCode;

    /**
     * A null argument throws NullPointerException; the other Passenger fields are dropped.
     */
    public static SimplePassenger from(com.jalvetix.common.domain.Passenger p) {
        SimplePassenger sp = new SimplePassenger();
        sp.setPassengerId(p.id);
        sp.setPassengerSourceType(p.sourceType);
        sp.setCertificateType(p.certificateType);
        sp.setCertificateCode(p.certificateCode);
        return sp;
    }
}
