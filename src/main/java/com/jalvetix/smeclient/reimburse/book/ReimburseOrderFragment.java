/*
 * Shows the orders of one reimbursement as a vertical list, with one data-bound order view per
 * order and a row under each for every cost-share entry. Nothing is shown until a local broadcast
 * with ACTION_DATA delivers a ReimburseInfoParam, which rebuilds every view. Each order's handlers
 * first store that order and its binding in currentOrder and currentOrderBinding, then open the
 * share screen, the price-detail dialog or a delete confirmation. Results come back through
 * onActivityResult or an "action:price_detail" broadcast, and both act on those stored fields.
 * After any change, the hosting activity is asked to refresh if it implements Invalidatable.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvetix.reimburse.domain.PayStatus;
import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseOrderBinding;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding;
import com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle;
import com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel;
import com.jalvetix.smeclient.reimburse.book.vm.ShareDetail;
import com.jalvetix.smeclient.reimburse.detail.PriceDetailDialog;
import com.jalvetix.smeclient.util.DialogUtils;

public class ReimburseOrderFragment extends Fragment {
    private static final int LAYOUT = R.layout.fragment_reimburse_public_order;

    /**
     * Request code for the share screen; onActivityResult routes only this code to
     * handleShareInfo.
     */
    private static final int REQUEST_SHARE_INFO = 0x1000;

    /**
     * Broadcast action whose EXTRA_REIMBURSE extra carries the full ReimburseInfoParam and
     * rebuilds the whole list.
     */
    public static final String ACTION_DATA = "action.public_order";
    public static final String EXTRA_REIMBURSE = "extra.param";

    /**
     * Set only by the ACTION_DATA broadcast, so it is null until the first one arrives;
     * initOrderView and every handler read it.
     */
    private ReimburseInfoParam reimburse;
    private LinearLayout container;
    /**
     * The order last chosen through a handler, together with its binding below; the result paths
     * read both and never check them for null.
     */
    private ReimburseOrder currentOrder;
    private ViewReimburseOrderBinding currentOrderBinding;

    public ReimburseOrderFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(LAYOUT, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView(view);
    }

    private void initView(View view) {
        this.container = (LinearLayout) view.findViewById(R.id.container);
        // The list starts empty; order views are added only by initOrderView.
        container.removeAllViews();
    }

    private void initOrderView() {
        // removeAllViewsInLayout does not request a layout by itself. An empty list therefore
        // needs the explicit requestLayout and invalidate so the cleared container redraws, while
        // addView requests it in the non-empty case.
        this.container.removeAllViewsInLayout();
        if (this.reimburse.getOrders().isEmpty()) {
            container.requestLayout();
            container.invalidate();
        }
        for (final ReimburseOrder order : this.reimburse.getOrders()) {
            final ViewReimburseOrderBinding binding = ViewReimburseOrderBinding
                    .inflate(this.getLayoutInflater(), this.container, false);
            // Each view model gets the shared order list as well as its own order, which is why
            // deleteOrder re-binds the remaining rows.
            binding.setOrder(new OrderViewModel(order, this.reimburse.getOrders()));
            // Each anonymous handler captures its own order and binding, so a tap always acts on
            // the row it came from.
            binding.setHandle(new OrderViewHandle() {
                @Override
                public void viewDetail(final View view) {
                    ReimburseOrderFragment.this.currentOrder = order;
                    ReimburseOrderFragment.this.currentOrderBinding = binding;
                    ReimburseOrderFragment.this.viewShareDetail();
                }

                @Override
                public void shareCost(final View view) {
                    ReimburseOrderFragment.this.currentOrder = order;
                    ReimburseOrderFragment.this.currentOrderBinding = binding;
                    ReimburseOrderFragment.this.shareCost();
                }

                @Override
                public void changePayMethod(final View view) {
                    // The pay method is changed on the domain order itself; notifyChange then
                    // refreshes only this row's bound fields.
                    order.changePayMethod();
                    binding.getOrder().notifyChange();
                    ReimburseOrderFragment.this.notifyDataChanged();
                }

                @Override
                public void delete(final View view) {
                    DialogUtils.showAlertDialog(getActivity(), "系统费用", "删除确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The selection is stored only when the user confirms, so
                                    // cancelling the dialog leaves the earlier selection in place.
                                    ReimburseOrderFragment.this.currentOrder = order;
                                    ReimburseOrderFragment.this.currentOrderBinding = binding;
                                    ReimburseOrderFragment.this.deleteOrder();
                                }
                            }, null).show();
                }
            });
            this.container.addView(binding.getRoot());
            initShareView(order, binding);
        }
    }

    /**
     * Clears the share_detail group inside an order view and adds one inflated row per share
     * entry; an order with no entries leaves the group empty.
     */
    private void initShareView(ReimburseOrder order, ViewDataBinding binding) {

        ViewGroup root = (ViewGroup) binding.getRoot().findViewById(R.id.share_detail);
        root.removeAllViewsInLayout();
        for (final ReimburseFeeShareInfo shareInfo : order.getShareInfo()) {
            ViewReimburseShareItemBinding b = ViewReimburseShareItemBinding
                    .inflate(this.getLayoutInflater(), root, false);
            b.setShare(new ShareDetail(shareInfo));
            root.addView(b.getRoot());
        }
    }

    private void deleteOrder() {
        // The order is moved to the deleted list rather than dropped, so the removal stays
        // recorded in the param.
        this.reimburse.getDeletedOrders().add(currentOrder);
        this.reimburse.getOrders().remove(currentOrder);
        this.container.removeViewInLayout(this.currentOrderBinding.getRoot());
        this.container.requestLayout();
        // Every remaining row is re-evaluated because each view model holds the same order list,
        // which has just lost an entry.
        for (int i = this.container.getChildCount() - 1; i >= 0; i--) {
            ((ViewDataBinding) DataBindingUtil
                    .getBinding(this.container.getChildAt(i)))
                    .invalidateAll();
        }
        this.notifyDataChanged();
    }

    private void shareCost() {
        boolean editable = false;
        // The apply code becomes the order id as text, for example id 42 gives "42", before the
        // order is sent.
        this.currentOrder.setApplyCode("" + currentOrder.getOrderId());
        // Only the first entry's update flag is read; an order with no share entries opens
        // read-only. Editing is allowed only when that flag is set and the order is not PAID.
        if (!this.currentOrder.getShareInfo().isEmpty()
                && this.currentOrder.getShareInfo().get(0).isUpdate()
                && PayStatus.PAID != this.currentOrder.getPayStatus()) {
            editable = true;
        }
        // The share screen reads the editable flag, the employee's company id and the serialized
        // order under these keys.
        Intent intent = new Intent(this.getActivity(), ReimburseShareActivity.class);
        intent.putExtra("param.editable", editable);
        intent.putExtra("param.company_id",
                this.reimburse.getEmployeeBelongCompanyId());
        intent.putExtra("param.order", this.currentOrder);
        // Started from the fragment, so the result arrives in this fragment's onActivityResult.
        this.startActivityForResult(intent, REQUEST_SHARE_INFO);
    }

    private void viewShareDetail() {
        // The flag is true unless the order is PAID.
        PriceDetailDialog.view(this.currentOrder,
                PayStatus.PAID != this.currentOrder.getPayStatus(), this.getChildFragmentManager());
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            switch (intent.getAction()) {
                case ACTION_DATA: {
                    ReimburseOrderFragment.this.reimburse = (ReimburseInfoParam) intent
                            .getSerializableExtra(EXTRA_REIMBURSE);
                    ReimburseOrderFragment.this.initOrderView();
                    break;
                }
                // Sent back from the price-detail dialog; it assumes viewDetail has already set
                // currentOrder and currentOrderBinding.
                case "action:price_detail": {
                    ReimburseFeeDetail feeDetail = (ReimburseFeeDetail) intent
                            .getSerializableExtra("extra.param");
                    ReimburseOrderFragment.this.currentOrder.updateFeeDetail(feeDetail);
                    // After the fee detail is applied, all bindings of the row are re-evaluated
                    // and its share rows are rebuilt.
                    ReimburseOrderFragment.this.currentOrderBinding.invalidateAll();
                    ReimburseOrderFragment.this.initShareView(ReimburseOrderFragment.this.currentOrder,
                            ReimburseOrderFragment.this.currentOrderBinding);
                    ReimburseOrderFragment.this.notifyDataChanged();
                    break;
                }
            }
        }
    };

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DATA);
        filter.addAction("action:price_detail");
        // Registered in onAttach and removed in onDetach, so broadcasts arrive only while the
        // fragment is attached.
        LocalBroadcastManager.getInstance(context).registerReceiver(this.broadcastReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(this.getActivity())
                .unregisterReceiver(this.broadcastReceiver);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_SHARE_INFO: {
                this.handleShareInfo(resultCode, data);
                break;
            }
        }
    }

    private void handleShareInfo(int resultCode, final Intent data) {
        // Activity.RESULT_CANCELED is 0, so any other code, such as RESULT_OK (-1), is accepted.
        // Only the share entries of the returned order are copied into currentOrder.
        if (resultCode != 0) {
            ReimburseOrder newOrder = (ReimburseOrder) data.getSerializableExtra("extra.order");
            this.currentOrder.updateShareInfo(newOrder.getShareInfo());
            this.currentOrderBinding.getOrder().notifyChange();
            this.initShareView(this.currentOrder, this.currentOrderBinding);
            this.notifyDataChanged();
        }
    }

    private void notifyDataChanged() {
        // A host that does not implement Invalidatable gets no notice.
        if (this.getActivity() instanceof Invalidatable) {
            ((Invalidatable) this.getActivity()).invalidate();
        }
    }
}
