/*
 * Read-only view of one flight order as a nested tree: an order header with price totals and
 * flags, its tags, operation log, segments and passengers, where each passenger holds tickets that
 * hold their own segment lists. The nested classes are static and reused across levels, so
 * FlightSegment describes both the order's itinerary and each ticket's legs. Almost every field is
 * package-private and exposed only through getters. Setters exist just for the tag, passenger and
 * operation-log lists and for the per-passenger ticket list and per-ticket segment list, so code
 * outside the package can replace only those lists.
 */
package com.jalvetix.flight.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlightDetail implements Serializable{
	String orderId;
	String code;
	String businessTripNumber;
	String ordererName;
	String ordererId;
	String belongCompanyName;
	String belongCompanyId;
	/**
	 * Jackson writes this Date as minute-precision text in Asia/Shanghai time, so seconds are lost
	 * on output; for example, 08:30:45 UTC is written as 16:30, because that zone is UTC+8.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	Date createTime;
	String statusCode;
	String statusName;
	String requestReason;
	String rejectReason;
	/**
	 * No initializer, so this list stays null rather than empty unless it is populated; the same
	 * holds for every list field in this file.
	 */
	List<String> invalidRules;
	/**
	 * These flags are text, not boolean, and nothing here limits which strings appear, so test
	 * them with equals rather than assuming a true/false form.
	 */
	String isBusiness;
	String isCivilServants;
	String isI18nTicket;
	
	String insuranceName;
	/**
	 * Unlike the double totals below, this per-copy price is a String, so combining it with them
	 * needs an explicit parse.
	 */
	String insurancePrice;//单份保险价格
	
	/**
	 * The totals are primitives, so an absent value reads as 0.0 rather than null. Nothing in this
	 * class derives them from the ticket-level prices or keeps them in step with those prices.
	 */
	double totalPayPrice;//用户支付总价，含保险
	double totalInsurancePrice;//保险总价
	double totalTicketPrice;//机票总费用，含机场建设费等，但不含保险
	double totalExtraFee;//改签费用
	double totalRefundFee;//退票费用
	double totalTaxesPrice;//机场建设费
	
	String issueStyle;//自动或手动
	/**
	 * Declared as an int, so an unset value reads as 0 and can't be told apart from a real 0.
	 */
	int issureTime;//出票时间
	
	List<FlightTag> tags;
	List<FlightPassenger> flightPassengers;
	List<FlightSegment> segmentList;
	/**
	 * The field name starts with an upper-case letter, but its getter and setter give the bean
	 * property the name operationLogs.
	 */
	List<FlightOperation> OperationLogs;
	
	/**
	 * These order-level flags are Strings, while FlightPassenger's flags of the same names are
	 * ints, so the two can't be compared directly.
	 */
	String refundFlag;//是否允许退票
	String changeFlag;//是否允许改签
	
	String insurancePolicyUrl;//保单地址
	
	/**
	 * Holds the outstanding-payment data (amount, deadline, whether payment is needed) as a
	 * separate object, which is null unless set.
	 */
	NeedPayDate needPayDate;
	
	/**
	 * Shared by the order-level segmentList and by each FlightTicket's segmentList; it is
	 * read-only from outside the package.
	 */
	public static class FlightSegment implements Serializable{
		String cabinName;
		String cabinCode;
		String flightCode;
		String airplaneType;
		String arrAirportName;
		String depAirportName;
		String flightTime;
		/**
		 * Same minute-precision Asia/Shanghai format as createTime; arrTime below uses it too.
		 */
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
		Date depTime;
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
		Date arrTime;
		String airlineCompanyName;
		String airlineCompanyCode;
		
		String flightTypeName;//共享或大型机
		String depCode;
		String arrCode;
		String depCityCode;
		String arrCityCode;
		String depCityName;
		String arrCityName;
		
		String endorsementRule;//改签规则
		String refundRule;//退改规则

		public String getCabinName() {
			return cabinName;
		}
		public String getCabinCode() {
			return cabinCode;
		}
		public String getFlightCode() {
			return flightCode;
		}
		public String getAirplaneType() {
			return airplaneType;
		}
		public String getArrAirportName() {
			return arrAirportName;
		}
		public String getDepAirportName() {
			return depAirportName;
		}
		public String getFlightTime() {
			return flightTime;
		}
		public Date getDepTime() {
			return depTime;
		}
		public Date getArrTime() {
			return arrTime;
		}
		public String getAirlineCompanyName() {
			return airlineCompanyName;
		}
		public String getAirlineCompanyCode() {
			return airlineCompanyCode;
		}
		public String getFlightTypeName() {
			return flightTypeName;
		}
		public String getDepCode() {
			return depCode;
		}
		public String getArrCode() {
			return arrCode;
		}
		public String getDepCityCode() {
			return depCityCode;
		}
		public String getArrCityCode() {
			return arrCityCode;
		}
		public String getDepCityName() {
			return depCityName;
		}
		public String getArrCityName() {
			return arrCityName;
		}
		public String getEndorsementRule() {
			return endorsementRule;
		}
		public String getRefundRule() {
			return refundRule;
		}
	}
	
	public static class FlightOperation implements Serializable{
		/**
		 * Only the date is written, so operations on the same day serialize identically and their
		 * order can't be read from the output. FlightOrder.OperationLog keeps seconds instead.
		 */
		@JsonFormat(pattern = "yyyy-MM-dd", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
		Date operateDateTime;
		String operation;
		public Date getOperateDateTime() {
			return operateDateTime;
		}
		public String getOperation() {
			return operation;
		}
	}
	
	public static class FlightTag implements Serializable{
		String name;
		String typeName;
		public String getName() {
			return name;
		}
		public String getTypeName() {
			return typeName;
		}
	}
	
	/**
	 * Inside FlightDetail this name refers to this nested class, not to the top-level
	 * FlightPassenger that wraps a Passenger, and flightPassengers holds instances of this class.
	 */
	public static class FlightPassenger implements Serializable{
		String passengerName;
		String passengerMobile;
		String passengerCertificateTypeName;
		String passengerCertificateCode;
		
		String passengerSourceType;//乘机人类型
		
		/**
		 * Each passenger owns its own ticket list, which can be replaced through
		 * setTicketViewList.
		 */
		List<FlightTicket> ticketViewList;//机票信息
		
		/**
		 * These int flags default to 0 when unset, unlike the String flags of the same names on
		 * the order.
		 */
		int refundFlag;//是否允许退票
		int changeFlag;//是否允许改签
		
		public String getPassengerName() {
			return passengerName;
		}
		public String getPassengerMobile() {
			return passengerMobile;
		}
		public String getPassengerCertificateTypeName() {
			return passengerCertificateTypeName;
		}
		public String getPassengerCertificateCode() {
			return passengerCertificateCode;
		}
		public String getPassengerSourceType() {
			return passengerSourceType;
		}
		public List<FlightTicket> getTicketViewList() {
			return ticketViewList;
		}
		public void setTicketViewList(List<FlightTicket> ticketViewList) {
			this.ticketViewList = ticketViewList;
		}
		public int getRefundFlag() {
			return refundFlag;
		}
		public int getChangeFlag() {
			return changeFlag;
		}
		
	}
	
	public static class FlightTicket implements Serializable{
		//机票信息
		String id;
		String statusCode;
		String statusName;
		String type;//机票类型
		String ticketCode;//机票编号
		
		/**
		 * Holds another ticket's id as plain text; nothing here looks it up or checks that it
		 * exists.
		 */
		String oldTicketId;
		String belongOrderId;//所属订单号
		
		/**
		 * Every amount on a ticket is a String, so summing tickets or checking them against the
		 * order's double totals needs parsing first.
		 */
		String ticketPrice;//机票价格
		String taxesPrice;//机建
		String extraFee;//附加费用（燃油附加费等）
		String refundOrChangeFee;//退改签费用
		String payPrice;//支付金额（不含保险费用）
		String insurancePrice;//保险费用
		/**
		 * Kept as a String rather than a Date, so no JSON date format applies and the text passes
		 * through as given.
		 */
		String createDate;//创建日期
		String passengerType;//乘机人类型
		
		/**
		 * Uses the same FlightSegment type as the order-level segmentList, with a setter so the
		 * legs can be replaced per ticket.
		 */
		List<FlightSegment> segmentList;
		
		public String getId() {
			return id;
		}
		public String getStatusCode() {
			return statusCode;
		}
		public String getStatusName() {
			return statusName;
		}
		public String getType() {
			return type;
		}
		public String getTicketCode() {
			return ticketCode;
		}
		public String getOldTicketId() {
			return oldTicketId;
		}
		public String getBelongOrderId() {
			return belongOrderId;
		}
		public String getTicketPrice() {
			return ticketPrice;
		}
		public String getTaxesPrice() {
			return taxesPrice;
		}
		public String getExtraFee() {
			return extraFee;
		}
		public String getRefundOrChangeFee() {
			return refundOrChangeFee;
		}
		public String getPayPrice() {
			return payPrice;
		}
		public String getInsurancePrice() {
			return insurancePrice;
		}
		public String getCreateDate() {
			return createDate;
		}
		public String getPassengerType() {
			return passengerType;
		}
		public List<FlightSegment> getSegmentList() {
			return segmentList;
		}
		public void setSegmentList(List<FlightSegment> segmentList) {
			this.segmentList = segmentList;
		}
		
	}
	
	public static class NeedPayDate implements Serializable{
		String orderId;
		String isNeedPay;//是否需要支付
		/**
		 * The amount is a double (0.0 when unset), while the deadline next to it is plain text
		 * with no date parsing.
		 */
		double needPayPrice;
		String latestPayDate;//支付截止时间
		
		public String getIsNeedPay() {
			return isNeedPay;
		}
		public double getNeedPayPrice() {
			return needPayPrice;
		}
		public String getOrderId() {
			return orderId;
		}
		public String getLatestPayDate() {
			return latestPayDate;
		}
	}

	public String getOrderId() {
		return orderId;
	}

	public String getCode() {
		return code;
	}

	public String getBusinessTripNumber() {
		return businessTripNumber;
	}

	public String getOrdererName() {
		return ordererName;
	}

	public String getOrdererId() {
		return ordererId;
	}

	public String getBelongCompanyName() {
		return belongCompanyName;
	}

	public String getBelongCompanyId() {
		return belongCompanyId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getRequestReason() {
		return requestReason;
	}

	public List<FlightSegment> getSegmentList() {
		return segmentList;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public List<String> getInvalidRules() {
		return invalidRules;
	}

	public String getIsBusiness() {
		return isBusiness;
	}

	public String getInsuranceName() {
		return insuranceName;
	}

	public String getInsurancePrice() {
		return insurancePrice;
	}

	public double getTotalPayPrice() {
		return totalPayPrice;
	}

	public double getTotalTicketPrice() {
		return totalTicketPrice;
	}

	public double getTotalInsurancePrice() {
		return totalInsurancePrice;
	}

	public double getTotalExtraFee() {
		return totalExtraFee;
	}

	public double getTotalRefundFee() {
		return totalRefundFee;
	}

	public double getTotalTaxesPrice() {
		return totalTaxesPrice;
	}

	public List<FlightOperation> getOperationLogs() {
		return OperationLogs;
	}

	public void setOperationLogs(List<FlightOperation> operationLogs) {
		OperationLogs = operationLogs;
	}

	public List<FlightPassenger> getFlightPassengers() {
		return flightPassengers;
	}

	public void setFlightPassengers(List<FlightPassenger> flightPassengers) {
		this.flightPassengers = flightPassengers;
	}

	public List<FlightTag> getTags() {
		return tags;
	}

	public void setTags(List<FlightTag> tags) {
		this.tags = tags;
	}

	public String getInsurancePolicyUrl() {
		return insurancePolicyUrl;
	}

	public String getIsCivilServants() {
		return isCivilServants;
	}

	public String getIsI18nTicket() {
		return isI18nTicket;
	}

	public NeedPayDate getNeedPayDate() {
		return needPayDate;
	}

	public String getIssueStyle() {
		return issueStyle;
	}

	public int getIssureTime() {
		return issureTime;
	}

	public String getRefundFlag() {
		return refundFlag;
	}

	public String getChangeFlag() {
		return changeFlag;
	}
	
}
