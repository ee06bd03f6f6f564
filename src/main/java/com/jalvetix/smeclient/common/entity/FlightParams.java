/*
 * Holds the travel date and the departure and arrival places of a flight search and passes them
 * between components as a Parcelable.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvetix.smeclient.database.Place;

import java.util.Calendar;

public class FlightParams implements Parcelable {
    private Calendar date;
    private Place fromCity;
    private Place   toCity;

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setFromCity(Place fromCity) {
        this.fromCity = fromCity;
    }

    public void setToCity(Place toCity) {
        this.toCity = toCity;
    }

    public Calendar getDate() {
        return date;
    }

    public Place getFromCity() {
        return fromCity;
    }

    public Place getToCity() {
        return toCity;
    }

    public FlightParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All three values go through Java serialization rather than field-by-field writes, so Place
     * must stay Serializable, and a null value is written and read back as null. The constructor
     * casts them back in the same order: date, fromCity, toCity.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.date);
        dest.writeSerializable(this.fromCity);
        dest.writeSerializable(this.toCity);
    }

    protected FlightParams(Parcel in) {
        this.date = (Calendar) in.readSerializable();
        this.fromCity = (Place) in.readSerializable();
        this.toCity = (Place) in.readSerializable();
    }

    public static final Parcelable.Creator<FlightParams> CREATOR = new Parcelable.Creator<FlightParams>() {
        @Override
        public FlightParams createFromParcel(Parcel source) {
            return new FlightParams(source);
        }

        @Override
        public FlightParams[] newArray(int size) {
            return new FlightParams[size];
        }
    };
}
