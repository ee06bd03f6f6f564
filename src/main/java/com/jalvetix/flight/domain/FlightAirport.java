package com.jalvetix.flight.domain;

import java.io.Serializable;

/** A departure or arrival airport of a flight. */
public class FlightAirport implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String fullName;
	private String shortName;
	private String shortNamePinyin;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getShortNamePinyin() {
		return shortNamePinyin;
	}

	public void setShortNamePinyin(String shortNamePinyin) {
		this.shortNamePinyin = shortNamePinyin;
	}
}
