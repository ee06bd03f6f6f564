/*
 * A fee code and its price; Lombok generates accessors, equals and hashCode over both.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * An extra fee of an order: its code is sent back with the order (extraFeeCodes[]).
 */
@Data
public class ServiceFee implements Serializable {
    private String code;
    private double price;
}
