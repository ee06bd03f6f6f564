/*
 * Builds each list row from flight_list_item_new and reuses recycled rows. A new view gets a
 * FlightListItemHolder stored in its tag once, and every call binds the Flight at that position
 * through that holder.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.entity.Flight;

/**
 * Rows of the older nation-flight list (NationFlightListActivity), one flight each, bound by
 * FlightListItemHolder.
 */
public class FlightListAdapter extends BaseListAdapter<Flight> {

    public FlightListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh view is inflated; a recycled view is expected to come from this adapter and
        // so already carries its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.flight_list_item_new, parent, false);
            convertView.setTag(new FlightListItemHolder(convertView));
        }
        // Rebinding on every call overwrites whatever flight the recycled row showed before.
        FlightListItemHolder holder = (FlightListItemHolder) convertView.getTag();
        holder.bind(getItem(position));
        return convertView;
    }
}
