/*
 * Opens ChooseApplyActivity with a ChooseApplyParam for a train trip on the applied route and
 * date, and checks that only the approved one of two applications is offered. Tapping it finishes
 * with RESULT_OK, with the chosen BusinessTripOrder under EXTRA_ORDER and its code in SmeCache's
 * getOa_wipe_code2.
 */
package com.jalvetix.smeclient.apply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalvetix.apply.ApplyListResponse;
import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A booking screen attaches an approved application covering its trip. */
public class ChooseApplyTest extends ApplyAppTest {

    @Test
    public void approvedApplicationIsChosenForBooking() throws Exception {
        loginAs(APPLICANT);
        String code = apply("上海培训");
        // A second application is left unapproved, so a count of one shows unapproved ones are
        // filtered out.
        apply("未审批的申请");
        approve(code);

        // as FillTrainOrderActivity sends it
        ChooseApplyParam param = new ChooseApplyParam();
        param.setStartTime("2027-05-10");
        param.setFromCity("北京");
        param.setToCity("上海");
        param.setOrderType("TRAIN");
        param.setEmployeeId(SmeCache.getLoginUser().id);
        Intent intent = new Intent().putExtra("CHOOSE_APPLY_PARAM_EXTRA", param);
        // setClassName gives the intent a component in the app's package for the activity being
        // built.
        ChooseApplyActivity choose = Robolectric.buildActivity(ChooseApplyActivity.class,
                intent.setClassName("com.jalvetix.sme.dongfeng", ChooseApplyActivity.class.getName())).setup().get();
        ListView lv = choose.findViewById(R.id.choose_apply_lv);
        until(() -> lv.getAdapter().getCount() > 0);
        assertEquals(1, lv.getAdapter().getCount());

        // Tapping the row view makes the choice; the result code and intent are then read from the
        // activity's shadow.
        lv.getAdapter().getView(0, null, lv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        ApplyListResponse.BusinessTripOrder chosen = (ApplyListResponse.BusinessTripOrder)
                shadowOf(choose).getResultIntent().getSerializableExtra(ChooseApplyActivity.EXTRA_ORDER);
        assertEquals(code, chosen.getOaWipeCode());
        assertEquals(code, SmeCache.getOa_wipe_code2());
    }
}
