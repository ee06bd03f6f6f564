/*
 * Serializable paging query for one employee's orders, optionally narrowed by business number and
 * order type.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class ReimburseChooseOrderParam implements Serializable {
    private int employeesId;
    private int pageIndex;
    private int pageSize;

    private String businessNumber;
    private String orderType;
}
