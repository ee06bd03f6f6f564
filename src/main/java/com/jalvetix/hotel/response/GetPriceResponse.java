package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Answer of /hotel/v2/room/price.json, at the top level: the nightly price of one room and the
 * total for all rooms and nights.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GetPriceResponse extends Response {
    private double price;
    private double totalPrice;
}
