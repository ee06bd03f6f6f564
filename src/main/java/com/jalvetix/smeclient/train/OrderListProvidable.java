/*
 * Declares an empty interface; implementers provide no methods.
 */
package com.jalvetix.smeclient.train;

public interface OrderListProvidable {

}
