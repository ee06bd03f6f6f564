/*
 * Shows a pick-one dialog of travellers eligible to share an order's fee and hands the chosen one
 * to a Listener, leaving out ids the caller passes as already selected. choose checks a shared
 * cache in SmeCache keyed by order type and id. When there is no entry, it fetches the list,
 * stores it, then shows the dialog. A failed fetch stores nothing, so the next choose fetches
 * again. The static getTravellerCount reads the same cache without needing an instance.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.content.DialogInterface;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.response.ShareEmployeeListResponse;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TravellerChooser {
    private final BaseActivity activity;
    private final String orderId;
    private final String orderType;

    public TravellerChooser(BaseActivity activity, String orderId, String orderType) {
        this.activity = activity;
        this.orderId = orderId;
        this.orderType = orderType;
    }

    /**
     * selected holds traveller ids to leave out; listener is called only when the user picks an
     * entry.
     */
    public void choose(List<Integer> selected, Listener listener) {
        if (cached()) {
            show(selected, listener);
        } else {
            loadTraveller(selected, listener);
        }
    }

    private void loadTraveller(final List<Integer> selected, final Listener listener) {
        activity.showLoadingDialog("");
        FlightController.call(false, ClientService.SmeService.GET_SHARE_EMPLOYEE_LIST,
                new ControllerListener<ShareEmployeeListResponse>() {
                    @Override
                    public void succeed(ShareEmployeeListResponse response) {
                        activity.dismissLoadingDialog();
                        // Caching before showing lets later choose calls and getTravellerCount see
                        // this list without another request.
                        cacheTraveller(response.getData().getData());
                        show(selected, listener);
                    }

                    @Override
                    public void fail(int code, String message, ShareEmployeeListResponse response) {
                        activity.dismissLoadingDialog();
                        activity.showToast(message);
                    }

                    @Override
                    public void occurException(Exception e) {
                        activity.dismissLoadingDialog();
                        activity.showToast("");
                    }
                }, orderId, orderType);
    }

    private void show(final List<Integer> selected, final Listener listener) {
        final List<ReimburseFeeShareInfo> unselectedTravellers = new ArrayList<>();
        // Copying into a set makes each lookup in the loop constant time, and duplicate ids in
        // selected do no harm.
        Set<Integer> selectedTravellerIds = new HashSet<>(selected);
        List<String> travellerNames = new ArrayList<>();
        for (ReimburseFeeShareInfo traveller : getTraveller()) {
            if (!selectedTravellerIds.contains(traveller.getTravellerId())) {
                unselectedTravellers.add(traveller);
                travellerNames.add(traveller.getTravellerName());
            }
        }

        if (travellerNames.isEmpty()) {
            activity.showToast("没有可供选择的旅客");
        } else {
            String title = "";
            CharSequence[] content = travellerNames.toArray(new CharSequence[0]);
            DialogUtils.showSingleChoiceDialog(activity, title, content,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog index maps into unselectedTravellers because names were
                            // added in the same order.
                            listener.onSelected(unselectedTravellers.get(which));
                            dialog.dismiss();
                        }
                    }, 0).show();
        }
    }

    public interface Listener {
        void onSelected(ReimburseFeeShareInfo traveller);
    }

    /**
     * Entries live in SmeCache, so any chooser built with the same order id and type reuses them.
     */
    private void cacheTraveller(List<ReimburseFeeShareInfo> travellers) {
        SmeCache.getReimburseTravellers().put(key(orderId, orderType), travellers);
    }

    private List<ReimburseFeeShareInfo> getTraveller() {
        return getTraveller(orderId, orderType);
    }

    private static List<ReimburseFeeShareInfo> getTraveller(String orderId, String orderType) {
        return SmeCache.getReimburseTravellers().get(key(orderId, orderType));
    }

    private boolean cached() {
        return SmeCache.getReimburseTravellers().containsKey(key(orderId, orderType));
    }

    /**
     * The type comes first, so order type T with id 42 gives the key T-42.
     */
    private static String key(String orderId, String orderType) {
        return String.format(Locale.US, "%s-%s", orderType, orderId);
    }

    /**
     * Returns 0 when the order's travellers are not cached yet, so a caller cannot tell an
     * unfetched list from an empty one.
     */
    public static int getTravellerCount(String orderId, String orderType) {
        List<ReimburseFeeShareInfo> travellers = getTraveller(orderId, orderType);
        return travellers == null ? 0 : travellers.size();
    }
}
