/*
 * Price totals for one passenger type, with Lombok accessors and value equality.
 */
package com.jalvetix.flight.domain.i18n;

import java.io.Serializable;

import lombok.Data;

@Data
public class CheckPriceEntity implements Serializable {

    private String passengerType;
    private double totalPrice;
    private double totalTax;
    private double totalAmount;
}
