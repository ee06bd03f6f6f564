/*
 * Shows one filter dimension as a list of selectable options whose first row can be an "all"
 * choice that excludes the others. The fragment hands its option list and the caller's
 * preselection to an inner adapter when its view is built; the adapter keeps one prebuilt row per
 * position and the set of picked values. Every tap goes through toggleCheck, and then the listener
 * receives getSelectResult() together with the fragment's filter type. reset() may be called
 * before the view exists; the request is then stored in a flag and applied once the adapter is
 * built.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class FlightFilterOptionFragment extends Fragment implements View.OnClickListener {

    private OptionListAdapter mOptionListAdapter;
    private ListView mListView;
    private OnSelectStatusChangedListener mListener;
    private List<String> data;
    private final List<String> selectedData = new ArrayList<String>();
    private boolean mIsInitNeedReset;
    private FilterType mFilterType;

    /**
     * The no-argument constructor leaves the fragment with an empty option list, so initView
     * always passes a non-null list to the adapter.
     */
    public FlightFilterOptionFragment() {
        data = new ArrayList<String>();
    }

    /**
     * The option list is kept by reference, while the preselection is copied into selectedData, so
     * later changes to selectedList do not reach this fragment.
     */
    public FlightFilterOptionFragment(List<String> list, List<String> selectedList, FilterType type) {
        data = list;
        selectedData.clear();
        selectedData.addAll(selectedList);
        mFilterType = type;
    }

    public void setOnSelectStatusChangedListener(OnSelectStatusChangedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_filter_option_list, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        Logger.e("initView()--start");
        mListView = (ListView) view.findViewById(R.id.option_list);
        // The adapter takes getActivity() as its context, so it is only built while the fragment
        // is attached; otherwise the list has no adapter.
        if (isAdded()) {
            Logger.e("initView()--isAdded");
            mOptionListAdapter = new OptionListAdapter(getActivity());
            Logger.e("initView()--data is " + data);
            mOptionListAdapter.setData(data);
            mOptionListAdapter.setSelectedData(selectedData);
            mListView.setAdapter(mOptionListAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Logger.e("onItemClick()--start");
                    mOptionListAdapter.toggleCheck(position);
                    if (mListener != null) {
                        mListener.onSelectStatusChanged(getSelectResult(), mFilterType);
                    }
                }
            });
            // This applies a reset() that arrived before the adapter existed.
            if (mIsInitNeedReset) {
                mOptionListAdapter.checkAll();
            }
        }
    }

    /**
     * With an adapter, the "all" row is checked at once; without one, the flag makes initView do
     * it later. In both cases selectedData is emptied, so getSelectResult() returns an empty list
     * until the adapter exists.
     */
    public void reset() {
        selectedData.clear();
        if (mOptionListAdapter != null) {
            mOptionListAdapter.checkAll();
        } else {
            mIsInitNeedReset = true;
        }
    }

    public class OptionListAdapter extends BaseListAdapter<String> {

        private String textForAll;
        /**
         * Maps each row position to its prebuilt row view and check state; getView returns these
         * views rather than recycling convertView.
         */
        private final Map<Integer, OptionItem> mViewMap = new HashMap<Integer, OptionItem>();
        /**
         * When true, position 0 is the "all" row, and checkAll and toggleCheck only act in this
         * mode.
         */
        private boolean isHaveAll = true;
        /**
         * Holds the picked option values; an empty set means "all".
         */
        private final Set<String> selectedSet = new HashSet<String>();
        private LayoutInflater mInflater;

        public OptionListAdapter(Context context) {
            super(context);
            mInflater = LayoutInflater.from(mContext);
        }

        public void shouldHaveAll(boolean need) {
            isHaveAll = need;
            data.clear();
        }

        public void setTextForAllOption(String text) {
            textForAll = text;
        }

        /**
         * A null or empty list selects "all". Otherwise each listed value found in data gets its
         * row checked, and values not found are skipped. Because mViewMap is indexed by position,
         * setData must run first.
         */
        public void setSelectedData(List<String> list) {
            Logger.e("setSelectedData() -- start");
            Logger.e("setSelectedData() -- selectedData is " + list);
            if (!data.isEmpty()) {
                if (list == null || list.isEmpty()) {
                    checkAll();
                } else {
                    selectedSet.clear();
                    selectedSet.addAll(list);
                    for (String t : selectedSet) {
                        int index = data.indexOf(t);
                        if (index != -1) {
                            mViewMap.get(index).setCheck(true);
                        }
                    }
                }
            }
        }

        /**
         * The list is rebuilt with the "all" label in front when isHaveAll is set, using
         * textForAll if given or the fixed default label otherwise. For example, [A, B] becomes
         * [label, A, B], which shifts every caller index by one. A null list leaves data empty.
         */
        @Override
        public void setData(List<? extends String> list) {
            data.clear();
            if (list != null) {
                if (isHaveAll) {
                    if (StringUtils.isEmpty(textForAll)) {
                        data.add("不限");
                    } else {
                        data.add(textForAll);
                    }
                }
                data.addAll(list);
            }
            mViewMap.clear();

            // One row view is inflated per entry up front, so the row count stays fixed until the
            // next setData.
            for (int i = 0; i < data.size(); i++) {
                View view = mInflater.inflate(R.layout.filter_option_item, null);
                ImageView checkBox = (ImageView) view.findViewById(R.id.option_check);

                OptionItem optionItem = new OptionItem();
                optionItem.view = view;
                optionItem.itemCheck = checkBox;
                // initial check state follows the check mark's visibility in the layout
                if (checkBox.getVisibility() == View.VISIBLE) {
                    optionItem.isCheck = true;
                } else {
                    optionItem.isCheck = false;
                }
                mViewMap.put(i, optionItem);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Logger.e("getView()--start");
            Logger.e("getView()-- position is " + position);
            View convertView2 = convertView;
            Logger.e("mViewMap.isEmpty() is " + mViewMap.isEmpty());
            // Before setData has built any rows, the incoming convertView is returned unchanged.
            if (!mViewMap.isEmpty()) {
                convertView2 = mViewMap.get(position).view;
                TextView textView = (TextView) convertView2.findViewById(R.id.option_text);
                textView.setText(data.get(position));
                boolean isChecked = mViewMap.get(position).isCheck;
                // Checked rows show their text in the blue colour and unchecked rows in black.
                if (isChecked) {
                    textView.setTextColor(getResources().getColor(R.color.blue_color));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.black_text_color));
                }
            }
            return convertView2;
        }

        /**
         * Checks row 0, unchecks every other row and empties selectedSet, so the selection result
         * becomes empty.
         */
        public void checkAll() {
            Logger.e("checkAll()--start");
            Logger.e("checkAll() -- data is " + String.valueOf(data));
            if (isHaveAll) {
                Set<Integer> set = mViewMap.keySet();
                mViewMap.get(0).setCheck(true);
                for (Integer key : set) {
                    if (key != 0) {
                        OptionItem item = mViewMap.get(key);
                        item.setCheck(false);
                    }
                }
                selectedSet.clear();
                this.notifyDataSetChanged();
            }
        }

        /**
         * Tapping row 0 selects "all". Checking any other row unchecks row 0 and adds its value.
         * Unchecking the last picked row checks row 0 again. For example, with [label, A, B]: tap
         * A gives {A} and row 0 off; tap A again gives {} and row 0 on.
         */
        public void toggleCheck(int postion) {
            if (isHaveAll) {
                if (postion == 0) {

                    checkAll();
                } else {
                    OptionItem optionItem = mViewMap.get(postion);
                    if (!optionItem.isCheck) {
                        optionItem.setCheck(true);
                        mViewMap.get(0).setCheck(false);
                        selectedSet.add(data.get(postion));
                    } else {
                        optionItem.setCheck(false);
                        selectedSet.remove(data.get(postion));
                        if (selectedSet.isEmpty()) {
                            mViewMap.get(0).setCheck(true);
                        }
                    }
                }
            }
            this.notifyDataSetChanged();
        }
    }

    public static class OptionItem {
        private View view;
        private ImageView itemCheck;
        private boolean isCheck;

        /**
         * The check mark is shown or removed with VISIBLE or GONE, and the flag is kept in step
         * with it; getView reads the flag for the text colour.
         */
        public void setCheck(boolean check) {
            isCheck = check;
            if (check) {
                itemCheck.setVisibility(View.VISIBLE);
            } else {
                itemCheck.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    public interface OnSelectStatusChangedListener {
        public void onSelectStatusChanged(List<String> statusList, FilterType type);
    }

    /**
     * Before the adapter exists this returns the preselection. Afterwards it returns a fresh copy
     * of the adapter's HashSet, whose element order is not defined.
     */
    public List<String> getSelectResult() {
        List<String> result = new ArrayList<String>();
        if (mOptionListAdapter == null) {
            result.addAll(selectedData);
        } else {
            result.addAll(mOptionListAdapter.selectedSet);
        }
        return result;
    }
}
