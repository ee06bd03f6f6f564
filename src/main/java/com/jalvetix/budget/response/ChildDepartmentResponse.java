/*
 * Response whose data wraps Inner groups, each pairing a child-department type id and name with
 * its departments.
 */
package com.jalvetix.budget.response;

import com.jalvetix.budget.domain.Department;
import com.jalvetix.common.domain.Wrapper;
import com.jalvetix.core.Response;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ChildDepartmentResponse extends Response {

	/** 返回数据 */
	private Wrapper<Inner> data;
	
	@Data
	public static class Inner {
		private int typeId;		// 子部门属性标识ID
		private String typeName;	// 子部门属性名
		/**
		 * Starts empty, so the getter returns an empty list rather than null unless a setter
		 * replaces it.
		 */
		private List<Department> dptDataList = new ArrayList<>(); // 部门数据列表
	}

}
