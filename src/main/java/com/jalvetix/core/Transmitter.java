/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvetix.core;

public class Transmitter {
}
