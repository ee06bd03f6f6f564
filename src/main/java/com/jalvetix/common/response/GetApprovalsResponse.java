/*
 * Carries an approvals result: ApprovalsData holds two lists of the same Approvals record and a
 * count, all with Lombok-generated accessors.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class GetApprovalsResponse extends Response {
    private ApprovalsData data;

    @Data
    public static class Approvals {
        public String id;
        public String name;
        public String mobile;
        public String birthday;
        public String departmentId;
    }

    @Data public static class ApprovalsData {
        public List<Approvals> employeeDtoList;
        public List<Approvals> ccDtoList;
        /**
         * Private, unlike the lists, so it is reached only through getCount and setCount.
         */
        private int count;
    }
}
