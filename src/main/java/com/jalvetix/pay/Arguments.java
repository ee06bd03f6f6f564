/*
 * Holds a group of optional string values as a Serializable bean with one getter and one setter
 * per field. It has no logic: every field stays null until its setter runs, and setters accept any
 * value without checks.
 */
package com.jalvetix.pay;

import java.io.Serializable;

public class Arguments implements Serializable {

    private String token;
    private String tradeNo;
    private String xml;
    private String alipayContent;

    /**
     * 预付费参数
     */
    private String mPrepayTel;
    private String mPrepayPrice;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getAlipayContent() {
        return alipayContent;
    }

    public void setAlipayContent(String alipayContent) {
        this.alipayContent = alipayContent;
    }

    public String getPrepayTel() {
        return mPrepayTel;
    }

    public void setPrepayTel(String mPrepayTel) {
        this.mPrepayTel = mPrepayTel;
    }

    /**
     * The getter and setter for mPrepayPrice keep the field's leading m in their names, while the
     * mPrepayTel pair drops it. JavaBeans lookup therefore sees the properties mPrepayPrice and
     * prepayTel.
     */
    public String getmPrepayPrice() {
        return mPrepayPrice;
    }

    public void setmPrepayPrice(String mPrepayPrice) {
        this.mPrepayPrice = mPrepayPrice;
    }

}
