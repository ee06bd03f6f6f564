/*
 * One ticket line within an Order, carrying the passenger, seat grade, price, insurance, status
 * and any extra fee. The class has getters only and never assigns a field itself, so values come
 * from whatever writes the private fields directly. Its toString prints every field unmasked,
 * including the passenger name and certificate code.
 */
package com.jalvetix.train.domain;

public class OrderTicket
{
	private String trainNum;

	private String passengerName;

	/**
	 * Price and insurance are doubles, while extraFee is an int.
	 */
	private double ticketPrice;

	private int status;

	private String statusName;

	private String seatGrade;

	private String seatGradeName;

	private double insurance;

	private String ticketCode;

	/**
	 * extraFeeName is the text that accompanies this amount.
	 */
	private int extraFee;

	private String extraFeeName;

	private String passengerCertificateCode;

	public String getTrainNum()
	{
		return trainNum;
	}

	public String getPassengerName()
	{
		return passengerName;
	}

	public double getTicketPrice()
	{
		return ticketPrice;
	}

	public int getStatus()
	{
		return status;
	}

	public String getStatusName()
	{
		return statusName;
	}

	public String getSeatGrade()
	{
		return seatGrade;
	}

	public String getSeatGradeName()
	{
		return seatGradeName;
	}

	public double getInsurance()
	{
		return insurance;
	}

	public String getTicketCode()
	{
		return ticketCode;
	}

	public int getExtraFee() {
		return extraFee;
	}

	public String getExtraFeeName() {
		return extraFeeName;
	}

	public String getPassengerCertificateCode() {
		return passengerCertificateCode;
	}

	@Override
	public String toString() {
		return "OrderTicket [trainNum=" + trainNum + ", passengerName=" + passengerName + ", ticketPrice=" + ticketPrice
				+ ", status=" + status + ", statusName=" + statusName + ", seatGrade=" + seatGrade + ", seatGradeName="
				+ seatGradeName + ", insurance=" + insurance + ", ticketCode=" + ticketCode + ", extraFee=" + extraFee
				+ ", extraFeeName=" + extraFeeName + ", passengerCertificateCode=" + passengerCertificateCode + "]";
	}

}
