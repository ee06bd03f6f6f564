package com.jalvetix.smeclient.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J26: my applications, one opened, cancelled. */
public class ApplyListTest extends ApplyAppTest {

    @Test
    public void myApplicationOpensAndIsCancelled() throws Exception {
        loginAs(APPLICANT);
        String code = apply("去上海拜访客户");

        // MineActivity opens the list with a plain intent
        ApplyListActivity list = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.apply_list);
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        int row = lv.getHeaderViewsCount();
        View item = lv.getAdapter().getView(row, null, lv);
        TextView num = item.findViewById(R.id.apply_num);
        assertEquals(code, num.getText().toString());
        assertEquals("已提交", ((TextView) item.findViewById(R.id.stauts)).getText().toString());

        num.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ApplyDetailActivity.class.getName(), next.getComponent().getClassName());
        ApplyDetailActivity detail = Robolectric.buildActivity(ApplyDetailActivity.class, next).setup().get();
        until(() -> ((TextView) detail.findViewById(R.id.apply_num)).getText().toString().contains(code));
        assertEquals("去上海拜访客户", ((TextView) detail.findViewById(R.id.apply_big_reason)).getText().toString());

        Button cancel = detail.findViewById(R.id.apply_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        until(detail::isFinishing);
        assertEquals("DELETE", status(code));
    }
}
