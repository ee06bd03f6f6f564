/*
 * Flat summary of one flight order: flight and cabin, route and times, status, price totals with
 * an adult unit price breakdown, contact and delivery data, ticket items and an operation log.
 * Fields are private and read through getters. Setters exist only for the airline company, contact
 * name and mobile, logs, bill delivery, remaining pay time, the two ShortName airport fields and
 * vendor. No method computes or checks anything, so totals, passenger count and names stay exactly
 * as they were assigned.
 */
package com.jalvetix.flight.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.domain.matrix.BillDelivery;
import com.jalvetix.flight.domain.matrix.matrixAirlineCompany;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlightOrder  implements Serializable {
	
	/**
	 * Fixed at 1L so serialized forms stay readable across builds while the fields stay
	 * compatible; changing it makes streams written before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String  id;	//订单id
	private String code; //订单Code
	private String flightCode; //航班号
	private String airlineCompanyName; //航空名称
	/**
	 * Held alongside airlineCompanyName; the two are independent, and nothing copies one into the
	 * other.
	 */
	private matrixAirlineCompany airlineCompany;
	private String cabinName; //舱位名称
	private String cabinCode; //舱位代码
	private String depAirportShortName;	//出发机场简称
	private String arrAirportShortName;	//到达机场简称
	/**
	 * These Shor-named fields are properties separate from the ShortName pair above, with getters
	 * and no setters; nothing here keeps the two pairs equal.
	 */
	private String depAirportShorName;
	private String arrAirportShorName;
	private String belongCompanyId;
	private String belongCompanyShortName;
	private String ordererId;
	
	/**
	 * Per-ticket items, null until assigned; passengerNum and the totals are not derived from this
	 * list.
	 */
	private List<OrderTicket> items;
	
	private String statusCode;
	private String statusName;
	private String pnr;
	private String assessorName;

	private double totalTicketParPrice; //总机票价（用提供商原价，来计算退票费、改签费）
	private double refundPercent; //退票比例

	private double totalTicketPrice; //总机票费用
	private FlightOrderAdultUnitPrice adultUnitPrice; //成人单价

	private double totalAirportConstructionFee; //总机场建设费
	private double totalFuelSurcharge; //总燃油附加费
	private double totalInsurancePrice; //总保险费
	/**
	 * Stored count; nothing checks it against items or passengerNames.
	 */
	private int passengerNum; //乘机人总数
	
	private double totalPayPrice; //支付金额
	
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	private Date depDateTime; //出发日期时间
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
	private Date arrDateTime; //到达日期时间
	private List<OperationLog> operationLogs;
	/**
	 * Unlike depDateTime and arrDateTime this is a String, so no JSON date format applies to it.
	 */
	private String createDateTime; //订单创建时间

	private String depCityName;  //出发城市
	private String arrCityName;  //到达城市
	private String requestReason;  //申请理由
	private String rejectReason;  //不通过理由

	private String depTerminal;
	private String arrTerminal;
	
	/**
	 * Has a setter, so it can be reassigned after the order is built, unlike nowTimeStamp, which
	 * has only a getter.
	 */
	private int payTimeLimitRemain;
	/**
	 * Held as a double; doubles store whole numbers exactly up to 2^53, so epoch-millisecond
	 * values such as 1.7e12 fit without rounding.
	 */
	private double nowTimeStamp;
	//联系人信息
	private String contactName;
	private String contactMobile;
	
	private BillDelivery billDelivery;
	
	private Vendor vendor;

	/**
	 * One combined String, kept apart from items and passengerNum.
	 */
	private String passengerNames;
	
	/**
	 * Public with no accessors, so bean tools and Jackson read the field directly; it is null
	 * unless it is assigned.
	 */
	public List<Flight> lowerPriceFlights;

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getFlightCode() {
		return flightCode;
	}

	public String getAirlineCompanyName() {
		return airlineCompanyName;
	}

	/**
	 * The fully qualified return type is the same matrixAirlineCompany that is imported above.
	 */
	public com.jalvetix.flight.domain.matrix.matrixAirlineCompany getAirlineCompany() {
		return airlineCompany;
	}

	public void setAirlineCompany(matrixAirlineCompany airlineCompany) {
		this.airlineCompany = airlineCompany;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}
	
	public List<OperationLog> getOperationLogs() {
		return operationLogs;
	}

	public void setOperationLogs(List<OperationLog> operationLogs) {
		this.operationLogs = operationLogs;
	}

	public BillDelivery getBillDelivery() {
		return billDelivery;
	}

	public void setBillDelivery(BillDelivery billDelivery) {
		this.billDelivery = billDelivery;
	}

	public int getPayTimeLimitRemain() {
		return payTimeLimitRemain;
	}

	public void setPayTimeLimitRemain(int payTimeLimitRemain) {
		this.payTimeLimitRemain = payTimeLimitRemain;
	}

	public String getDepAirportShortName() {
		return depAirportShortName;
	}

	public void setDepAirportShortName(String depAirportShortName) {
		this.depAirportShortName = depAirportShortName;
	}

	public String getArrAirportShortName() {
		return arrAirportShortName;
	}

	public void setArrAirportShortName(String arrAirportShortName) {
		this.arrAirportShortName = arrAirportShortName;
	}

	public Vendor getVendor() {
		return vendor;
	}

	public void setVendor(Vendor vendor) {
		this.vendor = vendor;
	}

	public String getDepTerminal() {
		return depTerminal;
	}

	public String getArrTerminal() {
		return arrTerminal;
	}

	public String getCabinCode() {
		return cabinCode;
	}

	public String getCabinName() {
		return cabinName;
	}

	public String getBelongCompanyId() {
		return belongCompanyId;
	}

	public String getBelongCompanyShortName() {
		return belongCompanyShortName;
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

	public String getPnr() {
		return pnr;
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

	public int getPassengerNum() {
		return passengerNum;
	}

	public double getTotalPayPrice() {
		return totalPayPrice;
	}

	public Date getDepDateTime() {
		return depDateTime;
	}

	public Date getArrDateTime() {
		return arrDateTime;
	}

	public String getCreateDateTime() {
		return createDateTime;
	}

	public String getDepCityName() {
		return depCityName;
	}

	public String getArrCityName() {
		return arrCityName;
	}

	public String getDepAirportShorName() {
		return depAirportShorName;
	}

	public String getArrAirportShorName() {
		return arrAirportShorName;
	}

	public String getRequestReason() {
		return requestReason;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public double getNowTimeStamp() {
		return nowTimeStamp;
	}

	public String getAssessorName() {
		return assessorName;
	}

	public FlightOrderAdultUnitPrice getAdultUnitPrice() {
		return adultUnitPrice;
	}

	public List<OrderTicket> getItems() {
		return items;
	}

	public String getPassengerNames() {
		return passengerNames;
	}

	public static class OperationLog implements Serializable {
		/**
		 * Keeps second precision, unlike the minute-precision order times above, so log entries
		 * within the same minute still show distinct times.
		 */
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
		public Date operateDateTime;
		/**
		 * These fields are public and have no accessors, so callers and Jackson read and write
		 * them directly.
		 */
		public String operation;
		public String remark;
	}
}
