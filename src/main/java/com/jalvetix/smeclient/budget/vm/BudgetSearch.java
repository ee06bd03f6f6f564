/*
 * Holds the budget search form's state: a department, a manager, and free-text year and keyword
 * fields. These are filled from an existing query parameter and turned back into a new one by
 * toParam. The department is set as an id-and-name pair only by the package's search handler, and
 * editing the department text can only clear it. The setters for department, year and keyword
 * notify bound views, while the manager setters write straight into the held manager.
 */
package com.jalvetix.smeclient.budget.vm;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.jalvetix.budget.domain.Department;
import com.jalvetix.budget.param.BudgetQueryParam;
import com.jalvetix.common.domain.Passenger;

public class BudgetSearch extends BaseObservable {
    private Department department = new Department();
    private Passenger manager = new Passenger();
    private String year;
    private String keyword;
    public BudgetSearch(BudgetQueryParam param) {
        department.setDptid(param.getDeptId());
        department.setName(param.getDeptName());
        manager.name = param.getMasterName();
        manager.mobile = param.getMasterTel();
        year = param.getYear();
        keyword = param.getKeyword();
    }
    public String getManagerName() { return manager.name; }
    public void setManagerName(String name) { manager.name = name; }
    public String getManagerMobile() { return manager.mobile; }
    public void setManagerMobile(String mobile) { manager.mobile = mobile; }
    public String getDepartmentName() { return department.getName(); }
    public void setDepartmentName(String name) {
        // Non-empty text is ignored, so typing cannot create a department without an id; clearing
        // the field resets the id to 0 and the name to null.
        if (TextUtils.isEmpty(name)) {
            department.setDptid(0);
            department.setName(null);
            notifyChange();
        }
    }
    /**
     * Package-private, and called by the search handler after the user picks a center, which keeps
     * the id and name in step.
     */
    void setDepartment(int id, String name) {
        department.setDptid(id);
        department.setName(name);
        notifyChange();
    }
    public String getYear() { return year; }
    public void setYear(String year) {
        this.year = year;
        notifyChange();
    }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyChange();
    }
    /**
     * Builds a fresh parameter on each call, copying the id, names, year and keyword as they
     * stand.
     */
    BudgetQueryParam toParam() {
        BudgetQueryParam param = new BudgetQueryParam();
        param.setDeptId(department.getDptid());
        param.setDeptName(department.getName());
        param.setMasterName(manager.name);
        param.setMasterTel(manager.mobile);
        param.setYear(year);
        param.setKeyword(keyword);
        return param;
    }
}
