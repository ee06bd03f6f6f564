/*
 * Holds a summary of one order: company, booker, type, status, totals, passenger count and names,
 * one leg plus the full leg list, pending payments and failure reasons. Scalar fields are
 * read-only from outside. The payment, failure, extra-type, attachment, assessor-flow and
 * international-flag fields also have setters. getPassengerNames turns the stored name list into
 * one display string instead of returning the list. The nested NeedPayInfo and InvalidRule types
 * are the element types of the two lists with setters.
 */
package com.jalvetix.flight.sme.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.domain.FlightOrderSegments;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlightSmeOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String code;
    private String belongCompanyId; // 所属公司ID
    private String belongCompanyShortName; // 所属公司简称
    private String ordererId; // 订票人ID
    private String ordererName;
    private String createDateTime; // createtime
    private String assessorFlowsId;
    private String type; // 订票类型
    private String orderExtraType; // 订单或行程单类型
    private String statusCode; // 订单状态
    private String statusName; // 订单状态名称
    private double totalTicketPrice; // 票面+机建+燃油
    private double totalInsurancePrice;// 保险
    private int passengerNum;
    private List<String> passengerNames;
    private double totalPayPrice; // 公司总金额
    private String requestReason;
    private String rejectReason;
    /**
     * Kept as a String, unlike the int nowTimeStamp on FlightOrderSmeDetail, and returned exactly
     * as stored.
     */
    private String nowTime;
    private double discount;
    private int is_i18n_ticket;// 1 = 国际票；
    /**
     * A single double here, whereas FlightOrderSmeDetail keeps adultUnitPrice as a
     * FlightOrderAdultUnitPrice object, so the two can't be copied field to field.
     */
    private double adultUnitPrice; // 成人价格

    /**
     * segment uses this package's FlightOrderSegment, but segments is typed with
     * FlightOrderSegments from another package. Its elements are therefore not the same type as
     * segment and can't be mixed with it directly.
     */
    private FlightOrderSegment segment;// 首段航程信息
    private List<FlightOrderSegments> segments;// 全部航程信息

    private int payTimeLimitRemain;
    
    private List<NeedPayInfo> needPayOrders;
    
    private List<InvalidRule> invalidRule;//订单失败原因
    private String attachedPictureUrl; // 附件图片地址
	
	public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getBelongCompanyId() {
        return belongCompanyId;
    }

    public String getBelongCompanyShortName() {
        return belongCompanyShortName;
    }

    public String getOrdererName() {
        return ordererName;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getOrdererId() {
        return ordererId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public double getTotalTicketPrice() {
        return totalTicketPrice;
    }

    public double getTotalInsurancePrice() {
        return totalInsurancePrice;
    }

    public int getPassengerNum() {
        return passengerNum;
    }

    public double getTotalPayPrice() {
        return totalPayPrice;
    }

    public String getRequestReason() {
        return requestReason;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getNowTime() {
        return nowTime;
    }

    public double getDiscount() {
        return discount;
    }

    public double getAdultUnitPrice() {
        return adultUnitPrice;
    }

    public FlightOrderSegment getSegment() {
        return segment;
    }

    public List<FlightOrderSegments> getSegments() {
        return segments;
    }

    public int getPayTimeLimitRemain() {
        return payTimeLimitRemain;
    }

    public String getType() {
        return type;
    }
    
    public List<NeedPayInfo> getNeedPayOrders() {
        return needPayOrders;
    }

    public void setNeedPayOrders(List<NeedPayInfo> needPayOrders) {
        this.needPayOrders = needPayOrders;
    }

    public String getOrderExtraType() {
        return orderExtraType;
    }

    public void setOrderExtraType(String orderExtraType) {
        this.orderExtraType = orderExtraType;
    }

    public List<InvalidRule> getInvalidRule() {
        return invalidRule;
    }

    public void setInvalidRule(List<InvalidRule> invalidRule) {
        this.invalidRule = invalidRule;
    }

    public String getAttachedPictureUrl() {
		return attachedPictureUrl;
	}

	public void setAttachedPictureUrl(String attachedPictureUrl) {
		this.attachedPictureUrl = attachedPictureUrl;
	}

    public String getAssessorFlowsId() {
        return assessorFlowsId;
    }
    
    public void setAssessorFlowsId(String assessorFlowsId) {
        this.assessorFlowsId = assessorFlowsId;
    }
    
    public int getIs_i18n_ticket() {
        return is_i18n_ticket;
    }

    public void setIs_i18n_ticket(int is_i18n_ticket) {
        this.is_i18n_ticket = is_i18n_ticket;
    }

    /**
     * Same fields and accessors as FlightOrderSmeDetail.NeedPayInfo but a separate type, so
     * converting between them means copying each field.
     */
    public static class NeedPayInfo implements Serializable {
        private boolean isNeedPay;

        private String orderId;

        private double totalPayPrice;

        public boolean isNeedPay() {
            return isNeedPay;
        }

        public void setNeedPay(boolean isNeedPay) {
            this.isNeedPay = isNeedPay;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public double getTotalPayPrice() {
            return totalPayPrice;
        }

        public void setTotalPayPrice(double totalPayPrice) {
            this.totalPayPrice = totalPayPrice;
        }

    }

    /**
     * Exposes message through a getter only, with no setter or constructor taking a message.
     * FlightOrderSmeDetail reuses this type for its own failure list.
     */
    public static class InvalidRule implements Serializable {
        private String message;

        public String getMessage() {
            return message;
        }
    }

    /**
     * Matches FlightOrderSmeDetail.OperationLog field for field, yet the two are distinct types.
     */
    public static class OperationLog {
        public String operation;
        public String remark;
        @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
        public Date operateDateTime;
    }
    
    /**
     * Appends each name followed by "、", then deletes the final separator. For ["A", "B"] the
     * builder holds "A、B、" and becomes "A、B". A null or empty list gives "". A null element shows
     * as the text "null", because StringBuilder.append writes that for a null String. The getter
     * returns this String although the field is a List, so Jackson sees passengerNames as text.
     */
    public String getPassengerNames() {
        StringBuilder pName = new StringBuilder("");
        if (passengerNames != null && passengerNames.size() > 0) {
            for (String name : passengerNames) {
                pName.append(name);
                pName.append("、");
            }
            // deleteCharAt removes one UTF-16 unit. That works because "、" is a single char, but a
            // longer separator would leave part of itself behind.
            pName.deleteCharAt(pName.length() - 1);
        }
        return  pName.toString();
    }
}
