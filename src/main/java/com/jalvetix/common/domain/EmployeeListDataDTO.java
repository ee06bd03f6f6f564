/*
 * Holds one row of an employee list and can tell whether it matches a given passenger by id.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class EmployeeListDataDTO implements Serializable {
    private String id;
    private String name;
    private String nameSpell;
    private String mobile;
    private List<CertificateDTO> certificates;
    private String departmentName;
    private String departmentId;
    private String canLogin;

    public boolean isSamePassenger(Passenger other) {
        if (other == null) {
            return false;
        }

        // Ids compare by equals; two null ids count as the same.
        return id == null ? other.id == null : id.equals(other.id);
    }
}
