/*
 * Shrinks a TextView's font so its current text fits on one line within the width it is measured
 * at. onMeasure restores the starting size and lets TextView measure. refitText then
 * binary-searches a size between 10 px and that starting size using a separate Paint, and applies
 * the result in pixels.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FontFitTextView extends TextView {

    private Paint mTestPaint;
    private float mOriginalTextSize;

    public FontFitTextView(Context context) {
        super(context);
        initialise();
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise();
    }

    private void initialise() {
        mTestPaint = new Paint();
        // Captured once at construction, so the size from XML attributes becomes the ceiling that
        // every later refit starts from.
        mOriginalTextSize = getTextSize();
    }

    private void refitText(String text, int textWidth) {
        // A spec size of 0, as an unspecified width can give, skips fitting entirely.
        if (textWidth > 0) {
            int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            mTestPaint.setTextSize(mOriginalTextSize);
            float textWidthWithOriginalSize = mTestPaint.measureText(text);

            // Text already narrower than the available space keeps its starting size; only text
            // that would overflow triggers the search.
            if (textWidthWithOriginalSize >= targetWidth) {
                float hi = mOriginalTextSize;
                float lo = 10;
                final float threshold = 0.5f; // How close we have to
                                              // be

                while (hi - lo > threshold) {
                    // With a starting size of 40 the gap of 30 halves six times before it drops to
                    // about 0.47. lo is then the largest size measured to fit, or 10 if none did.
                    float size = (hi + lo) / 2;
                    mTestPaint.setTextSize(size);
                    if (mTestPaint.measureText(text) >= targetWidth) {
                        hi = size; // too big
                    } else {
                        lo = size; // too small
                    }
                }

                setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Resetting first lets the text grow back when the view is later measured wider, since
        // refitText only ever shrinks.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mOriginalTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        refitText(this.getText().toString(), parentWidth);
    }
}
