/*
 * Serializable city record with id, name, spelling, code and hot ranking; Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

public @Data class City implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String nameSpell;

	private String code;

	private int hotIndex;

	private boolean isHot;
}
