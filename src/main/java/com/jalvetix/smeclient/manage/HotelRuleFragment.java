/*
 * Shows the hotel part of a travel rule as one line per city level, each giving that level's
 * nightly room price cap. The fragment takes the rule from its host TravelRuleActivity when its
 * view is built and again each time its page becomes visible. refreshUI may also be called from
 * outside with a newer rule. It does nothing until both the text view and the rule exist, so an
 * early call is harmless and a later call fills the text.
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
import com.jalvetix.common.domain.TravelRuleHotelDTO;
import com.jalvetix.sme.dongfeng.R;

/**
 * 酒店差旅标准：每级城市每晚的房费上限。
 */
public class HotelRuleFragment extends Fragment {
    private TextView mRuleText;

    private TravelRuleActivity mBaseActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException unless the host is a TravelRuleActivity, which
        // must supply getmTravelRuleDetailDTO.
        mBaseActivity = (TravelRuleActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_rule_fragment, container, false);
        mRuleText = (TextView) view.findViewById(R.id.hotel_rule_text);
        refreshUI(mBaseActivity.getmTravelRuleDetailDTO());
        return view;
    }

    /** The pager builds this page next to the first one, before the rule arrives: show it when the page is selected. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mBaseActivity != null) {
            refreshUI(mBaseActivity.getmTravelRuleDetailDTO());
        }
    }

    public void refreshUI(TravelRuleDetailDTO travelRule) {
        // Before onCreateView the text view is null, and before the rule arrives the rule is null.
        // Either case leaves the page unchanged until a later call.
        if (travelRule == null || mRuleText == null) {
            return;
        }
        // A null or empty hotel list shows 未配置 instead of an empty page.
        if (travelRule.getHotelModifyParams() == null || travelRule.getHotelModifyParams().isEmpty()) {
            mRuleText.setText("未配置");
            return;
        }
        StringBuilder text = new StringBuilder();
        for (TravelRuleHotelDTO hotel : travelRule.getHotelModifyParams()) {
            // A newline goes only between entries, so there is none at the end. For example,
            // levels 1 and 2 with credits 500 and 400 give "1级城市：每晚500元以内" and "2级城市：每晚400元以内" on
            // two lines.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(hotel.getCityLevel()).append("级城市：每晚").append(hotel.getCredit()).append("元以内");
        }
        mRuleText.setText(text);
    }
}
