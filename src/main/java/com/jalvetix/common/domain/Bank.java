/*
 * A bank's code and name, with Lombok-generated accessors, equals and hashCode.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class Bank implements Serializable {
    private String code;
    private String name;
}
