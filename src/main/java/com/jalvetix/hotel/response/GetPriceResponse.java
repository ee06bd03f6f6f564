/*
 * Parsed by HotelClientService.getPrice; Lombok's equals and hashCode compare only these two
 * amounts.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Room price for the chosen dates: price per room and night, and the total.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GetPriceResponse extends Response {
    private double price;
    private double totalPrice;
}
