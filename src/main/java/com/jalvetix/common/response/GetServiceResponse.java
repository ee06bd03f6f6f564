/*
 * Carries a single ServiceFee in its public data field.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.ServiceFee;
import com.jalvetix.core.Response;

public class GetServiceResponse extends Response {

    public ServiceFee data;

}
