/*
 * Builds a styled popup Dialog through the nested Builder. create() inflates a layout holding a
 * travel-management row and wires that row so a tap opens TravelManagementActivity from the
 * builder's context and then closes the popup.
 */
package com.jalvetix.smeclient.misc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.manage.TravelManagementActivity;

public class MoreDialog extends Dialog {

    public MoreDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        /**
         * Set by create(). The row's click handler reads this field to dismiss the popup after
         * starting the next screen.
         */
        private MoreDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public MoreDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the more_dialog style as the dialog theme, which governs its window appearance.
            dialog = new MoreDialog(context, R.style.more_dialog);
            View view = inflater.inflate(R.layout.more_dialog_layout, null);
            // FILL_PARENT is the older name for MATCH_PARENT, so the content spans the dialog's
            // width and is only as tall as its rows.
            dialog.addContentView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            view.findViewById(R.id.travel_management_layout)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Starts the activity from the builder's context with no new-task
                            // flag, so that context should be an Activity.
                            Intent it = new Intent(context,
                                    TravelManagementActivity.class);
                            context.startActivity(it);
                            dialog.dismiss();
                        }
                    });
            return dialog;
        }
    }
}
