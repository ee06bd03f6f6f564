/*
 * Maps a response whose nested wrapper holds a count and a list of passengers.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class ReimburseEmployeeResponse extends Response{
    private Wrapper data;
    @Data
    public static class Wrapper{
        private int count;
        private List<Passenger> data;
    }

}
