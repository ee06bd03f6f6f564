/*
 * Shows a list of seat types as a filter in which entry 0 means no limit and the other entries can
 * be picked together. The caller passes in the SeatTypeItem list through setFilterSeatTypes, and
 * the fragment toggles the selected flag on those same objects, so the caller reads the choice
 * back from its own list or through getFilterSeatTypes. The host activity must be a
 * TrainScreenActivity, because onAttach casts to it and each click updates one of its images. The
 * list must be set before reset runs or a row is tapped.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.train.TrainTicketActivity.SeatTypeItem;

import java.util.List;

public class TrainScreenSeatFragment extends Fragment {
    private SeatAdaptor mAdaptor;
    /**
     * Shared with the caller; the selection state lives in the items themselves, not in the
     * adapter.
     */
    private List<SeatTypeItem> mFilterSeatTypes;
    private TrainScreenActivity mParentActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.train_screen_seat_layout, null);
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initView(View view) {
        ListView seatTypeLv = (ListView) view.findViewById(R.id.train_screen_seat_lv);
        mAdaptor = new SeatAdaptor();
        seatTypeLv.setAdapter(mAdaptor);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to any other activity type.
        mParentActivity = (TrainScreenActivity) activity;
    }

    public List<SeatTypeItem> getFilterSeatTypes() {
        // Returns the same list object that was set, or null if none has been set.
        return !(mFilterSeatTypes == null) ? mFilterSeatTypes : null;
    }

    public void setFilterSeatTypes(List<SeatTypeItem> filterSeatTypes) {
        this.mFilterSeatTypes = filterSeatTypes;
    }

    /**
     * Restores the default where only the no-limit entry is selected; a list must have been set
     * first, and with an empty list nothing ends up marked.
     */
    public void reset() {
        for (SeatTypeItem seatType : mFilterSeatTypes) {
            seatType.setSelected(false);
        }
        if (!(mFilterSeatTypes.isEmpty())) {
            mFilterSeatTypes.get(0).setSelected(true);
        }
        if (mAdaptor != null) {
            mAdaptor.notifyDataSetChanged();
        }
    }

    class SeatAdaptor extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows until a list is set, so the view can be created before the data
            // arrives.
            return mFilterSeatTypes != null ? mFilterSeatTypes.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mFilterSeatTypes.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // A recycled row is fully rebound below, including its click listener, so nothing
            // carries over from the position it showed before.
            if (view == null) {
                view = LayoutInflater.from(mParentActivity).inflate(R.layout.train_screen_item, null);
            }

            final TextView name = (TextView) view.findViewById(R.id.name_txv);
            final ImageView selectedIv = (ImageView) view.findViewById(R.id.selected_iv);
            final SeatTypeItem item = (SeatTypeItem) getItem(i);
            name.setText(item.getName());
            selectedIv.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The first entry clears every other seat type selection
                    if (i == 0) {
                        for (SeatTypeItem seatType : mFilterSeatTypes) {
                            seatType.setSelected(false);
                        }

                        mFilterSeatTypes.get(0).setSelected(true);

                        mParentActivity.getSeatTypeTimeNoLimitUnselectedImage().setVisibility(View.GONE);
                    } else {
                        // With [no limit, A, B, C] and no limit selected, tapping A selects A and
                        // clears no limit; tapping B and then C leaves all three selected, which
                        // the check below collapses back to only no limit.
                        mFilterSeatTypes.get(i).setSelected(!mFilterSeatTypes.get(i).isSelected());

                        if (mFilterSeatTypes.get(i).isSelected() && mFilterSeatTypes.get(0).isSelected()) {
                            mFilterSeatTypes.get(0).setSelected(false);
                        }

                        boolean allSelected = true;
                        boolean allUnselected = true;
                        // This loop index shadows the tapped position i and checks only entries
                        // from 1 on; with a one-item list the loop body never runs and both flags
                        // stay true.
                        for (int i = 1; i < mFilterSeatTypes.size(); i++) {
                            if (!mFilterSeatTypes.get(i).isSelected()) {
                                allSelected = false;
                            } else {
                                allUnselected = false;
                            }
                        }

                        if (allSelected) {
                            for (SeatTypeItem seatType : mFilterSeatTypes) {
                                seatType.setSelected(false);
                            }

                            mFilterSeatTypes.get(0).setSelected(true);
                        }

                        if (allUnselected) {
                            mFilterSeatTypes.get(0).setSelected(true);
                        }

                        // The parent's image shows only while a partial choice other than the
                        // default is active.
                        mParentActivity.getSeatTypeTimeNoLimitUnselectedImage().setVisibility((allSelected || allUnselected) ? View.GONE : View.VISIBLE);
                    }

                    // Redraws every row, because one tap can change several flags at once.
                    notifyDataSetChanged();
                }
            });

            return view;
        }
    }
}
