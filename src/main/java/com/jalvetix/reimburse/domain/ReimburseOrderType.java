/*
 * Lists the kinds of reimbursement order, each with a display description. Jackson builds them by
 * constant name through fromJson, which looks the name up in a map filled once when the class
 * loads.
 */
package com.jalvetix.reimburse.domain;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public enum ReimburseOrderType {
    FLIGHT("机票费用"),
    TRAIN("火车票费用"),
    HOTEL("酒店费用"),
    BUS("专车"),
    CHARTERBUS("租车"),
    TRIPAPPLY("个人垫付费用"),
    UNKOWN("");

    private static Map<String, ReimburseOrderType> ALL = new HashMap<>();
    public final String desc;

    static {
        for (ReimburseOrderType status : ReimburseOrderType.values()) {
            ALL.put(status.name(), status);
        }
    }

    @JsonCreator
    public static ReimburseOrderType fromJson(String name) {
        // The lookup is exact and case-sensitive, so "hotel" or a null name falls back to UNKOWN
        // instead of failing.
        return ALL.containsKey(name) ? ALL.get(name) : UNKOWN;
    }

    ReimburseOrderType(String desc) {
        this.desc = desc;
    }
}
