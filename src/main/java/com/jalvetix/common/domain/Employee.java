/*
 * Rights are answered two ways. Service switches and insurance settings are plain public fields,
 * read directly or through the getters, while budget and reimbursement rights go through hasRole,
 * which looks up a fixed role name in roles. Lombok generates accessors for the fields declared
 * here, and the hand-written getters and setters reach the id, name, mobile and certificate fields
 * inherited from Passenger. clone returns an Employee built by the superclass clone.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The logged-in employee (login and self data). As a Passenger it can be booked for; the
 * passenger fields (id, name, mobile, certificate...) are the inherited public fields.
 * Rights come from the service switches and from roles.
 */
@Getter
@Setter
public class Employee extends Passenger implements Cloneable {
	private static final long serialVersionUID = 1L;

	public String email;
	public String assessorName;
	public double lowestAssessDiscount;
	/**
	 * Role names such as ROLE_BUDGET_EDIT, matched by hasRole; null is treated as having no roles.
	 */
	public List<String> roles;
	public String belongCompanyId;
	public String belongCompanyName;
	public String belongCompanyShortName;
	/** "0" pays at once; never null in a login answer. */
	public String belongCompanySettlePeriod;
	public String belongTmcId;
	public String csTel;
	public String travelRuleId;
	/** 2: must not buy insurance. */
	public int insuranceMethod;
	public boolean canUseCsPrice;
	public boolean canPurchaseInsurance;
	public boolean openHotelService;
	public boolean trainService;
	public boolean openBusService;
	public boolean assessor;
	public Expand expand;

	public static class Expand implements Serializable {
		private static final long serialVersionUID = 1L;

		public int allowancesDay;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGender() {
		return gender;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getCertificateCode() {
		return certificateCode;
	}

	public void setCertificateCode(String certificateCode) {
		this.certificateCode = certificateCode;
	}

	public boolean isOpenHotelService() {
		return openHotelService;
	}

	public boolean hasTrainService() {
		return trainService;
	}

	public boolean isOpenBusService() {
		return openBusService;
	}

	public boolean isAssessor() {
		return assessor;
	}

	/**
	 * Managing, editing and operating budgets are separate roles, each checked alone, so none of
	 * them implies another.
	 */
	public boolean canManageBudget() {
		return hasRole("ROLE_BUDGET_MANAGE");
	}

	public boolean canEditBudget() {
		return hasRole("ROLE_BUDGET_EDIT");
	}

	public boolean canOperateBudget() {
		return hasRole("ROLE_BUDGET_OPERATE");
	}

	public boolean hasReimburseLockRights() {
		return hasRole("ROLE_REIMBURSE_LOCK");
	}

	public boolean hasReimburseCreateRight() {
		return hasRole("ROLE_REIMBURSE_CREATE");
	}

	/**
	 * Exact, case-sensitive lookup through contains; a null list yields false instead of throwing.
	 */
	private boolean hasRole(String role) {
		return roles != null && roles.contains(role);
	}

	@Override
	public Employee clone() {
		try {
			// The class implements Cloneable, so the exception is not expected; wrapping it in
			// AssertionError spares callers a checked exception.
			return (Employee) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
