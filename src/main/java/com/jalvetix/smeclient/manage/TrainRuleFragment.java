/*
 * Shows on the train tab whether the travel rule sets a train type and a train seat type,
 * labelling each 已配置 (configured) or 未配置 (not configured). It reads the rule from its host
 * TravelRuleActivity when its view is created, and it can be refreshed later through refreshUI.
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

public class TrainRuleFragment extends Fragment {
    private TextView mTrainTypeText;

    private TextView mSeatTypeText;

    private TravelRuleActivity mBaseActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a TravelRuleActivity; any other activity makes this cast throw
        // ClassCastException.
        mBaseActivity = (TravelRuleActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.train_rule_fragment, container, false);
        initView(view);
        // The rule is still null if the request has not returned yet; refreshUI then leaves the
        // layout's default texts.
        refreshUI(mBaseActivity.getmTravelRuleDetailDTO());
        return view;
    }

    private void initView(View view) {
        this.mTrainTypeText = (TextView) view.findViewById(R.id.train_type_text);
        this.mSeatTypeText = (TextView) view.findViewById(R.id.seat_type_text);
    }

    public void refreshUI(TravelRuleDetailDTO travelRule) {
        if (travelRule != null) {
            if (travelRule.getTrainType() != null) {
                this.mTrainTypeText.setText("已配置");
            } else {
                this.mTrainTypeText.setText("未配置");
                // Only the not-configured case changes the colour, to gray.
                this.mTrainTypeText.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
            }

            if (travelRule.getTrainSeatType() != null) {
                this.mSeatTypeText.setText("已配置");
            } else {
                this.mSeatTypeText.setText("未配置");
                this.mSeatTypeText.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
            }
        }
    }
}
