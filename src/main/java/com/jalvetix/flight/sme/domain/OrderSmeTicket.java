/*
 * Represents one passenger's ticket: identity and certificate, status, price breakdown, insurance,
 * refund and change charges, and the flight leg it covers. A ticket can own sub-tickets, added
 * through addSubTicket, and isSubItem marks an instance as such a child. getOperateTicket and
 * isAbleToOperate both walk the sub-tickets from the last element back, skipping status "9", and
 * judge from the first other entry or from the ticket's own status. They accept different status
 * sets.
 */
package com.jalvetix.flight.sme.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderSmeTicket implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String belongOrderId;
    private String passengerName;
    private String passengerMobile;
    private String passengerCertificateType; // 证件类型
    private String passengerCertificateTypeName; // 证件类型名称
    private String passengerCertificateCode;
    private String code; // 编号
    private String statusName; // 机票状态名称
    private String statusCode; // 机票状态
    /**
     * Starts at -1.0 rather than 0, so the getter returns a negative number for a ticket whose par
     * price was never set. payPrice, refundCharge and changeCharge likewise start at -0.001, -1
     * and -1.
     */
    private double ticketParPrice = -1.0;
    private double ticketParPriceDiscount;
    private double refundPercent;
    private double ticketPrice; // 票面+机建+燃油
    private double airportConstructionFee; // 机建
    private double fuelSurcharge; // 燃油
    private double payPrice = -0.001;
    // 保险
    private double insurancePrice; // 公司支付/个人支付
    private String insuranceStatus; // 保险状态
    private String insuranceCode; // 保险单号码
    private String insurancePolicyUrl; // 保单url
    private double refundCharge = -1;
    private double changeCharge = -1;
    private FlightOrderSegment segment; // 航段信息
    @JsonIgnore
    private List<OrderSmeTicket> subTickets;// 用户审批的子订单
    private String belongOrderDiscr; // 所属业务单号描述
    private boolean isLast;
    private String passengerType; // 乘客类型
    private String sourceTicketId; // 改签的原始订单ID
    private String flightSegmentId;
    private double tax;

    /**
     * Set on child tickets. addSubTicket accepts only tickets with this set, and both status
     * checks give their negative answer at once when it is set on the receiver.
     */
    private boolean isSubItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBelongOrderId() {
        return belongOrderId;
    }

    public void setBelongOrderId(String belongOrderId) {
        this.belongOrderId = belongOrderId;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerMobile() {
        return passengerMobile;
    }

    public void setPassengerMobile(String passengerMobile) {
        this.passengerMobile = passengerMobile;
    }

    public String getPassengerCertificateType() {
        return passengerCertificateType;
    }

    public void setPassengerCertificateType(String passengerCertificateType) {
        this.passengerCertificateType = passengerCertificateType;
    }

    public String getPassengerCertificateTypeName() {
        return passengerCertificateTypeName;
    }

    public void setPassengerCertificateTypeName(String passengerCertificateTypeName) {
        this.passengerCertificateTypeName = passengerCertificateTypeName;
    }

    public String getPassengerCertificateCode() {
        return passengerCertificateCode;
    }

    public void setPassengerCertificateCode(String passengerCertificateCode) {
        this.passengerCertificateCode = passengerCertificateCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public double getTicketParPrice() {
        return ticketParPrice;
    }

    public void setTicketParPrice(double ticketParPrice) {
        this.ticketParPrice = ticketParPrice;
    }

    public double getTicketParPriceDiscount() {
        return ticketParPriceDiscount;
    }

    public void setTicketParPriceDiscount(double ticketParPriceDiscount) {
        this.ticketParPriceDiscount = ticketParPriceDiscount;
    }

    public double getRefundPercent() {
        return refundPercent;
    }

    public void setRefundPercent(double refundPercent) {
        this.refundPercent = refundPercent;
    }

    public double getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public double getAirportConstructionFee() {
        return airportConstructionFee;
    }

    public void setAirportConstructionFee(double airportConstructionFee) {
        this.airportConstructionFee = airportConstructionFee;
    }

    public double getFuelSurcharge() {
        return fuelSurcharge;
    }

    public void setFuelSurcharge(double fuelSurcharge) {
        this.fuelSurcharge = fuelSurcharge;
    }

    public double getInsurancePrice() {
        return insurancePrice;
    }

    public void setInsurancePrice(double insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    public String getInsuranceStatus() {
        return insuranceStatus;
    }

    public void setInsuranceStatus(String insuranceStatus) {
        this.insuranceStatus = insuranceStatus;
    }

    public String getInsuranceCode() {
        return insuranceCode;
    }

    public void setInsuranceCode(String insuranceCode) {
        this.insuranceCode = insuranceCode;
    }

    public String getInsurancePolicyUrl() {
        return insurancePolicyUrl;
    }

    public void setInsurancePolicyUrl(String insurancePolicyUrl) {
        this.insurancePolicyUrl = insurancePolicyUrl;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public double getRefundCharge() {
        return refundCharge;
    }

    public void setRefundCharge(double refundCharge) {
        this.refundCharge = refundCharge;
    }

    public double getChangeCharge() {
        return changeCharge;
    }

    public void setChangeCharge(double changeCharge) {
        this.changeCharge = changeCharge;
    }

    public FlightOrderSegment getSegment() {
        return segment;
    }

    public void setSegment(FlightOrderSegment segment) {
        this.segment = segment;
    }

    public List<OrderSmeTicket> getSubTickets() {
        return subTickets;
    }

    public void setSubTickets(List<OrderSmeTicket> subTickets) {
        this.subTickets = subTickets;
    }

    public void setBelongOrderDiscr(String belongOrderDiscr) {
        this.belongOrderDiscr = belongOrderDiscr;
    }

    public String getBelongOrderDiscr() {
        return belongOrderDiscr;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setSourceTicketId(String sourceTicketId) {
        this.sourceTicketId = sourceTicketId;
    }

    public String getSourceTicketId() {
        return sourceTicketId;
    }

    public String getFlightSegmentId() {
        return flightSegmentId;
    }

    public void setFlightSegmentId(String flightSegmentId) {
        this.flightSegmentId = flightSegmentId;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public boolean isSubItem() {
        return isSubItem;
    }

    public void setIsSubItem(boolean isSubItem) {
        this.isSubItem = isSubItem;
    }

    /**
     * Returns the ticket to act on, or null if none may be acted on. A sub-ticket receiver always
     * gets null. Otherwise sub-tickets are scanned from the last element back, and status "9"
     * entries are skipped. The first other entry is returned when its status is "5" or "B2", and
     * ends the scan with null when not. If every sub-ticket is "9", or there are none, the
     * receiver itself is returned when its own status is "5" or "B2". Example: statuses ["5", "9"]
     * give the first sub-ticket, ["5", "3"] give null, and ["9"] with own status "B2" gives this.
     */
    @JsonIgnore
    public OrderSmeTicket getOperateTicket() { // 根据最后一个子订单来判断订单是否可操作
        OrderSmeTicket tmpTicket = this;
        if (isSubItem) {
            return null;
        }
        if (subTickets != null && !subTickets.isEmpty()) {
            int index = subTickets.size() - 1;
            boolean isSuccess = true;
            for (; index >= 0; index--) {
                OrderSmeTicket ticket = subTickets.get(index);
                if ("9".equals(ticket.getStatusCode())) { // 取消状态忽略
                    continue;
                } else if ("5".equals(ticket.getStatusCode()) || "B2".equals(ticket.getStatusCode())) { // 可操作状态
                    return ticket;
                } else {
                    // The scan stops here, so an older operable sub-ticket is not returned while a
                    // newer one is pending.
                    isSuccess = false; // 出票中状态则标记一下
                    break;
                }
            }
            // isSuccess stays true only when every sub-ticket had status "9". In that case the
            // receiver's own status decides; otherwise the result is null.
            if (isSuccess && ("5".equals(statusCode) || "B2".equals(statusCode))) {
            } else {
                return null;
            }
        } else {
            if ("5".equals(statusCode) || "B2".equals(statusCode)) { // 可操作状态
            } else {
                return null;
            }
        }
        return tmpTicket;
    }

    /**
     * Uses the same backward scan as getOperateTicket but accepts only status "5", not "B2". After
     * the loop, index points at the last sub-ticket whose status isn't "9", or is -1 when there is
     * none. In the first case that sub-ticket's status decides, in the second the receiver's own.
     * So when the last non-"9" sub-ticket has status "B2", this returns false while
     * getOperateTicket returns that sub-ticket. As a public boolean is-getter, Jackson writes it
     * out as ableToOperate.
     */
    public boolean isAbleToOperate() { // 根据最后一个子订单来判断订单是否可操作
        if (isSubItem) { // 如果已经是subitem 则不能操作
            return false;
        }
        // A null list maps to -1, so the loop body never runs and the final branch falls back to
        // statusCode without touching subTickets.
        int index = subTickets == null ? -1 : subTickets.size() - 1;
        for (; index >= 0; index--) { // 跳过所有状态为9的子订单
            OrderSmeTicket ticket = subTickets.get(index);
            if ("9".equals(ticket.getStatusCode())) {
                continue;
            }
            break;
        }
        if (index >= 0) {
            return "5".equals(subTickets.get(index).getStatusCode());
        } else
            return "5".equals(statusCode);
    }

    /**
     * Creates the list before checking the argument, so after any call getSubTickets() is non-null
     * even when nothing was added. A ticket whose isSubItem is false is dropped without notice,
     * and a null argument throws NullPointerException at ticket.isSubItem. Duplicates aren't
     * checked, so adding the same ticket twice stores it twice.
     */
    public void addSubTicket(OrderSmeTicket ticket) {
        if (subTickets == null) {
            subTickets = new ArrayList<OrderSmeTicket>();
        }
        if (ticket.isSubItem) {
            subTickets.add(ticket);
        }
    }

    /**
     * Includes the certificate code and, through the list's own toString, every sub-ticket's
     * toString in turn. Output grows with nesting, and any log it is written to receives identity
     * data.
     */
    @Override
    public String toString() {
        return "OrderSmeTicket [isSubItem=" + isSubItem + ", passengerName=" + passengerName
                + ", passengerCertificateCode=" + passengerCertificateCode + ", subTickets="
                + subTickets + ", statusCode=" + statusCode + ",statusName=" + statusName + "]";
    }
}
