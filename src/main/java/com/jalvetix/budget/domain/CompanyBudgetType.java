/*
 * Maps budget types to integer codes for JSON and lookup, with $ as the fallback for any unknown
 * code or name.
 */
package com.jalvetix.budget.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum CompanyBudgetType {
    BELONG_DEPARTMENT(1, "部门"),
    BELONG_PROJECT(2, "项目"),
    $(0, "$");
    public final int typeCode;
    public final String typeName;

    CompanyBudgetType(int typeCode, String typeName) {
        this.typeCode = typeCode;
        this.typeName = typeName;
    }

    /**
     * Jackson reads a JSON number through this method; an unknown code such as 5 yields $ rather
     * than an error.
     */
    @JsonCreator
    public static CompanyBudgetType fromJSON(int value) {
        for (CompanyBudgetType type : values()) {
            if (type.typeCode == value) {
                return type;
            }
        }
        return $;
    }

    /**
     * Written as the bare code, so BELONG_PROJECT serializes to 2; the loop always matches this.
     */
    @JsonValue
    public int toJSON() {
        for (CompanyBudgetType type : values()) {
            if (type == this) {
                return type.typeCode;
            }
        }
        return $.typeCode;
    }

    /**
     * Exact, case-sensitive match on typeName; null gives $.
     */
    public static CompanyBudgetType find(String value) {
        for (CompanyBudgetType type : values()) {
            if (type.typeName.equals(value)) {
                return type;
            }
        }
        return $;
    }

    public static CompanyBudgetType find(int code) {
        for (CompanyBudgetType type : values()) {
            if (type.typeCode == code) {
                return type;
            }
        }
        return $;
    }
}
