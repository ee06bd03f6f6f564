/*
 * Lombok data holder for the paging and filter criteria of a hotel order list query; the list
 * filters start empty rather than null.
 */
package com.jalvetix.hotel.param;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class GetHotelOrderListParam {

    /**
     * Twenty unless the caller sets another size.
     */
    private int pageSize = 20;
    private int pageIndex;
    private String keyword;
    private String belongCompanyId;
    private String ordererId;
    private String assessorId;
    private String ordererOrAssessorId;
    private String createDateFrom;
    private String createDateTo;
    private List<String> status = new ArrayList<>();
    private List<String> excludeStatus = new ArrayList<>();
    private List<String> orderTagIds = new ArrayList<>();
    private String discr;
    private boolean forBusiness;

}
