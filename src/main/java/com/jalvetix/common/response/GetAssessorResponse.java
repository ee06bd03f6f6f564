/*
 * Wraps a list of Assessor records in AssessorData; only the outer class gets Lombok accessors,
 * the nested classes expose public fields.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class GetAssessorResponse extends Response {

    public AssessorData data;

    public static class Assessor {
        public String assessorId;
        public String assessorName;
        public String assessorMobile;
        /**
         * Stays 0 when never set.
         */
        public int assessorType;
    }

    public static class AssessorData {
        public List<Assessor> data;
    }
}
