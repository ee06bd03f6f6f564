/*
 * Customer account type; it adds only its own serialVersionUID to Passenger.
 */
package com.jalvetix.common.domain;

/**
 * 客户账号
 *
 * @className Customer
 */
public class Customer extends Passenger {

    private static final long serialVersionUID = 1L;

}
