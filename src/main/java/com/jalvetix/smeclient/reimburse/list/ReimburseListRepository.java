/*
 * Sends the same reimbursement-list request as the list activity but reports to a
 * ControllerListListener. On success it unwraps the nested response data into the row list and the
 * total count. The caller's parameter object is kept for the repository's lifetime and is stamped
 * with the logged-in user's id on each search. Page or filter changes the caller makes on that
 * object apply to the next search.
 */
package com.jalvetix.smeclient.reimburse.list;

import com.jalvetix.core.ControllerListListener;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseList;
import com.jalvetix.reimburse.param.ReimburseListParam;
import com.jalvetix.reimburse.response.ReimburseOrderResponse;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

import java.lang.ref.WeakReference;

public class ReimburseListRepository {

    private final ReimburseListParam param;

    /**
     * Held weakly, so the repository does not keep the activity reachable; isAlive reports whether
     * the activity is still referenced.
     */
    private final WeakReference<BaseActivity> activity;

    public ReimburseListRepository(ReimburseListParam param, BaseActivity activity) {
        this.param = param;
        this.activity = new WeakReference<>(activity);
    }

    private boolean isAlive() {
        return activity.get() != null;
    }

    public void search(final ControllerListListener<ReimburseList> listener) {
        param.setBelongEmployeesId(SmeCache.getLoginUser().getId());
        FlightController.call(
                false,
                ClientService.SmeService.GET_EXPENSES_REIMBURSE_LIST,
                new ControllerListener<ReimburseOrderResponse>() {

                    @Override
                    public void succeed(ReimburseOrderResponse response) {
                        listener.succeed(response.getData().getData(),
                                response.getData().getCount());
                    }

                    @Override
                    public void fail(int code, String message, ReimburseOrderResponse response) {
                        listener.fail(code, message);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        listener.occurException(exception);
                    }
                }, new Object[]{param});
    }

}
