/*
 * Edits the personal advance items of a reimbursement. The param arrives through a local
 * broadcast, and the fragment draws one data-bound row per item of its advanced list into a
 * container. Each row's handler records its item and binding as currentOrder and
 * currentOrderBinding before opening a dialog, a server call or an activity. The result callbacks
 * then write into that pair, so a later selection replaces the target. Adding, editing and
 * deleting change the param's lists in place, and notifyDataChanged asks the host activity to
 * redraw. Rows can be added only after the broadcast has delivered the param.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ImgDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseFeeType;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.domain.ReimburseOrderType;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.reimburse.response.ReimburseFeeTypeResponse;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseOrderAdvancedBinding;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle2;
import com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel2;
import com.jalvetix.smeclient.reimburse.book.vm.ShareDetail;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.jalvetix.smeclient.util.DateUtil;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ReimburseOrderAdvancedFragment  extends Fragment {
    private static final int LAYOUT = R.layout.fragment_reimburse_personal_order;
    /**
     * Action and extra key of the broadcast that delivers the param; the receiver reads the param
     * from EXTRA_PARAM.
     */
    public static final String ACTION_DATA = "action.private_order";
    public static final String EXTRA_PARAM = "extra.param";
    /**
     * Request codes are passed to startActivityForResult and matched in onActivityResult. Viewing
     * an invoice is also launched with REQUEST_UPLOAD_INVOICE, so both invoice screens reach
     * handleUploadInvoice.
     */
    private final static int REQUEST_UPLOAD_INVOICE = 4097;
    private final static int REQUEST_VIEW_INVOICE = 4098;
    private final static int REQUEST_SHARE_INFO = 4099;
    private LayoutInflater inflater;
    private LinearLayout container;
    /**
     * One binding per drawn row; deleteOrder uses this list to refresh the rows that remain.
     */
    private List<ViewReimburseOrderAdvancedBinding> orderBindings = new ArrayList<>();
    private ReimburseInfoParam reimburseParam;
    /**
     * The item and row most recently picked by a row handler. Dialog and activity results are
     * written into these, so each handler must set both before starting its action.
     */
    private ReimburseOrder currentOrder;
    private ViewReimburseOrderAdvancedBinding currentOrderBinding;

    public static ReimburseOrderAdvancedFragment create() {
        ReimburseOrderAdvancedFragment instance = new ReimburseOrderAdvancedFragment();
        // No arguments are set; the data arrives later through the ACTION_DATA broadcast.
        Bundle args = null;
        instance.setArguments(args);
        return instance;
    }
    /*接收param对象的广播*/
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new ACTION_DATA param replaces the old one, and every row is redrawn from its
            // advanced list.
            switch (intent.getAction()) {
                case ACTION_DATA:
                    reimburseParam = (ReimburseInfoParam) intent.getSerializableExtra(EXTRA_PARAM);
                    initOrderView();
                    break;
                // Applies a received fee detail to the last selected item and refreshes that row's
                // bindings.
                case "action:price_detail":
                    ReimburseFeeDetail detail = (ReimburseFeeDetail) intent.getSerializableExtra("extra.param");
                    currentOrder.setFeeDetail(detail);
                    currentOrderBinding.getOrder().notifyChange();
                    break;
            }
        }
    };
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered while the fragment is attached and removed in onDetach, so
        // broadcasts sent while it is detached are not received.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DATA);
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept so that order rows and share items can be inflated later, outside onCreateView.
        this.inflater = inflater;
        return inflater.inflate(LAYOUT, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View v) {
        /*订单容器*/
        container = (LinearLayout) v.findViewById(android.support.design.R.id.container);
        container.removeAllViewsInLayout();

        v.findViewById(R.id.addNewPersonalExpense).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPersonalOrder();
            }
        });
    }


    /*初始化原有订单数据*/
    private void initOrderView(){
        // Clears and redraws every row from the advanced list. removeAllViewsInLayout does not
        // request a layout by itself, so with an empty list the container is told to lay out and
        // redraw explicitly. Otherwise the addView calls below trigger the layout.
        container.removeAllViewsInLayout();
        if (reimburseParam.getAdvancedList().isEmpty()){
            container.requestLayout();
            container.invalidate();
        }
        for(final ReimburseOrder order: reimburseParam.getAdvancedList()){
            initOrderView(order);
        }
        notifyDataChanged();
    }
    /*初始化单个订单视图*/
    private void initOrderView(final ReimburseOrder order) {

        final ViewReimburseOrderAdvancedBinding binding = ViewReimburseOrderAdvancedBinding.inflate(inflater, container, false);
        container.addView(binding.getRoot());/*将新的订单加入到容器中*/
        orderBindings.add(binding);

        // The handlers below capture this item and binding. Each one stores them as the current
        // pair before starting its action, so an asynchronous result reaches this row.
        binding.setOrder(new OrderViewModel2(order, reimburseParam.getAdvancedList()));
        binding.setHandle(new OrderViewHandle2() {
            @Override
            public void shareCost(View v) {
                currentOrder = order;
                currentOrderBinding = binding;
                ReimburseOrderAdvancedFragment.this.shareCost();
            }

            @Override
            public void afterTotalCostChanged(CharSequence s) {
                initShareView(order, binding);
                notifyDataChanged();
            }

            @Override
            public void chooseDate(View v) {

                currentOrder = order;
                currentOrderBinding = binding;

                final Calendar cal = Calendar.getInstance();

                // An existing fee date, stored as yyyy-MM-dd, preselects the calendar; without one
                // the calendar opens on the current day.
                if (!TextUtils.isEmpty(order.getFeeDate())) {
                    cal.setTime(DateUtil.parse(order.getFeeDate(), "yyyy-MM-dd")); // 用已选的日期表示
                }

                DateWidgetDlg.createForReimburse(getActivity(), new DateWidgetDlg.DateSelectDone() {
                    @Override
                    public void dateSelected(Calendar selectDate) {
                        // The chosen day is stored in the same yyyy-MM-dd pattern, and all rows
                        // are redrawn rather than only this one.
                        String date = DateFormatUtils.format(selectDate, "yyyy-MM-dd");
                        order.setFeeDate(date);
                        initOrderView();
                    }
                }, cal).show();
            }

            @Override
            public void viewInvoice(View v) {
                currentOrder = order;
                currentOrderBinding = binding;
                viewInvoicePhoto();
            }

            @Override
            public void uploadInvoice(View v) {
                currentOrder = order;
                currentOrderBinding = binding;
                uploadInvoicePhoto();
            }

            @Override
            public void chooseFeeType(View v) {
                currentOrder = order;
                currentOrderBinding = binding;
                ReimburseOrderAdvancedFragment.this.chooseFeeType();
            }

            @Override
            public void delete(View v) {
                currentOrder = order;
                currentOrderBinding = binding;
                // deleteOrder runs only from the dialog's confirm listener, so nothing is removed
                // until the user confirms.
                DialogUtils.showAlertDialog(getActivity(), "个人垫资", "删除确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrder();
                    }
                }, null).show();
            }
        });

        initShareView(order, binding);
    }

    private void initShareView(ReimburseOrder order, ViewReimburseOrderAdvancedBinding binding) {

        // Rebuilds the share rows from scratch, inflating one item per share entry; getShareInfo()
        // must not be null here.
        ViewGroup root = (ViewGroup) binding.getRoot().findViewById(R.id.share_detail);
        root.removeAllViewsInLayout();

        for (ReimburseFeeShareInfo share : order.getShareInfo()) {
            ViewReimburseShareItemBinding itemBinding = ViewReimburseShareItemBinding.inflate(inflater, root, false);
            itemBinding.setShare(new ShareDetail(share));
            root.addView(itemBinding.getRoot());
        }
    }
    public void createPersonalOrder() {
        // An employee id of 0 means no claimant is imported, and an item cannot be added before
        // that. reimburseParam must also have arrived by broadcast before this runs.
        if(reimburseParam.getEmployeeId() == 0) {
            ((BaseActivity)getActivity()).showToast("请导入报销人信息");
            return;
        }
        // The new item is appended to the list and gets one new row; existing rows are not
        // redrawn.
        ReimburseOrder order = reimburseParam.cloneAsOrder();
        reimburseParam.getAdvancedList().add(order);
        initOrderView(order);
    }
    /*分摊*/
    private void shareCost() {
        // Sharing needs a total above 0. The item is stamped with the apply code and the TRIPAPPLY
        // type, then sent as editable to the share screen together with the claimant's company id.
        if(currentOrder.getFeeTotal() <= 0) {
            ((BaseActivity)getActivity()).showToast("请先填写费用");
            return;
        }
        currentOrder.setApplyCode(reimburseParam.getApplyCode());
        currentOrder.setOrderType(ReimburseOrderType.TRIPAPPLY);

        Intent intent = new Intent(getActivity(), ReimburseShareActivity.class);
        intent.putExtra("param.editable", true);
        intent.putExtra("param.company_id", reimburseParam.getEmployeeBelongCompanyId());
        intent.putExtra("param.order", currentOrder);
        startActivityForResult(intent, REQUEST_SHARE_INFO);
    }
    /*上传*/
    private void uploadInvoicePhoto() {
        // The upload screen returns the image URL under extra.url, which handleUploadInvoice
        // reads.
        Intent intent = new Intent(getActivity(), InvoiceUploaderActivity.class);
        startActivityForResult(intent, REQUEST_UPLOAD_INVOICE);
    }
    /*查看*/
    private void viewInvoicePhoto() {
        Intent intent = new Intent(getActivity(), InvoiceImageViewer.class);
        intent.putExtra("extra:type", "edit");
        // Opens the first invoice image in edit mode. Because the request code is
        // REQUEST_UPLOAD_INVOICE, a URL returned by the viewer replaces the item's invoice just as
        // an upload does.
        intent.putExtra("extra.url",  ((ImgDetail) currentOrder.getInvoiceImg().get(0)).getImgUrl());

        startActivityForResult(intent, REQUEST_UPLOAD_INVOICE);
    }
    /*删除一个订单或个人垫资*/
    private void deleteOrder() {
        // The item is added to the deleted list before it leaves the advanced list, so the param
        // still records the deletion. Its binding is then dropped, so the refresh below touches
        // only the remaining rows.
        reimburseParam.getDeletedOrders().add(currentOrder);
        reimburseParam.getAdvancedList().remove(currentOrder);
        orderBindings.remove(currentOrderBinding);
        // 移除元素后, 通知其余订单刷新绑定数据
        for (ViewReimburseOrderAdvancedBinding rebind : orderBindings) {
            rebind.getOrder().notifyChange();
        }
        // removeViewInLayout does not request a layout by itself, hence the explicit
        // requestLayout.
        container.removeViewInLayout(currentOrderBinding.getRoot());
        container.requestLayout();
        notifyDataChanged();
    }
    /*选择费用类型*/
    private void chooseFeeType() {

        // The loading dialog is dismissed on every callback path: success, failure and exception.
        final BaseActivity activity = (BaseActivity) getActivity();

        activity.showLoadingDialog("加载费用类型");

        // Fee types are requested for the claimant's company each time the picker is opened.
        FlightController.call(false, ClientService.SmeService.GET_REIMBURSE_FEE_TYPE, new ControllerListener<ReimburseFeeTypeResponse>() {
            @Override
            public void succeed(final ReimburseFeeTypeResponse response) {
                activity.dismissLoadingDialog();

                List<ReimburseFeeType> feeTypes = response.getData().getData();
                showFeeTypeChoice(feeTypes);
            }

            @Override
            public void fail(int errorCode, String errorMessage, ReimburseFeeTypeResponse response) {
                activity.dismissLoadingDialog();
                activity.showToast(errorMessage);
            }
            @Override
            public void occurException(Exception e) {
                activity.dismissLoadingDialog();
                activity.showToast("请求异常");
            }
        }, "reimburseFeeType", reimburseParam.getEmployeeBelongCompanyId());
    }

    private void showFeeTypeChoice(final List<ReimburseFeeType> feeTypes) {

        // Names are collected in the order of feeTypes, so the index picked in the dialog maps
        // back to the same entry.
        List<String> names = new ArrayList<>();
        for (ReimburseFeeType feeType : feeTypes) {
            names.add(feeType.getName());
        }

        CharSequence[] content = names.toArray(new CharSequence[0]);
        DialogUtils.showSingleChoiceDialog(getContext(), "", content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The type's value, not its displayed name, is stored. Example: with two types A
                // and B, tapping index 1 stores B's value.
                currentOrder.setFeeType(feeTypes.get(which).getValue());
                currentOrderBinding.getOrder().notifyChange();
            }
        }, 0).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_CANCELED counts as success, and data must then be
        // non-null.
        switch (requestCode) {
            case REQUEST_SHARE_INFO:
                handleShareInfo(resultCode, data);
                break;
            case REQUEST_VIEW_INVOICE:// fall through
            case REQUEST_UPLOAD_INVOICE:
                handleUploadInvoice(resultCode, data);
                break;
        }
    }

    private void handleShareInfo(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            // Only the share list is copied from the returned order; the item's other fields stay
            // as they were. The share rows are rebuilt and the host is told.
            ReimburseOrder newOrder = (ReimburseOrder) data.getSerializableExtra("extra.order");
            currentOrder.setShareInfo(newOrder.getShareInfo());
            currentOrderBinding.getOrder().notifyChange();
            initShareView(currentOrder, currentOrderBinding);
            notifyDataChanged();
        }
    }

    private void handleUploadInvoice(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            String invoiceUrl = data.getStringExtra("extra.url");
            // A returned URL replaces the item's invoice, and its row bindings are refreshed.
            currentOrder.setSingleInvoice(invoiceUrl);
            currentOrderBinding.getOrder().notifyChange();
        }
    }
    private void notifyDataChanged() {
        // Only a host activity that implements Invalidatable is notified; otherwise the call does
        // nothing.
        if (getActivity() instanceof Invalidatable) {
            ((Invalidatable)getActivity()).invalidate();
        }
    }
}
