/*
 * Plain department record; Lombok generates accessors, equals, hashCode and toString.
 */
package com.jalvetix.budget.domain;

import lombok.Data;

@Data
public class Department {

    private int dptid;
    private String name;
    private int parentId;
    private int employeeCount;
}
