/*
 * Parcelable flight model: public fields with accessors, two factories that convert domain flight
 * objects, and Parcel serialization. Each factory copies the scalar fields and turns the nested
 * airline, airplane type, airports, lowest price and cabins into this package's types through
 * their own from methods. writeToParcel and the Parcel constructor must write and read the same
 * fields in the same order, because Parcel data carries no field names; adding a field means
 * changing both.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvetix.flight.domain.nation_flight.FlightCabinEntity;
import com.jalvetix.flight.domain.nation_flight.FlightEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fields are public and also have setters and getters; both paths touch the same values.
 */
public class Flight implements Parcelable {
    /**
     * Neither factory sets sortId; it only arrives through setSortId or the parcel.
     */
    public int sortId;
    public String id;
    public String code;
    public FlightAirlineCompany airlineCompany;
    public FlightAirplaneType airplaneType;
    /**
     * The dates may be null; the parcel stores them as epoch milliseconds.
     */
    public java.util.Date depDateTime;
    public java.util.Date arrDateTime;
    public String depTerminal;
    public String arrTerminal;
    public FlightAirport depAirport;
    public FlightAirport arrAirport;
    public String flightTime;
    public int stopNum;
    public String sharedFlightCode;
    /**
     * A single cabin kept apart from the cabins list; neither factory fills it.
     */
    public FlightCabin cabin;
    public String lowestAdultPriceCabinCode;
    public String lowestAdultPriceCabinName;
    public FlightCabinPrice lowestAdultCabinPrice;
    public List<FlightCabin> cabins;
    
