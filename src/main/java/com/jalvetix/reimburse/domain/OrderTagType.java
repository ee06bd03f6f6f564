/*
 * Serializable tag type owned by a company, with active and department flags, timestamps and a
 * nested list of selectable child tag types. Lombok generates the accessors that are not written
 * out.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class OrderTagType implements Serializable {

    private int id;
    private String name;
    private int belongCompanyId;
    private boolean active;
    private boolean isDepartment;
    private String createTime;
    private String updateTime;
    /**
     * Starts as an empty list, not null, on construction.
     */
    private List<OrderTagType> selectableValues = new ArrayList<>();

    public String getIdStr() {
        return String.valueOf(id);
    }

    /**
     * Written out so the flag's setter is named setIsDepartment.
     */
    public void setIsDepartment(boolean isDepartment) {
        this.isDepartment = isDepartment;
    }

    public boolean isDepartment() {
        return isDepartment;
    }
}
