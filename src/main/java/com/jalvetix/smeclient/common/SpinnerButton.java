/*
 * A Button that works as a drop-down picker over a list of strings. Each constructor calls
 * initSpinner with the light style, which sets gravity, single-line text, the background and the
 * click handler. setData stores the list and builds the adapter, so clicks do nothing until it is
 * called. A click builds a fresh IcsListPopupWindow anchored to the button. Picking a row stores
 * its position, shows its text on the button, passes mResourceId, the position and the text to the
 * listener, and closes the popup.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsListPopupWindow;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.util.DisplayUtils;

import java.util.List;

public class SpinnerButton extends Button implements AdapterView.OnItemClickListener, View.OnClickListener {
	public final static String HOLO_LIGHT = "holo_light";
	public final static String HOLO_DARK = "holo_dark";
	private final static String CLASS_TAG = SpinnerButton.class.getSimpleName();

	/**
	 * Holds the same list reference as mDropdownDatas and is rebuilt on each setData call.
	 */
	private SpinnerDropdownAdapter adapter;
	private IcsListPopupWindow spinnerDropdownView;
	private WindowManager mWinMgr;
	private View parentDropdownView;
	private ListView dropdownView;
	private List<String> mDropdownDatas;
	private int mShowLineNum = 5;
	/**
	 * -1 means nothing is picked yet; a position stored through setSpinnerSelectionPosition may
	 * lie outside the list.
	 */
	private int mSelectionPosition = -1;
	private int mResourceId;
	private Context mContext;
	private OnSpinnerItemClickListener mOnItemClickListener;

	public SpinnerButton(Context context) {
		super(context);
		mContext = context;
		initSpinner(HOLO_LIGHT);
	}

	public SpinnerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initSpinner(HOLO_LIGHT);
	}

	public SpinnerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initSpinner(HOLO_LIGHT);
	}

	/**
	 * Any style other than the two constants leaves the existing background unchanged.
	 */
	public void initSpinner(int resId, String style) {
		setGravity(Gravity.BOTTOM | Gravity.LEFT);
        
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins((int) DisplayUtils.dp2pix(mContext, 4), 0, 0, 0);
		setOnClickListener(this);
		setSingleLine(true);
		// Sent back through OnSpinnerItemClickListener, so one listener shared by several buttons
		// can tell which one fired.
		mResourceId = resId;
		mWinMgr = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		if (HOLO_LIGHT.equals(style)) { // holo_light
			setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.spinner_background_holo_light));
		} else if (HOLO_DARK.equals(style)) { // holo_dark
			setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.spinner_background_holo_dark));
		}
		LayoutInflater inflater =
				(LayoutInflater) LayoutInflater.from(mContext);
		parentDropdownView =
				inflater.inflate(mContext.getResources().getLayout(R.layout.spinner_button_dropdown), null);
	}

	public void initSpinner(String style) {
		// Uses the view id at call time; from the constructors that is the id from the layout
		// attributes, or View.NO_ID when the view is built in code.
		initSpinner(getId(), style);
	}

	/**
	 * Neither changes the button text nor resets mSelectionPosition, so call
	 * setSpinnerSelectionPosition afterwards to show a preset choice.
	 */
	public void setData(List<String> datas) {
		mDropdownDatas = datas;
		adapter = new SpinnerDropdownAdapter(mDropdownDatas);
	}

	public void setSpinnerHint(int resid) {
		super.setHint(resid);
	}

	public void setSpinnerHint(String hint) {
		super.setHint(hint);
	}

	public void setSpinnerSelectionPosition(int position) {
		mSelectionPosition = position;
		// Out-of-range values are still stored; with two items, position 3 is kept but the text
		// stays as it was.
		if (mDropdownDatas != null && mSelectionPosition >= 0 && mDropdownDatas.size() > mSelectionPosition) {
			setText(mDropdownDatas.get(mSelectionPosition));
		}
	}

	public int getSpinnerSelectedItemPosition() {
		return mSelectionPosition;
	}

	public void setOnSpinnerItemClickListener(OnSpinnerItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private OnSpinnerItemClickListener getOnSpinnerItemClickListener() {
		return mOnItemClickListener;
	}

	private int getDropdownWidth() {
		// Makes the popup 5dp narrower than the button.
		return getWidth() - (int) DisplayUtils.dp2pix(mContext, 5);
	}

	/**
	 * Gives 40 per visible row, capped at mShowLineNum rows: with 8 items and 5 lines it returns
	 * 200, with 3 items it returns 120. mDropdownDatas must not be null.
	 */
	private int getDropdownHeight() {
		int api_height = 40;
		int thisHeight = 0;
		int size = mDropdownDatas.size();
		if (mShowLineNum <= size) {
			thisHeight = api_height * mShowLineNum;
		} else {
			thisHeight = api_height * size;
		}
		return thisHeight;
	}

	public void setShowLineNum(int num) {
		mShowLineNum = num;
	}

	public int getShowLineNum() {
		return mShowLineNum;
	}

	public interface OnSpinnerItemClickListener {
		void onSpinnerClickListener(int resourceId, int position, String contents);
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Acts only while the popup is open, and closes it after the listener runs.
		if (spinnerDropdownView.isShowing()) {
			mSelectionPosition = position;
			String content = mDropdownDatas.get(position);
			setText(content);
			if (getOnSpinnerItemClickListener() != null) {
				getOnSpinnerItemClickListener().onSpinnerClickListener(mResourceId, position,
						content);
			}
			spinnerDropdownView.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Without data the click is ignored; otherwise a new popup is built each time with the
		// current adapter and this button as row listener.
		if (mDropdownDatas != null) {
			spinnerDropdownView = new IcsListPopupWindow(mContext);
			spinnerDropdownView.setAnchorView(this);
			spinnerDropdownView.setAdapter(adapter);
			// An empty BitmapDrawable stands in as the popup background.
			spinnerDropdownView.setBackgroundDrawable(new BitmapDrawable());
			spinnerDropdownView.setOnItemClickListener(this);
			if (!spinnerDropdownView.isShowing()) {
				spinnerDropdownView.show();
			} else {
				spinnerDropdownView.dismiss();
				spinnerDropdownView = null;
			}
		}
	}

	private class SpinnerDropdownAdapter extends BaseAdapter {
		private List<String> dropdownDatas;
		private LayoutInflater inflater;

		public SpinnerDropdownAdapter(List<String> datas) {
			this.dropdownDatas = datas;
		}

		@Override
		public int getCount() {
			// Reports 0 rows when no list was given.
			int size = 0;
			if (dropdownDatas != null) {
				size = dropdownDatas.size();
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			Object item = null;
			if (dropdownDatas != null) {
				item = dropdownDatas.get(position);
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when offered; with no list it returns convertView unchanged,
			// which may be null.
			if (dropdownDatas != null) {
				if (convertView == null) {
					inflater = LayoutInflater.from(mContext);
					convertView =
							inflater.inflate(R.layout.spinner_dropdown_item, null);
				}
				TextView textview =
						(TextView) convertView.findViewById(R.id.spinner_dropdown_item_content);
				textview.setText(dropdownDatas.get(position));
			}
			return convertView;
		}
	}
}
