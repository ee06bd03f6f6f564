/*
 * Posts the shared claim param to CREATE_EXPENSE_CLAIM and reports the outcome on the activity
 * that started the request. The activity is held only weakly, and every callback returns early
 * once it is gone. On success the toast text follows the status already set on the param, and the
 * form finishes. On a failure or an exception the loading dialog closes and the form stays open,
 * so the user can try again.
 */
package com.jalvetix.smeclient.reimburse.book;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseStatus;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.reimburse.response.ReimburseDetailResponse;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;

import java.lang.ref.WeakReference;

/**
 * Sends the claim (CREATE_EXPENSE_CLAIM, saved as TEMP or submitted as CREATE, as the menu handler
 * set its status) and closes the form when the server took it.
 */
public class ReimburseBookRepository {
    private final ReimburseInfoParam param;
    /**
     * Weak, so a request still running does not keep a closed activity alive.
     */
    private final WeakReference<BaseActivity> activity;

    public ReimburseBookRepository(ReimburseInfoParam param, BaseActivity activity) {
        this.param = param;
        this.activity = new WeakReference<>(activity);
    }

    /**
     * The param is sent as it stands when this is called, so its status must already be set.
     */
    public void submit() {
        BaseActivity that = activity.get();
        if (that == null) return;
        that.showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.CREATE_EXPENSE_CLAIM,
                new ControllerListener<ReimburseDetailResponse>() {
                    @Override
                    public void succeed(ReimburseDetailResponse response) {
                        // Looked up again in each callback because the activity may have been
                        // destroyed while the request ran.
                        BaseActivity that = activity.get();
                        if (that == null) return;
                        that.dismissLoadingDialog();
                        // Any status other than TEMP shows the submitted text.
                        that.showToast(param.getStatus() == ReimburseStatus.TEMP ? "已暂存" : "已提交");
                        that.finish();
                    }

                    @Override
                    public void fail(int code, String message, ReimburseDetailResponse response) {
                        BaseActivity that = activity.get();
                        if (that == null) return;
                        that.dismissLoadingDialog();
                        that.showToast(message);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        BaseActivity that = activity.get();
                        if (that == null) return;
                        that.dismissLoadingDialog();
                        that.showToast("请求出错");
                    }
                }, param);
    }
}
