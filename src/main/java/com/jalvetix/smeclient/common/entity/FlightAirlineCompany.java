/*
 * Parcelable airline record of five strings (code, name, short name, service phone, id), built
 * from either of two domain types and parcelled in a fixed order.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvetix.flight.domain.nation_flight.AirlineCompanyEntity;

public class FlightAirlineCompany implements Parcelable {
	public String code;
	public String name;
	public String shortName;
	public String serviceTel;
	public String id;
	
	public void setCode(String code) {
		this.code = code;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	public String getShortName() {
		return shortName;
	}
	public String getServiceTel() {
		return serviceTel;
	}
	public String getId() {
		return id;
	}
	public FlightAirlineCompany() {
    }
    /**
     * Copies the five values through the raw object's getters; a null rawCompany throws
     * NullPointerException.
     */
    public static FlightAirlineCompany from(com.jalvetix.flight.domain.FlightAirlineCompany rawCompany) {
    	FlightAirlineCompany company = new FlightAirlineCompany();
        company.setCode(rawCompany.getCode());
        company.setName(rawCompany.getName());
        company.setShortName(rawCompany.getShortName());
        company.setServiceTel(rawCompany.getServiceTel());
        company.setId(rawCompany.getId());
        return company;
    }
    /**
     * Same copy from AirlineCompanyEntity.
     */
    public static FlightAirlineCompany from(AirlineCompanyEntity rawCompany) {
    	FlightAirlineCompany company = new FlightAirlineCompany();
        company.setCode(rawCompany.getCode());
        company.setName(rawCompany.getName());
        company.setShortName(rawCompany.getShortName());
        company.setServiceTel(rawCompany.getServiceTel());
        company.setId(rawCompany.getId());
        return company;
    }
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The order code, name, shortName, serviceTel, id must match the Parcel constructor; flags are
	 * not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeString(this.serviceTel);
        dest.writeString(this.id);
	}
	
	/**
	 * Lets the framework rebuild instances and arrays from a parcel.
	 */
	public static final Parcelable.Creator<FlightAirlineCompany> CREATOR = new Parcelable.Creator<FlightAirlineCompany>() {
        public FlightAirlineCompany createFromParcel(Parcel source) {
            return new FlightAirlineCompany(source);
        }

        public FlightAirlineCompany[] newArray(int size) {
            return new FlightAirlineCompany[size];
        }
    };
    
    /**
     * Reads back in writeToParcel's order; a change on one side needs the same change on the
     * other.
     */
    protected FlightAirlineCompany(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.shortName = in.readString();
        this.serviceTel = in.readString();
        this.id = in.readString();
    }
}
