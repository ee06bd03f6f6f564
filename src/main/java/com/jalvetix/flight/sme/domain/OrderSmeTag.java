/*
 * Lombok data class whose equality covers id, name and typeName, so the same value under different
 * types is not equal.
 */
package com.jalvetix.flight.sme.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * A tag value an order was filed under (typeName: the tag type, e.g. 部门; name: the value).
 */
@Data
public class OrderSmeTag implements Serializable {
    private String id;
    private String name;
    private String typeName;
}
