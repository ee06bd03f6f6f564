/*
 * Builds the action bar for a reimbursement detail screen and runs the actions behind its buttons.
 * The outer class combines the screen mode with the detail's status to decide which buttons may be
 * shown. The nested Handler receives the clicks and does one of three things: opens another
 * screen, starts payment, or shows an AssessReimburseDialog whose returned text goes to a server
 * call through FlightController. Revoke and lock share one lock request, and agree and reject
 * share one assess request. Every server callback rechecks that the activity still exists,
 * dismisses the loading dialog and shows a toast.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import android.app.Activity;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.view.View;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.core.StringResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.domain.ReimburseStatus;
import com.jalvetix.reimburse.param.AssessorOptReimburseParam;
import com.jalvetix.reimburse.param.ReimburseLockParam;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.reimburse.book.Invalidatable;
import com.jalvetix.smeclient.reimburse.book.ReimburseBookActivity;
import com.jalvetix.smeclient.reimburse.detail.AssessReimburseDialog;
import com.jalvetix.smeclient.reimburse.detail.ReimburseDetailActivity;

import java.lang.ref.WeakReference;

/**
 * Button-visibility model for the detail screen, where each predicate is one button and is bound
 * from the layout.
 */
public class ReimburseDetailAction extends BaseObservable {

    /**
     * Screen mode; each predicate is true only in its own mode (EDIT, APPROVE, LOCK or REMARK), so
     * the modes never share buttons.
     */
    private final ReimburseDetailActivity.Mode mode;
    private final ReimburseDetail detail;

    public ReimburseDetailAction(ReimburseDetailActivity.Mode mode, ReimburseDetail detail) {
        this.mode = mode;
        this.detail = detail;
    }

    /**
     * True when at least one button would be visible. A null detail returns false before any
     * predicate runs, because the predicates read detail without a null check and so must only be
     * called with a non-null detail.
     */
    public boolean active() {
        return detail != null && (editable() || payable() || revertable() || agreeable() || rejectable() || lockable() || remarkable());
    }

    /**
     * Editing is offered in EDIT mode for the TEMP, CANCEL and NO statuses only.
     */
    public boolean editable() {
        ReimburseStatus status = detail.getStatus();
        return mode == ReimburseDetailActivity.Mode.EDIT && (
                status == ReimburseStatus.TEMP
                        || status == ReimburseStatus.CANCEL
                        || status == ReimburseStatus.NO);
    }

    public boolean payable() {
        ReimburseStatus status = detail.getStatus();
        return mode == ReimburseDetailActivity.Mode.EDIT && (
                status == ReimburseStatus.WAIT_PAY);
    }

    /**
     * In EDIT mode, CREATE or OK allows revoking, which Handler.revokeApply sends as status
     * CANCEL.
     */
    public boolean revertable() {
        ReimburseStatus status = detail.getStatus();
        return mode == ReimburseDetailActivity.Mode.EDIT && (
                status == ReimburseStatus.CREATE || status == ReimburseStatus.OK);
    }

    /**
     * Agree and reject test the same condition, so the two buttons always appear or disappear
     * together.
     */
    public boolean agreeable() {
        ReimburseStatus status = detail.getStatus();
        return mode == ReimburseDetailActivity.Mode.APPROVE && (
                status == ReimburseStatus.CREATE);
    }

    public boolean rejectable() {
        ReimburseStatus status = detail.getStatus();
        return mode == ReimburseDetailActivity.Mode.APPROVE && (
                status == ReimburseStatus.CREATE);
    }

    /**
     * Lock is offered only while the detail is not yet locked; a successful lock makes the host
     * activity invalidate itself, so the screen can re-evaluate this.
     */
    public boolean lockable() {
        return mode == ReimburseDetailActivity.Mode.LOCK && !detail.isLockStatus();
    }

    /**
     * In REMARK mode a remark is allowed for every status except CREATE.
     */
    public boolean remarkable() {
        return mode == ReimburseDetailActivity.Mode.REMARK && detail.getStatus() != ReimburseStatus.CREATE;
    }

    /**
     * Click handlers bound from the layout. The activity is held weakly so a pending server
     * callback does not keep a closed screen alive; each callback checks checkContext before
     * touching it.
     */
    public static class Handler {

        private final ReimburseDetail detail;
        private final WeakReference<BaseActivity> activity;

        public Handler(ReimburseDetail detail, BaseActivity activity) {
            this.detail = detail;
            this.activity = new WeakReference<>(activity);
        }

        private boolean checkContext() {
            return activity.get() != null;
        }

        /**
         * Opens the booking screen in edit mode, passing the whole detail as an extra so it starts
         * from the current data.
         */
        public void editApply(View view) {
            if (!checkContext()) return;
            Activity ctx = activity.get();
            Intent intent = new Intent(ctx, ReimburseBookActivity.class);
            intent.putExtra("param.mode", "EDIT");
            intent.putExtra("PARAM.REIMBURSE", detail);
            ctx.startActivity(intent);
        }

        public void payApply(View view) {
            if (!checkContext()) return;
            // The cache flag is set before payOrder, so it is already in place when the payment
            // flow runs. The id is turned into a string by concatenating it with an empty string.
            SmeCache.setPayFromDetail(true);
            PlaceOrder.payOrder(activity.get(), detail.getId() + "", "sme:reimburse_order");
        }

        public void revokeApply(View view) {
            if (!checkContext()) return;
            // Revoking reuses the lock request with status CANCEL and an empty remark.
            doLockApply("CANCEL", "");
        }

