/*
 * A settlement company's id and name, with Lombok-generated accessors and equality.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class SettlementCompany implements Serializable {
    private String id;
    private String name;
}
