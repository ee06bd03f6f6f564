/*
 * Holds the state of a budget edit form as an observable data-binding model. It starts empty for
 * creation or is filled from a CompanyBudgetDetail for editing, and toParam turns it into the
 * create-or-update request. Numeric fields are exposed to views as strings and parsed on set, and
 * several setters call notifyChange so bound views refresh.
 */
package com.jalvetix.smeclient.budget.vm;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.domain.CompanyBudgetDetail;
import com.jalvetix.budget.domain.CompanyBudgetType;
import com.jalvetix.budget.domain.Department;
import com.jalvetix.budget.param.CompanyBudgetCreateParam;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.SecuredNumber;

import java.util.ArrayList;
import java.util.List;

public class BudgetCenter extends BaseObservable {
    private int budgetId;
    /**
     * New forms default to the department type.
     */
    private CompanyBudgetType type = CompanyBudgetType.BELONG_DEPARTMENT;
    private CompanyBudget belong = new CompanyBudget();
    private Department department = new Department();
    private String name;
    private Passenger manager = new Passenger();
    private Double threshold;
    private Integer initialValue;
    private String attachment;

    public BudgetCenter() {
    }

    /**
     * Copies only what the detail carries; initialValue and attachment stay null, so an edit sends
     * a null initial amount unless the user enters one.
     */
    public BudgetCenter(CompanyBudgetDetail bd) {
        this.budgetId = bd.getId();
        this.type = bd.getDataType();
        this.name = bd.getName();
        this.threshold = bd.getWarnPrice();
        // For a department budget, the department's name is set from the budget's own name and its
        // id from the detail's department id.
        if (this.type == CompanyBudgetType.BELONG_DEPARTMENT) {
            this.department.setName(name);
            this.department.setDptid(bd.getDepId());
        }
        if (this.type == CompanyBudgetType.BELONG_PROJECT) {
            this.belong.setName(bd.getParentName());
            this.belong.setId(bd.getParentId());
            this.belong.setDepId(bd.getDepId());
        }
        this.manager.id = bd.getMasterId();
        this.manager.name = bd.getMasterName();
        this.manager.mobile = bd.getLinkInfo();
    }

    public CompanyBudgetCreateParam toParam() {
        CompanyBudgetCreateParam param = new CompanyBudgetCreateParam();
        param.setType(type.typeCode);
        // budgetId stays 0 for a form built with the empty constructor.
        param.setCompanyBudgetId(budgetId);
        param.setName(name);
        param.setMasterId(manager.id);
        param.setMasterTel(manager.mobile);
        param.setInitAmount(initialValue);
        param.setWarnPrice(threshold);
        param.setAttFileName(attachment);
        // The two types fill different fields: a department budget sends only its department id,
        // while a project budget sends the parent budget id, the parent's department name and the
        // parent's department id as the department id.
        if (this.type == CompanyBudgetType.BELONG_DEPARTMENT) {
            param.setDepartmentId(department.getDptid());
        }
        if (this.type == CompanyBudgetType.BELONG_PROJECT) {
            param.setParentBudgetId(belong.getId());
            param.setParentDepName(belong.getDepName());
            param.setDepartmentId(belong.getDepId());
        }
        return param;
    }

    public int getBudgetId() {
        return budgetId;
    }

    public boolean belongDep() {
        return CompanyBudgetType.BELONG_DEPARTMENT == type;
    }

    public String getBelong() {
        return belong.getName();
    }

    /**
     * Only an empty string has an effect: it swaps in a fresh parent budget and notifies views; a
     * non-empty string leaves the current selection unchanged.
     */
    public void setBelong(String belong) {
        if (TextUtils.isEmpty(belong)) {
            this.belong = new CompanyBudget();
            notifyChange();
        }
    }

    /**
     * Does not notify views, so the caller has to call notifyChange after setting the parent.
     */
    public void setBelong(CompanyBudget budget) {
        this.belong = budget;
    }

    public String getManagerMobile() {
        return manager.mobile;
    }

    public String getManager() {
        return manager.name;
    }

    public void setManager(Passenger passenger) {
        this.manager = passenger;
        notifyChange();
    }

    public String getCenterName() {
        return this.name;
    }

    public void setCenterName(String centerName) {
        this.name = centerName;
    }

    public void setDepartment(Department department) {
        this.department = department;
        setCenterName(department.getName());
        notifyChange();
    }

    /**
     * Built by string concatenation, so a threshold of 5 reads back as "5.0".
     */
    public String getThreshold() {
        return threshold == null ? null : ("" + threshold);
    }

    public void setThreshold(String threshold) {
        SecuredNumber number = new SecuredNumber(threshold);
        this.threshold = number.asDouble();
    }

    public String getInitialBudget() {
        return initialValue == null ? null : ("" + initialValue);
    }

    public void setInitialBudget(String initBudget) {
        SecuredNumber number = new SecuredNumber(initBudget);
        this.initialValue = number.asInteger();
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
        notifyChange();
    }

    /**
     * The order of this list defines the selected index: 0 is the department type, 1 the project
     * type.
     */
    public List<String> getTypes() {
        List<String> types = new ArrayList<>();
        types.add(CompanyBudgetType.BELONG_DEPARTMENT.typeName);
        types.add(CompanyBudgetType.BELONG_PROJECT.typeName);
        return types;
    }

    public int getSelectedTypeIndex() {
        List<String> types = getTypes();
        return types.indexOf(type.typeName);
    }

    /**
     * Switching type clears the name and the parent-budget and department ids, so selections made
     * under the old type do not carry into toParam.
     */
    public void setSelectedTypeIndex(int index) {
        List<String> types = getTypes();
        type = CompanyBudgetType.find(types.get(index));
        this.name = null;
        resetBelong();
        resetDepartment();
        notifyChange();
    }

    /**
     * Resets the existing objects in place rather than replacing them, so any other holder of the
     * same CompanyBudget or Department instance sees the change too.
     */
    public void resetBelong() {
        this.belong.setId(0);
        this.belong.setDepId(0);
        this.belong.setDepName(null);
    }

    public void resetDepartment() {
        this.department.setDptid(0);
        this.department.setName(null);
    }

    public void resetMaster() {
        this.manager.id = null;
        this.manager.name = null;
    }
}
