/*
 * Holds the tickets to insure and turns them into one JSON array string with Jackson.
 */
package com.jalvetix.train.param;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import lombok.Data;

/**
 * Tickets to price insurance for; sent as one JSON text (tickets_info).
 */
@Data
public class GetInsuranceParam {

    private List<Object> tickets;

    public String getJsonDesc() throws JsonProcessingException {
        // Uses a new ObjectMapper on each call. Null tickets produce the text null, and entries
        // Jackson cannot serialize raise JsonProcessingException.
        return new ObjectMapper().writeValueAsString(tickets);
    }
}
