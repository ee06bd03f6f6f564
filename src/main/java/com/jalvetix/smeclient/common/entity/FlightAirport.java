/*
 * Carries an airport's id, code, full name, short name and a pinyin short name, built from one of
 * two source models and passed between components as a Parcelable whose parcel constructor reads
 * the five strings in the order writeToParcel writes them.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvetix.flight.domain.nation_flight.AirportEntity;

public class FlightAirport implements Parcelable {
    public String id;
    public String code;
    public String fullName;
    public String shortName;
    public String shortNamePinyin;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getShortNamePinyin() {
        return shortNamePinyin;
    }

    public FlightAirport() {
    }

    /**
     * The source must be non-null, since its getters are called without a check; every field is
     * copied one to one.
     */
    public static FlightAirport from(com.jalvetix.flight.domain.FlightAirport rawAirport) {
        FlightAirport airport = new FlightAirport();
        airport.id = rawAirport.getId();
        airport.code = rawAirport.getCode();
        airport.fullName = rawAirport.getFullName();
        airport.shortName = rawAirport.getShortName();
        airport.shortNamePinyin = rawAirport.getShortNamePinyin();
        return airport;
    }
    public static FlightAirport from(AirportEntity rawAirport) {
        FlightAirport airport = new FlightAirport();
        airport.id = rawAirport.getId();
        airport.code = rawAirport.getCode();
        airport.fullName = rawAirport.getFullName();
        airport.shortName = rawAirport.getShortName();
        // The entity has no pinyin getter, so shortNamePinyin takes the entity's mini name
        // instead, and anything reading shortNamePinyin on airports built here gets that value.
        airport.shortNamePinyin = rawAirport.getMiniName();
        return airport;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format shared with the parcel constructor: id, code, fullName,
     * shortName, shortNamePinyin.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeString(this.fullName);
        dest.writeString(this.shortName);
        dest.writeString(this.shortNamePinyin);
    }

    protected FlightAirport(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
        this.fullName = in.readString();
        this.shortName = in.readString();
        this.shortNamePinyin = in.readString();
    }

    public static final Parcelable.Creator<FlightAirport> CREATOR = new Parcelable.Creator<FlightAirport>() {
        @Override
        public FlightAirport createFromParcel(Parcel source) {
            return new FlightAirport(source);
        }

        @Override
        public FlightAirport[] newArray(int size) {
            return new FlightAirport[size];
        }
    };
}
