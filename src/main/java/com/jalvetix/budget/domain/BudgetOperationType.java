/*
 * Kinds of budget operation, each with an integer code and a display name; Jackson writes a kind
 * as its code and reads a code back by searching the constants, so codes must stay unique.
 */
package com.jalvetix.budget.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum BudgetOperationType {

    RECHARGE(1, "预算充值"),
    CONSUME(2, "其他已使用预算"),
    $(0, "$");

    public final int typeCode;
    public final String typeName;

    BudgetOperationType(int typeCode, String typeName) {
        this.typeCode = typeCode;
        this.typeName = typeName;
    }

    @JsonCreator
    public static BudgetOperationType fromJSON(int JSONCode) {
        for(BudgetOperationType bot : BudgetOperationType.values()) {
            if(bot.typeCode == JSONCode) {
                return bot;
            }
        }
        // Unmatched codes map to the fallback: input 3 returns $, and so does 0, since that is $'s
        // own code.
        return $;
    }

    @JsonValue
    public int toJSON() {
        for(BudgetOperationType bot : BudgetOperationType.values()) {
            if(bot == this) {
                return bot.typeCode;
            }
        }
        return $.typeCode;
    }
}
