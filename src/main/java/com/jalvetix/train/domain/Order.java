/*
 * Train order record read and written with Jackson. It aggregates OrderTicket entries as tickets
 * and OrderTrain legs as segments, alongside price, company, status and account fields. Its
 * toString prints all of these but masks the password.
 */
package com.jalvetix.train.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Jackson skips these three keys, so JSON carrying them binds although the class has no matching
 * properties.
 */
@JsonIgnoreProperties(value={ "orderStatuses", "tags", "operationLogs" })
public class Order
{
	private String code;

	private String orderId;

	private List<OrderTicket> tickets;

	private double totalPrice;

	private String belongCompanyName;

	private String belongCompanyId;

	private String createTime;

	private int status;

	private String statusName;

	private int payNow;

	private List<OrderTrain> segments;

	// The getter and setter keep this spelling, so the bean property name is trainAcount; renaming
	// the accessors changes the JSON key.
	private String trainAcount;

	private String trainPwd;
	
	private int totalExtraFee;
	
	// The accessors are isRefund and setRefund, so bean-based binding sees this as a property
	// named refund, not isRefund.
	private boolean isRefund;

	public int getTotalExtraFee() {
		return totalExtraFee;
	}

	public void setTotalExtraFee(int totalExtraFee) {
		this.totalExtraFee = totalExtraFee;
	}

	public boolean isRefund() {
		return isRefund;
	}

	public void setRefund(boolean isRefund) {
		this.isRefund = isRefund;
	}

	public String getTrainAcount()
	{
		return trainAcount;
	}

	public void setTrainAcount(String trainAccount)
	{
		this.trainAcount = trainAccount;
	}

	public String getTrainPwd()
	{
		return trainPwd;
	}

	public void setTrainPwd(String trainPwd)
	{
		this.trainPwd = trainPwd;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public List<OrderTicket> getTickets()
	{
		return tickets;
	}

	public void setTickets(List<OrderTicket> tickets)
	{
		this.tickets = tickets;
	}

	public double getTotalPrice()
	{
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice)
	{
		this.totalPrice = totalPrice;
	}

	public String getBelongCompanyName()
	{
		return belongCompanyName;
	}

	public void setBelongCompanyName(String belongCompanyName)
	{
		this.belongCompanyName = belongCompanyName;
	}

	public String getBelongCompanyId()
	{
		return belongCompanyId;
	}

	public void setBelongCompanyId(String belongCompanyId)
	{
		this.belongCompanyId = belongCompanyId;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public String getStatusName()
	{
		return statusName;
	}

	public void setStatusName(String statusName)
	{
		this.statusName = statusName;
	}

	public int getPayNow()
	{
		return payNow;
	}

	public void setPayNow(int payNow)
	{
		this.payNow = payNow;
	}

	public List<OrderTrain> getSegments()
	{
		return segments;
	}

	public void setSegments(List<OrderTrain> segments)
	{
		this.segments = segments;
	}

	@Override
	public String toString()
	{
		// trainPwd prints as ****** when set and as null when absent, so its value never appears
		// in the string. The other fields print as they are, and the nested lists use each
		// element's own toString.
		return "Order [orderId=" + orderId + ", code=" + code + ", tickets=" + tickets + ", totalPrice=" + totalPrice
				+ ", belongCompanyName=" + belongCompanyName + ", belongCompanyId=" + belongCompanyId + ", createTime="
				+ createTime + ", status=" + status + ", statusName=" + statusName + ", payNow=" + payNow
				+ ", segments=" + segments + ", trainAcount=" + trainAcount + ", trainPwd=" + (trainPwd == null ? null : "******") + ", totalExtraFee=" + totalExtraFee + ", isRefund=" + isRefund + "]";
	}

}
