/*
 * Extends Response with a data object that pairs a type id and name with a list of departments,
 * each holding name, id, employee count and parent id as strings.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

/**
 * 名称： ApplyDepartmentsResponse. <br>
 *
 */
@Data
public class ApplyDepartmentsResponse extends Response {

    public ApplyDepartmentsData data;


    @Data
    public static class ApplyDepartmentsData{
        public String typeId;
        public String typeName;
        public List<ApplyDepartment> dptDataList;
    }

    @Data
    public static class ApplyDepartment{
        public String name;
        public String dptid;
        public String employeeCount;
        public String parentId;
    }


}
