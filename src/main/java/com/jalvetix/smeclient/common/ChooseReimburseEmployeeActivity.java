/*
 * Lets the user pick a single reimbursement employee from a paged, searchable list and returns
 * that employee to the launching screen. All requests share one ReimburseEmployeeParam, which
 * holds the applicant id, page index and keywords. loadInitialData resets the request to page 1
 * and loadMoreData moves it forward; loadData sends it through FlightController and then replaces
 * or appends adapter rows. currentCount and totalCount track how far paging has gone, and hasMore
 * reads them. Checking a row replaces the whole selection, and confirm hands a copy of it back as
 * a result extra.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.os.Bundle;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.param.ReimburseEmployeeParam;
import com.jalvetix.reimburse.response.ReimburseEmployeeResponse;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChooseReimburseEmployeeActivity extends ChoosePassengerBaseActivity {

    /**
     * Result extra key; its value is an ArrayList<Passenger> holding the one chosen employee.
     */
    public static final String EXTRA_SELECTED_PASSENGER = "EXTRA_SELECTED_PASSENGER";

    /**
     * Paging counters: totalCount is the server's total and currentCount is how many rows should
     * be loaded so far. loadData moves currentCount by the page size and clamps it to totalCount
     * after page 1.
     */
    private int currentCount = 0;
    private int totalCount = 0;
    /**
     * Holds at most one passenger, because onCheck clears the list before adding.
     */
    private List<Passenger> selectedPassengers = new ArrayList<Passenger>();
    /**
     * One parameter object reused for every request, so page index and keywords carry over between
     * calls.
     */
    private ReimburseEmployeeParam param = new ReimburseEmployeeParam();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login user's id is parsed as an int; a non-numeric id throws NumberFormatException
        // here.
        param.setApplyId(Integer.parseInt(SmeCache.getLoginUser().id));
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    protected String getActionBarTitle() {
        return "选择报销人";
    }

    @Override
    protected int getSelectedPassengerCount() {
        return selectedPassengers.size();
    }

    @Override
    protected boolean canRefresh() {
        return true;
    }

    @Override
    protected boolean hasMore() {
        // With a page size of 20 and a total of 45, the counts go 20, 40, then 60 clamped to 45,
        // after which no more pages are offered.
        return currentCount < totalCount;
    }

    @Override
    protected PassengerListAdapter.OnCheckListener getCheckListener() {
        return new PassengerListAdapter.OnCheckListener() {
            @Override
            public boolean canCheck(int index) {
                return true;
            }

            @Override
            public boolean isCheck(int index) {
                // Matching is by id through isSamePassenger, so a row stays checked after the list
                // is reloaded with new Passenger objects.
                Passenger passenger = passengerListAdapter.getItem(index);
                for (Passenger each : selectedPassengers) {
                    if (isSamePassenger(each, passenger))
                        return true;
                }
                return false;
            }

            @Override
            public void onCheck(int index, boolean isChecked) {
                Passenger passenger = passengerListAdapter.getItem(index);
                // Clearing first makes the choice single-select: checking one row drops any
                // earlier one, and unchecking leaves nothing selected.
                selectedPassengers.clear();
                if (isChecked) {
                    selectedPassengers.add(passenger);
                }
                passengerListAdapter.notifyDataSetChanged();
                updateSelectedPassengerCountText();
            }
        };
    }

    private boolean isSamePassenger(Passenger passenger1, Passenger passenger2) {
        // True for the same reference (including two nulls) or for two non-null passengers with
        // equal ids.
        return (passenger1 == passenger2) || (passenger1 != null && passenger2 != null && passenger1.id.equals(passenger2.id));
    }

    @Override
    protected void confirm() {
        if (selectedPassengers.isEmpty())
            showToast("请先选择报销人");
        else {
            // The launching Intent is reused as the result, carrying a fresh list so later changes
            // to selectedPassengers do not reach it.
            Intent data = getIntent();
            data.putExtra(EXTRA_SELECTED_PASSENGER, new ArrayList<Passenger>(selectedPassengers));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void loadData() {
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.REIMBURSE_EMPLOYEE,
                new ControllerListener<ReimburseEmployeeResponse>() {

                    @Override
                    public void succeed(ReimburseEmployeeResponse response) {
                        dismissLoadingDialog();

                        passengerListView.onRefreshComplete();

                        ReimburseEmployeeResponse.Wrapper data = response.getData();
                        totalCount = data.getCount();
                        List<Passenger> passengers = data.getData();
                        if (null == passengers)
                            passengers = new ArrayList<Passenger>();

                        // On page 1 currentCount is set to the page size even when the total is
                        // smaller. For example, a total of 5 with a page size of 20 still gives 20
                        // ≥ 5, so hasMore is false.
                        int pageSize = param.getPageSize();
                        if (param.getPageIndex() == 1) {
                            currentCount = pageSize;
                            passengerListAdapter.setData(passengers);
                        } else {
                            currentCount += pageSize;
                            if (currentCount > totalCount)
                                currentCount = totalCount;
                            passengerListAdapter.addData(passengers);
                        }
                        passengerListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int code, String message,
                            ReimburseEmployeeResponse content) {
                        dismissLoadingDialog();
                        showToast(message);
                        passengerListView.onRefreshComplete();
                        // Undoes the increment made by loadMoreData so the next attempt asks for
                        // the same page; page 1 is never stepped below 1.
                        if (param.getPageIndex() > 1)
                            param.setPageIndex(param.getPageIndex() - 1);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        dismissLoadingDialog();
                        showToast("网络异常");
                        passengerListView.onRefreshComplete();
                        if (param.getPageIndex() > 1)
                            param.setPageIndex(param.getPageIndex() - 1);
                    }
                }, new Object[] { param });
    }

    @SuppressWarnings("unused")
    private void removeLoginUser(List<Passenger> passengers) {
        // Removes only the first entry whose id equals the login user's id.
        for (Iterator<Passenger> iter = passengers.iterator(); iter.hasNext();) {
            Passenger e = iter.next();
            if (e.id.equals(SmeCache.getLoginUser().id)) {
                iter.remove();
                break;
            }
        }
    }

    @SuppressWarnings("unused")
    private void addLoginUser(List<Passenger> passengers) {
        Passenger loginUser = SmeCache.getLoginUser();
        // Puts the login user at the head of the list.
        passengers.add(0, loginUser);
    }

    @Override
    protected void loadInitialData() {
        // Keywords are not reset here, so a plain reload keeps the last search terms.
        param.setPageIndex(1);
        loadData();
    }

    @Override
    protected void loadInitialData(String keywords) {
        param.setPageIndex(1);
        // The keywords stay in param, so later loadMoreData pages use the same search.
        param.setKeywords(keywords);
        loadData();
    }

    @Override
    protected void loadMoreData() {
        // The index moves up before the request and is stepped back on failure, so a retry asks
        // for the same page.
        param.setPageIndex(param.getPageIndex()+1);
        loadData();
    }

    /**
     * Field-by-field copy of the listed fields into a new Passenger; any field not listed keeps
     * the default of a new instance.
     */
    protected Passenger clone(Passenger passenger) {
        Passenger copy = new Passenger();
        copy.id = passenger.id;
        copy.birthday = passenger.birthday;
        copy.canOrderFor = passenger.canOrderFor;
        copy.name = passenger.name;
        copy.mobile = passenger.mobile;
        copy.gender = passenger.gender;
        copy.needInsurance = passenger.needInsurance;
        copy.passengerBirthday = passenger.passengerBirthday;
        copy.passengerNeedAddToContacts = passenger.passengerNeedAddToContacts;
        copy.namePinyin = passenger.namePinyin;
        copy.sourceType = passenger.sourceType;
        copy.type = passenger.type;
        copy.deptName = passenger.deptName;
        copy.departmentId = passenger.departmentId;
        return copy;
    }
}
