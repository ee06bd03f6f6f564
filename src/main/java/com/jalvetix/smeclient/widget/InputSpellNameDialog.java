/*
 * Shows a titleless dialog for entering a name spelling, prefilled with the given text, and checks
 * the entry when OK is pressed. The input is upper-cased and tested with StringUtils.isNameSpell.
 * A failing value shows a toast and keeps the dialog open. A passing value goes to the
 * OnInputListener along with the dialog itself. Only Cancel dismisses here, so on success the
 * listener decides whether to close it.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.util.StringUtils;

/**
 * 要求输入姓名拼音的弹窗
 *
 * @see com.jalvetix.smeclient.util.StringUtils
 */
public class InputSpellNameDialog extends Dialog {

    /**
     * Set after construction through setOnInputListener; while it is null, valid input is accepted
     * but nothing is reported.
     */
    private OnInputListener onInputListener;

    public InputSpellNameDialog(Context context, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_spell_name, null);
        addContentView(view, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final EditText input = (EditText) view.findViewById(R.id.edit);
        input.setText(text);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper-casing happens before the check, so typing "li" is tested, and passed on,
                // as "LI".
                String s = String.valueOf(input.getText()).toUpperCase();
                if (!StringUtils.isNameSpell(s)) {
                    Toast.makeText(getContext(), R.string.name_spell, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (onInputListener != null) onInputListener.onInput(InputSpellNameDialog.this, s.toUpperCase());
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        onInputListener = listener;
    }

    /**
     * 回调输入监听
     */
    public interface OnInputListener {

        /**
         * Gets the dialog itself so the handler can dismiss it once the spelling has been used.
         */
        void onInput(DialogInterface dialog, String text);
    }
}
