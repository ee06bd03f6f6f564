/*
 * Stacks a small label above the first EditText placed in this vertical layout and shows the label
 * only while that field holds text. The constructor adds the label first, so it sits on top. Every
 * later child passes through addView, where the first EditText is captured, the label takes its
 * hint, and a TextWatcher switches the label's visibility on each edit.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one EditText and shows its hint as a small label above it once the field has text, so the
 * field keeps its name after the hint disappears.
 */
public class FloatLabelLayout extends LinearLayout {

    private EditText mEditText;
    private final TextView mLabel;

    public FloatLabelLayout(Context context) {
        this(context, null);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLabel = new TextView(context);
        mLabel.setTextSize(12);
        // INVISIBLE rather than GONE keeps the label's space, so the field does not shift when the
        // label appears.
        mLabel.setVisibility(INVISIBLE);
        addView(mLabel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The other addView overloads used by layouts end up here. The label passes through too
        // but is not an EditText. Only the first EditText is wired; later ones are added plain.
        if (child instanceof EditText && mEditText == null) {
            mEditText = (EditText) child;
            // The hint is copied once, so a hint set later does not reach the label.
            mLabel.setText(mEditText.getHint());
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty or null text hides the label, for example after the user deletes the
                    // last character.
                    mLabel.setVisibility(TextUtils.isEmpty(s) ? INVISIBLE : VISIBLE);
                }
            });
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Needs an EditText to have been added first, because mEditText stays null until then.
     */
    public void addTextWatcher(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }
}
