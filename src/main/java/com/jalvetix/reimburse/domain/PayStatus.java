/*
 * Payment status enum whose constants each carry an integer code and a display description. A
 * static map built from values() lets Jackson turn a JSON integer back into a constant through
 * fromJson.
 */
package com.jalvetix.reimburse.domain;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public enum PayStatus {
    NO_PAY(-1, ""),
    WAIT_PAY(0, "待支付"),
    PAID(1, "已支付"),
    REFUND(6, "已退款"),
    UNKOWN(-100, "");

    public final int code;
    public final String desc;
    private static final Map<Integer, PayStatus> CODES = new HashMap<Integer, PayStatus>();
    static {
        for (PayStatus status : PayStatus.values()) {
            CODES.put(status.code, status);
        }
    }

    // Unknown codes map to UNKOWN
    @JsonCreator
    public static PayStatus fromJson(int code) {
        // For example, 6 gives REFUND, while 2 gives UNKOWN.
        return CODES.containsKey(code) ? CODES.get(code) : UNKOWN;
    }

    PayStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
