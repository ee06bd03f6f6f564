/*
 * Maps a page of reimbursement list entries with a total count, nested under a data field inside
 * data.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;
import com.jalvetix.reimburse.domain.ReimburseList;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
public class ReimburseOrderResponse extends Response  {
    private ReimburseOrderResponseData data;

    /**
     * callSuper = false limits equals and hashCode to this class's own two fields, ignoring fields
     * inherited from Response.
     */
    @EqualsAndHashCode(callSuper = false)
    @Data
    public static  class ReimburseOrderResponseData extends Response{
        private List<ReimburseList> data;
        private int count;
    }

}
