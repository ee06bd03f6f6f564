/*
 * Serializable wrapper around one Passenger, with Lombok generating the accessors, equals,
 * hashCode, toString and the only constructor, which takes that Passenger.
 */
package com.jalvetix.flight.domain;

import com.jalvetix.common.domain.Passenger;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class FlightPassenger implements Serializable{
	@Setter
	@Getter
	public Passenger passenger;//用户信息
	
	
}
