/*
 * Follows one application from both sides. The applicant files it through ApplyAppTest. The
 * assessor finds it in ApprovalOrderListActivity and approves it with a remark in
 * ApprovalApplyDetailActivity, after which the server holds status OK. Logged in again as the
 * applicant, the first row of ApplyListActivity shows the approved label.
 */
package com.jalvetix.smeclient.apply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The assessor sees the application pending and approves it; the applicant's list shows the decision. */
public class ApprovalApplyTest extends ApplyAppTest {

    @Test
    public void assessorApprovesPendingApplication() throws Exception {
        loginAs(APPLICANT);
        String code = apply("北京项目验收");
        loginAs(ASSESSOR);

        // MineActivity opens the approval screen with a plain intent; the application tab is first
        ApprovalOrderListActivity approvals = Robolectric.buildActivity(ApprovalOrderListActivity.class).setup().get();
        ListView lv = approvals.findViewById(R.id.approval_apply_list);
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        View item = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        // Here the row text puts a label before the code, unlike the applicant's list, which shows
        // the code alone.
        assertEquals("审批单号: " + code, ((TextView) item.findViewById(R.id.apply_num)).getText().toString());
        // The click goes to the row's root view, which starts the detail screen.
        item.findViewById(R.id.root).performClick();

        Intent next = shadowOf(approvals).getNextStartedActivity();
        ApprovalApplyDetailActivity detail = Robolectric.buildActivity(ApprovalApplyDetailActivity.class, next).setup().get();
        until(() -> ((TextView) detail.findViewById(R.id.apply_num)).getText().toString().contains(code));
        detail.findViewById(R.id.apply_pass).performClick();
        // The approve button opens a dialog with a remark field, which is filled before the
        // positive button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.remark_edit)).setText("同意出差");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail finishes once the approval has been sent, so the server status can be
        // checked.
        until(detail::isFinishing);
        assertEquals("OK", status(code));

        // the decision shows on the applicant's side too
        loginAs(APPLICANT);
        ApplyListActivity mine = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.apply_list);
        until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("通过", ((TextView) row.findViewById(R.id.stauts)).getText().toString());
    }
}
