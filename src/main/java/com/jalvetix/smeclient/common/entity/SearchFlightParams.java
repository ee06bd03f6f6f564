/*
 * Carries a flight search's legs, ticket type and business and civil-servant switches between
 * screens as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the
 * same order (flights, type, business, civilServants) because a parcel holds no field names.
 * CREATOR is how the platform rebuilds the object from the intent extra.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The older flight search's parameters (SearchFlightActivity to RoundFlightListActivity and the
 * nation-flight screens, extra "extra.flight-search.params"): the legs in trip order, the ticket
 * type ("ticket.round", ...), and the business and civil-servant switches.
 */
public class SearchFlightParams implements Parcelable {
    /**
     * Created empty so getFlights never returns null, and so the Parcel constructor can fill it in
     * place with readTypedList; callers add legs through the returned list.
     */
    private List<FlightParams> flights = new ArrayList<FlightParams>();
    private String type;
    private boolean business;
    private boolean civilServants;

    public List<FlightParams> getFlights() {
        return flights;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBusiness(boolean business) {
        this.business = business;
    }

    public void setCivilServants(boolean civilServants) {
        this.civilServants = civilServants;
    }

    public SearchFlightParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.flights);
        dest.writeString(this.type);
        // Each switch travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.business ? (byte) 1 : (byte) 0);
        dest.writeByte(this.civilServants ? (byte) 1 : (byte) 0);
    }

    protected SearchFlightParams(Parcel in) {
        in.readTypedList(this.flights, FlightParams.CREATOR);
        this.type = in.readString();
        this.business = in.readByte() != 0;
        this.civilServants = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SearchFlightParams> CREATOR = new Parcelable.Creator<SearchFlightParams>() {
        @Override
        public SearchFlightParams createFromParcel(Parcel source) {
            return new SearchFlightParams(source);
        }

        @Override
        public SearchFlightParams[] newArray(int size) {
            return new SearchFlightParams[size];
        }
    };
}
