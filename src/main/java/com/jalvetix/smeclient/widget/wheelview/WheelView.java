package com.jalvetix.smeclient.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * A scrolling picker: a list that shows wheelSize rows and settles on the row in the middle,
 * which is the selected item. A tap on a row (when clickable) selects it too.
 */
public class WheelView<T> extends ListView implements IWheelView<T> {

	public enum Skin {
		Common, Holo, None
	}

	/** Colours and text sizes of the rows and the centre band. */
	public static class WheelViewStyle {
		public int backgroundColor = Color.WHITE;
		public int holoBorderColor = Color.parseColor("#C8C8C8");
		public int textColor = Color.GRAY;
		public int selectedTextColor = Color.BLACK;
		public int textSize = 16;
		public int selectedTextSize = 16;
	}

	public interface OnWheelItemSelectedListener {
		void onItemSelected(int position, Object o);
	}

	private BaseWheelAdapter<T> mAdapter;
	private Skin mSkin = Skin.None;
	private WheelViewStyle mStyle = new WheelViewStyle();
	private int mWheelSize = IWheelView.WHEEL_SIZE;
	private boolean mClickable = IWheelView.CLICKABLE;
	private boolean mLoop = IWheelView.LOOP;
	private int mSelection;
	private OnWheelItemSelectedListener mListener;
	private WheelView<T> mJoinWheel;
	private HashMap<String, List<T>> mJoinDatas;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setDividerHeight(0);
		setClipToPadding(false);
		setWheelSize(mWheelSize);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// The row under the middle band, where the skins draw the selection.
					setSelection(pointToPosition(getWidth() / 2, getHeight() / 2));
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mClickable) {
					setSelection(position);
				}
			}
		});
	}

	static int itemHeight(Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				context.getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight(getContext()) * mWheelSize,
				MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int itemH = itemHeight(getContext());
		setBackground(DrawableFactory.createDrawable(mSkin, itemH, w, mStyle, mWheelSize, itemH));
	}

	public void setSkin(Skin skin) {
		mSkin = skin;
	}

	public void setStyle(WheelViewStyle style) {
		mStyle = style;
		refresh();
	}

	@Override
	public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
		mAdapter = adapter;
		setAdapter(adapter);
	}

	@Override
	public void setWheelData(List<T> data) {
		mAdapter.setData(data);
		setSelection(Math.min(mSelection, Math.max(0, getWheelCount() - 1)));
	}

	@Override
	public void setWheelSize(int size) {
		mWheelSize = size;
		// Blank space of half the rows above and below, so the first and last rows reach the middle band too.
		int pad = itemHeight(getContext()) * (size / 2);
		setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
		requestLayout();
	}

	@Override
	public void setWheelClickable(boolean clickable) {
		mClickable = clickable;
	}

	@Override
	public void setLoop(boolean isLoop) {
		mLoop = isLoop;
	}

	@Override
	public void join(WheelView wheel) {
		mJoinWheel = wheel;
	}

	@Override
	public void joinDatas(HashMap<String, List<T>> datas) {
		mJoinDatas = datas;
	}

	public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
		mListener = listener;
	}

	/** Selects the row at position (wrapping round when the wheel loops) and tells the listener. */
	@Override
	public void setSelection(int position) {
		int count = getWheelCount();
		if (count == 0) {
			mSelection = 0;
			return;
		}
		mSelection = mLoop ? ((position % count) + count) % count : Math.max(0, Math.min(position, count - 1));
		// Restyle first: a data change after the selection would keep the rows where they were.
		refresh();
		// The list reads its padding only when measured: before that, place the row below the padding itself.
		super.setSelectionFromTop(mSelection, getPaddingTop() - getListPaddingTop());
		if (mJoinWheel != null && mJoinDatas != null) {
			mJoinWheel.setWheelData(mJoinDatas.get(String.valueOf(getSelectionItem())));
		}
		if (mListener != null) {
			mListener.onItemSelected(mSelection, getSelectionItem());
		}
	}

	public int getCurrentPosition() {
		return mSelection;
	}

	public Object getSelectionItem() {
		return mAdapter == null ? null : mAdapter.getItem(mSelection);
	}

	public int getWheelCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private void refresh() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/** Gives a row the selected or the plain text style. */
	void styleRow(int position, View row) {
		if (row instanceof TextView) {
			TextView text = (TextView) row;
			boolean selected = position == mSelection;
			text.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mStyle.selectedTextSize : mStyle.textSize);
		}
	}
}
