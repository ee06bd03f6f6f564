/*
 * Employee search criteria: company, department and keyword filters plus the paging state.
 */
package com.jalvetix.common.param;

import lombok.Data;

@Data
public class EmployeeQueryParam {

    private String companyId;
    private String departmentId = "";
    private String keywords = "";
    /**
     * Pages are one-based: isFirstPage and moveToFirstPage both treat 1 as the first page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    public boolean isFirstPage() {
        return pageIndex == 1;
    }

    public void moveToFirstPage() {
        this.pageIndex = 1;
    }

    public void moveToNextPage() {
        this.pageIndex++;
    }
}
