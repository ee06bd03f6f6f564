/*
 * Reads a ReimburseOrder from its arguments and picks the binding and item for the order's type:
 * flight, train and hotel each have their own, and every other type uses the bus layout. The
 * dialog itself serves as the handle for both interfaces. Field edits call the change methods,
 * which parse the amount, write it into the item's fee detail and redraw only when the value
 * differs. Confirm runs computeTotalFee on the fee detail and broadcasts it when the item is
 * editable; otherwise it only closes. The item is created in onCreateView, so no handle method may
 * run before the view exists.
 */
package com.jalvetix.smeclient.reimburse.detail;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.domain.ReimburseOrderType;
import com.jalvetix.sme.dongfeng.databinding.FragmentReimburseBusPriceDetailBinding;
import com.jalvetix.sme.dongfeng.databinding.FragmentReimburseFlightPriceDetailBinding;
import com.jalvetix.sme.dongfeng.databinding.FragmentReimburseHotelPriceDetailBinding;
import com.jalvetix.sme.dongfeng.databinding.FragmentReimburseTrainPriceDetailBinding;
import com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem;
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItem;
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle;
import com.jalvetix.smeclient.reimburse.detail.vm.HotelPriceDetailItem;
import com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItem;
import com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle;
import com.jalvetix.smeclient.util.SecuredNumber;

/**
 * Shows the price detail of a system order in the layout of its type. When editable, the fees the
 * layout lets one change are kept on a copy that confirm sends back as the local broadcast
 * "action:price_detail" (extra "extra.param"), which the order screens listen to.
 */
public class PriceDetailDialog extends DialogFragment implements PriceDetailItemHandle, CommonPriceDetailItemHandle {
    public static final String ACTION_PRICE_DETAIL = "action:price_detail";
    private static final String ARG_ORDER = "arg:order";
    private static final String ARG_EDITABLE = "arg:editable";

    /**
     * Whichever model was built for the order's type; every handle method reaches the fee detail
     * through it.
     */
    private PriceDetailItem item;

    public static void view(ReimburseOrder order, FragmentManager manager) {
        view(order, false, manager);
    }

    /**
     * The one-argument form passes false, which opens the detail read-only.
     */
    public static void view(ReimburseOrder order, boolean editable, FragmentManager manager) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER, order);
        args.putBoolean(ARG_EDITABLE, editable);
        PriceDetailDialog dialog = new PriceDetailDialog();
        dialog.setArguments(args);
        dialog.show(manager, "price_detail");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 keeps the default theme and drops only the title.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        ReimburseOrder order = (ReimburseOrder) getArguments().getSerializable(ARG_ORDER);
        boolean editable = getArguments().getBoolean(ARG_EDITABLE);
        ReimburseOrderType type = order.getOrderType();
        ViewDataBinding binding;
        // Any type that is not flight, train or hotel falls through to the bus layout and
        // BusPriceDetailItem.
        if (type == ReimburseOrderType.FLIGHT) {
            FragmentReimburseFlightPriceDetailBinding b = FragmentReimburseFlightPriceDetailBinding.inflate(inflater, container, false);
            item = new PriceDetailItem(order, editable);
            b.setDetail(item);
            // Flight and bus layouts take a PriceDetailItemHandle, train and hotel layouts a
            // CommonPriceDetailItemHandle; the casts choose which one each setter gets.
            b.setHandle((PriceDetailItemHandle) this);
            binding = b;
        } else if (type == ReimburseOrderType.TRAIN) {
            FragmentReimburseTrainPriceDetailBinding b = FragmentReimburseTrainPriceDetailBinding.inflate(inflater, container, false);
            CommonPriceDetailItem detail = new CommonPriceDetailItem(order, editable);
            item = detail;
            b.setDetail(detail);
            b.setHandle((CommonPriceDetailItemHandle) this);
            binding = b;
        } else if (type == ReimburseOrderType.HOTEL) {
            FragmentReimburseHotelPriceDetailBinding b = FragmentReimburseHotelPriceDetailBinding.inflate(inflater, container, false);
            HotelPriceDetailItem detail = new HotelPriceDetailItem(order, editable);
            item = detail;
            b.setDetail(detail);
            b.setHandle((CommonPriceDetailItemHandle) this);
            binding = b;
        } else {
            FragmentReimburseBusPriceDetailBinding b = FragmentReimburseBusPriceDetailBinding.inflate(inflater, container, false);
            BusPriceDetailItem detail = new BusPriceDetailItem(order, editable);
            item = detail;
            b.setDetail(detail);
            b.setHandle((PriceDetailItemHandle) this);
            binding = b;
        }
        return binding.getRoot();
    }

    @Override
    public void close(View view) {
        dismiss();
    }

    @Override
    public void confirm(View view) {
        // A read-only dialog sends nothing, so confirm then works like close.
        if (item.editable()) {
            ReimburseFeeDetail fee = item.getFeeDetail();
            // computeTotalFee runs before sending, so receivers get the fee detail after that
            // step.
            fee.computeTotalFee();
            Intent intent = new Intent(ACTION_PRICE_DETAIL);
            // Receivers must read the same literal "extra.param" key that is used here.
            intent.putExtra("extra.param", fee);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
        dismiss();
    }

    private static double amount(Editable s) {
        // A null Editable is passed to SecuredNumber as null instead of calling toString on it.
        return new SecuredNumber(s == null ? null : s.toString()).doubleValue();
    }

    /** Refreshes the shown total only when the amount really changed (the rebind rewrites the fields). */
    private void changed(double before, double after) {
        // The comparison is exact: when a rebind writes the same amount back into a field, the
        // value does not change and nothing is redrawn. Example: 800 replaced by "850" redraws the
        // item, while "800" over 800 does not.
        if (before != after) {
            item.notifyChange();
        }
    }

    @Override
    public void changeTicketPrice(Editable s) {
        ReimburseFeeDetail fee = item.getFeeDetail();
        double before = fee.getTicketPrice();
        fee.setTicketPrice(amount(s));
        changed(before, fee.getTicketPrice());
    }

    @Override
    public void changeUpgradeFee(Editable s) {
        ReimburseFeeDetail fee = item.getFeeDetail();
        double before = fee.getUpgradePrice();
        fee.setUpgradePrice(amount(s));
        changed(before, fee.getUpgradePrice());
    }

    @Override
    public void changeResignFee(Editable s) {
        ReimburseFeeDetail fee = item.getFeeDetail();
        // The resign fee is stored as changedPrice on the fee detail.
        double before = fee.getChangedPrice();
        fee.setChangedPrice(amount(s));
        changed(before, fee.getChangedPrice());
    }

    @Override
    public void changeReturnFee(Editable s) {
        ReimburseFeeDetail fee = item.getFeeDetail();
        // The return fee is stored as cancelPrice on the fee detail.
        double before = fee.getCancelPrice();
        fee.setCancelPrice(amount(s));
        changed(before, fee.getCancelPrice());
    }

    @Override
    public void changeLaundryFee(Editable s) {
        ReimburseFeeDetail fee = item.getFeeDetail();
        // The laundry fee is stored as hotelLaundryPrice on the fee detail.
        double before = fee.getHotelLaundryPrice();
        fee.setHotelLaundryPrice(amount(s));
        changed(before, fee.getHotelLaundryPrice());
    }
}
