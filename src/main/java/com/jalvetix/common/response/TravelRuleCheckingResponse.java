/*
 * Holds the server's verdict on whether a trip passes the travel rules: the top-level response
 * wraps a TravelRuleData with a pass flag, a message, per-item TravelRuleCheckingData entries and
 * a numeric order-way code. The needReview, isRejected and isSelfFunded helpers read that code
 * against ApproveStyle. They do so only when canPass is false, so a passing result never reports
 * any of those states.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.core.Response;

import java.util.List;

public class TravelRuleCheckingResponse extends Response{
	
	/**
	 * Maps each outcome to the integer code the server sends in travelOrderWay. The codes run from
	 * 1 to 4 and are compared by value, not by enum ordinal.
	 */
	public enum ApproveStyle{

		PASS(1), NEED_REVIEW(2),REJECTED(3),SELF_FUNDED(4);
		
		public final int code;

	    private ApproveStyle(int code) {
	        this.code = code;
	    }
	    
	}
	
	/**
	{
        "data": {
        	"canPass": true,
            "message": "",
            "data": [
                {
                    "name": "标准公务舱",
                    "code": "A",
                    "discount": 0.8,
                    "flightCollectionDisable": true,
                    "message": ""
                },
                {
                    "cabinCode": "S",
                    "name": "标准商务舱",
                    "code": "C",
                    "discount": 0.68,
                    "message": "您没有经济舱的预订权限"
                }
            ]
        },
        "message": "",
        "code": 0,
        "success": true
    }*/

    private TravelRuleData data;
    
    public TravelRuleData getData() {
		return data;
	}

	public void setData(TravelRuleData data) {
		this.data = data;
	}

	public static class TravelRuleData{
		private boolean canPass;
    	private List<TravelRuleCheckingData> data;
    	private String message;
    	private boolean approve;
    	/**
    	 * Compared against the ApproveStyle codes. The default 0, left when the field is absent,
    	 * matches none of them.
    	 */
    	private int travelOrderWay;
    	
		public boolean isCanPass() {
			return canPass;
		}

		public void setCanPass(boolean canPass) {
			this.canPass = canPass;
		}

		public List<TravelRuleCheckingData> getData() {
			return data;
		}

		public void setData(List<TravelRuleCheckingData> data) {
			this.data = data;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
		
		public boolean isApprove() {
			return approve;
		}
		
		public void setApprove(boolean approve) {
			this.approve = approve;
		}
		
		public int getTravelOrderWay() {
    		return travelOrderWay;
    	}

		public void setTravelOrderWay(int travelOrderWay) {
			this.travelOrderWay = travelOrderWay;
		}

		/**
		 * Example: canPass false with travelOrderWay 2 gives true, while canPass true gives false
		 * whatever the code is. The other two helpers follow the same rule with codes 3 and 4.
		 */
		public boolean needReview(){
			if(canPass)
	    		return false;
	    	
	    	return ApproveStyle.NEED_REVIEW.code  == travelOrderWay;
		}
		
		public boolean isRejected(){
			if(canPass)
	    		return false;
	    	
	    	return ApproveStyle.REJECTED.code == travelOrderWay;
		}
		
		public boolean isSelfFunded(){
			if(canPass)
	    		return false;
	    	
	    	return ApproveStyle.SELF_FUNDED.code == travelOrderWay;
		}
		
	}
	
}
