/*
 * Declares an empty parameter class that holds no fields or behaviour.
 */
package com.jalvetix.train.param;

public class QueryTicketParam {
}
