/*
 * Filters for one budget's approval records, with the same one-based paging as the budget query.
 */
package com.jalvetix.budget.param;

import com.jalvetix.budget.domain.BudgetApprovalStatus;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class CompanyBudgetApprovalQueryParam {

    private int budgetId;
    private int dataType;
    private List<String> status;

    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Defaults the status filter to the OK and NO approval states, stored as enum names; calling
     * the setter replaces this whole list.
     */
    public CompanyBudgetApprovalQueryParam() {
        status = new ArrayList<>();
        status.add(BudgetApprovalStatus.OK.name());
        status.add(BudgetApprovalStatus.NO.name());
    }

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
