/*
 * Holds the filter for the operation history screen: a fixed label list for a picker and the
 * currently chosen operation type. The picker works by index, and the class maps an index to a
 * type by matching its label against each type's typeName. Every change is reported through the
 * TypeChanger callback so the caller can react.
 */
package com.jalvetix.smeclient.budget.vm;

import android.databinding.BaseObservable;

import com.jalvetix.budget.domain.BudgetOperationType;

import java.util.ArrayList;
import java.util.List;

public class BudgetOperationHistory extends BaseObservable {
    private final TypeChanger typeChanger;
    private BudgetOperationType type = BudgetOperationType.$;
    /**
     * Index 0 is the all label, and indexes 1 and 2 are the RECHARGE and CONSUME names, in that
     * order.
     */
    public final List<String> typeNames = new ArrayList<>();
    public BudgetOperationHistory(TypeChanger typeChanger) {
        typeNames.add("全部");
        typeNames.add(BudgetOperationType.RECHARGE.typeName);
        typeNames.add(BudgetOperationType.CONSUME.typeName);
        this.typeChanger = typeChanger;
    }
    public BudgetOperationType getOperationType() {
        return type;
    }
    public int getSelectedIndex() {
        // A linear search by label; a current type whose name is not in the list yields index 0.
        for (int i = 0; i < typeNames.size(); ++i) {
            if (type.typeName.equals(typeNames.get(i))) {
                return i;
            }
        }
        return 0;
    }
    public void setSelectedIndex(int index) {
        // An index outside 0 to 2 makes ArrayList.get throw IndexOutOfBoundsException before any
        // change is made.
        final String typeName = typeNames.get(index);
        for (BudgetOperationType type : BudgetOperationType.values()) {
            if (type.typeName.equals(typeName)) {
                this.type = type;
                typeChanger.onTypeChange(type);
                return;
            }
        }
        // Reached when no type carries the chosen label, for example the first label unless some
        // type uses it; the filter falls back to $ and the callback still fires.
        type = BudgetOperationType.$;
        typeChanger.onTypeChange(type);
    }
    public interface TypeChanger {
        void onTypeChange(BudgetOperationType type);
    }
}
