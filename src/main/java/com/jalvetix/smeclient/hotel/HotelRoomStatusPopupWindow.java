/*
 * Activity shown as a full-width sheet pinned to the bottom of the screen, listing room-status
 * choices loaded from a string-array resource. initData reads the title and the current status
 * from the launching intent, and initView builds one tappable row per status with a divider after
 * each. Each row's tag is a RangeViewItem that holds its views, its range and a selected flag;
 * taps keep exactly one row selected. Confirm returns the chosen status string under the same
 * extra key with RESULT_OK, while cancel finishes without setting a result.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

import java.util.ArrayList;
import java.util.List;

public class HotelRoomStatusPopupWindow extends Activity implements View.OnClickListener{

    private String mTitle;
    private String mRoomStatus;
    private List<RoomStatusRange> mRoomStatusRanges = new ArrayList<RoomStatusRange>();
    private LinearLayout mRangeItemContainer;
    /**
     * Holds only the row views and not the dividers, so every loop over it can cast each tag to
     * RangeViewItem.
     */
    private ArrayList<View> mRangeItemViews = new ArrayList<View>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_popup_windows_layout);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        // Must run before initView, because rows are built from mRoomStatusRanges and compared
        // against mRoomStatus.
        initData();

        initView();
    }

    private void initData(){
    	mTitle = getIntent().getStringExtra("extra_sort_title");
    	// Required: addRoomStatusRangesView calls mRoomStatus.equals for each row, so a missing
    	// extra throws there.
    	mRoomStatus = getIntent().getStringExtra("select_filter_room_status");
    	String[] roomStatus = getResources().getStringArray(R.array.hotel_room_status_range);
    	final int length = roomStatus.length;
    	for (int i=0; i< length; i++) {
    		mRoomStatusRanges.add(new RoomStatusRange(roomStatus[i]));
    	}
    	
    }
    
    private void initView(){

        TextView title =(TextView)findViewById(R.id.title_text);
        title.setText(mTitle);

        findViewById(R.id.cancel_text).setOnClickListener(this);

        View confirmBtn = findViewById(R.id.confirm_text);
        confirmBtn.setOnClickListener(this);
        confirmBtn.setVisibility(View.VISIBLE);

        mRangeItemContainer = (LinearLayout)findViewById(R.id.sort_types_layout);

        addRoomStatusRangesView();
    }
    
    private void addRoomStatusRangesView(){

        if (mRoomStatusRanges.isEmpty()) {
            return;
        }

        LayoutInflater inflater = getLayoutInflater();

        int length = mRoomStatusRanges.size();
        for (int i = 0; i < length; i++) {
            View view = inflater.inflate(R.layout.common_popup_window_item_layout, mRangeItemContainer, false);
            view.setOnClickListener(this);

            RangeViewItem item = new RangeViewItem(view);
            view.setTag(item);

            RoomStatusRange range = mRoomStatusRanges.get(i);
            item.range = range;
            // Preselection is an exact string match between the passed-in status and the resource
            // entry.
            item.selected = mRoomStatus.equals(range.getRoomStatus());

            refreshItem(item);

            mRangeItemContainer.addView(view);
            View divider = inflater.inflate(R.layout.common_diver_line_gray, mRangeItemContainer, false);
            mRangeItemContainer.addView(divider);

            mRangeItemViews.add(view);
        }

        // When nothing matched the incoming status, the default entry is selected instead. The
        // resource array must contain that entry, since a null result is dereferenced below.
        RangeViewItem item = findDefaultItem();
        if (isNoItemSelected()) {
            item.selected = true;
        }

        refreshItem(item);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.confirm_text:
                confirm();
                break;
            case R.id.cancel_text:
                HotelRoomStatusPopupWindow.this.finish();
                break;
            // Every row is inflated from the same item layout and shares this id, so the tag is
            // what tells the rows apart.
            case R.id.popup_window_item:
                RangeViewItem selectedItem = (RangeViewItem)v.getTag();

                select(selectedItem);
                break;
        }
    }

    private void select(RangeViewItem item){
        // Tapping the row that is already selected does nothing, so rows cannot be deselected and
        // one row stays selected.
        if (item.selected) {
            return;
        }

        item.selected = !item.selected;

        refreshItem(item);
        
    	// Compares by reference, so every other row is cleared and repainted, including rows that
    	// were already unselected.
    	for (View view : mRangeItemViews) {
            RangeViewItem i = (RangeViewItem)view.getTag();

            if (i != item) {
                i.selected = false;
                refreshItem(i);
            }
        }
    }

    private boolean isNoItemSelected(){
        for (View view : mRangeItemViews) {
            RangeViewItem item = (RangeViewItem)view.getTag();
            if (item.selected) {
                return false;
            }
        }

        return true;
    }
    
    private RangeViewItem findDefaultItem(){
        for (View view : mRangeItemViews) {
            RangeViewItem item = (RangeViewItem)view.getTag();
            if (item.range.isDefault()) {
                return item;
            }
        }

        return null;
    }

    private void refreshItem(RangeViewItem item) {

        item.rangeText.setText(item.range.description());
        item.rangeText.setTextColor(getResources().getColor(item.selected ? R.color.popup_window_item_selected_color : R.color.default_text_color));

        item.selectedImage.setVisibility(item.selected ? View.VISIBLE : View.GONE);
    }

    private void confirm(){
        // Takes the first selected row. Select keeps at most one row selected at a time.
        RoomStatusRange filter = getSelectedRange();

        Intent intent = new Intent();
        intent.putExtra("select_filter_room_status", filter.getRoomStatus());
        setResult(RESULT_OK, intent);
        HotelRoomStatusPopupWindow.this.finish();
    }

    private RoomStatusRange getSelectedRange() {

        for (View view : mRangeItemViews) {
            RangeViewItem item = (RangeViewItem)view.getTag();
            if (item.selected) {
                return item.range;
            }
        }

        return null;
    }

    static class RoomStatusRange {
        private String mRoomStatus;

        public RoomStatusRange(String roomStatus) {
            this.mRoomStatus = roomStatus;
        }

        public String getRoomStatus() {
            return mRoomStatus;
        }

        private boolean isDefault() {
            // The default entry is recognised only by this exact literal in the resource array.
            return getRoomStatus().equals("不限");
        }

        public String description() {
            return (((getRoomStatus())));
        }

        @Override
        public String toString() {
            return getRoomStatus();
        }
    }

    /**
     * View holder kept as each row's tag, pairing the row's text and check mark with its range and
     * selection state.
     */
    private static class RangeViewItem{
        TextView rangeText;
        ImageView selectedImage;

        RoomStatusRange range;
        boolean selected;

        public RangeViewItem(View view){
            rangeText = (TextView)view.findViewById(R.id.type_text);
            selectedImage = (ImageView)view.findViewById(R.id.type_selected_image);
        }
    }
}
