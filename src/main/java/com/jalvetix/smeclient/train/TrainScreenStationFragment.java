/*
 * Lets the user pick any subset of stations for a train filter, with a "no limit" row that stands
 * for choosing nothing. Station names come from the host TrainScreenActivity each time the view is
 * built. The per-station flags in mChosens share their indexes with mStations and with the row
 * views in mItems, and they outlive a view rebuild because they are fields or can be handed in
 * through setChosens. Tapping a station row flips its flag and checks whether anything is chosen,
 * which switches the "no limit" row and the activity's indicator image. Tapping "no limit" clears
 * everything through reset and reports the unfiltered result to the activity.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

import java.util.ArrayList;
import java.util.List;

public class TrainScreenStationFragment extends Fragment implements OnClickListener {

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so it is non-null
     * when the view is built.
     */
    private TrainScreenActivity mParentActivity;
    private List<String> mStations = new ArrayList<String>();
    private TextView mNoLimitText;
    private ImageView mNoLimitSelectedImage;
    /**
     * One flag per station, at the same index as mStations, where true means chosen; it stays
     * empty until the first initView fills it with false values.
     */
    private List<Boolean> mChosens = new ArrayList<Boolean>();
    /**
     * Row views in station order, so reset can reach the row for index i.
     */
    private List<View> mItems = new ArrayList<View>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.train_screen_station_layout, null);
        // The station list is read fresh on every view creation while mChosens keeps earlier
        // flags, so the two must keep the same length and order for the index lookups below.
        mStations = mParentActivity.getFilterStations();

        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 初始化界面
     * 
     * @param view view
     */
    private void initView(View view) {
        view.findViewById(R.id.no_limit_layout).setOnClickListener(this);

        mNoLimitText = (TextView) view.findViewById(R.id.no_limit_text);
        mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
        mNoLimitSelectedImage = (ImageView) view.findViewById(R.id.no_limit_selected_image);
        mNoLimitSelectedImage.setVisibility(View.VISIBLE);

        LayoutInflater inflater = mParentActivity.getLayoutInflater();
        // An empty flag list means there is no earlier state, so every row starts unchosen and a
        // false flag is appended for it; otherwise the stored flags set each row's color and check
        // mark.
        boolean needInit = mChosens.isEmpty();
        boolean allSelected = true, oneSelected = false;
        for (int i = 0; i < mStations.size(); i++) {
            String station = mStations.get(i);
            View item = inflater.inflate(R.layout.train_screen_station_item, null);
            TextView nameTxv = (TextView) item.findViewById(R.id.station_name_txv);
            ImageView selectedImg = (ImageView) item.findViewById(R.id.station_selected_image);
            nameTxv.setText(station);
            selectedImg.setVisibility(View.GONE);
            if (!needInit) {
                nameTxv.setTextColor(getResources().getColor(
                        (mChosens.get(i) ? R.color.popup_window_item_selected_color : R.color.popup_background_color)));
                selectedImg.setVisibility((mChosens.get(i) ? View.VISIBLE : View.GONE));
                // Parsed as (allSelected && flag) ? true : false, so it stays true only while
                // every flag seen so far is true; the next line likewise turns true once any flag
                // is true.
                allSelected = allSelected && mChosens.get(i) ? true : false;
                oneSelected = oneSelected || mChosens.get(i) ? true : false;
            } else {
                mChosens.add(false);
            }

            item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag holds the row's index, set on the item just after this listener is
                    // attached, e.g. the third station row carries 2.
                    int pos = (Integer) v.getTag();
                    mChosens.set(pos, !mChosens.get(pos));
                    boolean haveSelected = false;
                    // Once haveSelected turns true it stays true, so after the loop it means at
                    // least one station is chosen.
                    for (boolean b : mChosens) {
                        if (haveSelected || b) {
                            haveSelected = true;
                        } else {
                            haveSelected = false;
                        }
                    }
                    ImageView selectedImg = (ImageView) v.findViewById(R.id.station_selected_image);
                    TextView nameTxv = (TextView) v.findViewById(R.id.station_name_txv);
                    selectedImg.setVisibility((mChosens.get(pos) ? View.VISIBLE : View.GONE));
                    nameTxv.setTextColor((mChosens.get(pos) ? getResources().getColor(
                            R.color.popup_window_item_selected_color) : getResources().getColor(
                            R.color.popup_background_color)));
                    // With any station chosen, the "no limit" row is dimmed and the activity's
                    // indicator image shown; with none chosen, the highlighted "no limit" state
                    // comes back and the image is hidden.
                    if (haveSelected) {
                        mNoLimitText.setTextColor(getResources().getColor(R.color.popup_background_color));
                        mNoLimitSelectedImage.setVisibility(View.GONE);
                        mParentActivity.getStationNoLimitUnselectedImage().setVisibility(View.VISIBLE);
                    } else {
                        mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
                        mNoLimitSelectedImage.setVisibility(View.VISIBLE);
                        mParentActivity.getStationNoLimitUnselectedImage().setVisibility(View.GONE);
                    }
                }
            });
            item.setTag(i);
            mItems.add(item);
            ((LinearLayout) view).addView(item);
        }
        // An empty flag list (no stations) or all flags true highlights "no limit".
        if (mChosens.isEmpty() || allSelected) {
            mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
            mNoLimitSelectedImage.setVisibility(View.VISIBLE);
        }
        // Checked after the block above, so whenever at least one station is chosen, including
        // when all are, "no limit" ends up dimmed.
        if (oneSelected) {
            mNoLimitText.setTextColor(getResources().getColor(R.color.popup_background_color));
            mNoLimitSelectedImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a TrainScreenActivity.
        mParentActivity = (TrainScreenActivity) activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.no_limit_layout:
            // Clears the local flags and rows first, then tells the activity the station filter
            // has no limit and hides its indicator image.
            reset();
            mParentActivity.setStationNoLimitFilterResult();
            mParentActivity.getStationNoLimitUnselectedImage().setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * 重设状态
     */
    public void reset() {
        // Needs initView to have run, because it uses the "no limit" views and one mItems entry
        // per station; flags are cleared in place, so anyone holding the list from getChosens sees
        // the cleared values.
        mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
        mNoLimitSelectedImage.setVisibility(View.VISIBLE);
        for (int i = 0; i < mStations.size(); i++) {
            mChosens.set(i, false);
            View v = mItems.get(i);
            ImageView selectedImg = (ImageView) v.findViewById(R.id.station_selected_image);
            TextView nameTxv = (TextView) v.findViewById(R.id.station_name_txv);
            selectedImg.setVisibility(View.GONE);
            nameTxv.setTextColor(getResources().getColor(R.color.popup_background_color));
        }
    }

    /**
     * 获取车站选择状态列表
     * 
     * @return 车站选择状态列表
     */
    public List<Boolean> getChosens() {
        // Returns the live list, not a copy, so later taps and reset change what the caller holds.
        return mChosens;
    }

    /**
     * 设置车站选择状态列表
     * 
     * @param chosens 车站选择状态列表
     */
    public void setChosens(List<Boolean> chosens) {
        // A null argument is ignored and the current flags are kept; otherwise the given list is
        // used as is and only affects rows built by a later initView.
        if (chosens != null) {
            mChosens = chosens;
        }
    }
}
