/*
 * Carries the full view of one order: who booked it and for which company, its status and money
 * totals, passenger tickets, flight legs, insurance, tags, cheaper alternative flights, linked
 * orders, pending payments and failure reasons. Most scalar fields have only getters. The
 * list-valued extras, trip-type fields, int flags and itinerary file name also have setters, so
 * those are the parts outside code can fill or replace. Failure reasons reuse
 * FlightSmeOrder.InvalidRule. Pending payments use this class's own NeedPayInfo, a distinct type
 * from the one nested in FlightSmeOrder.
 */
package com.jalvetix.flight.sme.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.domain.FlightInsuranceType;
import com.jalvetix.flight.domain.FlightOrderAdultUnitPrice;
import com.jalvetix.flight.domain.FlightRelatedOrders;
import com.jalvetix.flight.domain.LowerPriceFlight;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlightOrderSmeDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String code;
    private String belongCompanyId; // 所属公司ID
    private String belongCompanyShortName; // 所属公司简称
    private String ordererId; // 订票人ID
    private String ordererName;
    /**
     * A stored count on its own; nothing here checks it against the size of items.
     */
    private int passengerNum;
    private String statusCode; // 订单状态
    private String statusName; // 订单状态名称
    /**
     * Money totals are doubles, so a sum such as 0.1 + 0.2 comes out as 0.30000000000000004. Round
     * before comparing or displaying.
     */
    private double totalTicketPrice; // 总票价
    private double totalTicketParPrice; // 总票面
    private double refundPercent;
    private double totalAirportConstructionFee;
    private double totalFuelSurcharge; // 总机建总燃
    private double totalInsurancePrice;
    private double totalServiceFee;
    private double totalPayPrice; // 公司总金额
    /**
     * A String, unlike the double totalInsurancePrice beside it, so callers must parse it before
     * doing arithmetic.
     */
    private String insurancePrice;

    /**
     * Kept as a plain String, not a Date, so no Jackson date pattern applies to it.
     */
    private String createDateTime; // createtime
    private FlightOrderAdultUnitPrice adultUnitPrice; // 成人票价
    
    /**
     * segments holds a list of legs while segment holds a single one. Both use FlightOrderSegment,
     * and nothing here keeps segment equal to any element of segments.
     */
    private List<FlightOrderSegment> segments;

    private FlightOrderSegment segment;

    private FlightInsuranceType insuranceType;

    private List<OrderSmeTicket> items;

    private List<OrderSmeTag> tags;

    private List<LowerPriceFlight> lowerPriceFlights;

    private int payTimeLimitRemain;

    private String requestReason;

    private String rejectReason;

    /**
     * Stored and returned as is; nothing in this class reads the clock.
     */
    private int nowTimeStamp;// 系统当前时间戳

    private String type;
    
    private String assessorName;
    private String orderExtraType;
    private String voyageType;//行程单类对应的航程类型
    private String voyageTypeName;
    /**
     * is_i18n_ticket and is_multi_segment are int flags, not booleans, so a caller testing them
     * must compare against a number. This class attaches no meaning to any value.
     */
    private int is_i18n_ticket;
    private int is_multi_segment;
    private String imageFileName; // 行程单文件名
    
    private List<FlightRelatedOrders> relatedOrders;//订单关联业务列表
    private List<NeedPayInfo> needPayOrders;
    
    /**
     * Uses FlightSmeOrder's nested InvalidRule, which exposes only getMessage(), so each entry
     * contributes one message string.
     */
    private List<FlightSmeOrder.InvalidRule> invalidRule;//订单失败原因
    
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

    public double getTotalTicketParPrice() {
        return totalTicketParPrice;
    }

    public double getRefundPercent() {
        return refundPercent;
    }

    public double getTotalTicketPrice() {
        return totalTicketPrice;
    }

    public double getTotalAirportConstructionFee() {
        return totalAirportConstructionFee;
    }

    public double getTotalFuelSurcharge() {
        return totalFuelSurcharge;
    }

    public double getTotalInsurancePrice() {
        return totalInsurancePrice;
    }

    public double getTotalServiceFee() {
        return totalServiceFee;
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

    public int getNowTimeStamp() {
        return nowTimeStamp;
    }

    public FlightOrderAdultUnitPrice getAdultUnitPrice() {
        return adultUnitPrice;
    }

    public FlightOrderSegment getSegment() {
        return segment;
    }

    public List<FlightOrderSegment> getSegments() {
        return segments;
    }
    
    public String getInsurancePrice() {
        return insurancePrice;
    }

    public FlightInsuranceType getInsuranceType() {
        return insuranceType;
    }

    public int getPayTimeLimitRemain() {
        return payTimeLimitRemain;
    }

    public String getType() {
        return type;
    }

    public String getAssessorName() {
        return assessorName;
    }

    public List<OrderSmeTicket> getItems() {
        return items;
    }

    public List<OrderSmeTag> getTags() {
        return tags;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getTags().
     */
    public void setTags(List<OrderSmeTag> tags) {
        this.tags = tags;
    }

    public List<LowerPriceFlight> getLowerPriceFlights() {
        return lowerPriceFlights;
    }

    public void setLowerPriceFlights(List<LowerPriceFlight> lowerPriceFlights) {
        this.lowerPriceFlights = lowerPriceFlights;
    }

    public List<FlightRelatedOrders> getRelatedOrders() {
        return relatedOrders;
    }

    public void setRelatedOrders(List<FlightRelatedOrders> relatedOrders) {
        this.relatedOrders = relatedOrders;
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

    public String getVoyageType() {
        return voyageType;
    }

    public void setVoyageType(String voyageType) {
        this.voyageType = voyageType;
    }

    public String getVoyageTypeName() {
        return voyageTypeName;
    }

    public void setVoyageTypeName(String voyageTypeName) {
        this.voyageTypeName = voyageTypeName;
    }

    public int getIs_i18n_ticket() {
        return is_i18n_ticket;
    }

    public void setIs_i18n_ticket(int is_i18n_ticket) {
        this.is_i18n_ticket = is_i18n_ticket;
    }

    public int getIs_multi_segment() {
        return is_multi_segment;
    }

    public void setIs_multi_segment(int is_multi_segment) {
        this.is_multi_segment = is_multi_segment;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public List<FlightSmeOrder.InvalidRule> getInvalidRule() {
        return invalidRule;
    }

    public void setInvalidRule(List<FlightSmeOrder.InvalidRule> invalidRule) {
        this.invalidRule = invalidRule;
    }

    /**
     * One entry per order that may still need payment, holding an order id, whether payment is
     * needed, and the amount. Unlike the outer class it has setters for every field.
     * FlightSmeOrder declares a class with the same name and fields, but the two are unrelated
     * types, so a list of one can't be assigned to a field expecting the other.
     */
    public static class NeedPayInfo implements Serializable {
        private boolean isNeedPay;

        private String orderId;

        private double totalPayPrice;

        /**
         * isNeedPay() and setNeedPay follow boolean bean naming, so Jackson sees this property as
         * needPay, not isNeedPay.
         */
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
     * A plain holder with public fields and no accessors, and unlike the outer class it does not
     * implement Serializable. Jackson formats its operation time to the second in Asia/Shanghai
     * time, finer than the minute-level times on FlightOrderSegment.
     */
    public static class OperationLog {
        public String operation;
        public String remark;
        @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
        public Date operateDateTime;
    }
}
