/*
 * Wraps a bulk order query reply as a list of MatrixOrderInfo orders on top of the base Response.
 */
package com.jalvetix.matrix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.matrix.train.domain.MatrixOrderInfo;

import java.util.List;

public class OrderBulkSearchResponse extends Response {

	private List<MatrixOrderInfo> orders;

	public List<MatrixOrderInfo> getOrders() {
		return orders;
	}

	public void setOrders(List<MatrixOrderInfo> orders) {
		this.orders = orders;
	}
}
