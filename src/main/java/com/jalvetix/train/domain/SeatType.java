/*
 * Serializable seat offer with Lombok accessors. price and qty are kept as text and must be parsed
 * before they are used as numbers.
 */
package com.jalvetix.train.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * A seat class offered for a train, with its price and tickets left.
 */
@Data
public class SeatType implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String price;
    private String qty;
}
