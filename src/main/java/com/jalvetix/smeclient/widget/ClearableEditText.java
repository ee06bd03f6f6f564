/*
 * A TextWatcher reruns updateMark after every edit. updateMark puts the system clear icon in the
 * right compound-drawable slot when there is text and removes it when the text is empty.
 * onTouchEvent turns a finger lift over that slot into setText(""), which fires the watcher and
 * hides the icon again.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A EditText with a clear mark at its end while it holds text; touching the mark empties it.
 */
public class ClearableEditText extends EditText {

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateMark();
            }
        });
        // Text set from XML by the super constructor arrives before the watcher exists, so the
        // mark is computed once here.
        updateMark();
    }

    private void updateMark() {
        Drawable mark = length() > 0 ? getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel) : null;
        if (mark != null) {
            // The icon is a square one text size wide, e.g. a 42 px text size gives a 42 × 42
            // icon.
            mark.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        }
        Drawable[] now = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(now[0], now[1], mark, now[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable mark = getCompoundDrawables()[2];
        if (mark != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - mark.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
