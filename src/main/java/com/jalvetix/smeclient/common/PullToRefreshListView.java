/*
 * A touch-driven state machine in mState moves the header through DONE, PULL, RELEASE, REFRESHING
 * and back to DONE. onScroll keeps the first visible position, which startTracking uses to see
 * whether the list is at its top. onTouchEvent turns the finger distance into a header height and
 * a state. showState is the one place that changes mState, the header text, the spinner and the
 * height. Every touch event is still passed to ListView, so normal scrolling and clicks carry on
 * during a pull.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

/**
 * A ListView with a pull-to-refresh header row (always at position 0, so adapter row n is list
 * position n + 1) and a load-more signal. Pulling the list down from its top past the header's
 * threshold and letting go calls OnRefreshListener.onRefresh; the header shows "refreshing" until
 * onRefreshComplete. Scrolling to the last row calls OnLoadListener.onLoad. Footer views stay the
 * callers' own.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * DONE hides the header, PULL and RELEASE follow the finger, and REFRESHING holds the header
     * open until onRefreshComplete.
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    /** The pull distance is divided by this, so the header moves slower than the finger. */
    private static final int RATIO = 2;

    private View mHeaderContent;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    /**
     * In pixels: the pull height that switches PULL to RELEASE, and also the header height kept
     * while refreshing.
     */
    private int mThreshold;

    /**
     * Only showState writes this field, so the header views always match it.
     */
    private int mState = STATE_DONE;
    private int mFirstVisibleItem;
    private boolean mTracking;
    /**
     * Y of the event that started tracking; pull distances are measured from here.
     */
    private float mStartY;

    private OnRefreshListener mRefreshListener;
    private OnLoadListener mLoadListener;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
        mHeaderContent = header.findViewById(R.id.pull_to_refresh_content);
        mHeaderText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
        mThreshold = context.getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_threshold);
        // Added as a non-selectable header with no data, so it takes list position 0 and cannot be
        // clicked.
        addHeaderView(header, null, false);
        // The list is its own scroll listener; a later setOnScrollListener call by a caller
        // replaces it and stops both load-more and top tracking.
        setOnScrollListener(this);
        // Starts collapsed, with the header content hidden and zero height.
        showState(STATE_DONE, 0);
    }

    /**
     * The lowercase "on" in the setter names is part of the public API, and callers use these
     * names.
     */
    public void setonRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setonLoadListener(OnLoadListener listener) {
        mLoadListener = listener;
    }

    /** Ends a refresh: the header closes again. */
    public void onRefreshComplete() {
        showState(STATE_DONE, 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires each time scrolling stops with the last row showing, so repeated stops at the
        // bottom call onLoad again and the caller must ignore duplicates. getCount includes the
        // header row.
        if (scrollState == SCROLL_STATE_IDLE && mLoadListener != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            mLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts below the top of the list is not tracked until a move finds
                // the list at the top.
                startTracking(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking) {
                    // Lets a gesture that scrolled the list back to its top turn into a pull,
                    // measured from this move.
                    startTracking(ev);
                }
                if (mTracking && mState != STATE_REFRESHING) {
                    // Halves the finger travel: moving 300 px down gives a 150 px header, which
                    // means RELEASE if the threshold were 120 px, and PULL below it.
                    int pulled = (int) ((ev.getY() - mStartY) / RATIO);
                    if (pulled <= 0) {
                        // Pushing back to or above the start point collapses the header but keeps
                        // tracking, so pulling down again reopens it.
                        showState(STATE_DONE, 0);
                    } else {
                        showState(pulled >= mThreshold ? STATE_RELEASE : STATE_PULL, pulled);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_RELEASE) {
                    // The header is held at exactly the threshold height while the listener works.
                    showState(STATE_REFRESHING, mThreshold);
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                } else if (mState == STATE_PULL) {
                    // A pull that stopped short of the threshold closes again without refreshing.
                    showState(STATE_DONE, 0);
                }
                mTracking = false;
                break;
            default:
                break;
        }
        // Always passed to ListView, and its result returned, so the list scrolls and handles
        // clicks as usual.
        return super.onTouchEvent(ev);
    }

    /** A pull only counts when it starts with the list at its top. */
    private void startTracking(MotionEvent ev) {
        // During a refresh no new pull can start, so onRefresh is not called twice before
        // onRefreshComplete.
        if (mFirstVisibleItem == 0 && mState != STATE_REFRESHING) {
            mTracking = true;
            mStartY = ev.getY();
        }
    }

    private void showState(int state, int height) {
        mState = state;
        switch (state) {
            case STATE_PULL:
                mHeaderText.setText(R.string.pull_to_refresh_pull);
                mHeaderProgress.setVisibility(View.GONE);
                break;
            case STATE_RELEASE:
                mHeaderText.setText(R.string.pull_to_refresh_release);
                mHeaderProgress.setVisibility(View.GONE);
                break;
            case STATE_REFRESHING:
                mHeaderText.setText(R.string.pull_to_refresh_refreshing);
                mHeaderProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        mHeaderContent.setVisibility(state == STATE_DONE ? View.GONE : View.VISIBLE);
        // The height goes straight into the layout params, and requestLayout applies it.
        mHeaderContent.getLayoutParams().height = height;
        mHeaderContent.requestLayout();
    }
}
