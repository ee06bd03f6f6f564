/*
 * Loads the orders the server offers for the claim's application and hides those already in the
 * claim. The rest are shown in a multiple-choice list. On confirm it returns the checked orders in
 * the calling intent. The orders list and the adapter rows are filled together in the same order,
 * so list position i is orders.get(i). confirm depends on this.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.reimburse.response.ReimburseChooseOrderResponse;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the claimant's booked orders of the trip that no claim holds yet (CHOOSE_REIMBURSE_ORDER)
 * and returns the checked ones as ReimburseBookActivity.EXTRA_ORDERS.
 */
public class ImportOrderListActivity extends BaseActivity {
    /**
     * Parallel to the adapter's rows. Index i here is list position i.
     */
    private final List<ReimburseOrder> orders = new ArrayList<>();
    private ListView listView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_order_list);
        listView = (ListView) findViewById(R.id.order_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The adapter only holds the display strings. The ReimburseOrder behind each row comes
        // from orders.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The caller must pass a ReimburseInfoParam under "extra.reimburse_param". It supplies
        // both the query ids and the orders already in the claim.
        load((ReimburseInfoParam) getIntent().getSerializableExtra("extra.reimburse_param"));
    }

    @Override
    protected String getActionBarTitle() {
        return "导入订单";
    }

    private void load(final ReimburseInfoParam param) {
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.CHOOSE_REIMBURSE_ORDER,
                new ControllerListener<ReimburseChooseOrderResponse>() {
                    @Override
                    public void succeed(ReimburseChooseOrderResponse response) {
                        dismissLoadingDialog();
                        List<ReimburseOrder> found = response.getData().getData();
                        // A null result counts as an empty list, which shows the empty text.
                        for (ReimburseOrder order : found == null ? new ArrayList<ReimburseOrder>() : found) {
                            // Orders already in the claim are left out of both lists, so the two
                            // stay aligned.
                            if (!isImported(param, order)) {
                                orders.add(order);
                                adapter.add(order.getOrderCode() + "  " + order.getFeeType() + "  "
                                        + PriceDiscountFormat.getPrice(order.getFeeTotal()));
                            }
                        }
                        // The empty text shows when nothing was found or every order was already
                        // imported.
                        findViewById(R.id.empty_text).setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void fail(int code, String message, ReimburseChooseOrderResponse response) {
                        dismissLoadingDialog();
                        // On failure the list stays empty with no retry. The user has to leave and
                        // reopen the screen.
                        showToast(message);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        dismissLoadingDialog();
                        showToast("请求出错");
                    }
                }, param.getApplyId(), param.getEmployeeId(), param.getApplyCode(), null, 1);
    }

    private static boolean isImported(ReimburseInfoParam param, ReimburseOrder order) {
        // Matches by order id against the claim's current orders, one scan per offered order.
        for (ReimburseOrder each : param.getOrders()) {
            if (each.getOrderId() == order.getOrderId()) {
                return true;
            }
        }
        return false;
    }

    private void confirm() {
        ArrayList<ReimburseOrder> chosen = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < orders.size(); i++) {
            // getCheckedItemPositions reports unchecked or never-touched positions as false, so
            // only rows the user ticked are taken.
            if (checked.get(i)) {
                chosen.add(orders.get(i));
            }
        }
        // Confirming with nothing checked keeps the screen open with a prompt instead of returning
        // an empty list.
        if (chosen.isEmpty()) {
            showToast("请选择要导入的订单");
            return;
        }
        // The result reuses the starting intent, so the caller's extras go back along with
        // EXTRA_ORDERS.
        Intent data = getIntent();
        data.putExtra(ReimburseBookActivity.EXTRA_ORDERS, chosen);
        setResult(RESULT_OK, data);
        finish();
    }
}
