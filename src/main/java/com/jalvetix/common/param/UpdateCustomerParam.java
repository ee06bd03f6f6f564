/*
 * Lombok data holder for a customer update: identity, contact, certificate and ownership fields,
 * plus two boolean flags that default to false.
 */
package com.jalvetix.common.param;

import lombok.Data;

@Data
public class UpdateCustomerParam {

    private String id;
    private String name;
    private String mobile;
    private String gender;
    private String hostCompanyName;
    private String certificateType;
    private String certificateCode;
    /**
     * The birthday is held as text.
     */
    private String birthday;
    private String belongEmployeeId;
    private String belongCompanyId;
    private boolean visibleFlag;
    private boolean acceptSMSNotice;
}