    public void setAirlineCompany(FlightAirlineCompany airlineCompany) {
    	this.airlineCompany = airlineCompany;
    }
    public void setAirplaneType(FlightAirplaneType airplaneType) {
    	this.airplaneType = airplaneType;
    }
    public void setArrAirport(FlightAirport arrAirport) {
    	this.arrAirport = arrAirport;
    }
    public void setArrDateTime(java.util.Date arrDateTime) {
    	this.arrDateTime = arrDateTime;
    }
    public void setArrTerminal(java.lang.String arrTerminal) {
    	this.arrTerminal = arrTerminal;
    }
    public void setCabin(FlightCabin cabin) {
    	this.cabin = cabin;
    }
    public void setCabins(List<FlightCabin> cabins) {
    	this.cabins = cabins;
    }
    public void setCode(java.lang.String code) {
    	this.code = code;
    }
    public void setDepAirport(FlightAirport depAirport) {
    	this.depAirport = depAirport;
    }
    public void setDepDateTime(java.util.Date depDateTime) {
    	this.depDateTime = depDateTime;
    }
    public void setDepTerminal(java.lang.String depTerminal) {
    	this.depTerminal = depTerminal;
    }
    public void setFlightTime(java.lang.String flightTime) {
    	this.flightTime = flightTime;
    }
    public void setId(java.lang.String id) {
    	this.id = id;
    }
    public void setLowestAdultCabinPrice(FlightCabinPrice lowestAdultCabinPrice) {
    	this.lowestAdultCabinPrice = lowestAdultCabinPrice;
    }
    public void setLowestAdultPriceCabinCode(java.lang.String lowestAdultPriceCabinCode) {
    	this.lowestAdultPriceCabinCode = lowestAdultPriceCabinCode;
    }
    public void setLowestAdultPriceCabinName(java.lang.String lowestAdultPriceCabinName) {
    	this.lowestAdultPriceCabinName = lowestAdultPriceCabinName;
    }
    public void setSharedFlightCode(java.lang.String sharedFlightCode) {
    	this.sharedFlightCode = sharedFlightCode;
    }
    public void setSortId(int sortId) {
    	this.sortId = sortId;
    }
    public void setStopNum(int stopNum) {
    	this.stopNum = stopNum;
    }
    public int getSortId() {
		return sortId;
	}
	public String getId() {
		return id;
	}
	public String getCode() {
		return code;
	}
	public FlightAirlineCompany getAirlineCompany() {
		return airlineCompany;
	}
	public FlightAirplaneType getAirplaneType() {
		return airplaneType;
	}
	public Date getDepDateTime() {
		return depDateTime;
	}
	public Date getArrDateTime() {
		return arrDateTime;
	}
	public String getDepTerminal() {
		return depTerminal;
	}
	public String getArrTerminal() {
		return arrTerminal;
	}
	public FlightAirport getDepAirport() {
		return depAirport;
	}
	public FlightAirport getArrAirport() {
		return arrAirport;
	}
	public String getFlightTime() {
		return flightTime;
	}
	public int getStopNum() {
		return stopNum;
	}
	public String getSharedFlightCode() {
		return sharedFlightCode;
	}
	public List<FlightCabin> getCabins() {
		return cabins;
	}
	public FlightCabin getCabin() {
		return cabin;
	}
	public FlightCabinPrice getLowestAdultCabinPrice() {
		return lowestAdultCabinPrice;
	}
	public String getLowestAdultPriceCabinCode() {
		return lowestAdultPriceCabinCode;
	}
	public String getLowestAdultPriceCabinName() {
		return lowestAdultPriceCabinName;
	}
	public Flight() {
    }
    /**
     * Copies the domain flight field by field. rawflight and its cabins list must be non-null,
     * since both are dereferenced, and the airline company must be non-null because
     * FlightAirlineCompany.from reads its getters.
     */
    public static Flight from(com.jalvetix.flight.domain.Flight rawflight) {
        Flight flight = new Flight();
        flight.setId(rawflight.id);
        flight.setCode(rawflight.code);
        flight.setDepDateTime(rawflight.depDateTime);
        flight.setArrDateTime(rawflight.arrDateTime);
        flight.setDepTerminal(rawflight.depTerminal);
        flight.setArrTerminal(rawflight.arrTerminal);
        flight.setDepAirport(FlightAirport.from(rawflight.depAirport));
        flight.setArrAirport(FlightAirport.from(rawflight.arrAirport));
        flight.setFlightTime(rawflight.flightTime);
        // The Integer.valueOf result is unboxed into the int field.
        flight.setStopNum(Integer.valueOf(rawflight.stopNum));
        flight.setSharedFlightCode(rawflight.sharedFlightCode);
        flight.setAirlineCompany(FlightAirlineCompany.from(rawflight.airlineCompany));
        flight.setAirplaneType(FlightAirplaneType.from(rawflight.airplaneType));
        flight.setLowestAdultPriceCabinCode(rawflight.lowestAdultPriceCabinCode);
        flight.setLowestAdultPriceCabinName(rawflight.lowestAdultPriceCabinName);
        flight.setLowestAdultCabinPrice(FlightCabinPrice.from(rawflight.lowestAdultCabinPrice));

        List<com.jalvetix.flight.domain.FlightCabin> rawCabins = rawflight.cabins;
        // Sized to the raw cabin count; each raw cabin is converted in order by FlightCabin.from.
        List<FlightCabin> cabins = new ArrayList<FlightCabin>(rawCabins.size());
        for (com.jalvetix.flight.domain.FlightCabin rawCabin : rawCabins) {
        	FlightCabin cabin = new FlightCabin();
        	cabins.add(FlightCabin.from(rawCabin));
        }
        flight.setCabins(cabins);
        
        return flight;
    }
    /**
     * Same mapping from FlightEntity, except that flyTime feeds flightTime, and stopNum,
     * sharedFlightCode and lowestAdultPriceCabinName are not copied, so they stay 0 or null.
     */
    public static Flight from(FlightEntity rawflight) {
        Flight flight = new Flight();
        flight.setId(rawflight.id);
        flight.setCode(rawflight.code);
        flight.setDepDateTime(rawflight.depDateTime);
        flight.setArrDateTime(rawflight.arrDateTime);
        flight.setDepTerminal(rawflight.depTerminal);
        flight.setArrTerminal(rawflight.arrTerminal);
        flight.setDepAirport(FlightAirport.from(rawflight.depAirport));
        flight.setArrAirport(FlightAirport.from(rawflight.arrAirport));
        flight.setFlightTime(rawflight.flyTime);
        flight.setAirlineCompany(FlightAirlineCompany.from(rawflight.airlineCompany));
        flight.setAirplaneType(FlightAirplaneType.from(rawflight.airplaneType));
        flight.setLowestAdultPriceCabinCode(rawflight.lowestAdultPriceCabinCode);
        flight.setLowestAdultCabinPrice(FlightCabinPrice.from(rawflight.lowestAdultCabinPrice));

        List<FlightCabinEntity> rawCabins = rawflight.cabins;
        List<FlightCabin> cabins = new ArrayList<FlightCabin>(rawCabins.size());
        for (FlightCabinEntity rawCabin : rawCabins) {
        	FlightCabin cabin = new FlightCabin();
        	cabins.add(FlightCabin.from(rawCabin));
        }
        flight.setCabins(cabins);
        
        return flight;
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them. Company and airplane
     * type pass on the caller's flags, while the other nested parcelables get 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sortId);
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeParcelable(this.airlineCompany, flags);
        dest.writeParcelable(this.airplaneType, flags);
        // A null date is written as -1, which the reader turns back into null.
        dest.writeLong(depDateTime != null ? depDateTime.getTime() : -1);
        dest.writeLong(arrDateTime != null ? arrDateTime.getTime() : -1);
        dest.writeString(this.depTerminal);
        dest.writeString(this.arrTerminal);
        dest.writeParcelable(this.depAirport, 0);
        dest.writeParcelable(this.arrAirport, 0);
        dest.writeString(this.flightTime);
        dest.writeInt(this.stopNum);
        dest.writeString(this.sharedFlightCode);
        // writeTypedList marks a null list so that createTypedArrayList reads it back as null.
        dest.writeTypedList(cabins); 
        dest.writeParcelable(this.cabin, 0);
        dest.writeParcelable(this.lowestAdultCabinPrice, 0);
        dest.writeString(this.lowestAdultPriceCabinCode);
        dest.writeString(this.lowestAdultPriceCabinName); 
    }

