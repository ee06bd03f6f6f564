/*
 * Holds one bookable cabin of a flight: its codes, seats left, change, refund and endorsement
 * rules, a triple flag and its prices, with one price each for adult, child and baby plus a full
 * list. The static from methods copy a domain cabin or an entity cabin and convert every nested
 * price through FlightCabinPrice.from. The Parcelable code writes and reads the same fields in one
 * fixed order, so a cabin and its prices can be passed between Android components.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvetix.flight.domain.nation_flight.FlightCabinEntity;
import com.jalvetix.flight.domain.nation_flight.FlightCabinPriceEntity;

import java.util.ArrayList;
import java.util.List;

public class FlightCabin implements Parcelable {
    /**
     * Neither from method fills this field. It keeps 0 unless setSortId is called, and it travels
     * through parcels as the first value.
     */
    public int sortId;
    public String code;
    public String cabinId;
    public String name;
    public boolean canAutoIssue;
    public int avaiTicketNum;
    public FlightCabinPrice adultCabinPrice;
    public FlightCabinPrice childCabinPrice;
    public FlightCabinPrice babyCabinPrice;
    /**
     * Separate from the three per-passenger prices above; each from method rebuilds it as a new
     * list of converted prices in the source's order.
     */
    public List<FlightCabinPrice> prices;
    public String changeRule;
    public String refundRule;
    public String endorsementRule;

    public boolean isTriple;

    public void setAdultCabinPrice(FlightCabinPrice adultCabinPrice) {
        this.adultCabinPrice = adultCabinPrice;
    }

    public void setAvaiTicketNum(int avaiTicketNum) {
        this.avaiTicketNum = avaiTicketNum;
    }

    public void setBabyCabinPrice(FlightCabinPrice babyCabinPrice) {
        this.babyCabinPrice = babyCabinPrice;
    }

    public void setCabinId(String cabinId) {
        this.cabinId = cabinId;
    }

    public void setCanAutoIssue(boolean canAutoIssue) {
        this.canAutoIssue = canAutoIssue;
    }

    public void setChangeRule(String changeRule) {
        this.changeRule = changeRule;
    }

    public void setChildCabinPrice(FlightCabinPrice childCabinPrice) {
        this.childCabinPrice = childCabinPrice;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndorsementRule(String endorsementRule) {
        this.endorsementRule = endorsementRule;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrices(List<FlightCabinPrice> prices) {
        this.prices = prices;
    }

    public void setRefundRule(String refundRule) {
        this.refundRule = refundRule;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public void setTriple(boolean triple) {
        isTriple = triple;
    }

    public int getSortId() {
        return sortId;
    }

    public String getCode() {
        return code;
    }

    public  String getCabinId() {
        return cabinId;
    }

    public  String getName() {
        return name;
    }

    public  boolean isCanAutoIssue() {
        return canAutoIssue;
    }

    public  int getAvaiTicketNum() {
        return avaiTicketNum;
    }

    public  FlightCabinPrice getAdultCabinPrice() {
        return adultCabinPrice;
    }

    public  FlightCabinPrice getChildCabinPrice() {
        return childCabinPrice;
    }

    public  FlightCabinPrice getBabyCabinPrice() {
        return babyCabinPrice;
    }

    public  List<FlightCabinPrice> getPrices() {
        return prices;
    }

    public  String getChangeRule() {
        return changeRule;
    }

    public  String getRefundRule() {
        return refundRule;
    }

    public  String getEndorsementRule() {
        return endorsementRule;
    }

    public boolean isTriple() {
        return isTriple;
    }

    public FlightCabin() {
    }

    /**
     * Copies every field except sortId. The source, its price list and each of its three passenger
     * prices must be non-null, because the list size is read directly and FlightCabinPrice.from
     * reads each price's getters without a null check. Example: a source with two prices in its
     * list gives a cabin whose prices list holds two new FlightCabinPrice objects in the same
     * order.
     */
    public static FlightCabin from(com.jalvetix.flight.domain.FlightCabin rawCabin) {
        FlightCabin cabin = new FlightCabin();
        cabin.code = rawCabin.getCode();
        cabin.cabinId = rawCabin.getCabinId();
        cabin.name = rawCabin.getName();
        cabin.canAutoIssue = rawCabin.isCanAutoIssue();
        cabin.avaiTicketNum = rawCabin.getAvaiTicketNum();
        cabin.changeRule = rawCabin.getChangeRule();
        cabin.refundRule = rawCabin.getRefundRule();
        cabin.endorsementRule = rawCabin.getEndorsementRule();
        cabin.isTriple = rawCabin.getIsTriple();
        cabin.adultCabinPrice = FlightCabinPrice.from(rawCabin.getAdultCabinPrice());
        cabin.childCabinPrice = FlightCabinPrice.from(rawCabin.getChildCabinPrice());
        cabin.babyCabinPrice = FlightCabinPrice.from(rawCabin.getBabyCabinPrice());

        List<com.jalvetix.flight.domain.FlightCabinPrice> rawPrices = rawCabin.getPrices();
        // Sized to the source list so the loop adds without the list growing.
        List<FlightCabinPrice> prices = new ArrayList<FlightCabinPrice>(rawPrices.size());
        for (com.jalvetix.flight.domain.FlightCabinPrice rawPrice : rawPrices) {
            prices.add(FlightCabinPrice.from(rawPrice));
        }
        cabin.prices = prices;
        return cabin;
    }

    /**
     * Uses the same mapping as the domain variant, but the entity supplies no auto-issue flag, so
     * canAutoIssue stays false; isTriple is read from the entity's public field. The same non-null
     * requirements on the source, its price list and its three passenger prices apply.
     */
    public static FlightCabin from(FlightCabinEntity rawCabin) {
        FlightCabin cabin = new FlightCabin();
        cabin.code = rawCabin.getCode();
        cabin.cabinId = rawCabin.getCabinId();
        cabin.name = rawCabin.getName();
        cabin.avaiTicketNum = rawCabin.getAvaiTicketNum();
        cabin.changeRule = rawCabin.getChangeRule();
        cabin.refundRule = rawCabin.getRefundRule();
        cabin.endorsementRule = rawCabin.getEndorsementRule();
        cabin.adultCabinPrice = FlightCabinPrice.from(rawCabin.getAdultCabinPrice());
        cabin.childCabinPrice = FlightCabinPrice.from(rawCabin.getChildCabinPrice());
        cabin.babyCabinPrice = FlightCabinPrice.from(rawCabin.getBabyCabinPrice());
         cabin.isTriple = rawCabin.isTriple;
        List<FlightCabinPriceEntity> rawPrices = rawCabin.getPrices();
        List<FlightCabinPrice> prices = new ArrayList<FlightCabinPrice>(rawPrices.size());
        for (FlightCabinPriceEntity rawPrice : rawPrices) {
            prices.add(FlightCabinPrice.from(rawPrice));
        }
        cabin.prices = prices;
        return cabin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as a single byte, 1 or 0, and the constructor turns any non-zero byte back
     * into true. The three passenger prices are written as nested parcelables with flags 0, so a
     * null price comes back as null. The list is written as a typed list, which the constructor
     * reads back with FlightCabinPrice.CREATOR. This sequence must match the constructor field for
     * field, or every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sortId);
        dest.writeString(this.code);
        dest.writeString(this.cabinId);
        dest.writeString(this.name);
        dest.writeByte(this.canAutoIssue ? (byte) 1 : (byte) 0);
        dest.writeInt(this.avaiTicketNum);
        dest.writeParcelable(this.adultCabinPrice, 0);
        dest.writeParcelable(this.childCabinPrice, 0);
        dest.writeParcelable(this.babyCabinPrice, 0);
        dest.writeTypedList(this.prices);
        dest.writeString(this.changeRule);
        dest.writeString(this.refundRule);
        dest.writeString(this.endorsementRule);
        dest.writeByte(this.isTriple ? (byte) 1 : (byte) 0);
    }

    protected FlightCabin(Parcel in) {
        this.sortId = in.readInt();
        this.code = in.readString();
        this.cabinId = in.readString();
        this.name = in.readString();
        this.canAutoIssue = in.readByte() != 0;
        this.avaiTicketNum = in.readInt();
        // Nested prices are read with FlightCabinPrice's class loader so the platform can find the
        // class when rebuilding them.
        this.adultCabinPrice = in.readParcelable(FlightCabinPrice.class.getClassLoader());
        this.childCabinPrice = in.readParcelable(FlightCabinPrice.class.getClassLoader());
        this.babyCabinPrice = in.readParcelable(FlightCabinPrice.class.getClassLoader());
        this.prices = in.createTypedArrayList(FlightCabinPrice.CREATOR);
        this.changeRule = in.readString();
        this.refundRule = in.readString();
        this.endorsementRule = in.readString();
        this.isTriple = in.readByte() != 0;
    }

    /**
     * The platform reads this field to rebuild cabins from a parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<FlightCabin> CREATOR = new Parcelable.Creator<FlightCabin>() {
        @Override
        public FlightCabin createFromParcel(Parcel source) {
            return new FlightCabin(source);
        }

        @Override
        public FlightCabin[] newArray(int size) {
            return new FlightCabin[size];
        }
    };
}
