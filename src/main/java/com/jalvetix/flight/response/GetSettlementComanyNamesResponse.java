/*
 * Exposes the settlement companies as a public List in data, with no getter or setter.
 */
package com.jalvetix.flight.response;

import com.jalvetix.common.domain.SettlementCompany;
import com.jalvetix.core.Response;

import java.util.List;

public class GetSettlementComanyNamesResponse extends Response {
	public List<SettlementCompany> data;
}
