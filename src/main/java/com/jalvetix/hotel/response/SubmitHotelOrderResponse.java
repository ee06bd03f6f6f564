/*
 * Reply to an order submission, giving the order id or ids, a numeric status and the total amount
 * to pay.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;

import lombok.Data;

@Data
public class SubmitHotelOrderResponse extends Response {
    private String data;
    private String id;
    private String orderIds;
    private int orderStatus;
    private double totalPayPrice;
}
