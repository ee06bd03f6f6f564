/*
 * Serializable holder of an airline's id, name, short name, code and service telephone, as public
 * string fields.
 */
package com.jalvetix.flight.domain.matrix;

import java.io.Serializable;

public class matrixAirlineCompany
        implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
    public String shortName;
    public String code;
    public String serviceTel;
}
