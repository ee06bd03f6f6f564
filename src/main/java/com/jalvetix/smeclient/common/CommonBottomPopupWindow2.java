/*
 * Presents price ranges as a multi-select list in a bottom-docked window and returns the union of
 * the chosen ranges. initData builds the ranges: an "unlimited" 0–10000 entry first, then adjacent
 * buckets taken from a resource array. It also reads the previous bounds from the Intent, and
 * addPriceRangesView uses them to preselect rows. select keeps two rules: the unlimited row is
 * never selected together with others, and at least one row is always selected. confirm merges the
 * selected ranges and rejects any choice that has gaps. Each row's state lives in a RangeViewItem
 * stored as that row's tag.
 */
package com.jalvetix.smeclient.common;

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
import android.widget.Toast;

import com.jalvetix.sme.dongfeng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description 筛选条件的PopupWindow
 *
 */
public class CommonBottomPopupWindow2 extends Activity implements View.OnClickListener {

    private String mTitle;

    private LinearLayout mRangeItemContainer;

    /**
     * Index 0 is always the unlimited 0–10000 range; the rest are the buckets built from the
     * resource array, in ascending order.
     */
    private List<PriceRange> mPriceRanges = new ArrayList<PriceRange>();

    private ArrayList<View> mRangeItemViews = new ArrayList<View>(0);

