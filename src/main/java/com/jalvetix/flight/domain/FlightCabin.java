/*
 * Serializable cabin record for one flight: code, name, seats left, adult, child and infant prices
 * plus a list of every price type, the auto-issue flag, and the refund, change and endorsement
 * rules. Members are plain getters and setters with no checks, so this class does not keep the
 * separate price fields and the prices list in sync.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;
import java.util.List;

///------------------------------------------------------------------------------
/// 描述:机票仓位信息
///------------------------------------------------------------------------------
public class FlightCabin implements Serializable {

	/**
	 * With a fixed value, data serialized before a field was added still loads, and the new field
	 * takes its default.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Public and without accessors, so mappers such as Jackson pick it up as a field; nothing in
	 * this class assigns it.
	 */
	public int sortId;

    /**
     * 仓位代号
     */
    private String code; 
    
    /**
     * 仓位名称（可以为null）
     */
    private String name; 
    
    /**
     * TripleAgreement Discount
     */
    private boolean isTriple;
    
    
    
    /**
     * 现有余票
     */
    private int avaiTicketNum; 
    
    /**
     * 仓位Id（可以为null）
     */
    private String cabinId; 
    
    

    
    /**
     * 成人全价格&折扣价格
     * */
    private FlightCabinPrice adultCabinPrice;

    /**
     * 儿童全价格&折扣价格
     * */
    private FlightCabinPrice childCabinPrice;
 
    /**
     * 婴儿全价格&折扣价格
     * */
    private FlightCabinPrice babyCabinPrice;
    
    /**
     * 仓位对应的所有价格类型
     * */
    private List<FlightCabinPrice> prices;
    
    /**
     * 是否支持自动出票
     */
    private boolean canAutoIssue;

    
    
    /**
     * 退票政策
     * */
    private String refundRule;
    
    /**
     * 改签政策
     * */
    private String changeRule;

    /**
     * 签转政策
     * */
    private String endorsementRule;

	
	/**
	 * The no-arg constructor lets mappers create a cabin and then fill it through setters; until
	 * then numbers are 0, flags false and references null.
	 */
	public FlightCabin() { }
	
	public String getChangeRule() {
		return changeRule;
	}
	
	
	public void setChangeRule(String changeRule) {
		this.changeRule = changeRule;
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAvaiTicketNum() {
		return avaiTicketNum;
	}

	public void setAvaiTicketNum(int avaiTicketNum) {
		this.avaiTicketNum = avaiTicketNum;
	}

	public FlightCabinPrice getAdultCabinPrice() {
		return adultCabinPrice;
	}

	public void setAdultCabinPrice(FlightCabinPrice adultCabinPrice) {
		this.adultCabinPrice = adultCabinPrice;
	}


	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this cabin.
	 */
	public List<FlightCabinPrice> getPrices() {
		return prices;
	}

	public void setPrices(List<FlightCabinPrice> prices) {
		this.prices = prices;
	}

	/**
	 * The is prefix makes bean tools name this property canAutoIssue.
	 */
	public boolean isCanAutoIssue() {
		return canAutoIssue;
	}

	public void setCanAutoIssue(boolean canAutoIssue) {
		this.canAutoIssue = canAutoIssue;
	}

	public FlightCabinPrice getChildCabinPrice() {
		return childCabinPrice;
	}

	public void setChildCabinPrice(FlightCabinPrice childCabinPrice) {
		this.childCabinPrice = childCabinPrice;
	}

	public FlightCabinPrice getBabyCabinPrice() {
		return babyCabinPrice;
	}

	public void setBabyCabinPrice(FlightCabinPrice babyCabinPrice) {
		this.babyCabinPrice = babyCabinPrice;
	}

	public String getRefundRule() {
		return refundRule;
	}

	public void setRefundRule(String refundRule) {
		this.refundRule = refundRule;
	}

	public String getEndorsementRule() {
		return endorsementRule;
	}

	public void setEndorsementRule(String endorsementRule) {
		this.endorsementRule = endorsementRule;
	}

	public String getCabinId() {
		return cabinId;
	}

	public void setCabinId(String canbinId) {
		this.cabinId = canbinId;
	}
	
	/**
	 * Bean introspection reads this get-prefixed method as a property named isTriple, not triple.
	 */
	public boolean getIsTriple() {
		return isTriple;
	}

	public void setIsTriple(boolean isTriple) {
		this.isTriple = isTriple;
	}
	
}
