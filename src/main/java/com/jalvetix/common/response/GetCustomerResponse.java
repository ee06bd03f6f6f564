/*
 * Adds no fields, so it carries only what Response itself holds.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

public class GetCustomerResponse extends Response{
}
