/*
 * Wraps a refund request reply as a list of RefundInfo entries, each giving the policy text, the
 * handling fee and the amount returned, with both amounts held as doubles. RefundInfo is a plain
 * holder with no checks, so the fee and refund figures are kept exactly as supplied.
 */
package com.jalvetix.matrix.train.response;

import com.jalvetix.core.Response;

import java.util.List;

public class RequestRefundResponse extends Response {

	private List<RefundInfo> refund;
	
   public List<RefundInfo> getRefund() {
        return refund;
    }

    public void setRefund(List<RefundInfo> refund) {
        this.refund = refund;
    }

    public static class RefundInfo {
	   
	    /**
        * 理由
        */
        private String policy;
      
        /**
        * 手续费
        */
        private double fee;
     
        /**
        * 退款金额
        */
        private double refund;
  
        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public double getRefund() {
            return refund;
        }

        public void setRefund(double refund) {
            this.refund = refund;
        }
	}
}
