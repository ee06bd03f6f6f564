/*
 * Holds the adult, child and infant counts for a flight search and keeps three labels in step with
 * them. Tapping a count row opens a SelectPassengerNumberDialog that starts from the model's
 * value. The dialog's callback writes the chosen number back to the model and updates only that
 * row's label. refresh rewrites all three labels from the model, so code that changes the model
 * elsewhere must call it afterwards.
 */
package com.jalvetix.smeclient.flight.controller;

import android.view.View;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.widget.SelectPassengerNumberDialog;

public class I18nPassengerSelectController {
    private View view;
    private ViewHolder viewHolder;

    public Model model;

    private class ViewHolder {
        TextView adultNumTextView;
        TextView childNumTextView;
        TextView babyNumTextView;
    }

    /**
     * The defaults are one adult and no children or infants, and the constructor shows them
     * through refresh.
     */
    public static class Model {
        public int adultNum = 1;
        public int childNum = 0;
        public int babyNum = 0;
    }

    /**
     * initView must fill the ViewHolder before refresh reads its labels. In the other order the
     * labels would still be null.
     */
    public I18nPassengerSelectController(View view) {
        this.view = view;
        viewHolder = new ViewHolder();
        model = new Model();
        initView();
        refresh();
    }

    private void initView() {
        TextView adultNumTextView = (TextView) view.findViewById(R.id.flight_adult_number_text);
        TextView childNumTextView = (TextView) view.findViewById(R.id.flight_child_number_text);
        TextView babyNumTextView = (TextView) view.findViewById(R.id.flight_baby_number_text);
        viewHolder.adultNumTextView = adultNumTextView;
        viewHolder.childNumTextView = childNumTextView;
        viewHolder.babyNumTextView = babyNumTextView;

        view.findViewById(R.id.flight_adult_number_layout).setOnClickListener(selectAdultNumListener);
        view.findViewById(R.id.flight_child_number_layout).setOnClickListener(selectChildNumListener);
        view.findViewById(R.id.flight_baby_number_layout).setOnClickListener(selectBabyNumListener);
    }

    /**
     * Each label shows the count followed by " 人", so two adults read "2 人".
     */
    public void refresh() {
        viewHolder.adultNumTextView.setText(model.adultNum + " 人");
        viewHolder.childNumTextView.setText(model.childNum + " 人");
        viewHolder.babyNumTextView.setText(model.babyNum + " 人");
    }

    private View.OnClickListener selectAdultNumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog gets the current adult count and 1 after the listener. Its callback skips
            // refresh and sets only the adult label, so the other labels are left as they are.
            SelectPassengerNumberDialog dialog = new SelectPassengerNumberDialog(view.getContext(),
                    new SelectPassengerNumberDialog.OnNumberChangedListener() {
                @Override
                public void onNumberChanged(SelectPassengerNumberDialog view, int number) {
                    model.adultNum = number;
                    viewHolder.adultNumTextView.setText(number + " 人");
                }
            }, model.adultNum, 1);
            dialog.show();
        }
    };

    private View.OnClickListener selectChildNumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same pattern as the adult row, with an extra leading 0 before the current child
            // count.
            SelectPassengerNumberDialog dialog = new SelectPassengerNumberDialog(view.getContext(),
                    new SelectPassengerNumberDialog.OnNumberChangedListener() {
                        @Override
                        public void onNumberChanged(SelectPassengerNumberDialog view, int number) {
                            model.childNum = number;
                            viewHolder.childNumTextView.setText(number + " 人");
                        }
                    }, 0, model.childNum, 1);
            dialog.show();
        }
    };

    private View.OnClickListener selectBabyNumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the other dialogs, this one also receives Math.max(adultNum, babyNum), which
            // is never below the current infant count. With 2 adults and 3 infants it passes 3;
            // with 2 adults and 1 infant it passes 2.
            SelectPassengerNumberDialog dialog = new SelectPassengerNumberDialog(view.getContext(),
                    new SelectPassengerNumberDialog.OnNumberChangedListener() {
                        @Override
                        public void onNumberChanged(SelectPassengerNumberDialog view, int number) {
                            model.babyNum = number;
                            viewHolder.babyNumTextView.setText(number + " 人");
                        }
                    }, 0, Math.max(model.adultNum, model.babyNum), model.babyNum, 1);
            dialog.show();
        }
    };
}
