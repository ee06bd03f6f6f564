/*
 * A response type that adds no fields to Response.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

public class EmptyResult extends Response{
}
