/*
 * Carries a list of Bank records in its public data field.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Bank;
import com.jalvetix.core.Response;

import java.util.List;

public class GetBankResponse extends Response {
    public List<Bank> data;
}
