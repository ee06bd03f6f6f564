/*
 * Adds no fields or methods, so it carries only what Response itself defines.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

public class AddSettlementComanyNameResponse extends Response {

}
