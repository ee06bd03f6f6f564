/*
 * Draws a horizontal range selector with a low and a high thumb on a line bar, and maps each
 * thumb's left edge to an integer value from 0 to mMaxValue. The constructor reads the drawables
 * and the max, high and low values from styled attributes. onSizeChanged then lays the bar across
 * the real width through updateDimension and places both thumbs from their values. A touch-down
 * picks a thumb; each move shifts it by the x change since the last applied position, pushes the
 * other thumb when they would overlap, and recomputes values from the new left edges. The listener
 * hears value changes during a drag and both values on finger lift.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.util.Logger;

public class DoubleEndSeekBar extends View {

    /**
     * Moves of less than half a pixel against the last applied x are ignored by both move methods.
     */
    private static final float MOVE_TOLERANCE = 0.5f;

    private Rect mLineBarRect;
    private Rect mLowThumbRect;
    private Rect mHighThumbRect;
    /**
     * Smallest and largest left edge a thumb may take; updateDimension sets them so a thumb's
     * center can reach either end of the bar.
     */
    private int mMinPosition;
    private int mMaxPosition;
    private int mValueDiff;
    private Drawable mBarDrawable;
    private Drawable mLowThumbDrawable;
    private Drawable mHighThumbDrawable;
    private Drawable mProgressLineDrawable;
    private int mThumbHeight;
    private int mLowValue;
    private int mHighValue;
    private int mMaxValue;
    private OnProgressChangedListener mProgressChangedListener;

    public void setOnProgressChangedListener(OnProgressChangedListener progressChangedListener) {
        this.mProgressChangedListener = progressChangedListener;
    }

    /**
     * X of the last applied touch position, not only of the press-down; every move that shifts a
     * thumb overwrites it, so offsets are deltas between events.
     */
    private float mPressDownOffset;
    private PressType mPressType = PressType.NONE;
    /**
     * Both sizes are raw pixels, not dp.
     */
    private static final int LINE_HEIGHT = 6;
    private static final int THUMB_RADIUS = 18;

    public DoubleEndSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initSeekBar();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DoubleEndSeekBar);

        // attribute indices: 0 line bar, 1 progress line, 2 thumb, 3 max, 4 low, 5 high
        Drawable drawable = ta.getDrawable(0);
        if (drawable != null) {
            setLineBarDrawable(drawable);
        } else {
            setLineBarResource(R.drawable.seek_bar_line);
        }

        drawable = ta.getDrawable(1);
        if (drawable != null) {
            setProgressLineDrawable(drawable);
        } else {
            setProgressLineResource(R.drawable.seek_bar_progress_line);
        }

        drawable = ta.getDrawable(2);
        if (drawable != null) {
            setThumbDrawable(drawable);
        } else {
            setThumbResource(R.drawable.seek_bar_thumb);
        }

        // Max is applied before high and low because setMaxValue lifts mHighValue to max, so the
        // later setHighValue and setLowValue checks compare against a real upper value instead of
        // the initial 0.
        int maxValue = ta.getInteger(3, 10000);
        Logger.w("constructor() -- maxValue is " + maxValue);
        setMaxValue(maxValue);
        int highValue = ta.getInteger(5, maxValue);
        setHighValue(highValue);
        int lowValue = ta.getInteger(4, 0);
        setLowValue(lowValue);

        ta.recycle();
    }

    private void initSeekBar() {
        Logger.w("initSeekBar() -- getWidth() is " + getWidth());
        // getWidth() is still 0 before layout, so the bar and positions computed here are replaced
        // once updateDimension runs from onSizeChanged.
        mLineBarRect = new Rect(THUMB_RADIUS, LINE_HEIGHT + 9, getWidth() - THUMB_RADIUS,
                LINE_HEIGHT + 9 + LINE_HEIGHT);
        Logger.w("initSeekBar() -- mLineBarRect.width is " + mLineBarRect.width());
        mLowThumbRect = new Rect(0, 0, THUMB_RADIUS * 2, THUMB_RADIUS * 2);
        mHighThumbRect = new Rect(0, 0, THUMB_RADIUS * 2, THUMB_RADIUS * 2);
        Logger.e("mLowThumbRect.width is " + mLowThumbRect.width());
        Logger.e("mHighThumbRect.width is " + mHighThumbRect.width());
        mMinPosition = mLineBarRect.left - mLineBarRect.width() / 2;
        mMaxPosition = mLineBarRect.right - mLineBarRect.width() / 2;
        Logger.w("initSeekBar() -- mMaxPosition is " + mMaxPosition);
        mValueDiff = getValueByOffset(mLowThumbRect.width());
    }

    /**
     * Converts a thumb left edge to a value: at or below mMinPosition gives 0, at or above
     * mMaxPosition gives mMaxValue, and in between the distance from mMinPosition is scaled by
     * mMaxValue over the bar width and truncated. With mMinPosition 0, width 300 and max 10000,
     * offset 150 gives 5000.
     */
    private int getValueByOffset(int offset) {
        Logger.w("getValueByOffset() -- mMinPosition is " + mMinPosition);
        Logger.w("getValueByOffset() -- mMaxPosition is " + mMaxPosition);
        Logger.w("getValueByOffset() -- offset is " + offset);
        Logger.w("getValueByOffset() -- mLineBarRect.width() is " + mLineBarRect.width());
        Logger.w("getValueByOffset() -- mMaxValue is " + mMaxValue);
        return offset <= mMinPosition ? 0 : offset >= mMaxPosition ? mMaxValue : (int) ((float) (offset - mMinPosition) / mLineBarRect
                .width() * mMaxValue);
    }

    public void setLineBarDrawable(Drawable barDrawable) {
        this.mBarDrawable = barDrawable;
        invalidate();
    }

    public void setLineBarResource(int resourceId) {
        setLineBarDrawable(getContext().getResources().getDrawable(resourceId));
    }

    public void setProgressLineDrawable(Drawable progressLineDrawable) {
        this.mProgressLineDrawable = progressLineDrawable;
        invalidate();
    }

    public void setProgressLineResource(int progressLineResource) {
        setProgressLineDrawable(getContext().getResources().getDrawable(progressLineResource));
    }

    /**
     * One drawable instance backs both thumbs; onDraw resets its bounds before each draw, so
     * sharing it works.
     */
    public void setThumbDrawable(Drawable thumbDrawable) {
        this.mLowThumbDrawable = thumbDrawable;
        this.mHighThumbDrawable = thumbDrawable;
        // getIntrinsicHeight returns -1 for a drawable with no intrinsic size, in which case
        // LINE_HEIGHT is used.
        mThumbHeight = thumbDrawable.getIntrinsicHeight();
        mThumbHeight = mThumbHeight == -1 ? LINE_HEIGHT : mThumbHeight;
        invalidate();
    }

    public void setThumbResource(int thumbResource) {
        setThumbDrawable(getContext().getResources().getDrawable(thumbResource));
    }

    /**
     * A low value above the current high is dropped without notice; no listener is called from
     * here or from setHighValue.
     */
    public void setLowValue(int lowValue) {
        if (lowValue <= mHighValue) {
            this.mLowValue = lowValue;
            updateOffsetByValue(lowValue, mLowThumbRect);
            invalidate();
        }
    }

    public void setHighValue(int highValue) {
        if (highValue >= mLowValue) {
            this.mHighValue = highValue;
            updateOffsetByValue(highValue, mHighThumbRect);
            invalidate();
        }
    }

    /**
     * Also resets the high value to the new max, discarding any earlier high, and moves both
     * thumbs; the low value is kept as is.
     */
    public void setMaxValue(int maxValue) {
        this.mMaxValue = maxValue;
        this.mHighValue = maxValue;
        updateOffsetByValue(mLowValue, mLowThumbRect);
        updateOffsetByValue(mHighValue, mHighThumbRect);
        invalidate();
    }

    private void updateOffsetByValue(int value, Rect rect) {
        rect.offsetTo(getOffsetByValue(value), rect.top);
    }

    /**
     * Inverse of getValueByOffset, multiplying before dividing in int arithmetic; 0 and mMaxValue
     * map straight to the ends. With width 300, max 10000 and mMinPosition 0, value 2500 gives 300
     * * 2500 / 10000 = 75.
     */
    private int getOffsetByValue(int value) {
        return value == 0 ? mMinPosition : value == mMaxValue ? mMaxPosition : mLineBarRect.width() * value / mMaxValue + mMinPosition;
    }

    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int resultWidth;
        if (mode == MeasureSpec.EXACTLY) {
            resultWidth = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            // With only an upper limit, the bar takes all the width it is offered.
            resultWidth = size;
        } else {
            // Without any limit, the view asks for the bar plus one thumb diameter of margin.
            resultWidth = Math.max(mLineBarRect.width(), 0) + THUMB_RADIUS * 2;
        }
        Logger.w("measureWidth() -- resultWidth is " + resultWidth);
        return resultWidth;
    }

    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int resultHeight;
        if (mode == MeasureSpec.EXACTLY) {
            resultHeight = size;
        } else {
            // Unless the height is exact, the view asks for one thumb diameter, 36 px, whatever
            // the AT_MOST limit.
            resultHeight = THUMB_RADIUS * 2;
        }
        return resultHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Recomputes bar edges and thumb travel for width w, then places the thumbs from the stored
     * values. For w 336 the bar runs from 18 to 318 and, with a 36 px thumb, left edges range from
     * 0 to 300, which puts the thumb center on each bar end.
     */
    private void updateDimension(int w, int h) {
        Logger.w("updateDimension()--start");
        mLineBarRect.left = THUMB_RADIUS;
        mLineBarRect.right = w - THUMB_RADIUS;
        mMaxPosition = mLineBarRect.right - mLowThumbRect.width() / 2;
        mMinPosition = mLineBarRect.left - mLowThumbRect.width() / 2;
        Logger.w("updateDimension() -- mMaxPosition is " + mMaxPosition);
        int lowLeft = getOffsetByValue(mLowValue);
        int highLeft = getOffsetByValue(mHighValue);
        // keep the two thumbs from overlapping
        if (highLeft - lowLeft < mLowThumbRect.width()) {
            if (lowLeft + mLowThumbRect.width() + 2 < mMaxPosition) {
                highLeft = lowLeft + mLowThumbRect.width() + 2;
                mHighValue = getValueByOffset(highLeft);
            } else {
                lowLeft = (int) (mMaxPosition - mLowThumbRect.width() - 2);
                highLeft = mMaxPosition;
                mLowValue = getValueByOffset(lowLeft);
                mHighValue = getValueByOffset(highLeft);
            }
        }
        // Only x changes; the top stays at 0 from initSeekBar.
        mLowThumbRect.offsetTo(lowLeft, mLowThumbRect.top);
        mHighThumbRect.offsetTo(highLeft, mHighThumbRect.top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.w("onSizeChanged() -- start");
        Logger.w("onSizeChanged() -- w is " + w);
        Logger.w("w is " + w);
        Logger.w("h is " + h);
        super.onSizeChanged(w, h, oldw, oldh);
        updateDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        mBarDrawable.setBounds(mLineBarRect);
        mBarDrawable.draw(canvas);
        // The highlighted segment runs from the low thumb's left to the high thumb's right, inset
        // 5 px on each side, within the bar's vertical band.
        mProgressLineDrawable.setBounds(mLowThumbRect.left + 5, mLineBarRect.top,
                mHighThumbRect.right - 5, mLineBarRect.bottom);
        mProgressLineDrawable.draw(canvas);
        // Thumbs are drawn after the lines so they sit on top, and the high thumb last so it
        // covers the low one where they meet.
        mLowThumbDrawable.setBounds(mLowThumbRect);
        mLowThumbDrawable.draw(canvas);
        mHighThumbDrawable.setBounds(mHighThumbRect);
        mHighThumbDrawable.draw(canvas);
    }

    private void updateHighValueByOffset(int offset) {
        int highValue = getValueByOffset(offset);
        if (mHighValue != highValue) {
            mHighValue = highValue;
            if (mProgressChangedListener != null) {
                mProgressChangedListener.onMaxProgressChanged(highValue);
            }
        }
    }

    private void updateLowValueByOffset(int offset) {
        Logger.w("updateLowValueByOffset() -- start");
        Logger.w("udpateLowValueByOffset() -- mProgressChangedListener is "
                + mProgressChangedListener);
        int lowValue = getValueByOffset(offset);
        if (mLowValue != lowValue) {
            mLowValue = lowValue;
            if (mProgressChangedListener != null) {
                mProgressChangedListener.onMinProgressChanged(lowValue);
            }
        }
    }

    public int getLowValue() {
        return mLowValue;
    }

    public int getHighValue() {
        return mHighValue;
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            onTouchStart(x, y);
            break;
        case MotionEvent.ACTION_UP:
            // On lift the listener gets the final pair. The press type is then cleared, so later
            // moves drag nothing until a new press lands on a thumb.
            if (null != mProgressChangedListener) {
                mProgressChangedListener.onProgressEnd(mLowValue, mHighValue);
            }
            mPressType = PressType.NONE;
            break;
        case MotionEvent.ACTION_MOVE:
            onTouchMove(x, y);
            invalidate();
            break;
        default:
        }
        // Returning true for every event keeps the rest of the gesture coming to this view, even
        // when the press missed both thumbs.
        return true;
    }

    private void onTouchMove(float x, float y) {
        if (mPressType == PressType.LOWTHUMB) {
            moveLowThumb(x, y);
        } else if (mPressType == PressType.HIGHTHUMB) {
            moveHighThumb(x, y);
        }
    }

    /**
     * The low thumb is tested first, so where both hit circles overlap the low thumb is taken. A
     * press on neither leaves the press type unchanged, which is NONE after a lift.
     */
    private void onTouchStart(float x, float y) {
        if (isRectPressed(mLowThumbRect, x, y)) {
            mPressType = PressType.LOWTHUMB;
        } else if (isRectPressed(mHighThumbRect, x, y)) {
            mPressType = PressType.HIGHTHUMB;
        }
        mPressDownOffset = x;
    }

    /**
     * Hit test on a circle around the rect center whose radius is a full thumb width, 36 px, twice
     * the drawn radius; a press 30 px from the center still counts.
     */
    private boolean isRectPressed(Rect rect, float x, float y) {
        float rectCenterX = rect.centerX();
        float rectCenterY = rect.centerY();
        double radCircle = (Math.sqrt((rectCenterX - x) * (rectCenterX - x) + (rectCenterY - y)
                * (rectCenterY - y)));
        return radCircle < mLowThumbRect.width();
    }

    private void moveLowThumb(float x, float y) {
        // Positions are whole pixels from truncating x.
        int positionMoved = (int) x;
        if (Math.abs(positionMoved - mPressDownOffset) < MOVE_TOLERANCE) {
            return;
        }
        // Truncates to whole pixels. A step past the left limit is clamped to the limit.
        int offset = (int) (positionMoved - mPressDownOffset);
        if ((mLowThumbRect.left + offset) < mMinPosition) {
            offset = mMinPosition - mLowThumbRect.left;
        } else {
            // On overlap: if low's right edge would pass mMaxPosition, the step is cut to end
            // there; if low would jump past high's left edge, the event is dropped without
            // updating mPressDownOffset, so the delta keeps building. Otherwise high is pushed so
            // its left edge meets low's new right edge.
            if (isOffsetToCauseCollide(mLowThumbRect, offset, mHighThumbRect)) {
                if ((mLowThumbRect.left + offset + mLowThumbRect.width()) > mMaxPosition) {
                    offset = mMaxPosition - mLowThumbRect.left - mLowThumbRect.width();
                } else if (mLowThumbRect.left + offset > mHighThumbRect.left) {
                    return;
                }
                // The shift is the step minus the current gap. With low at 100 to 136, high at 150
                // and a step of 30, the gap is 14, so high moves 16 to 166, where low's right edge
                // lands.
                mHighThumbRect.offset(offset - (mHighThumbRect.left - mLowThumbRect.right), 0);
                updateHighValueByOffset(mHighThumbRect.left);
            }
        }
        mLowThumbRect.offset(offset, 0);
        updateLowValueByOffset(mLowThumbRect.left);
        mPressDownOffset = positionMoved;
    }

    private void moveHighThumb(float x, float y) {
        int positionMoved = (int) x;
        if (Math.abs(positionMoved - mPressDownOffset) < MOVE_TOLERANCE) {
            return;
        }
        int offset = (int) (positionMoved - mPressDownOffset);
        // A step past the right limit is clamped to the limit.
        if ((mHighThumbRect.left + offset) > mMaxPosition) {
            offset = mMaxPosition - mHighThumbRect.left;
        }
        // Passing -offset makes the test equal to low's right edge lying past high's new left
        // edge, so it fires when a leftward step would overlap.
        if (isOffsetToCauseCollide(mLowThumbRect, -offset, mHighThumbRect)) {
            // Past the left limit the step is cut so that low ends pinned at mMinPosition; if high
            // would pass low's left edge, the event is dropped.
            if ((mHighThumbRect.left + offset - mLowThumbRect.width()) < mMinPosition) {
                offset = mMinPosition + mLowThumbRect.width() - mHighThumbRect.left;
            } else if (mHighThumbRect.left + offset < mLowThumbRect.left) {
                return;
            }
            // With low at 100 to 136, high at 150 and a step of -30, low moves -30 - (136 - 150) =
            // -16, so its right edge lands at 120, high's new left edge.
            mLowThumbRect.offset(offset - (mLowThumbRect.right - mHighThumbRect.left), 0);
            updateLowValueByOffset(mLowThumbRect.left);
        }
        mHighThumbRect.offset(offset, 0);
        updateHighValueByOffset(mHighThumbRect.left);
        mPressDownOffset = positionMoved;
    }

    /**
     * True when lowRect shifted by offset would reach past highRect's left edge; edges that only
     * touch do not count.
     */
    private boolean isOffsetToCauseCollide(Rect lowRect, int offset, Rect highRect) {
        return (lowRect.left + offset + lowRect.width() > highRect.left);
    }

    /**
     * Which thumb the current gesture drags; set on press, cleared on lift.
     */
    enum PressType {
        NONE, LOWTHUMB, HIGHTHUMB
    }

    /**
     * The change callbacks fire during a drag only when a recomputed value differs from the stored
     * one; onProgressEnd fires on each lift with both values.
     */
    public static interface OnProgressChangedListener {

        public void onMaxProgressChanged(int maxProgress);

        public void onMinProgressChanged(int minProgress);

        public void onProgressStart(int minProgress, int maxProgress);

        public void onProgressEnd(int minProgress, int maxProgress);
    }
}
