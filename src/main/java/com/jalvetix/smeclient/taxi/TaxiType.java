/*
 * Serializable car type record of id, seat count and name, with Lombok-generated accessors.
 */
package com.jalvetix.smeclient.taxi;

import java.io.Serializable;

import lombok.Data;

@Data
public class TaxiType implements Serializable {
    /**
     * 类型
     */
    private int id;
    /**
     * 座位数
     */
    private int seatNum;
    /**
     * 名称
     */
    private String carTypeName;
}
