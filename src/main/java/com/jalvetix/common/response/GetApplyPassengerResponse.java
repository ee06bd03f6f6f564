/*
 * Extends Response with a data object whose list holds Passenger entries.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

/**
 * 名称：GetApplyPassengerResponse. <br>
 *
 */
@Data
public class GetApplyPassengerResponse extends Response {

    public ApplyPassengerData data;

    @Data
    public static class ApplyPassengerData {
        public List<Passenger> data;
    }

}