        /**
         * The caller must have passed checkContext, since the activity is dereferenced here
         * without a check. The request carries the apply id, the logged-in user's id, the status
         * and the remark. The loading dialog shown here is dismissed in all three callbacks.
         */
        private void doLockApply(String status, String reason) {
            BaseActivity that = activity.get();
            that.showLoadingDialog();
            ReimburseLockParam param = new ReimburseLockParam();
            param.setApplyId(detail.getId());
            param.setBelongEmployeesId(SmeCache.getLoginUser().id);
            param.setStatus(status);
            param.setRemark(reason);
            FlightController.call(false, ClientService.SmeService.LOCK_REIMBURSE, new ControllerListener<StringResponse>() {

                @Override
                public void succeed(StringResponse resp) {
                    // The activity may have been collected while the request was pending; if so,
                    // the callback does nothing.
                    if (!checkContext()) return;
                    BaseActivity that = activity.get();
                    that.dismissLoadingDialog();
                    that.showToast("请求完成");
                    ((Invalidatable) that).invalidate();
                }

                @Override
                public void fail(int code, String msg, StringResponse resp) {
                    if (!checkContext()) return;
                    BaseActivity that = activity.get();
                    that.dismissLoadingDialog();
                    that.showToast(msg);
                }

                @Override
                public void occurException(Exception e) {
                    if (!checkContext()) return;
                    BaseActivity that = activity.get();
                    that.dismissLoadingDialog();
                    that.showToast("请求出错");
                }
            }, param);
        }

        /**
         * The text returned by the lock dialog becomes the remark of a LOCK request.
         */
        public void lockApply(View view) {
            if (!checkContext()) return;
            AssessReimburseDialog dialog = AssessReimburseDialog.create("lock");
            dialog.setReturn(new OnReturn<String>() {
                @Override
                public void onComplete(String result) {
                    doLockApply("LOCK", result);
                }
            });
            dialog.show(activity.get().getFragmentManager(), null);
        }

        public void agreeApply(View view) {
            AssessReimburseDialog dialog = AssessReimburseDialog.create("agree");
            dialog.setReturn(new OnReturn<String>() {
                @Override
                public void onComplete(String result) {
                    // Agree sends assessor status 0; rejectApply sends 1 through the same request.
                    doAssessReimburse(0, result);
                }
            });
            dialog.show(activity.get().getFragmentManager(), null);
        }

        public void rejectApply(View view) {
            AssessReimburseDialog dialog = AssessReimburseDialog.create("reject");
            dialog.setReturn(new OnReturn<String>() {
                @Override
                public void onComplete(String result) {
                    doAssessReimburse(1, result);
                }
            });
            dialog.show(activity.get().getFragmentManager(), null);
        }

        /**
         * The assess request is keyed by the detail's code, not its id. On success the activity is
         * finished instead of refreshed, which closes the approval screen.
         */
        private void doAssessReimburse(int status, String reason) {
            if (!checkContext()) return;
            BaseActivity that = activity.get();
            that.showLoadingDialog();
            AssessorOptReimburseParam param = new AssessorOptReimburseParam();
            param.setCode(detail.getCode());
            param.setEmployeeId(SmeCache.getLoginUser().getId());
            param.setAssessorStatus(status);
            param.setRemark(reason);
            FlightController.call(false, ClientService.SmeService.ASSES_OPT_REIMBURSE, new ControllerListener<Response>() {
                @Override
                public void succeed(Response resp) {
                    if (!checkContext()) return;
                    BaseActivity that = activity.get();
                    that.dismissLoadingDialog();
                    that.showToast("请求完成");
                    that.finish();
                }

                @Override
                public void fail(int code, String msg, Response resp) {
                    if (!checkContext()) return;
                    BaseActivity that = activity.get();
                    that.dismissLoadingDialog();
                    that.showToast(msg);
                }

                @Override
                public void occurException(Exception e) {
                    if (!checkContext()) return;
                    BaseActivity that = activity.get();
                    that.dismissLoadingDialog();
                    that.showToast("请求出错");
                }
            }, param);
        }

        public void remarkApply(View view) {
            AssessReimburseDialog dialog = AssessReimburseDialog.create("remark");
            dialog.setReturn(new OnReturn<String>() {
                @Override
                public void onComplete(String result) {
                    // doApplyRemark checks the activity itself, so a dialog result that arrives
                    // after the screen is gone is dropped.
                    doApplyRemark(result);
                }
            });
            dialog.show(activity.get().getFragmentManager(), null);
        }

        /**
         * Unlike the other requests, this one passes the code, the user id and the remark as
         * separate call arguments instead of one param object. On success it only shows a toast
         * and does not refresh the screen.
         */
        private void doApplyRemark(String remark) {
            if (!checkContext()) return;
            BaseActivity that = activity.get();
            that.showLoadingDialog();
            FlightController.call(false, ClientService.SmeService.REMARK_APPLY, new ControllerListener<Response>() {
                @Override
                public void succeed(Response resp) {
                    if (!checkContext()) return;
                    BaseActivity that = activity.get();
                    that.dismissLoadingDialog();
                    that.showToast("请求完成");
                }

                @Override
                public void fail(int code, String msg, Response resp) {
                    if (!checkContext()) return;
                    BaseActivity that = activity.get();
                    that.dismissLoadingDialog();
                    that.showToast(msg);
                }

                @Override
                public void occurException(Exception e) {
                    if (!checkContext()) return;
                    BaseActivity that = activity.get();
                    that.dismissLoadingDialog();
                    that.showToast("请求出错");
                }
            }, detail.getCode(), SmeCache.getLoginUser().getId(), remark);
        }
    }
}
