/*
 * onInterceptTouchEvent detects a drag. It keeps the down point, and a move further down than the
 * touch slop while isReadyForPullStart holds sets mBeingDragged, so the container takes the
 * gesture from its child. onTouchEvent then waits for the release. If the finger ended more than a
 * sixth of the container height below the down point, it sets mRefreshing and calls the listener.
 * While mRefreshing is set or the mode is DISABLED, touches pass through to the child.
 */
package com.jalvetix.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical container around one refreshable view (a WebView, a list...): pulling down past a
 * threshold while the view is scrolled to its top calls the OnRefreshListener once, until
 * onRefreshComplete() is called.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    /** Called when the user has pulled far enough to refresh. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called from this constructor before any subclass fields are set, so implementations may
        // use only the context and attrs given.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the view this container refreshes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its top, so a pull down means refresh. */
    protected boolean isReadyForPullStart() {
        // The default holds only while the child's own scrollY is 0; subclasses may override it.
        return mRefreshableView.getScrollY() == 0;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void onRefreshComplete() {
        // Clears only the flag; the next pull can start once this is called.
        mRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch forgets any earlier drag and remembers where it began, which both
                // the slop test and the refresh distance measure from.
                mDownY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward moves count. With a slop of 8 px, a finger going from y 100 to 109
                // starts a drag, while one going to 105 does not.
                if (event.getY() - mDownY > mTouchSlop && isReadyForPullStart()) {
                    mBeingDragged = true;
                }
                break;
            default:
                break;
        }
        // Returning true once takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || !mBeingDragged) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mBeingDragged = false;
            // Distance is measured from the down point: in a 1200 px tall container the finger
            // must end more than 200 px below it. CANCEL never refreshes.
            if (action == MotionEvent.ACTION_UP && event.getY() - mDownY > getHeight() / 6f) {
                mRefreshing = true;
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(this);
                }
            }
        }
        // Keeps the event stream while dragging so that the release reaches this method.
        return true;
    }
}
