/*
 * Shows an untitled dialog with a title, a hinted text field and OK and Cancel buttons. The
 * Builder collects title, hint and input type, with plain text as the default type, and passes
 * them to the constructor. OK sends non-empty text to the listener without closing the dialog, and
 * an empty field shows a toast instead; Cancel dismisses.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.sme.dongfeng.R;

public class InputDialog extends Dialog {

    /**
     * Toast text shown when OK is pressed on an empty field.
     */
    private static final String ERROR_MESSAGE = "内容不能为空";

    /**
     * Unset title and hint stay null and are passed through as is.
     */
    public static class Builder {

        private Context _context;
        private String _title;
        private String _hint;
        private int _inputType = InputType.TYPE_CLASS_TEXT;

        public Builder(Context context) {
            this._context = context;
        }

        public Builder title(String title) {
            this._title = title;
            return this;
        }

        public Builder hint(String hint) {
            this._hint = hint;
            return this;
        }

        public Builder inputType(int inputType) {
            this._inputType = inputType;
            return this;
        }

        /**
         * Each call creates a new dialog from the current settings.
         */
        public InputDialog build() {
            return new InputDialog(_context, _title, _hint, _inputType);
        }
    }

    public InputDialog(Context context, String title, String hint, int inputType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The title view is looked up by an id from the support library's R class.
        TextView titleText = (TextView) view.findViewById(android.support.v4.R.id.title);
        titleText.setText(title);
        final EditText input = (EditText) view.findViewById(R.id.edit);
        input.setHint(hint);
        // The input type sets the keyboard and text handling, for example a number pad for a
        // numeric type.
        input.setInputType(inputType);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a zero-length field is rejected; whitespace-only text passes.
                if (TextUtils.isEmpty(input.getText())) {
                    Toast.makeText(getContext(), ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                } else {
                    if (onInputListener != null) {
                        // The dialog stays open; the listener receives it to dismiss after
                        // handling the text.
                        onInputListener.onInput(InputDialog.this, String.valueOf(input.getText()));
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
     * Read when OK is clicked, so the listener may be set after construction.
     */
    private OnInputListener onInputListener;
    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }

    public interface OnInputListener {
        public void onInput(DialogInterface dialog, String input);
    }
}
