/*
 * A booking's order id, status and total paid, as a Lombok data class.
 */
package com.jalvetix.flight.domain.i18n;

import java.io.Serializable;

import lombok.Data;

@Data
public class BookOrderEntity implements Serializable {

    private String orderId;
    private String orderStatus;
    private double totalPayPrice;
}
