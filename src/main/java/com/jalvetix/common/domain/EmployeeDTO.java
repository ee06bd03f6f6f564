/*
 * Holds one employee's profile, login, department and company data as a serializable Lombok bean,
 * which can be cloned and checked for a special role.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class EmployeeDTO implements Serializable, Cloneable {

    private String id;
    private String name;
    private String namePinYin;
    private String mobile;
    private String gender;
    private String birthday;
    private String email;
    private boolean canLogin;
    private String assessor;
    private double lowestAssessDiscount;
    private boolean acceptSmsNotice;
    private String password;
    private int guideCompletedStepIndex;
    private int departmentId;
    private String deptName;
    private String roles;
    private int belongCompanyId;
    private List<CertificateDTO> certificates;
    private boolean isVip;
    private String belongCompanyName;
    private String belongTmcId;
    /**
     * Never null by default; a clone shares this same instance.
     */
    private EmployeeExtend extend = new EmployeeExtend();

    @Data
    public static class EmployeeExtend implements Serializable {
        private int allowancesDay;
    }

    @Override
    public EmployeeDTO clone() throws CloneNotSupportedException {
        // Shallow copy: the clone shares the certificates list and extend object with the
        // original.
        return (EmployeeDTO) super.clone();
    }

    public boolean isSpecialUser() {
        // Null roles give false; otherwise this is a substring match on the roles text.
        return roles != null && roles.contains("ROLE_SPECIAL_USER");
    }
}
