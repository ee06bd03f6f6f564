/*
 * Takes a claim's operation logs from its argument bundle and adds one text row per entry to a
 * vertical list, showing an empty-state text when the list has no entries. Because the logs travel
 * in the arguments, they are still there when the fragment is recreated.
 */
package com.jalvetix.smeclient.reimburse.detail;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.reimburse.domain.OperationLogDTO;
import com.jalvetix.sme.dongfeng.R;

import java.util.ArrayList;

/**
 * Lists the operation log of a claim (time, operator, operation and remark), oldest first.
 */
public class AccessorLogDialog extends DialogFragment {
    private static final String ARG_LOGS = "arg:logs";

    /**
     * Use this factory: onCreateView reads the logs only from the arguments, and a dialog built
     * any other way has none.
     */
    public static AccessorLogDialog create(ArrayList<OperationLogDTO> logs) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_LOGS, logs);
        AccessorLogDialog dialog = new AccessorLogDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is not shown as a dialog, so the no-title feature is
        // requested only on a real dialog, before its content is set.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_accessor_log, container, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.logs);
        ArrayList<OperationLogDTO> logs = (ArrayList<OperationLogDTO>) getArguments().getSerializable(ARG_LOGS);
        for (OperationLogDTO log : logs) {
            TextView row = (TextView) inflater.inflate(R.layout.item_accessor_log, list, false);
            // Each row shows the time and the operator on its first line and the log content on
            // its second.
            row.setText(log.getOperationTime() + "  " + log.getOperator() + "\n" + log.content());
            list.addView(row);
        }
        // The empty text is shown exactly when the list has no entries and no rows were added.
        view.findViewById(R.id.empty_text).setVisibility(logs.isEmpty() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
