package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

/**
 * Result of a flight booking; only the envelope is read.
 */
public class BookFlightResponse extends Response {
}
