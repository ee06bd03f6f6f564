/*
 * Shrinks this TextView's text so it fits the width the parent offers. Each measure pass first
 * restores the size captured at construction and lets TextView measure. It then checks the text
 * with a separate Paint that carries only the text size. If the text is at least as wide as the
 * width minus horizontal padding, it binary-searches a smaller pixel size and applies it.
 */
package com.jalvetix.common;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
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
        // Read after the superclass constructor applies XML attributes, so this is the baseline
        // that every measure pass restores.
        mOriginalTextSize = getTextSize();
    }

    private void refitText(String text, int textWidth) {
        // A zero spec size, as an unspecified width can give, skips fitting and keeps the original
        // size.
        if (textWidth > 0) {
            int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();

            mTestPaint.setTextSize(mOriginalTextSize);

            float textWidthPx = mTestPaint.measureText(text);

            // When the text already fits, nothing is set here, so the size reset in onMeasure
            // stays.
            if (textWidthPx >= availableWidth) {
                // Binary search for the largest size that still fits
                float trySize = mOriginalTextSize;
                float minSize = 10;
                float maxSize = trySize;

                // Halving stops once the range is within half a pixel; from original 40 the range
                // 30 needs 6 passes (30, 15, 7.5, 3.75, 1.875, 0.94, 0.47).
                while (maxSize - minSize > 0.5f) {
                    trySize = (minSize + maxSize) / 2;
                    mTestPaint.setTextSize(trySize);

                    textWidthPx = mTestPaint.measureText(text);

                    if (textWidthPx >= availableWidth) {
                        maxSize = trySize;
                    } else {
                        minSize = trySize;
                    }
                }

                // minSize is the last size measured narrower than the available width, or 10 if
                // none was.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset first so a size shrunk on an earlier pass does not stick after the text gets
        // shorter or the width grows.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mOriginalTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the spec's size rather than the measured width.
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        refitText(this.getText().toString(), parentWidth);
    }

}
