/*
 * Draws the section keys given to refresh as a column of equal cells. A touch is mapped to the
 * cell under the finger, and that key is shown in positionLabel while the list smooth-scrolls to
 * the position the DiaoListView returns from getSectionStart. Lifting the finger hides the label
 * again. init, setParent and refresh can come in any order; until a label and a list are set,
 * touches only skip those steps.
 */
package com.jalvetix.smeclient.common.diao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter bar beside a DiaoListView: touching a section key shows it in the position label
 * and scrolls the list to that section's header.
 */
public class QuickAlphabeticBar extends View {

    private String[] sections = new String[0];
    private TextView positionLabel;
    private DiaoListView parent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void init(TextView label) {
        positionLabel = label;
        if (positionLabel != null) {
            // The label starts hidden and appears only while the bar is touched.
            positionLabel.setVisibility(View.GONE);
        }
    }

    public void setParent(DiaoListView listView) {
        parent = listView;
    }

    public void refresh(String[] keys) {
        // A null key array is turned into an empty one, so onDraw and onTouchEvent can always read
        // sections.length.
        sections = keys == null ? new String[0] : keys;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sections.length == 0) {
            return;
        }
        // Example: a 520 px tall bar with 26 keys gives 20 px cells; text is at most 16 px, or 80%
        // of the width if that is smaller, and the first baseline is at 20 - 4 = 16 px.
        float cell = getHeight() / (float) sections.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(sections[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no keys, or before layout gives a height, the division below would be meaningless,
        // so the event goes to View unhandled.
        if (sections.length == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        // Example: y = 250 on a 520 px bar with 26 keys gives 12.5, cut to index 12; the clamp
        // keeps moves above or below the bar on the first or last key.
        int index = (int) (event.getY() / getHeight() * sections.length);
        index = Math.max(0, Math.min(sections.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (positionLabel != null) {
                    positionLabel.setText(sections[index]);
                    positionLabel.setVisibility(View.VISIBLE);
                }
                if (parent != null) {
                    parent.smoothScrollToPosition(parent.getSectionStart(sections[index]));
                }
                // Returning true for the down event keeps the rest of the gesture coming to this
                // view.
                return true;
            default:
                // Up, cancel and any other action hide the label; the list stays where it
                // scrolled.
                if (positionLabel != null) {
                    positionLabel.setVisibility(View.GONE);
                }
                return true;
        }
    }
}
