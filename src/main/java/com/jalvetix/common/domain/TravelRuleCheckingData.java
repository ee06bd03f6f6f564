/*
 * Pairs a pass flag and a message with a passenger and a rule's id and code.
 */
package com.jalvetix.common.domain;

public class TravelRuleCheckingData {

    public boolean canPass;
    public String message;
    public com.jalvetix.common.domain.SimplePassenger passenger;
    public int travelRuleId;
    public String travelRuleCode;
}
