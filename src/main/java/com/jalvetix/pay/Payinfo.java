/*
 * Bundles an id, two codes, a prepay price, a time limit and a nested Arguments object into one
 * Serializable bean. It only stores what the setters pass in, so every field starts null. The
 * nested Arguments is kept as the same reference that was set, and later changes to that object
 * show through getArguments.
 */
package com.jalvetix.pay;

import java.io.Serializable;

public class Payinfo implements Serializable {

    private String id;
    private String code;
    private String paymentChanelCode;
    private Arguments arguments;
    /**
     * Stored as a string, separately from the prepay price inside Arguments; setting one does not
     * change the other.
     */
    private String prepayPrice;   //平台预支付金额
    /**
     * Kept as a plain string; no format or range is enforced when it is set.
     */
    private String limitTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPaymentChanelCode() {
        return paymentChanelCode;
    }

    public void setPaymentChanelCode(String paymentChanelCode) {
        this.paymentChanelCode = paymentChanelCode;
    }

    public Arguments getArguments() {
        return arguments;
    }

    public void setArguments(Arguments arguments) {
        this.arguments = arguments;
    }

    public String getPrepayPrice() {
        return prepayPrice;
    }

    public void setPrepayPrice(String prepayPrice) {
        this.prepayPrice = prepayPrice;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

}
