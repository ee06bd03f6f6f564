/*
 * Builds each international list row from flight_list_item_new, the same layout as the domestic
 * list. A new view gets an InterFlightListItemHolder stored in its tag once, and every call binds
 * that position's itinerary through it.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.sme.dongfeng.R;

/**
 * Rows of the international flight list, one itinerary each, bound by InterFlightListItemHolder.
 */
public class InterFlightListAdapter extends BaseListAdapter<FlightDataEntity> {

    public InterFlightListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh view is inflated; a recycled one is expected to come from this adapter and
        // so already holds its InterFlightListItemHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.flight_list_item_new, parent, false);
            convertView.setTag(new InterFlightListItemHolder(convertView));
        }
        // Binding on every call replaces whatever itinerary the recycled row showed before.
        InterFlightListItemHolder holder = (InterFlightListItemHolder) convertView.getTag();
        holder.bind(getItem(position));
        return convertView;
    }
}
