/*
 * Holds one reimbursement's route, dates and cost items (ticket, airport, cancel, change, service,
 * insurance, upgrade, skill and hotel charges) and adds them into totalPrice through
 * computeTotalFee. Getters come from @Data, while the setters, equals, hashCode and toString are
 * written out, so Lombok does not generate those. equals, hashCode and toString read every field
 * through the getters in the same order, so a new field must be added to all three to keep them
 * consistent. clone gives a copy that can be edited and totalled without changing the original.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class ReimburseFeeDetail implements Serializable, Cloneable {

    private String fromCity;        //出发城市
    private String endCity;         //终点城市
    private String startDate;       //起始时间
    private String endDate;         //终止时间
    /**
     * Written by computeTotalFee but not one of its inputs, so a value set through setTotalPrice
     * lasts only until the next computeTotalFee call.
     */
    private double totalPrice;      //消费总金额
    private double cancelPrice;     //退票金额
    private double changedPrice;    //改签金额
    private double servicePrice;    //服务费
    private double safePrice;       //保险费
    private double upgradePrice;    //升舱费
    private double skillPrice;      //技能费
    private String hotelName;       //酒店名称
    private int hotelDays;          //酒店入住时间
    private int hotelRoomNums;      //入住房间总数
    /**
     * Price per room per night; computeTotalFee multiplies it by hotelDays and hotelRoomNums, so
     * if either count is 0 the room charge adds nothing to the total.
     */
    private double hotelRoomPrice;  //平均房费
    private double hotelLaundryPrice; //洗衣费
    private double ticketPrice;     //正常购票价格
    private double airportPrice;    //机建燃油费
    

    public void setFromCity(String fromCity) {
    	this.fromCity = fromCity;
    }

    public void setEndCity(String endCity) {
    	this.endCity = endCity;
    }

    public void setStartDate(String startDate) {
    	this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
    	this.endDate = endDate;
    }

    public void setTotalPrice(double totalPrice) {
    	this.totalPrice = totalPrice;
    }

    public void setCancelPrice(double cancelPrice) {
    	this.cancelPrice = cancelPrice;
    }

    public void setChangedPrice(double changedPrice) {
    	this.changedPrice = changedPrice;
    }

    public void setServicePrice(double servicePrice) {
    	this.servicePrice = servicePrice;
    }

    public void setSafePrice(double safePrice) {
    	this.safePrice = safePrice;
    }

    public void setUpgradePrice(double upgradePrice) {
    	this.upgradePrice = upgradePrice;
    }

    public void setSkillPrice(double skillPrice) {
    	this.skillPrice = skillPrice;
    }

    public void setHotelName(String hotelName) {
    	this.hotelName = hotelName;
    }

    public void setHotelDays(int hotelDays) {
    	this.hotelDays = hotelDays;
    }

    public void setHotelRoomNums(int hotelRoomNums) {
    	this.hotelRoomNums = hotelRoomNums;
    }

    public void setHotelRoomPrice(double hotelRoomPrice) {
    	this.hotelRoomPrice = hotelRoomPrice;
    }

    public void setHotelLaundryPrice(double hotelLaundryPrice) {
    	this.hotelLaundryPrice = hotelLaundryPrice;
    }

    public void setTicketPrice(double ticketPrice) {
    	this.ticketPrice = ticketPrice;
    }

    public void setAirportPrice(double airportPrice) {
    	this.airportPrice = airportPrice;
    }

    /**
     * equals calls the other object's canEqual, so a subclass that overrides this to require its
     * own type can refuse equality with base instances and keep equals symmetric.
     */
    protected boolean canEqual(Object other) {
      return other instanceof ReimburseFeeDetail;
    }

    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof ReimburseFeeDetail)) return false;
      ReimburseFeeDetail other = (ReimburseFeeDetail)o;
      if (!other.canEqual(this)) return false;
      String this$fromCity = getFromCity();String other$fromCity = other.getFromCity();
      if (this$fromCity == null ? other$fromCity != null : !this$fromCity.equals(other$fromCity)) return false; 
      String this$endCity = getEndCity();String other$endCity = other.getEndCity();
      if (this$endCity == null ? other$endCity != null : !this$endCity.equals(other$endCity)) return false; 
      String this$startDate = getStartDate();String other$startDate = other.getStartDate();
      if (this$startDate == null ? other$startDate != null : !this$startDate.equals(other$startDate)) return false; 
      String this$endDate = getEndDate();String other$endDate = other.getEndDate();
      if (this$endDate == null ? other$endDate != null : !this$endDate.equals(other$endDate)) return false; 
      // Double.compare rather than == makes two NaN values equal and keeps 0.0 apart from -0.0,
      // which matches the bit-based hashing in hashCode.
      if (Double.compare(getTotalPrice(), other.getTotalPrice()) != 0) return false; 
      if (Double.compare(getCancelPrice(), other.getCancelPrice()) != 0) return false; 
      if (Double.compare(getChangedPrice(), other.getChangedPrice()) != 0) return false; 
      if (Double.compare(getServicePrice(), other.getServicePrice()) != 0) return false; 
      if (Double.compare(getSafePrice(), other.getSafePrice()) != 0) return false; 
      if (Double.compare(getUpgradePrice(), other.getUpgradePrice()) != 0) return false; 
      if (Double.compare(getSkillPrice(), other.getSkillPrice()) != 0) return false; 
      String this$hotelName = getHotelName();String other$hotelName = other.getHotelName();
      if (this$hotelName == null ? other$hotelName != null : !this$hotelName.equals(other$hotelName)) return false; 
      if (getHotelDays() != other.getHotelDays()) return false; 
      if (getHotelRoomNums() != other.getHotelRoomNums()) return false; 
      if (Double.compare(getHotelRoomPrice(), other.getHotelRoomPrice()) != 0) return false; 
      if (Double.compare(getHotelLaundryPrice(), other.getHotelLaundryPrice()) != 0) return false; 
      if (Double.compare(getTicketPrice(), other.getTicketPrice()) != 0) return false; 
      if (Double.compare(getAirportPrice(), other.getAirportPrice()) != 0) return false; 
      return true;
    }

    public int hashCode()
    {
      // Every field can be changed by a setter, and any change alters this hash, so an instance
      // stored in a HashSet or used as a map key must not be changed while it is stored.
      int result = 1;
      // Each step multiplies the running result by 59 and adds the field's hash, or 43 for null;
      // order matters, so swapping two fields gives a different result.
      String $fromCity = getFromCity();result = result * 59 + ($fromCity == null ? 43 : $fromCity.hashCode());
      String $endCity = getEndCity();result = result * 59 + ($endCity == null ? 43 : $endCity.hashCode());
      String $startDate = getStartDate();result = result * 59 + ($startDate == null ? 43 : $startDate.hashCode());
      String $endDate = getEndDate();result = result * 59 + ($endDate == null ? 43 : $endDate.hashCode());
      // Folds the 64-bit pattern into 32 bits by XOR of the high and low halves, so doubles that
      // Double.compare finds equal hash the same.
      long $totalPrice = Double.doubleToLongBits(getTotalPrice());result = result * 59 + (int)($totalPrice >>> 32 ^ $totalPrice);
      long $cancelPrice = Double.doubleToLongBits(getCancelPrice());result = result * 59 + (int)($cancelPrice >>> 32 ^ $cancelPrice);
      long $changedPrice = Double.doubleToLongBits(getChangedPrice());result = result * 59 + (int)($changedPrice >>> 32 ^ $changedPrice);
      long $servicePrice = Double.doubleToLongBits(getServicePrice());result = result * 59 + (int)($servicePrice >>> 32 ^ $servicePrice);
      long $safePrice = Double.doubleToLongBits(getSafePrice());result = result * 59 + (int)($safePrice >>> 32 ^ $safePrice);
      long $upgradePrice = Double.doubleToLongBits(getUpgradePrice());result = result * 59 + (int)($upgradePrice >>> 32 ^ $upgradePrice);
      long $skillPrice = Double.doubleToLongBits(getSkillPrice());result = result * 59 + (int)($skillPrice >>> 32 ^ $skillPrice);
      String $hotelName = getHotelName();result = result * 59 + ($hotelName == null ? 43 : $hotelName.hashCode());
      result = result * 59 + getHotelDays();
      result = result * 59 + getHotelRoomNums();
      long $hotelRoomPrice = Double.doubleToLongBits(getHotelRoomPrice());result = result * 59 + (int)($hotelRoomPrice >>> 32 ^ $hotelRoomPrice);
      long $hotelLaundryPrice = Double.doubleToLongBits(getHotelLaundryPrice());result = result * 59 + (int)($hotelLaundryPrice >>> 32 ^ $hotelLaundryPrice);
      long $ticketPrice = Double.doubleToLongBits(getTicketPrice());result = result * 59 + (int)($ticketPrice >>> 32 ^ $ticketPrice);
      long $airportPrice = Double.doubleToLongBits(getAirportPrice());result = result * 59 + (int)($airportPrice >>> 32 ^ $airportPrice);
      return result;
    }

    public String toString()
    {
      return "ReimburseFeeDetail(fromCity=" + getFromCity() + ", endCity=" + getEndCity() + ", startDate=" + getStartDate() + ", endDate=" + getEndDate() + ", totalPrice=" + getTotalPrice() + ", cancelPrice=" + getCancelPrice() + ", changedPrice=" + getChangedPrice() + ", servicePrice=" + getServicePrice() + ", safePrice=" + getSafePrice() + ", upgradePrice=" + getUpgradePrice() + ", skillPrice=" + getSkillPrice() + ", hotelName=" + getHotelName() + ", hotelDays=" + getHotelDays() + ", hotelRoomNums=" + getHotelRoomNums() + ", hotelRoomPrice=" + getHotelRoomPrice() + ", hotelLaundryPrice=" + getHotelLaundryPrice() + ", ticketPrice=" + getTicketPrice() + ", airportPrice=" + getAirportPrice() + ")";
    }

    /**
     * 当在航班等费用都计算完成之后，计算机整个单据的总费用。
     * 警惕：只可在计算完成之后调用，否则结果可能会错误。
     */
    public double computeTotalFee() {
        // Builds totalPrice from scratch instead of adding to it, so repeated calls return the
        // same value. Example: ticketPrice 1000, airportPrice 50, hotelRoomPrice 300, hotelDays 2,
        // hotelRoomNums 3, everything else 0 gives 1000 + 50 + 300*2*3 = 2850, which is stored and
        // returned. It reads fields only, so call it after all component setters; any later setter
        // leaves totalPrice out of date until the next call.
        return totalPrice = cancelPrice + changedPrice + servicePrice + safePrice + upgradePrice + skillPrice + hotelRoomPrice * hotelDays * hotelRoomNums  + hotelLaundryPrice + ticketPrice + airportPrice;
    }

    public ReimburseFeeDetail clone() {
        ReimburseFeeDetail copy = null;
        try {
            // Object.clone copies each field into a new object; the fields are primitives and
            // immutable Strings, so the copy shares nothing that can change. Because the class
            // implements Cloneable, Object.clone does not throw here.
            copy = (ReimburseFeeDetail) super.clone();
        } catch (CloneNotSupportedException cnse) {}
        return copy;
    }
}
