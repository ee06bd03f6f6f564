/*
 * Handles clicks on the budget search form and writes the user's choices into the shared
 * BudgetSearch. Choosing the owning center fetches the logged-in user's company budgets, flattens
 * their tree with UnWrapper and offers every center in one single-choice list. Choosing a year
 * offers each year from 2019 to the device's current year. Searching copies the form into a query
 * parameter and passes it to the activity's doSearch.
 */
package com.jalvetix.smeclient.budget.vm;

import android.view.View;

import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.param.BudgetQueryParam;
import com.jalvetix.budget.response.CompanyBudgetResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.smeclient.budget.BudgetCenterActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.control.BudgetController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.widget.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BudgetSearchHandler {
    private final BudgetSearch search;
    private final BudgetCenterActivity activity;
    public BudgetSearchHandler(BudgetSearch search, BudgetCenterActivity activity) {
        this.search = search;
        this.activity = activity;
    }
    public void chooseBelong(View view) {
        // The loading dialog is dismissed on every outcome, including fail and exception.
        activity.showLoadingDialog();
        BudgetController.call(false, ClientService.SmeService.queryCompanyBudget, new ControllerListener<CompanyBudgetResponse>() {
            @Override
            public void succeed(CompanyBudgetResponse response) {
                activity.dismissLoadingDialog();
                // The response data is nested twice; flattening puts each center and its
                // sub-centers, parent first, into one list.
                List<CompanyBudget> budgets = new UnWrapper(response.getData().getData()).unwrap();
                new SingleChoiceDialog.Builder<CompanyBudget>(activity)
                                      .data(budgets)
                                      .converter(new SingleChoiceDialog.Converter<CompanyBudget>() {
                                          @Override
                                          public String convert(CompanyBudget budget) {
                                              return budget.getName();
                                          }
                                      })
                                      .onReturn(new OnReturn<CompanyBudget>() {
                                          @Override
                                          public void onComplete(CompanyBudget budget) {
                                              // The department id comes from the budget's depId,
                                              // while the display name is the budget center's own
                                              // name.
                                              search.setDepartment(budget.getDepId(), budget.getName());
                                          }
                                      })
                                      .show();
            }

            @Override
            public void fail(int code, String message, CompanyBudgetResponse response) {
                activity.dismissLoadingDialog();
            }

            @Override
            public void occurException(Exception e) {
                activity.dismissLoadingDialog();
            }
        }, SmeCache.getLoginUser().id);
    }
    public void chooseYear(View view) {
        List<String> dataSource = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The range is inclusive: a current year three past 2019 gives four entries, and a device
        // clock set before 2019 gives an empty list.
        for (int i = 2019; i <= currentYear; ++i) {
            dataSource.add(String.valueOf(i));
        }
        new SingleChoiceDialog.Builder<String>(activity)
                              .data(dataSource)
                              .converter(new SingleChoiceDialog.Converter<String>() {
                                  @Override
                                  public String convert(String s) {
                                      // The suffix is for display only; the raw year string is
                                      // what gets stored.
                                      return s + " 年";
                                  }
                              })
                              .onReturn(new OnReturn<String>() {
                                  @Override
                                  public void onComplete(String s) {
                                      search.setYear(s);
                                  }
                              })
                              .show();
    }
    public void search(View view) {
        // Takes a fresh snapshot of the form, so edits made after this click do not change the
        // query already passed on.
        BudgetQueryParam param = search.toParam();
        activity.doSearch(param);
    }
}
