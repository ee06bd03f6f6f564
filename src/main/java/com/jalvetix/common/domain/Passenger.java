/*
 * Describes a traveller and offers two notions of sameness. equals and hashCode key on id alone,
 * so sets and maps merge records by id. isSamePassenger instead matches on name plus certificate
 * type and code, and callers must call it explicitly to find one person stored under different
 * ids.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;
import java.util.List;

public class Passenger implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String namePinyin;
	public String mobile;
	public String certificateType;
	public String certificateCode;
	public String departmentId;
	public String deptName;
	public String gender;
	public String birthday;
	public String passengerBirthday;
	public String passengerNeedAddToContacts;
	public String sourceType;
	public String needInsurance;
	public String type;
	public boolean canOrderFor;
    public int totalSize;// totalSize为此差旅计划下所有乘客总数
	public String tripPlanId;
	public boolean flightPrivateDefault;
	/**
	 * One identity document as a code and type pair; the top-level certificateType and
	 * certificateCode fields are held apart from this list.
	 */
	public static class Certificate implements Serializable{
		
		private static final long serialVersionUID = 1L;

		public String code;
		
		public String type;
		
	}
	
	public  List<Certificate> certificates;
	
	/**
	 * 输出乘客信息
	 */
	@Override
	public String toString() {
		StringBuilder strBuffer = new StringBuilder();
		// Leaves out department, type, trip plan and the certificate list, and labels sourceType
		// as sourceTypes in the output.
		strBuffer.append("Passenger [id=").append(id).append(", name=").append(name).append(", namePinyin=").append(namePinyin)
		.append(", mobile=").append(mobile).append(", certificateType=").append(certificateType)
		.append(", certificateCode=").append(certificateCode).append(", gender=").append(gender)
		.append(", birthday=").append(birthday).append(", passengerBirthday=").append(passengerBirthday)
		.append(", passengerNeedAddToContacts=").append(passengerNeedAddToContacts).append(", sourceTypes=").append(sourceType)
		.append(", needInsurance=").append(needInsurance).append(", canOrderFor=").append(canOrderFor)
		.append("]");
		return strBuffer.toString();
	}

	/**
	 * Hash uses only id, as equals does, so equal passengers hash alike whatever their sourceType.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null id hashes to 31 (31 * 1 + 0), which fits equals treating two null ids as equal.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals a Passenger with the
		// same id.
		if (getClass() != obj.getClass())
			return false;
		Passenger other = (Passenger) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
    public boolean isSamePassenger(Passenger other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        // Each of the three fields must match, with null matching only null. Two records with ids
        // a and b but the same name and certificate are unequal by equals, yet count as the same
        // passenger here.
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (certificateType == null) {
            if (other.certificateType != null)
                return false;
        } else if (!certificateType.equals(other.certificateType))
            return false;
        if (certificateCode == null) {
            if (other.certificateCode != null)
                return false;
        } else if (!certificateCode.equals(other.certificateCode))
            return false;
        return true;
    }
}
