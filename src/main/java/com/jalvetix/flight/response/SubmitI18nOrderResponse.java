/*
 * Specialises Response2 with Response as its type argument and adds nothing else.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.core.Response2;

public class SubmitI18nOrderResponse extends Response2<Response> {
}
