/*
 * Holds the counts and unit prices for a train booking and computes its total. Callers fill it
 * through the setters or through plusCount, which raises the ticket and insurance counts together.
 * clearCount resets only the counts and leaves prices and products in place.
 */
package com.jalvetix.smeclient.train;

import com.jalvetix.flight.response.FlightInsuranceResponse;

import java.util.Map;

/**
 * Train price detail
 */
public class PriceDetail {

	private double ticketPrice;
	private double serviceFee;
	private double insurancePrice;

	private int totalCount;
	private int insuranceCount;

	private Map<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> selectedInsruanceProducts;

	public void setInsuranceCount(int count) {
		insuranceCount = count;
	}

	public void setInsurancePrice(double insPrice) {
		insurancePrice = insPrice;
	}

	public void setSelectedInsruanceProducts(
			Map<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> products) {
		selectedInsruanceProducts = products;
	}

	public void setServiceFee(double fee) {
		serviceFee = fee;
	}

	public void setTicketPrice(double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public void setTotalCount(int count) {
		totalCount = count;
	}

	public double getTicketPrice() {
		return ticketPrice;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public double getInsurancePrice() {
		return insurancePrice;
	}

	public int getInsuranceCount() {
		return insuranceCount;
	}

	public double getServiceFee() {
		return serviceFee;
	}

	public Map<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> getSelectedInsruanceProducts() {
		return selectedInsruanceProducts;
	}

	public void plusCount() {
		insuranceCount++;
		totalCount++;
	}

	/**
	 * Return the total price
	 * 
	 * @return total price
	 */
	public double totalPrice(boolean needInsurance) {
		// Ticket price and service fee are both charged per ticket: a price of 100, a fee of 5 and
		// a count of 2 give 210.
		double totalPrice = ticketPrice * totalCount + serviceFee * totalCount;

		// Insurance is added only when it is requested and products are selected; otherwise the
		// ticket total alone is returned.
		if (needInsurance && selectedInsruanceProducts != null) {
			double insuranceTotalPrice = 0;
			for (Map.Entry<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> entry : selectedInsruanceProducts
					.entrySet()) {
				FlightInsuranceResponse.InsruanceCategory.InsuranceProduct value = entry.getValue();
				// presented insurance is free
				if (value.buyMethod != null
						&& value.buyMethod.equals("PRESENT")) {
					continue;
				}

				String strPrice = Double.toString(value.price);
				insuranceTotalPrice += Double.parseDouble(strPrice);
			}
			// The summed price of all chargeable products is charged once per insuranceCount.
			// Products at 20 and a presented one at 10, with insuranceCount 2, add 40, which makes
			// 250 in the example above.
			totalPrice += insuranceCount * insuranceTotalPrice;
		}
		return totalPrice;
	}

	public void clearCount() {
		insuranceCount = 0;
		totalCount = 0;
	}
}
