/*
 * Certificate fields kept as text, with Lombok accessors and value equality.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * One certificate (identity card, passport...) of an employee or traveller.
 */
@Data
public class CertificateDTO implements Serializable, Cloneable {

    private String type;
    private String code;
    private String expireDate;
    private String birthDate;
    private String docHolderNationality;
    private String issueCountry;
    private String gender;

    /**
     * Object.clone copies each field, and all are immutable Strings, so the copy can be edited
     * freely; callers must still catch the declared exception.
     */
    @Override
    public CertificateDTO clone() throws CloneNotSupportedException {
        return (CertificateDTO) super.clone();
    }
}
