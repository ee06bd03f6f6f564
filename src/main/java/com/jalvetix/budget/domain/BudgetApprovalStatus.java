/*
 * Approval states for a budget, each with a display description; Jackson writes a state as its
 * constant name and reads one back by exact, case-sensitive name match, falling back to __.
 */
package com.jalvetix.budget.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum BudgetApprovalStatus {
    CREATE("待审批"), OK("已通过"), NO("已驳回"), DELETE("已删除"), __
    ("未知");

    BudgetApprovalStatus(String desc) {
        this.desc = desc;
    }

    public final String desc;

    @JsonCreator
    public static BudgetApprovalStatus fromJSON(String status) {
        for(BudgetApprovalStatus bas : BudgetApprovalStatus.values()) {
            if(bas.name().equals(status)) {
                return bas;
            }
        }
        // Null, unknown or differently cased input returns __ instead of throwing.
        return __;
    }

    @JsonValue
    public String toJSON() {
        for(BudgetApprovalStatus bas : BudgetApprovalStatus.values()) {
            if(bas == this) {
                return bas.name();
            }
        }
        return "";
    }
}
