/*
 * Shows a title chosen by the type string in its arguments, and a remark field that starts with an
 * optional preset text. Confirm closes the dialog first and then passes the field's text to the
 * callback set through setReturn. The callback is a plain field rather than an argument, so after
 * the fragment is recreated it must be set again, or confirm only closes.
 */
package com.jalvetix.smeclient.reimburse.detail;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.OnReturn;

/**
 * Asks for the remark of an assessor's or claimant's action (agree, reject, lock, remark, note...)
 * and hands it to the OnReturn on confirm; cancel just closes.
 */
public class AssessReimburseDialog extends DialogFragment {
    private static final String ARG_TYPE = "arg:type";
    private static final String ARG_TEXT = "arg:text";

    /**
     * Not part of the saved state; while it is null, confirm just closes the dialog.
     */
    private OnReturn<String> onReturn;

    public static AssessReimburseDialog create(String type) {
        // Without a preset text, the remark field starts empty.
        return create(type, null);
    }

    public static AssessReimburseDialog create(String type, String text) {
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putString(ARG_TEXT, text);
        AssessReimburseDialog dialog = new AssessReimburseDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setReturn(OnReturn<String> onReturn) {
        this.onReturn = onReturn;
    }

    private static String titleOf(String type) {
        // "agree" and "pass" share the approval title; any other type, null included, falls back
        // to the add-remark title.
        if ("agree".equals(type) || "pass".equals(type)) {
            return "审批通过";
        } else if ("reject".equals(type)) {
            return "审批驳回";
        } else if ("lock".equals(type)) {
            return "锁定报销单";
        } else if ("edit_note".equals(type)) {
            return "报销备注";
        }
        return "添加备注";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_assess_reimburse, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(titleOf(getArguments().getString(ARG_TYPE)));
        final EditText remark = (EditText) view.findViewById(R.id.remark);
        remark.setText(getArguments().getString(ARG_TEXT));
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onReturn != null) {
                    // The remark goes on as typed and may be an empty string; nothing is checked
                    // here.
                    onReturn.onComplete(remark.getText().toString());
                }
            }
        });
        return view;
    }
}
