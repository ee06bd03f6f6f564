/*
 * Wraps a list of Flight objects so the whole list can travel in one parcel, with size, add and
 * get passing through to the list.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Flights implements Parcelable {
    private List<Flight> flights = new ArrayList<Flight>();

    public Flights() {
    }

    /**
     * Replaces the empty default list with the one read from the parcel using Flight.CREATOR.
     */
    protected Flights(Parcel in) {
        this.flights = in.createTypedArrayList(Flight.CREATOR);
    }

    public int size() {
        return flights.size();
    }

    public void add(Flight flight) {
        this.flights.add(flight);
    }

    public Flight get(int index) {
        return this.flights.get(index);
    }

    /**
     * Returns the live list, not a copy, so changes made through it change this object.
     */
    public List<Flight> get() {
        return this.flights;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.flights);
    }

    public static final Parcelable.Creator<Flights> CREATOR = new Parcelable.Creator<Flights>() {
        @Override
        public Flights createFromParcel(Parcel source) {
            return new Flights(source);
        }

        @Override
        public Flights[] newArray(int size) {
            return new Flights[size];
        }
    };
}
