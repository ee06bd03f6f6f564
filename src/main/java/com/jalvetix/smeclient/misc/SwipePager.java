/*
 * Touches reach onInterceptTouchEvent first, which takes the gesture once the finger moves past
 * the touch slop. onTouchEvent then drags the content with scrollBy. On release it chooses a
 * neighbouring or the same screen and calls snapToScreen, which starts the Scroller. computeScroll
 * applies the Scroller's position on each redraw until it finishes. mCurrentScreen is shared by
 * the touch code, snapToScreen and onLayout, which realigns the scroll to that screen.
 */
package com.jalvetix.smeclient.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 引导页的横向翻页容器：每个子视图占满一屏，左右滑动切换。每次滑动结束都通知当前屏
 * (在最后一屏继续向后滑，仍通知最后一屏)。
 */
public class SwipePager extends ViewGroup {

    /** 翻页结束后的回调。 */
    public interface OnScreenSwitchListener {
        void onScreenSwitched(int screen);
    }

    /**
     * Holds the snap animation, which computeScroll steps one frame at a time.
     */
    private final Scroller mScroller;
    private final int mTouchSlop;
    private OnScreenSwitchListener mListener;
    private int mCurrentScreen;
    /**
     * mDownX is where the gesture began and decides the swipe distance on release. mLastX is the
     * previous finger position, used for incremental dragging.
     */
    private float mDownX;
    private float mLastX;
    private boolean mDragging;

    public SwipePager(Context context) {
        this(context, null);
    }

    public SwipePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScreenSwitchListener(OnScreenSwitchListener listener) {
        mListener = listener;
    }

    public int getCurrentScreen() {
        return mCurrentScreen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After the pager measures itself, every child is forced to exactly the pager's size, so
        // each one fills a screen.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i is placed at i times the width. With a width of 1080, child 2 spans 2160 to
            // 3240.
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Realigns the scroll to the current screen after a layout or size change, so no part of
        // two screens shows at once.
        scrollTo(mCurrentScreen * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap so the finger continues from wherever the content currently
                // is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves the content by the finger's change since the last event, without clamping.
                // A drag can pass the first or last screen, and the snap on release brings it
                // back. After an intercept, the first move covers the whole distance from the down
                // point.
                scrollBy((int) (mLastX - ev.getX()), 0);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - mDownX;
                int target = mCurrentScreen;
                // The swipe must exceed a quarter of the width. At a width of 1080 that is 270, so
                // a swipe of dx = -300 moves to the next screen and dx = -200 returns to the
                // current one.
                if (Math.abs(dx) > getWidth() / 4f) {
                    target += dx < 0 ? 1 : -1;
                }
                snapToScreen(target);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** 滑到指定屏(超出两端则停在首/末屏)，并通知监听者。 */
    public void snapToScreen(int screen) {
        // Clamps to the valid screens. With 3 children, 5 becomes 2 and -1 becomes 0. With no
        // children the result is 0.
        int whichScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        mCurrentScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        // The duration equals the distance in milliseconds, so a 540-pixel snap takes 540 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
        invalidate();
        // The listener runs when the snap starts, not when it ends. It also runs when the target
        // equals the current screen.
        if (mListener != null) {
            mListener.onScreenSwitched(whichScreen);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Requests another frame so computeScroll keeps running until the Scroller reports it
            // is finished.
            postInvalidate();
        }
    }
}
