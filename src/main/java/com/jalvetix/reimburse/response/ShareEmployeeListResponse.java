/*
 * Shapes a fee-share reply: inherited Response fields plus a wrapper holding a list of
 * ReimburseFeeShareInfo entries.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;

import java.util.List;

import lombok.Data;

@Data
public class ShareEmployeeListResponse extends Response{

	private Wrapper data;

	@Data
	public static class Wrapper {
		private List<ReimburseFeeShareInfo> data;
	}
}
