/*
 * Holds a travel approval request: the applicant, department, project, planned routes, travelling
 * employees, copied employees, approver and estimated cost, all kept as strings or lists. Lombok
 * @Data generates accessors, equals, hashCode and toString for the outer class and for each nested
 * class. ApplyRoute can also report whether any of its required fields is blank.
 */
package com.jalvetix.apply;

import com.jalvetix.utils.TxtUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class AddApplyParam {
     private String oaWipeCode;    //OA工号
     private String startDate;     //申请开始时间
     private String employeeId;    //申请人id
     private String remark;        //事由
     private String depId;
     private String depName;
     private String tripDayNumber; //预计出行天数
     private String travellerName; //出行人姓名
     private String status;        //状态
     private String projectId;     //项目Id
     private String projectName;   //项目名称
     private String applyProjectId;//审批项目项目ID
     private String applyProjectName;//审批项目项目名称
    private List<ApplyRoute> tripList;//出行计划
    private ArrayList<ApplyTraveller> empList;//需要出行的员工信息
    private ArrayList<ApplyTraveller> ccEmpsUser;//申请单抄送人
    /**
     * Kept as a single String, while ApplyAssessor objects are declared separately below.
     */
    private String assessorList;//申请审批人
    private String estimatePrice;//预计费用

    @Data
    public static class ApplyTraveller implements Serializable {

        private String travellerName; //出行人姓名
        private String traveller_code;
        private String employeeId;    //申请人id
        private String depId;
        private String depName;

    }

    @Data
    public static class ApplyRoute implements Serializable{

        /**
         * Explicit no-argument constructor, so a route can be created empty and then filled
         * through setters.
         */
        public  ApplyRoute(){}

        private String fromCity; //出发城市名
        private String endCity;   //到达城市名
        private String startDate;  //出发时间
        private String endDate;    //到达时间
        private String tool;      //交通工具
        private String toolCode;
        private String remark;    //备注
        private String fromCityCode;
        private String endCityCode;
        private String planId;

        private boolean isUpdate;

        /**
         * True as soon as any one of tool, fromCity, endCity, startDate or endDate is empty
         * according to TxtUtils.isEmpty. The remark, code and planId fields are not checked, so a
         * route with all five fields set but no toolCode returns false.
         */
        public boolean hasEmpty(){
            return TxtUtils.isEmpty(tool)||TxtUtils.isEmpty(fromCity)||TxtUtils.isEmpty(endCity)||TxtUtils.isEmpty(startDate)||TxtUtils.isEmpty(endDate);
        }

        /**
         * Setter spelled with the full field name, matching the isUpdate accessor below.
         */
        public void setIsUpdate(boolean isUpdate){
            this.isUpdate=isUpdate;
        }
        public boolean isUpdate(){
            return  isUpdate;
        }
    }

    @Data
    public static class ApplyAssessor implements Serializable{

        private String assessorId;
        private String assessorName;
        private String index;
    }
}
