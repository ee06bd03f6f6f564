/*
 * Response model for an apply detail lookup. Lombok generates the accessors. The nested order
 * reuses the route, traveller and assessor types from AddApplyParam and adds its own approval log
 * entries.
 */
package com.jalvetix.apply;

import com.jalvetix.core.Response;

import java.io.Serializable;
import java.util.List;

@lombok.Data
public class ApplyDetailResponse extends Response {
	private Data data;

	/**
	 * Because this nested class is named Data, the annotation is written as lombok.Data throughout
	 * the file.
	 */
	@lombok.Data
	public static class Data {
		private ApplyDetail businessTripOrder;
	}

	@lombok.Data
	public static class ApplyDetail implements Serializable {
		private List<AddApplyParam.ApplyRoute> tripList;
		private List<AddApplyParam.ApplyTraveller> empList;
		private List<AddApplyParam.ApplyTraveller> ccEmps;
		private List<AddApplyParam.ApplyTraveller> ccEmpsUser;
		private List<AddApplyParam.ApplyAssessor> assessorList;
		private List<AssessLog> logList;
		private String oaWipeCode;
		private String startDate;
		private String endDate;
		private String status;
		private String travellerName;
		private String employeeId;
		private String createTime;
		private String remark;
		private String depId;
		/**
		 * Starts as an empty string, so the name is non-null unless it is set to null.
		 */
		private String depName = "";

		private String estimatePrice;
		private boolean operation;
		private int tripDayNumber;

		private String projectId;
		private String projectName = "";

		private String applyProjectId;
		private String applyProjectName = "";
	}

	@lombok.Data
	public static class AssessLog implements Serializable {
		private String operation;
		private String remark;
		private String createTime;
	}
}
