package com.jalvetix.common.response;

import com.jalvetix.core.Response;

/**
 * No caller reads more than the envelope.
 */
public class GetChangeCommissionFeeResponse extends Response {
}
