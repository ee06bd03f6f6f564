package com.jalvetix.train.param;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import lombok.Data;

/**
 * The tickets an insurance quote is asked for; getJsonDesc() gives them as the JSON text the
 * request sends.
 */
@Data
public class GetInsuranceParam {

    private List<Object> tickets;

    public String getJsonDesc() throws JsonProcessingException {
        return new ObjectMapper().writeValueAsString(tickets);
    }
}
