/*
 * Shows a bottom-anchored, full-screen filter dialog for a flight list, with one option list each
 * for departure time, departure airport, arrival airport, cabin, airline and plane type, plus a
 * direct-flight checkbox. The caller passes the option lists and the current FlightFilter through
 * the arguments bundle. initView builds one OptionListAdapter per category and preselects from the
 * filter, and the category rows swap which adapter the single ListView shows. Taps toggle options
 * in the current adapter, and only the confirm button writes the selections back into the filter
 * and hands it to the host activity.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class FlightsFilterFragment extends DialogFragment {

    /**
     * Category rows on the left side; the row whose list is on screen gets the white background
     * and the others get flight_filter_bg.
     */
    RelativeLayout timeRl;
    RelativeLayout depPortRl;
    RelativeLayout arrPortRl;
    RelativeLayout planeTypeRl;
    RelativeLayout cabinTypeRl;
    RelativeLayout companyRl;
    CheckBox directCb;

    /**
     * Single list that shows the options of whichever category is current, by swapping in that
     * category's adapter.
     */
    ListView mFilterLv;

    /**
     * One adapter per category, so each keeps its own checked state while the user switches
     * between categories.
     */
    private OptionListAdapter mTimeAdapter;
    private OptionListAdapter mDepAdapter;
    private OptionListAdapter mArrAdapter;
    private OptionListAdapter mPlaneAdapter;
    private OptionListAdapter mCompanyAdapter;
    private OptionListAdapter mCabinAdapter;

    private List<String> filterDepPorts;
    private List<String> filterArrPorts;
    private List<String> filterplanes;
    private List<String> filterCompanies;
    /**
     * Four fixed six-hour departure windows, passed to the time adapter as its options.
     */
    private List<String> filterTimes = Arrays.asList("0:00-6:00", "6:00-12:00", "12:00-18:00", "18:00-24:00");

    /**
     * These two labels must match the strings used in initView and saveFilter to convert between
     * the cabin index and the checked options.
     */
    private List<String> filterCabins = Arrays.asList("经济舱","头等舱/公务舱");

    private int currentType = 0; // 0：时间；1：起飞港；2：到达港；3：仓位 ；4：航司；5：机型

    /**
     * Filter read from the arguments; it is updated only when the user presses confirm.
     */
    private FlightFilter mFlightFilter;

    /**
     * When true, initView puts the time list back to only its all option checked, whatever the
     * filter held.
     */
    private boolean mIsInitNeedReset;

    /**
     * One pre-inflated option row and its check mark; isCheck mirrors whether the mark is visible,
     * and setCheck keeps the two in step.
     */
    public static class OptionItem {
        private View view;
        private ImageView itemCheck;
        private boolean isCheck;

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
            if (isCheck) {
                itemCheck.setVisibility(View.VISIBLE);
            }
            else {
                itemCheck.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Packs the option lists and the current filter into the arguments bundle under fixed keys;
     * onCreateView reads them back with the same keys, so both places must change together.
     */
    public static FlightsFilterFragment getInstance(ArrayList<String> depPorts, ArrayList<String> arrives, ArrayList<String> planes,
                                             ArrayList<String> companies, FlightFilter flightFilter) {
        FlightsFilterFragment fragment = new FlightsFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("depPorts", depPorts);
        bundle.putStringArrayList("arrives", arrives);
        bundle.putStringArrayList("planes", planes);
        bundle.putStringArrayList("companies", companies);
        bundle.putSerializable("flightFilter", flightFilter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is shown, which is why it is done here and not in
        // onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        filterDepPorts = getArguments().getStringArrayList("depPorts");
        filterArrPorts = getArguments().getStringArrayList("arrives");
        filterplanes = getArguments().getStringArrayList("planes");
        filterCompanies = getArguments().getStringArrayList("companies");
        mFlightFilter = (FlightFilter) getArguments().getSerializable("flightFilter");
        // The arguments are read before initView, because initView fills the adapters and
        // preselects options from these fields.
        View v = inflater.inflate(R.layout.fragment_flights_filter, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, when the dialog's window exists: anchored to the
        // bottom, with the slide style, no background drawable, and full width and height.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.Dialog_Animation;
        getDialog().getWindow().setBackgroundDrawable(null);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void initView(View v) {
        LinearLayout cancelLl = (LinearLayout) v.findViewById(R.id.reset_layout);
        LinearLayout okLl = (LinearLayout) v.findViewById(R.id.confirm_layout);

        directCb = (CheckBox) v.findViewById(R.id.flights_filter_direct);
        directCb.setChecked(mFlightFilter.isDirectFlight());

        timeRl = (RelativeLayout) v.findViewById(R.id.start_time_layout);
        depPortRl = (RelativeLayout) v.findViewById(R.id.depart_port_layout);
        arrPortRl = (RelativeLayout) v.findViewById(R.id.arr_port_layout);
        planeTypeRl = (RelativeLayout) v.findViewById(R.id.plane_type_layout);
        cabinTypeRl = (RelativeLayout) v.findViewById(R.id.cabin_type_layout);
        companyRl = (RelativeLayout) v.findViewById(R.id.air_company_layout);
        mFilterLv = (ListView) v.findViewById(R.id.flights_filter_detail);

        // For each category setTextForAllOption must come before setData, since setData reads that
        // label for row 0, and setData must come before setSelectedData, which does nothing while
        // the list is empty.
        mTimeAdapter = new OptionListAdapter(getActivity());
        mTimeAdapter.setTextForAllOption("全天");
        mTimeAdapter.setData(filterTimes);
        mTimeAdapter.setSelectedData(mFlightFilter.getMStartTimeList());
        mDepAdapter = new OptionListAdapter(getActivity());
        mDepAdapter.setTextForAllOption("不限");
        mDepAdapter.setData(filterDepPorts);
        mDepAdapter.setSelectedData(mFlightFilter.getMStartAirportList());
        mArrAdapter = new OptionListAdapter(getActivity());
        mArrAdapter.setTextForAllOption("不限");
        mArrAdapter.setData(filterArrPorts);
        mArrAdapter.setSelectedData(mFlightFilter.getMArrAirportList());
        mPlaneAdapter = new OptionListAdapter(getActivity());
        mPlaneAdapter.setTextForAllOption("不限");
        mPlaneAdapter.setData(filterplanes);
        mPlaneAdapter.setSelectedData(mFlightFilter.getMAirplaneTypeList());
        mCompanyAdapter = new OptionListAdapter(getActivity());
        mCompanyAdapter.setTextForAllOption("全部");
        mCompanyAdapter.setData(filterCompanies);
        mCompanyAdapter.setSelectedData(mFlightFilter.getMFlightCompanyList());
        mCabinAdapter = new OptionListAdapter(getActivity());
        mCabinAdapter.setTextForAllOption("所有舱位");
        mCabinAdapter.setData(filterCabins);

        // cabin index: 21 economy only, 22 first/business only, 23 all cabins
        int chosenIndex = mFlightFilter.getMCabinIndex();
        List<String> selectedData = new ArrayList<>();
        if (chosenIndex == 23) {
            selectedData.add("所有舱位");
        }
        else if (chosenIndex == 21) {
            selectedData.add("经济舱");
        }
        else if (chosenIndex == 22) {
            selectedData.add("头等舱/公务舱");
        }
        mCabinAdapter.setSelectedData(selectedData);

        // The list and its click handler are set up only while the fragment is attached; it opens
        // on the time category, matching currentType 0.
        if (isAdded()) {
            mFilterLv.setAdapter(mTimeAdapter);
            mFilterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(currentType == 0){
                        mTimeAdapter.toggleCheck(position);
                    }
                    else if(currentType == 1){
                        mDepAdapter.toggleCheck(position);
                    }
                    else if(currentType == 2){
                        mArrAdapter.toggleCheck(position);
                    }
                    else if (currentType == 3) {
                        mCabinAdapter.toggleCheck(position);
                    }
                    else if(currentType == 4){
                        mCompanyAdapter.toggleCheck(position);
                    }
                    else{
                        mPlaneAdapter.toggleCheck(position);
                    }
                }
            });

            if (mIsInitNeedReset) {
                mTimeAdapter.checkAll();
            }
        }
        // The reset row only closes the dialog; it does not call saveFilter, so the adapters'
        // selections are not written to the filter.
        cancelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlightsFilterFragment.this.dismiss();
            }
        });
        okLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFilter();
                mFlightFilter.setDirectFlight(directCb.isChecked());
                // The filter is handed back only when the host is FlightList2Activity; under
                // another host the choices are not passed on.
                if (getActivity() instanceof FlightList2Activity) {
                    ((FlightList2Activity) getActivity()).setFlightFilter(mFlightFilter);
                }

                FlightsFilterFragment.this.dismiss();
            }
        });

        timeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRl.setBackgroundColor(getResources().getColor(R.color.white_color));
                depPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                arrPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                cabinTypeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                companyRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                currentType = 0;
                mFilterLv.setAdapter(mTimeAdapter);
            }
        });
        depPortRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                depPortRl.setBackgroundColor(getResources().getColor(R.color.white_color));
                arrPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                cabinTypeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                companyRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                currentType = 1;
                mFilterLv.setAdapter(mDepAdapter);
            }
        });
        arrPortRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                depPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                arrPortRl.setBackgroundColor(getResources().getColor(R.color.white_color));
                cabinTypeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                companyRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                currentType = 2;
                mFilterLv.setAdapter(mArrAdapter);
            }
        });
        cabinTypeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                depPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                arrPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                cabinTypeRl.setBackgroundColor(getResources().getColor(R.color.white_color));
                companyRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                currentType = 3;
                mFilterLv.setAdapter(mCabinAdapter);
            }
        });
        companyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                depPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                arrPortRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                cabinTypeRl.setBackgroundColor(getResources().getColor(R.color.flight_filter_bg));
                companyRl.setBackgroundColor(getResources().getColor(R.color.white_color));
                currentType = 4;
                mFilterLv.setAdapter(mCompanyAdapter);
            }
        });
    }

    /**
     * Copies every adapter's checked options into the filter. The cabin choice becomes one index:
     * no choice, the all label, or both classes gives 23. For example, a filter opened with 23 has
     * the set {所有舱位}; tapping 经济舱 clears it and leaves {经济舱}, so 21 is saved.
     */
    private void saveFilter() {
        mFlightFilter.setStartTimeOptions(getTimeResult());
        mFlightFilter.setFlightCompanyOptions(getCompanyResult());
        List<String> selectedData = getCabinResult();
        if (selectedData.isEmpty() || selectedData.contains("所有舱位") ||
                (selectedData.contains("经济舱") && selectedData.contains("头等舱/公务舱"))) {
            mFlightFilter.setMCabinIndex(23);
        }
        else if (selectedData.contains("经济舱")) {
            mFlightFilter.setMCabinIndex(21);
        }
        else if (selectedData.contains("头等舱/公务舱")) {
            mFlightFilter.setMCabinIndex(22);
        }
        mFlightFilter.setStartAirportOptions(getDepResult());
        mFlightFilter.setArrAirportOptions(getArrResult());
        mFlightFilter.setAirplaneTypeOptions(getPlaneResult());
    }

    /**
     * Each result getter copies the adapter's selected set into a new list, so an empty list means
     * only the all option was left checked; order follows the HashSet, not the screen.
     */
    private List<String> getTimeResult() {
        List<String> list = new ArrayList<>();
        if (mTimeAdapter != null)
            list.addAll(mTimeAdapter.selectedSet);
        return list;
    }

    private List<String> getDepResult() {
        List<String> list = new ArrayList<>();
        if (mDepAdapter != null)
            list.addAll(mDepAdapter.selectedSet);
        return list;
    }

    private List<String> getArrResult() {
        List<String> list = new ArrayList<>();
        if (mArrAdapter != null)
            list.addAll(mArrAdapter.selectedSet);
        return list;
    }

    private List<String> getPlaneResult() {
        List<String> list = new ArrayList<>();
        if (mPlaneAdapter != null)
            list.addAll(mPlaneAdapter.selectedSet);
        return list;
    }

    private List<String> getCompanyResult() {
        List<String> list = new ArrayList<>();
        if (mCompanyAdapter != null)
            list.addAll(mCompanyAdapter.selectedSet);
        return list;
    }

    private List<String> getCabinResult() {
        List<String> list = new ArrayList<>();
        if (mCabinAdapter != null)
            list.addAll(mCabinAdapter.selectedSet);
        return list;
    }

    /**
     * List adapter for one category's options, with an optional all row at position 0. Rows are
     * inflated once in setData and kept in mViewMap by position, and selectedSet holds the checked
     * option texts. An empty set stands for the all option.
     */
    public class OptionListAdapter extends BaseListAdapter<String> {

        /**
         * Row views keyed by their list position, including the all row at key 0; getView returns
         * these instead of recycling views.
         */
        private final Map<Integer, OptionItem> mViewMap = new HashMap<>();
        private LayoutInflater mInflater;
        private boolean isHaveAll = true;
        private String textForAll;

        private final Set<String> selectedSet = new HashSet<>();

        public OptionListAdapter(Context context) {
            super(context);
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Clears the options, so setData has to be called again for the change to show.
         */
        public void shouldHaveAll(boolean isHaveAll) {
            this.isHaveAll = isHaveAll;
            data.clear();
        }

        public void setTextForAllOption(String textForAll) {
            this.textForAll = textForAll;
        }

        /**
         * Preselects the given texts; texts not in the options are kept in the set but no row is
         * marked. A null or empty list selects the all option.
         */
        public void setSelectedData(List<String> selectedData) {
            if (data.isEmpty()) {
                return;
            }
            if (selectedData == null || selectedData.isEmpty()) {
                checkAll();
            }
            else {
                this.selectedSet.clear();
                this.selectedSet.addAll(selectedData);

                for (String text : this.selectedSet) {
                    int position = data.indexOf(text);
                    if (position != -1) {
                        // indexOf counts the all row, so a text's position matches its key in
                        // mViewMap.
                        mViewMap.get(position).setCheck(true);
                    }
                }
            }
        }

        @Override
        public void setData(List<? extends String> data) {
            this.data.clear();
            if (data != null) {
                if (isHaveAll) {
                    // With no label set for the all row, the default 不限 is used.
                    if (StringUtils.isEmpty(textForAll)) {
                        this.data.add("不限");
                    }
                    else {
                        this.data.add(textForAll);
                    }
                }
                // For example, the four time windows with 全天 in front give five rows, keys 0 to 4.
                // A null list leaves no rows at all, not even the all row.
                this.data.addAll(data);
            }
            mViewMap.clear();
            for (int i = 0; i < this.data.size(); i++) {
                View view = mInflater.inflate(R.layout.filter_option_item, null);
                ImageView checkBox = (ImageView) view.findViewById(R.id.option_check);
                OptionItem optionItem = new OptionItem();
                optionItem.view = view;
                optionItem.itemCheck = checkBox;
                // A new row starts with the check state the layout gives its mark, not with any
                // earlier selection, so selections have to be applied again after setData.
                optionItem.isCheck = checkBox.getVisibility() == View.VISIBLE;
                mViewMap.put(i, optionItem);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // The passed-in view is not reused; the stored row for this position is returned, with
            // its text and a blue or black color from its check state. With no rows stored, the
            // passed-in view is returned unchanged.
            if (!mViewMap.isEmpty()) {
                contentView = mViewMap.get(position).view;
                TextView textView = (TextView) contentView.findViewById(R.id.option_text);
                textView.setText(data.get(position));
                final boolean isChecked = mViewMap.get(position).isCheck;
                if (isChecked) {
                    textView.setTextColor(FlightsFilterFragment.this.getResources().getColor(R.color.blue_color));
                } else {
                    textView.setTextColor(FlightsFilterFragment.this.getResources().getColor(R.color.black_text_color));
                }
            }
            return contentView;
        }

        /**
         * Checks row 0, unchecks all other rows and empties the selected set. Without an all row
         * it does nothing.
         */
        void checkAll() {
            if (isHaveAll) {
                Set<Integer> keySet = mViewMap.keySet();
                mViewMap.get(0).setCheck(true);
                for (Integer key : keySet) {
                    if (key != 0) {
                        OptionItem item = mViewMap.get(key);
                        item.setCheck(false);
                    }
                }
                selectedSet.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * Tapping row 0 selects all. Tapping an unchecked row checks it and unchecks row 0.
         * Tapping a checked row unchecks it, and if nothing is left, row 0 is checked again, with
         * the set left empty. Without an all row nothing changes but the refresh.
         */
        public void toggleCheck(int position) {
            if (isHaveAll) {
                if (position == 0) {
                    checkAll();
                }
                else {
                    OptionItem optionItem = mViewMap.get(position);
                    if (!optionItem.isCheck) {
                        optionItem.setCheck(true);
                        mViewMap.get(0).setCheck(false);
                        // The cabin all label can be in the set only through setSelectedData;
                        // clearing it here stops the all label and a single class from being saved
                        // together.
                        if (selectedSet.contains("所有舱位")) {
                            selectedSet.clear();
                        }

                        selectedSet.add(data.get(position));
                    }
                    else {
                        optionItem.setCheck(false);
                        selectedSet.remove(data.get(position));

                        if (selectedSet.isEmpty()) {
                            mViewMap.get(0).setCheck(true);
                        }
                    }
                }
            }
            // Refreshes the list so getView applies the new text colors.
            notifyDataSetChanged();
        }
    }
}
