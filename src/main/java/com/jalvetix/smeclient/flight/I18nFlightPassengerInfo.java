/*
 * Holds the counts of adults, children and infants for an international flight; Lombok generates
 * accessors, and getTotalNum adds all three.
 */
package com.jalvetix.smeclient.flight;

import lombok.Data;

@Data
public class I18nFlightPassengerInfo {
    /**
     * 成人数
     */
    public int adultNum;
    /**
     * 小孩数
     */
    public int childNum;
    /**
     * 婴儿数
     */
    public int babyNum;

    public int getTotalNum() {
        return adultNum + childNum + babyNum;
    }
}
