/*
 * Holds the unit prices and passenger counts of a flight booking and turns them into a total.
 * Callers set the prices, then either set the counts directly or call the plus methods, which also
 * raise the insurance and total counts. clearCount resets only the counts and keeps the prices.
 * totalPrice charges a flat insurance price per insured passenger, while totalPriceOfPlaceOrder
 * sums the selected insurance products and leaves out those given as presents.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.flight.response.FlightInsuranceResponse;

import java.util.Iterator;
import java.util.Map;

/**
 * 价格 
 * 
 */
public class PriceDetail {

    private double adultPrice;
    /**
     * Vendor poundage charged once per adult, not per child or baby.
     */
    private double adultTieHangPoundage;
    private int adultCount;
    private double childPrice;
    private int childCount;
    private double babyPrice;
    private int babyCount;
    /**
     * Airport construction fee per unit, multiplied by acfCount rather than by a passenger count.
     */
    private int airportConstructionFee ;
    private int acfCount;
    private int fuelSurcharge ;
    private int fsCount;
    /**
     * Raised by the plus methods but not used in either total.
     */
    private int totalCount;
    private double insurancePrice;
    /**
     * Raised by every plus method, so it equals adults plus children plus babies when only those
     * methods set the counts; it multiplies the insurance charge in both totals.
     */
    private int insuranceCount;
    private double serviceFee;
    /**
     * Charged per passenger of every kind, like serviceFee.
     */
    private double nonwokingTimeSurcharge;
    /**
     * Products chosen for the order; only the values are read, and a null map adds no insurance in
     * totalPriceOfPlaceOrder.
     */
    private Map<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> selectedInsruanceProducts;

    public PriceDetail() {

    }

    public void setAcfCount(int acfCount) {
        this.acfCount = acfCount;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public void setAdultPrice(double adultPrice) {
        this.adultPrice = adultPrice;
    }

    public void setAdultTieHangPoundage(double adultTieHangPoundage) {
        this.adultTieHangPoundage = adultTieHangPoundage;
    }

    public void setAirportConstructionFee(int airportConstructionFee) {
        this.airportConstructionFee = airportConstructionFee;
    }

    public void setBabyCount(int babyCount) {
        this.babyCount = babyCount;
    }

    public void setBabyPrice(double babyPrice) {
        this.babyPrice = babyPrice;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setChildPrice(double childPrice) {
        this.childPrice = childPrice;
    }

    public void setFsCount(int fsCount) {
        this.fsCount = fsCount;
    }

    public void setFuelSurcharge(int fuelSurcharge) {
        this.fuelSurcharge = fuelSurcharge;
    }

    public void setInsuranceCount(int insuranceCount) {
        this.insuranceCount = insuranceCount;
    }

    public void setInsurancePrice(double insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    public void setNonwokingTimeSurcharge(double nonwokingTimeSurcharge) {
        this.nonwokingTimeSurcharge = nonwokingTimeSurcharge;
    }

    public void setSelectedInsruanceProducts(Map<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> selectedInsruanceProducts) {
        this.selectedInsruanceProducts = selectedInsruanceProducts;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public double getAdultPrice() {
        return adultPrice;
    }
    
    public double getAdultTieHangPoundage() {
        return adultTieHangPoundage;
    }

    public int getAdultCount() {
        return adultCount;
    }

    public double getChildPrice() {
        return childPrice;
    }

    public int getChildCount() {
        return childCount;
    }

    public double getBabyPrice() {
        return babyPrice;
    }

    public int getBabyCount() {
        return babyCount;
    }

    public int getAirportConstructionFee() {
        return airportConstructionFee;
    }

    public int getAcfCount() {
        return acfCount;
    }

    public int getFuelSurcharge() {
        return fuelSurcharge;
    }

    public int getFsCount() {
        return fsCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public double getInsurancePrice() {
        return insurancePrice;
    }

    public int getInsuranceCount() {
        return insuranceCount;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public double getNonwokingTimeSurcharge() {
        return nonwokingTimeSurcharge;
    }
    
    public Map<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> getSelectedInsruanceProducts() {
        return selectedInsruanceProducts;
    }

    /**
     * 增加成人计数
     */
    public void plusAdultCount() {
        adultCount ++;
        insuranceCount ++;
        totalCount ++;
        // 成人人数与机建费，燃油税保持一致
        acfCount = adultCount;
        fsCount = adultCount;
    }

    /**
     * 增加儿童计数
     */
    public void plusChildCount() {
        childCount ++;
        totalCount ++;
        insuranceCount ++;
    }

    /**
     * 增加婴儿计数
     */
    public void plusBabyCount() {
        babyCount ++;
        totalCount ++;
        insuranceCount ++;
    }

    /**
     * 计算总价
     * 
     * @return 总价
     */
    public double totalPrice(boolean needInsurance) {
        double totalPrice = 0d;
        // Example: 2 adults at 1000 and 1 child at 500, a construction fee of 50 and fuel of 20
        // each counted twice, a service fee of 10 and poundage of 5 give 2000+500+100+40+30+10 =
        // 2680.
        totalPrice = adultPrice * adultCount + childPrice * childCount + babyPrice * babyCount
                + airportConstructionFee * acfCount + fuelSurcharge * fsCount
                + serviceFee * (adultCount + childCount + babyCount)
                + nonwokingTimeSurcharge * (adultCount + childCount + babyCount)+adultTieHangPoundage*adultCount;
        if (needInsurance) {
            // With an insurance price of 30 and insuranceCount 3 this adds 90, for 2770.
            totalPrice += insurancePrice * insuranceCount;
        }
        return totalPrice;
    }
    
    /**
     * 计算下单总价，赠送的保险不计费
     * 
     * @return 总价
     */
    public double totalPriceOfPlaceOrder() {
        double totalPrice = 0d;
        totalPrice = adultPrice * adultCount + childPrice * childCount + babyPrice * babyCount
                + airportConstructionFee * acfCount + fuelSurcharge * fsCount
                + serviceFee * (adultCount + childCount + babyCount)
                + nonwokingTimeSurcharge * (adultCount + childCount + babyCount)+adultTieHangPoundage*adultCount;
        if (selectedInsruanceProducts != null) {
            double insurancePrice = 0d;
            Iterator<Map.Entry<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct>> entries = selectedInsruanceProducts.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> entry = entries.next();
                FlightInsuranceResponse.InsruanceCategory.InsuranceProduct ins = entry.getValue();
                // Products bought as PRESENT cost nothing and are skipped; a null buyMethod is
                // charged.
                if(ins.buyMethod!=null&& ins.buyMethod.equals("PRESENT")){
                    continue;
                }
                String price = Double.toString(ins.price);
                insurancePrice += Double.parseDouble(price);
            }
            // The summed price of all charged products is applied to every insured passenger, e.g.
            // a product at 20 plus a present at 30 with insuranceCount 3 adds 60.
            totalPrice += insuranceCount * insurancePrice;
        }
        return totalPrice;
    }

    /**
     * Prices and the insurance map stay set, so the counts can be rebuilt with the plus methods.
     */
    public void clearCount() {
        adultCount = 0;
        childCount = 0;
        babyCount = 0;
        acfCount = 0;
        fsCount = 0;
        insuranceCount = 0;
        totalCount = 0;
    }

}
