/*
 * Shows order tags in a non-scrolling list and lets the user pick one value per tag from a
 * single-choice dialog. Two adapters share the view: setData installs the editable tag adapter,
 * and setEndorseData installs a read-only adapter of already chosen tags. A pick is written both
 * into the tag through setSelectedTag and into the selection map keyed by that tag, which
 * getSelection and isSelected read back. The context must be an Activity, since it is cast and
 * then used to inflate rows and show the dialog.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.flight.sme.domain.OrderSmeTag;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.util.DialogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderTagListView extends NoScrollableListView {

    /**
     * Maps each parent tag to its chosen value; putting the same tag again replaces the earlier
     * choice, so there is one value per key.
     */
    private final Map<OrderTag, OrderTag> selection = new HashMap<OrderTag, OrderTag>();
    private OrderTagListAdapter adapter;
    private SelectedOrderTagListAdapter selectedAdapter;
    private Activity context;

    /**
     * Only the XML attribute constructor is declared; the casts throw ClassCastException if the
     * context is not an Activity.
     */
    public OrderTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        adapter = new OrderTagListAdapter((Activity) context);
        selectedAdapter = new SelectedOrderTagListAdapter(context);
    }

    public void setData(List<OrderTag> data) {
        adapter.setData(data);
        // setAdapter draws at once, after setData has already filtered the list.
        setAdapter(adapter);
    }

    public void setEndorseData(List<OrderSmeTag> data) {

        selectedAdapter.setData(data);
        setAdapter(selectedAdapter);

    }

    /**
     * Records a choice from code; the redraw from notifyDataSetChanged only reaches this view once
     * the tag adapter has been installed through setData.
     */
    public void setSelection(OrderTag orderTag, OrderTag tag) {
        selection.put(orderTag, tag);
        orderTag.setSelectedTag(tag);
        adapter.notifyDataSetChanged();
    }

    public Collection<OrderTag> getSelection() {
        // Returns the chosen values, not the parent tags, as a live view of the map that reflects
        // later picks.
        return selection.values();
    }

    public boolean isSelected(OrderTag orderTag) {
        // True only after a value has been picked for this tag, through setSelection or the
        // dialog.
        return selection.get(orderTag) != null;
    }

    /**
     * Read-only rows that show each tag's name and type name.
     */
    class SelectedOrderTagListAdapter extends BaseListAdapter<OrderSmeTag> {

        public SelectedOrderTagListAdapter(Context context) {
            super(context);
        }

        @Override
        public void setData(List<? extends OrderSmeTag> data) {
            // Tags missing a name or a type name are dropped, so positions refer to the filtered
            // list.
            this.data.clear();
            for (OrderSmeTag orderTag : data) {
                if (orderTag.getName() != null && orderTag.getTypeName() != null) {
                    this.data.add(orderTag);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = OrderTagListView.this.context.getLayoutInflater().inflate(R.layout.endorse_order_tag_list_item, null);
            }
            OrderSmeTag orderTag = (OrderSmeTag) getItem(position);
            TextView type = (TextView) convertView.findViewById(R.id.order_tag_name);
            type.setText(orderTag.getName());
            TextView value = (TextView) convertView.findViewById(R.id.order_tag_type);
            value.setText(orderTag.getTypeName());
            View divider = convertView.findViewById(R.id.divider);
            // The last row hides its divider so no line trails the list; with 3 rows, position 2
            // is hidden and positions 0 and 1 show theirs.
            if (position == getCount() - 1) {
                divider.setVisibility(INVISIBLE);
            } else {
                divider.setVisibility(VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Editable rows: tapping a row's tag area opens a choice dialog for that row's tag.
     */
    public class OrderTagListAdapter extends BaseListAdapter<OrderTag> {
        private Activity mContext;

        public OrderTagListAdapter(Context context) {
            super(context);
            mContext = (Activity) context;

        }

        public void setData(List<? extends OrderTag> data) {
            this.data.clear();
            for (OrderTag orderTag : data) {
                // Tags with a null or empty list of selectable values are left out, since there
                // would be nothing to pick.
                if (orderTag.getSelectableValues() != null && orderTag.getSelectableValues().size() > 0) {
                    this.data.add(orderTag);
                }
            }
            notifyDataSetChanged();
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = OrderTagListView.this.context.getLayoutInflater().inflate(R.layout.common_order_tag_list_item, null);
            }
            OrderTag orderTag = (OrderTag) getItem(position);
            TextView orderTagName = (TextView) convertView.findViewById(R.id.order_tag_type);
            TextView selectedItemName = (TextView) convertView.findViewById(R.id.order_tag_Name);
            orderTagName.setText(orderTag.getName());
            // A value picked earlier is shown in the highlight color; otherwise the layout's own
            // default text stays.
            if (orderTag.getSelectedTag() != null) {
                selectedItemName.setText(orderTag.getSelectedTag().getName());
                selectedItemName.setTextColor(OrderTagListView.this.context.getResources().getColor(R.color.header_blue_color));
            }
            // 选择差旅标签框内容
            View tagLayout = convertView.findViewById(R.id.tag_layout);
            // A new listener per bind captures this row's tag and value text view, so the dialog
            // writes back into the right row.
            tagLayout.setOnClickListener(new ChooseTagListener(orderTag, selectedItemName));
            View divider = convertView.findViewById(R.id.divider);
            // Only rows before the last are made to show their divider; the last keeps the
            // visibility the layout gives it.
            if (position != getCount() - 1) {
                divider.setVisibility(VISIBLE);
            }
            return convertView;
        }

        public Activity getContext() {
            return mContext;
        }

    }

    /**
     * Builds the dialog items from the tag's selectable values in list order, so the index the
     * dialog reports maps straight back to a value.
     */
    private class ChooseTagListener implements View.OnClickListener {
        private OrderTag orderTag;
        private TextView displayText;

        private ChooseTagListener(OrderTag orderTag, TextView t) {
            this.orderTag = orderTag;
            displayText = t;
        }

        @Override
        public void onClick(final View view) {
            final List<String> displayList = new ArrayList<String>();
            final List<OrderTag> selectableOrderTags = orderTag.getSelectableValues();
            for (OrderTag type : selectableOrderTags) {
                displayList.add(type.getName());
            }
            String[] items = new String[displayList.size()];
            displayList.toArray(items);
            Dialog dialog = DialogUtils.showSingleChoiceDialog(context, "",
                    items, new DialogInterface.OnClickListener() {

                        public void onClick(final DialogInterface dialog, int which) {
                            // Indices outside the list are ignored. A valid pick updates the tag,
                            // the selection map and the row text together, then closes the dialog,
                            // without calling notifyDataSetChanged.
                            if (which >= 0 && which < displayList.size()) {
                                OrderTag displayType = selectableOrderTags.get(which);
                                orderTag.setSelectedTag(displayType);
                                selection.put(orderTag, displayType);
                                displayText.setText(displayType.getName());
                                displayText.setTextColor(context.getResources().getColor(R.color.header_blue_color));
                                dialog.dismiss();
                            }
                        }
                    }, 0);
            dialog.show();
        }
    }
}
