/*
 * Carries a list of Passenger records in its public data field.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.Response;

import java.util.List;

public class GetPassengerResponse extends Response {

    public List<Passenger> data;

}
