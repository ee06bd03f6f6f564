/*
 * Query filters for budget listings plus one-based paging: callers reset with moveToFirstPage,
 * then advance with moveToNextPage until results run out.
 */
package com.jalvetix.budget.param;

import lombok.Data;

@Data
public class BudgetQueryParam {

    private String employeeId;
    private int deptId;
    private String deptName;
    private String masterName;
    private String masterTel;
    private String year;
    private String keyword;

    /**
     * Page numbers start at 1, not 0.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    public boolean isFirstPage() {
        return pageIndex == 1;
    }

    public void moveToFirstPage() {
        pageIndex = 1;
    }

    public void moveToNextPage() {
        pageIndex++;
    }
}
