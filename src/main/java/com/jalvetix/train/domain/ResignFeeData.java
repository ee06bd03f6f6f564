/*
 * Fee quote in which the sign of refund sets the money direction: negative means needPay, positive
 * means needRefund, and zero means neither. hasFee is true for any non-zero fee, including a
 * negative one.
 */
package com.jalvetix.train.domain;

public class ResignFeeData {

	private String policy;

	private double refund;

	private double fee;

	public String getPolicy() {
		return policy;
	}

	public double getRefund() {
		return refund;
	}

	public double getFee() {
		return fee;
	}

	public boolean needPay() {
		if (refund < 0) {
			return true;
		}
		return false;
	}

	public boolean needRefund() {
		if (refund > 0) {
			return true;
		}
		return false;
	}

	public boolean hasFee() {
		if (fee != 0) {
			return true;
		}
		return false;
	}

}
