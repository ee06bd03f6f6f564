/*
 * Carries an airplane type's codes, names, descriptions, producer code and id as public strings,
 * filled from one of two source models by the static from methods and moved between Android
 * components as a Parcelable. The parcel constructor reads the seven strings in exactly the order
 * writeToParcel writes them, and CREATOR is what the platform uses to rebuild instances.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvetix.flight.domain.nation_flight.AirplaneTypeEntity;

public class FlightAirplaneType implements Parcelable {
    public String code;
    public String fullCode;
    public String name;
    public String shortDescription;
    public String description;
    public String producerCode;
    public String id;

    public String getCode() {
        return code;
    }

    public String getFullCode() {
        return fullCode;
    }

    public String getName() {
        return name;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getProducerCode() {
        return producerCode;
    }

    public String getId() {
        return id;
    }

    public FlightAirplaneType() {
    }

    /**
     * Copies all seven fields from the domain type. A null source does not throw: it logs an error
     * under the tag "test" and returns an instance whose fields are all null, so callers always
     * get a non-null object.
     */
    public static FlightAirplaneType from(com.jalvetix.flight.domain.FlightAirplaneType rawType) {
        FlightAirplaneType type = new FlightAirplaneType();
        if (rawType != null) {
            type.code = rawType.getCode();
            type.fullCode = rawType.getFullCode();
            type.name = rawType.getName();
            type.shortDescription = rawType.getShortDescription();
            type.description = rawType.getDescription();
            type.producerCode = rawType.getProducerCode();
            type.id = rawType.getId();
        }else{
           Log.e("test", "FlightAirplaneType rawType == null");
        }
        return type;
    }
    /**
     * Copies only code, name, description and id from the entity, so fullCode, shortDescription
     * and producerCode stay null. A null entity yields an all-null instance without logging.
     */
    public static FlightAirplaneType from(AirplaneTypeEntity rawType) {
        FlightAirplaneType type = new FlightAirplaneType();
        if (rawType != null) {
            type.code = rawType.getCode();
            type.name = rawType.getName();
            type.description = rawType.getDescription();
            type.id = rawType.getId();
        }
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format: the parcel constructor reads the same seven strings
     * in the same sequence, so any field that is added, removed or moved must change in both
     * places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.fullCode);
        dest.writeString(this.name);
        dest.writeString(this.shortDescription);
        dest.writeString(this.description);
        dest.writeString(this.producerCode);
        dest.writeString(this.id);
    }

    protected FlightAirplaneType(Parcel in) {
        this.code = in.readString();
        this.fullCode = in.readString();
        this.name = in.readString();
        this.shortDescription = in.readString();
        this.description = in.readString();
        this.producerCode = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<FlightAirplaneType> CREATOR = new Parcelable.Creator<FlightAirplaneType>() {
        @Override
        public FlightAirplaneType createFromParcel(Parcel source) {
            return new FlightAirplaneType(source);
        }

        @Override
        public FlightAirplaneType[] newArray(int size) {
            return new FlightAirplaneType[size];
        }
    };
}
