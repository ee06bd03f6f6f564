/*
 * Serializable holder of delivery details: address, contact name and mobile, zip code, delivery
 * type name and price, all as public fields.
 */
package com.jalvetix.flight.domain.matrix;

import java.io.Serializable;

public class BillDelivery
        implements Serializable {
    private static final long serialVersionUID = 1L;
    public String address;
    public String linkmanName;
    public String linkmanMobile;
    public String zipCode;
    public String deliveryTypeName;
    public String deliveryPrice;
}
