/*
 * Shows a travel rule's flight limits in three text fields. onAttach keeps the host, which must be
 * a TravelRuleActivity, and onCreateView asks it for the current rule. The activity can call
 * refreshUI again when a newer rule arrives, and the null checks let that call come before or
 * after the view exists.
 */
package com.jalvetix.smeclient.manage;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.jalvetix.common.domain.TravelRuleDetailDTO;
import com.jalvetix.sme.dongfeng.R;

/**
 * 机票差旅标准：舱位折扣、舱位等级、能否预订国际机票。
 */
public class FlightRuleFragment extends Fragment {
    private TextView mDiscountText;
    private TextView mCabinText;
    private TextView mI18nText;

    private TravelRuleActivity mBaseActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host fails this cast with a ClassCastException when attached.
        mBaseActivity = (TravelRuleActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_rule_fragment, container, false);
        mDiscountText = (TextView) view.findViewById(R.id.flight_discount_text);
        mCabinText = (TextView) view.findViewById(R.id.flight_cabin_text);
        mI18nText = (TextView) view.findViewById(R.id.flight_i18n_text);
        refreshUI(mBaseActivity.getmTravelRuleDetailDTO());
        return view;
    }

    public void refreshUI(TravelRuleDetailDTO travelRule) {
        // The activity may hand the rule over before this page's view exists; onCreateView shows it then.
        if (travelRule == null || mDiscountText == null) {
            return;
        }
        double discount = travelRule.getFlightDiscount();
        // A discount of 1 or more means no limit; otherwise it is shown in tenths, e.g. 0.75 gives
        // 7.5 and 0.8 gives "8.0折及以下".
        mDiscountText.setText(discount >= 1 ? "不限" : Math.round(discount * 10 * 10) / 10.0 + "折及以下");
        mCabinText.setText(cabinName(travelRule.getFlightCabinType()));
        mI18nText.setText(travelRule.isFlightI18nBooking() ? "可预订" : "不可预订");
    }

    /**
     * Known codes F, C and Y get names, any other code is shown as it is, and null shows 未配置.
     */
    private static String cabinName(String cabinType) {
        if (cabinType == null) {
            return "未配置";
        }
        switch (cabinType) {
            case "F":
                return "头等舱";
            case "C":
                return "公务舱";
            case "Y":
                return "经济舱";
            default:
                return cabinType;
        }
    }
}