    /**
     * The Parcelable framework uses CREATOR to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<Flight> CREATOR = new Parcelable.Creator<Flight>() {
        public Flight createFromParcel(Parcel source) {
            return new Flight(source);
        }

        public Flight[] newArray(int size) {
            return new Flight[size];
        }
    };

    /**
     * Mirrors writeToParcel; each nested parcelable is read with its own class loader so its
     * CREATOR can be found.
     */
    protected Flight(Parcel in) {
    	this.sortId = in.readInt();
        this.id = in.readString();
        this.code = in.readString();
        this.airlineCompany = in.readParcelable(FlightAirlineCompany.class.getClassLoader());
        this.airplaneType = in.readParcelable(FlightAirplaneType.class.getClassLoader());
        long tmpDepDateTime = in.readLong();
        this.depDateTime = tmpDepDateTime == -1 ? null : new Date(tmpDepDateTime);
        long tmpArrDateTime = in.readLong();
        this.arrDateTime = tmpArrDateTime == -1 ? null : new Date(tmpArrDateTime);
        this.depTerminal = in.readString();
        this.arrTerminal = in.readString();
        this.depAirport = in.readParcelable(FlightAirport.class.getClassLoader());
        this.arrAirport = in.readParcelable(FlightAirport.class.getClassLoader());
        this.flightTime = in.readString();
        this.stopNum = in.readInt();
        this.sharedFlightCode = in.readString();
        // Rebuilt through FlightCabin.CREATOR to match writeTypedList on the writing side.
        this.cabins = in.createTypedArrayList(FlightCabin.CREATOR);
        this.cabin = in.readParcelable(FlightCabin.class.getClassLoader());
        this.lowestAdultCabinPrice = in.readParcelable(FlightCabinPrice.class.getClassLoader());
        this.lowestAdultPriceCabinCode = in.readString();
        this.lowestAdultPriceCabinName = in.readString(); 
    }
}
