/*
 * Groups what a flight order needs: voyage type, payment, orderer, passengers, the NationFlight
 * entries and tags, plus flags for business travel, insurance, civil servants and skipping the
 * cabin price or trip-conflict checks.
 */
package com.jalvetix.smeclient.common.entity;

import com.jalvetix.common.domain.Passenger;

import java.util.List;

public class NationFlightOrderParams {
    private String voyageType;

    private String paymentMethod;

    private String paymentInfo;

    private String ordererEmployeeId;

    private List<Passenger> passengers;

    private List<NationFlight> flights;

    private boolean ignoreCheckCabinPrice;

    private boolean isCivilServants;

    private boolean forBusiness;

    private boolean needInsurance;

    private boolean ignoreTripConflict;

    private List<String> tagIds;

    private String flightsId;
}