    /**
     * Bounds of the previous filter; both are 0 when the extras are missing, and initData treats
     * that as the unlimited case.
     */
    private int mRangeStart = 0;
    private int mRangeEnd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_popup_windows_layout);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        initData();
        initView();
    }

    private void initData() {
        mTitle = getIntent().getStringExtra("extra_sort_title");
        mRangeStart = getIntent().getIntExtra("select_filter_range_start", 0);
        mRangeEnd = getIntent().getIntExtra("select_filter_range_end", 0);

        mPriceRanges.add(new PriceRange());

        int[] array = getResources().getIntArray(R.array.hotel_price_range);
        int length = array.length;
        // The loop runs length + 1 times so the last bucket is open to 10000. For example, {150,
        // 300, 600} gives 0–150, 150–300, 300–600 and 600–10000.
        for (int i = 0; i <= length; i++) {
            int start;
            int end;
            if (i == 0) {
                start = 0;
                end = array[i];
            } else if (i < length) {
                start = array[i - 1];
                end = array[i];
            } else {
                start = array[i - 1];
                end = 10000;
            }

            mPriceRanges.add(new PriceRange(start, end));
        }
    }

    private void initView() {
        TextView titleView = (TextView) this.findViewById(R.id.title_text);
        titleView.setText(mTitle);

        this.findViewById(R.id.cancel_text).setOnClickListener(this);

        View confirmView = this.findViewById(R.id.confirm_text);
        confirmView.setOnClickListener(this);
        confirmView.setVisibility(View.VISIBLE);

        mRangeItemContainer = (LinearLayout) this.findViewById(R.id.sort_types_layout);

        addPriceRangesView();
    }

    private void addPriceRangesView() {
        if (mPriceRanges.isEmpty()) {
            return;
        }

        LayoutInflater inflater = getLayoutInflater();

        for (int i = 0, size = mPriceRanges.size(); i < size; i++) {
            View childView = inflater.inflate(R.layout.common_popup_window_item_layout, mRangeItemContainer, false);
            childView.setOnClickListener(this);

            RangeViewItem item = new RangeViewItem(childView);
            childView.setTag(item);

            PriceRange range = mPriceRanges.get(i);
            item.range = range;

            if (i == 0) {
                // The unlimited row is selected only when start equals end, for example when both
                // extras are missing (0 and 0). A bucket is selected when it lies entirely inside
                // the incoming bounds: 150–600 selects 150–300 and 300–600.
                item.selected = mRangeStart == mRangeEnd;
            } else {
                item.selected = range.getStart() >= mRangeStart && range.getEnd() <= mRangeEnd;
            }
            refreshItem(item);

            mRangeItemContainer.addView(childView);
            mRangeItemContainer.addView(inflater.inflate(R.layout.common_diver_line_gray,
                    mRangeItemContainer, false));

            mRangeItemViews.add(childView);
        }

        // Fallback when the incoming bounds cover no whole bucket, such as 100–200: the unlimited
        // row is selected so that something is always chosen.
        RangeViewItem item = findDefaultItem();
        if (isNoItemSelected()) {
            item.selected = true;
        }
        refreshItem(item);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
        case R.id.cancel_text:
            finish();
            break;

        case R.id.popup_window_item:
            RangeViewItem selectedItem = (RangeViewItem) v.getTag();
            select(selectedItem);
            break;

        case R.id.confirm_text:
            confirm();
            break;
        }
    }

    /**
     * Tapping the unlimited row selects it and clears all others. Tapping any other row toggles
     * it: selecting it clears the unlimited row, and deselecting the last bucket reselects the
     * unlimited row.
     */
    private void select(RangeViewItem item) {
        RangeViewItem defaultItem = findDefaultItem();
        if (item == defaultItem) {
            item.selected = true;
            refreshItem(item);

            for (View view : mRangeItemViews) {
                RangeViewItem item2 = (RangeViewItem) view.getTag();
                if (item2 != defaultItem) {
                    item2.selected = false;
                    refreshItem(item2);
                }
            }
        } else {
            item.selected = !item.selected;
            refreshItem(item);

            if (item.selected) {
                defaultItem.selected = false;
                refreshItem(defaultItem);
            } else if (isNoItemSelected()) {
                defaultItem.selected = true;
                refreshItem(defaultItem);
            }
        }
    }

    private boolean isNoItemSelected() {
        for (View view : mRangeItemViews) {
            RangeViewItem item = (RangeViewItem) view.getTag();
            if (item.selected) {
                return false;
            }
        }

        return true;
    }

    private RangeViewItem findDefaultItem() {
        for (View view : mRangeItemViews) {
            RangeViewItem item = (RangeViewItem) view.getTag();
            if (item.range.isDefault()) {
                return item;
            }
        }

        return null;
    }

    private void refreshItem(RangeViewItem item) {
        item.rangeText.setText(item.range.description());
        item.rangeText.setTextColor(getResources().getColor(item.selected ? R.color.popup_window_item_selected_color
                : R.color.default_text_color));
        item.selectedImage.setVisibility(item.selected ? View.VISIBLE : View.GONE);
    }

    private void confirm() {
        // Selecting 150–300 and 300–600 gives 150–600, while 0–150 with 300–600 has a gap, returns
        // null and shows the toast.
        PriceRange unionFilter = PriceRange.union(getSelectedRange());
        if (unionFilter == null) {
            Toast.makeText(this, "请选择相邻的价格区间", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();

            // 当选择多个价格区间但结果是：0~10000时，认为是选择了全部价格区间，而不是不选取
            int start = unionFilter.getStart();
            int end = unionFilter.getEnd();
            // With only the unlimited row chosen, no range extras are written; initData reads a
            // missing pair as 0 and 0 and selects the unlimited row.
            if (start != 0 || end != 10000 || getSelectedRange().size() > 1) {
                intent.putExtra("select_filter_range_start", start);
                intent.putExtra("select_filter_range_end", end);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private List<PriceRange> getSelectedRange() {
        // Collected in row order; union sorts this list in place.
        List<PriceRange> rangeList = new ArrayList<CommonBottomPopupWindow2.PriceRange>();
        for (View view : mRangeItemViews) {
            RangeViewItem item = (RangeViewItem) view.getTag();
            if (item.selected) {
                rangeList.add(item.range);
            }
        }

        return rangeList;
    }

    /**
     * @description 价格区间
     *
     */
    static class PriceRange implements Comparable<PriceRange> {

        private int rangeStart;

        private int rangeEnd;

        public PriceRange() {
            this(0, 10000);
        }

        public PriceRange(int start, int end) {
            this.rangeStart = start;
            this.rangeEnd = end;
        }

        public int getStart() {
            return rangeStart;
        }

        public int getEnd() {
            return rangeEnd;
        }

        /**
         * Identifies the unlimited range by its fixed 0–10000 bounds.
         */
        private boolean isDefault() {
            return getStart() == 0 && getEnd() == 10000;
        }

        /**
         * Start 0 with end 10000 gives the unlimited label, start 0 alone gives an "end and below"
         * label, end 10000 gives a "start and above" label, and anything else gives "start-end".
         */
        public String description() {
            int start = getStart();
            int end = getEnd();

            if (start == 0)
                return end == 10000 ? "不限" : String.format("%1$d以下", end);
            else if (end == 10000)
                return String.format("%1$d以上", start);
            else
                return String.format("%1$d-%2$d", start, end);
        }

        @Override
        public String toString() {
            return new StringBuilder().append(rangeStart).append(",").append(rangeEnd).toString();
        }

        /**
         * Spans from the first range's start to the last range's end once checkUnion has sorted
         * and validated the list; returns null otherwise.
         */
        public static PriceRange union(List<PriceRange> priceRangeList) {
            return checkUnion(priceRangeList) ? new PriceRange(priceRangeList.get(0).getStart(),
                    priceRangeList.get(priceRangeList.size() - 1).getEnd()) : null;
        }

        private static boolean checkUnion(List<PriceRange> priceRangeList) {
            // An empty list cannot be merged and yields false.
            if (!priceRangeList.isEmpty()) {
                Collections.sort(priceRangeList);

                for (int i = 1, size = priceRangeList.size(); i < size; i++) {
                    PriceRange range1 = priceRangeList.get(i - 1);
                    PriceRange range2 = priceRangeList.get(i);

                    // Neighbors must touch exactly: 150–300 followed by 300–600 passes, 150–300
                    // followed by 600–10000 fails.
                    if (range1.getEnd() != range2.getStart())
                        return false;
                }
                return true;
            }
            return false;
        }

        @Override
        public int compareTo(PriceRange filter) {
            // Orders ranges by ascending start.
            return this.getStart() - filter.getStart();
        }
    }

    /**
     * @description 每个价格项视图
     *
     */
    private static class RangeViewItem {
        /**
         * View references are looked up once for each row. The holder is the row's tag, so
         * onClick, select and the scans reach the state through view.getTag().
         */
        TextView rangeText;
        ImageView selectedImage;

        /**
         * The source of truth for a row's selection; refreshItem copies it to the text color and
         * checkmark.
         */
        boolean selected;

        PriceRange range;

        public RangeViewItem(View v) {
            this.rangeText = (TextView) v.findViewById(R.id.type_text);
            this.selectedImage = (ImageView) v.findViewById(R.id.type_selected_image);
        }
    }
}
