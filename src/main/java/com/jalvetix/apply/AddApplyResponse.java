/*
 * Response model for creating an apply order: a data wrapper holding the created business trip
 * order and a code.
 */
package com.jalvetix.apply;

import com.jalvetix.core.Response;

import java.io.Serializable;

import lombok.Data;

@Data
public class AddApplyResponse extends Response {

	AddApplyData data;

	@Data
	public static class AddApplyData implements Serializable {
		ApplyListResponse.BusinessTripOrder businessTripOrder;
		int code;
	}
}
