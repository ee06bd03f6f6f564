/*
 * Extends Response with a data object holding a list of city group entries.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class GetApplyCityGroupResponse extends Response {

    public ApplyCityGroupData data;


    public static class ApplyCityGroupData{
        public List<ApplyCityGroup> data;
    }

    public static class ApplyCityGroup{
        public String id;
        public String siteName;
        public String groupCode;
        public int dataType;
        public int validity;
    }


}
