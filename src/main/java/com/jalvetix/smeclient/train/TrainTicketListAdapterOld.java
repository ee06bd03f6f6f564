/*
 * Older list adapter that binds TrainSheet items to rows showing stations, times, duration, train
 * number, a train icon and seat counts through a PairListLayout. Row views are cached in a
 * ViewHolder kept in the view's tag. Schedule fields come from the item's Train and seat data from
 * its AvailableTicketInfo; either may be null, and a null one leaves its part of the row unfilled
 * or hidden.
 */
package com.jalvetix.smeclient.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.PairListLayout;
import com.jalvetix.train.domain.AvailableTicketInfo;
import com.jalvetix.train.domain.TicketStationInfo;
import com.jalvetix.train.domain.Train;
import com.jalvetix.train.domain.TrainSheet;

import static org.apache.commons.lang3.StringUtils.trimToEmpty;

public class TrainTicketListAdapterOld extends BaseListAdapter<TrainSheet> {

    private static final String NO_TEXT = "---";

    private static final String TICKET_AVAILABLE_STRING = "有票";

    public TrainTicketListAdapterOld(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.train_ticket_item_old, null);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.mFromTimeText = (TextView) view.findViewById(R.id.from_time_text);
            viewHolder.mToTimeText = (TextView) view.findViewById(R.id.to_time_text);
            viewHolder.mTrainNumberText = (TextView) view.findViewById(R.id.train_number_text);
            viewHolder.mFromStationNameText = (TextView) view.findViewById(R.id.from_station_name_text);
            viewHolder.mToStationNameText = (TextView) view.findViewById(R.id.to_station_name_text);
            viewHolder.mTrainIcon = (ImageView) view.findViewById(R.id.train_icon);
            viewHolder.mTimeDurationText = (TextView) view.findViewById(R.id.time_duration_text);
            viewHolder.mPairListLayout = (PairListLayout) view.findViewById(R.id.pair_list);
            viewHolder.mNoTicketText = (TextView) view.findViewById(R.id.no_ticket_text);
            view.setTag(viewHolder);
        }

        TrainSheet trainTicketItem = getItem(position);
        // getItem must return a non-null TrainSheet here, since getTrain is called on it without a
        // check; a null Train leaves a recycled row's text views with their earlier values.
        Train train = trainTicketItem.getTrain();
        if (train != null) {
            viewHolder.mTimeDurationText.setText(trimToEmpty(train.getDuration()));
            TicketStationInfo from = train.getFrom();
            // Both flags default to false, so a missing station counts as first or last.
            boolean isNotFirst = false;
            if (from != null) {
                viewHolder.mFromStationNameText.setText(trimToEmpty(from.getName()));
                viewHolder.mFromTimeText.setText(trimToEmpty(from.getTime()));
                isNotFirst = !from.getFirst();
            }
            TicketStationInfo to = train.getTo();
            boolean isNotLast = false;
            if (to != null) {
                viewHolder.mToStationNameText.setText(trimToEmpty(to.getName()));
                viewHolder.mToTimeText.setText(trimToEmpty(to.getTime()));
                isNotLast = !to.isLast();
            }
            viewHolder.mTrainNumberText.setText(train.getNumber());
            // The icon is hidden only when the train starts at the from station and ends at the to
            // station, or those are missing. E.g. from is first and to is not last: isNotLast is
            // true, so the icon is visible.
            if (!isNotFirst && !isNotLast) {
                viewHolder.mTrainIcon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mTrainIcon.setVisibility(View.VISIBLE);
            }
        }

        AvailableTicketInfo ticketInfo = trainTicketItem.getTickets();
        // Hidden by default, so rows without ticket info never show the label or the pair list.
        viewHolder.mNoTicketText.setVisibility(View.INVISIBLE);
        viewHolder.mPairListLayout.setVisibility(View.INVISIBLE);
        if (ticketInfo != null) {
            viewHolder.mPairListLayout.setVisibility(View.VISIBLE);
            // The pair list shows seat numbers whenever ticket info exists, and the no-ticket
            // label appears only when that info reports no available tickets.
            viewHolder.mPairListLayout.setPairs(ticketInfo.getSeatNumberInfo());
            if (ticketInfo.isHaveAvailableTickets()) {
                viewHolder.mNoTicketText.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mNoTicketText.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    private String translateSeatNumber(int number) {
        if (number == -2) {
            return NO_TEXT;
        } else if (number == -1) {
            return TICKET_AVAILABLE_STRING;
        } else if (number >= 0) {
            return Integer.toString(number);
        } else {
            return "";
        }
    }

    /**
     * Caches one row's child views so recycled rows avoid repeated lookups.
     */
    private class ViewHolder {

        private TextView mFromTimeText;

        private TextView mToTimeText;

        private TextView mTrainNumberText;

        private TextView mFromStationNameText;

        private TextView mToStationNameText;

        private ImageView mTrainIcon;

        private TextView mTimeDurationText;

        private PairListLayout mPairListLayout;

        private TextView mNoTicketText;
    }
}
