/*
 * Wraps one TravelRuleDetailDTO in a nested Data object, with Lombok-generated accessors on both
 * levels.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.TravelRuleDetailDTO;
import com.jalvetix.core.Response;

@lombok.Data
public class GetTravelRuleDetailResponse extends Response {

    private Data data;

    @lombok.Data
    public class Data {
        private TravelRuleDetailDTO data;

    }
}
