/*
 * Carries one Employee record in a private field exposed through hand-written setData and getData.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.core.Response;

public class LoginResponse extends Response {

    private Employee data;

    public void setData(Employee data) {
        this.data = data;
    }

    public Employee getData() {
        return data;
    }
}
