/*
 * Flattens a tree of company budgets into a single list by walking each root and its children
 * depth-first.
 */
package com.jalvetix.smeclient.budget.vm;

import com.jalvetix.budget.domain.CompanyBudget;

import java.util.ArrayList;
import java.util.List;

class UnWrapper {
    private List<CompanyBudget> budgets;
    UnWrapper(List<CompanyBudget> budgets) {
        this.budgets = budgets;
    }
    List<CompanyBudget> unwrap() {
        List<CompanyBudget> merged = new ArrayList<>();
        for (CompanyBudget budget : budgets) {
            unwrap(budget, merged);
        }
        return merged;
    }
    /**
     * Pre-order traversal: a node comes before its children, so roots A (with child B, which has
     * child C) and D give A, B, C, D.
     */
    private void unwrap(CompanyBudget budget, List<CompanyBudget> collections) {
        collections.add(budget);
        for (CompanyBudget sub : budget.getChildren()) {
            unwrap(sub, collections);
        }
    }
}
