/*
 * Shows an untitled dialog with one text field prefilled with a tip, which is cleared on focus if
 * still unchanged. OK uppercases the text and passes it to the listener, or shows a toast when it
 * is empty; Cancel dismisses. OK does not close the dialog itself, so the listener receives the
 * dialog to do that.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.sme.dongfeng.R;

public class InputCertCodeDialog extends Dialog {

    public InputCertCodeDialog(Context context, final String certCodeTip) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_cert_code, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final EditText input = (EditText) view.findViewById(R.id.edit);
        // The tip is real text, not a hint, which is why focus has to clear it.
        input.setText(certCodeTip);
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only an untouched tip is cleared, so text the user typed survives refocusing.
                if (hasFocus && input.getText().toString().equals(certCodeTip)) {
                    input.setText("");
                }
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the field is never focused, the tip text itself is uppercased and submitted.
                String certCode = String.valueOf(input.getText()).toUpperCase();
                if (TextUtils.isEmpty(certCode)) {
                    Toast.makeText(getContext(), "请输入证件号码", Toast.LENGTH_SHORT).show();
                } else {
                    if (onInputListener != null) {
                        // The dialog stays open here; the listener gets it as a DialogInterface to
                        // dismiss when done.
                        onInputListener.onInput(InputCertCodeDialog.this, certCode);
                    }
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * The click handler reads this field at click time, so a listener set after construction still
     * takes effect.
     */
    private OnInputListener onInputListener;
    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }

    public interface OnInputListener {
        public void onInput(DialogInterface dialog, String cardCode);
    }
}
