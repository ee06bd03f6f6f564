/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvetix.flight.domain;

public class Coordinates {
}
