/*
 * Holds the price breakdown of a cabin for one passenger type: ticket and par prices, a discount,
 * stay and refund percentages, refund amount and type, airport construction fee, fuel surcharge,
 * total, vendor commission and the triple agreement discount. The two from methods copy it from a
 * domain price or an entity price. The Parcelable code writes and reads all thirteen fields in one
 * fixed order, so FlightCabin can nest it in its own parcels.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvetix.flight.domain.nation_flight.FlightCabinPriceEntity;

public class FlightCabinPrice implements Parcelable {
    public double ticketPrice;
    public double ticketParPrice;
    public double ticketParPriceDiscount;
    public double stayPercent;
    public double refundPercent;
    public double refund;
    public String refundType;
    public double airportConstructionFee;
    public double fuelSurcharge;
    /**
     * Taken from the source as is. Nothing here adds the fee, surcharge or discounts to derive it,
     * so it agrees with the other fields only as far as the source does.
     */
    public double totalPrice;
    public String passengerType;
    /**
     * This field and tripleAgreementDiscount are private, unlike the rest. Outside code can read
     * them through their getters, but only from and the parcel constructor set them.
     */
    private double commissionChargeFromVendor;
    private double tripleAgreementDiscount; // 三方协议折扣

    public double getTicketPrice() {
        return ticketPrice;
    }

    public double getTicketParPrice() {
        return ticketParPrice;
    }

    public double getTicketParPriceDiscount() {
        return ticketParPriceDiscount;
    }

    public double getStayPercent() {
        return stayPercent;
    }

    public double getRefundPercent() {
        return refundPercent;
    }

    public double getRefund() {
        return refund;
    }

    public String  getRefundType() {
        return refundType;
    }

    public double getAirportConstructionFee() {
        return airportConstructionFee;
    }

    public double getFuelSurcharge() {
        return fuelSurcharge;
    }

    public  double getTotalPrice() {
        return totalPrice;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public double getCommissionChargeFromVendor() {
        return commissionChargeFromVendor;
    }

    public double getTripleAgreementDiscount() {
        return tripleAgreementDiscount;
    }

    public FlightCabinPrice() {
    }

    /**
     * The source must be non-null, since its getters are called without a check; all thirteen
     * fields are copied one to one.
     */
    public static FlightCabinPrice from(com.jalvetix.flight.domain.FlightCabinPrice rawPrice) {
        FlightCabinPrice price = new FlightCabinPrice();
        price.ticketPrice = rawPrice.getTicketPrice();
        price.ticketParPrice = rawPrice.getTicketParPrice();
        price.ticketParPriceDiscount = rawPrice.getTicketParPriceDiscount();
        price.stayPercent = rawPrice.getStayPercent();
        price.refundPercent = rawPrice.getRefundPercent();
        price.refund = rawPrice.getRefund();
        price.refundType = rawPrice.getRefundType();
        price.airportConstructionFee = rawPrice.getAirportConstructionFee();
        price.fuelSurcharge = rawPrice.getFuelSurcharge();
        price.totalPrice = rawPrice.getTotalPrice();
        price.passengerType = rawPrice.getPassengerType();
        price.commissionChargeFromVendor = rawPrice.getCommissionChargeFromVendor();
        price.tripleAgreementDiscount = rawPrice.getTripleAgreementDiscount();
        return price;
    }
    /**
     * The entity supplies no stay percent, refund percent, refund type or passenger type, so those
     * keep their defaults: 0.0 for the two percentages and null for the two strings. The source
     * must be non-null.
     */
    public static FlightCabinPrice from(FlightCabinPriceEntity rawPrice) {
        FlightCabinPrice price = new FlightCabinPrice();
        price.ticketPrice = rawPrice.getTicketPrice();
        price.ticketParPrice = rawPrice.getTicketParPrice();
        price.ticketParPriceDiscount = rawPrice.getTicketParPriceDiscount();
        price.refund = rawPrice.getRefund();
        price.airportConstructionFee = rawPrice.getAirportConstructionFee();
        price.fuelSurcharge = rawPrice.getFuelSurcharge();
        price.totalPrice = rawPrice.getTotalPrice();
        price.commissionChargeFromVendor = rawPrice.getCommissionChargeFromVendor();
        price.tripleAgreementDiscount = rawPrice.getTripleAgreementDiscount();
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Doubles and strings are interleaved, so only their order tells a reader which value is
     * which. The constructor below must read the same types in the same sequence, or a double
     * would be read where a string was written and every later field would be off.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.ticketPrice);
        dest.writeDouble(this.ticketParPrice);
        dest.writeDouble(this.ticketParPriceDiscount);
        dest.writeDouble(this.stayPercent);
        dest.writeDouble(this.refundPercent);
        dest.writeDouble(this.refund);
        dest.writeString(this.refundType);
        dest.writeDouble(this.airportConstructionFee);
        dest.writeDouble(this.fuelSurcharge);
        dest.writeDouble(this.totalPrice);
        dest.writeString(this.passengerType);
        dest.writeDouble(this.commissionChargeFromVendor);
        dest.writeDouble(this.tripleAgreementDiscount);
    }

    protected FlightCabinPrice(Parcel in) {
        this.ticketPrice = in.readDouble();
        this.ticketParPrice = in.readDouble();
        this.ticketParPriceDiscount = in.readDouble();
        this.stayPercent = in.readDouble();
        this.refundPercent = in.readDouble();
        this.refund = in.readDouble();
        this.refundType = in.readString();
        this.airportConstructionFee = in.readDouble();
        this.fuelSurcharge = in.readDouble();
        this.totalPrice = in.readDouble();
        this.passengerType = in.readString();
        this.commissionChargeFromVendor = in.readDouble();
        this.tripleAgreementDiscount = in.readDouble();
    }

    public static final Parcelable.Creator<FlightCabinPrice> CREATOR = new Parcelable.Creator<FlightCabinPrice>() {
        @Override
        public FlightCabinPrice createFromParcel(Parcel source) {
            return new FlightCabinPrice(source);
        }

        @Override
        public FlightCabinPrice[] newArray(int size) {
            return new FlightCabinPrice[size];
        }
    };
}
