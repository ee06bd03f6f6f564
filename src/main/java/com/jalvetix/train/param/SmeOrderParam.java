/*
 * Holds filters for an order query: who ordered or assessed, a creation-date start, and lists of
 * statuses to include or exclude, with Lombok generating accessors.
 */
package com.jalvetix.train.param;

import lombok.Data;

import java.util.Calendar;
import java.util.List;

@Data
public class SmeOrderParam {

    /**
     * 订车人或审核人id
     */
    private String ordererOrAssessorId;
    /**
     * 订车人
     */
    private String ordererId;
    private Calendar createDateFrom;
    /**
     * 包括的状态
     */
    private List<String> includeStatusList;
    /**
     * 不包括的状态
     */
    private List<String> excludeStatusList;

}
