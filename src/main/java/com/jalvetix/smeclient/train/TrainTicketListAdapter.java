/*
 * Binds train schedules to list rows showing departure and arrival stations and times, travel
 * time, train number, an arrival-day label and one HTML line of seat counts. Each row's child
 * views are cached in a ViewHolder stored as the view's tag, so recycled rows skip findViewById.
 * Whether the train has available tickets decides almost every color and icon, switching them
 * between normal colors and the gray disabled color. The seat line is built by buildSeatInfoDesc,
 * which calls formatSeatDesc for each seat with the text built so far so it can decide where to
 * wrap.
 */
package com.jalvetix.smeclient.train;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.train.response.GetLeftTicketResponse.Seat;
import com.jalvetix.train.response.GetLeftTicketResponse.Station;
import com.jalvetix.train.response.GetLeftTicketResponse.TrainSchedule;

import java.util.List;

import static java.lang.String.format;
import static org.apache.commons.lang3.StringUtils.trimToEmpty;

public class TrainTicketListAdapter extends BaseListAdapter<TrainSchedule> {

    private static final String NO_TEXT = "---";

    private static final String TICKET_AVAILABLE_STRING = "有票";

    /**
     * Field initializers run right after super(context) returns, so these color lookups use the
     * mContext stored during base construction.
     */
    private int mBlackColor = mContext.getResources().getColor(R.color.black_text_color);

    private int mOrangeColor = mContext.getResources().getColor(R.color.orange_text_color);
    
    private int mTrainNumberColor = mContext.getResources().getColor(R.color.train_namber_color);
    
    private int mToTimeColor = mContext.getResources().getColor(R.color.default_text_color);

    private int mDisableGrayColor = mContext.getResources().getColor(R.color.disable_gray_color);

    public TrainTicketListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.train_ticket_item, null);
        }
        // A recycled view already carries its ViewHolder in the tag, so the lookups below happen
        // once per row view.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.mFromTimeText = (TextView) view.findViewById(R.id.from_time_text);
            viewHolder.mToTimeText = (TextView) view.findViewById(R.id.to_time_text);
            viewHolder.mToDateText = (TextView) view.findViewById(R.id.to_date_text);
            viewHolder.mTrainNumberText = (TextView) view.findViewById(R.id.train_number_text);
            viewHolder.mFromStationNameText = (TextView) view.findViewById(R.id.from_station_name_text);
            viewHolder.mToStationNameText = (TextView) view.findViewById(R.id.to_station_name_text);
            viewHolder.mFromStationIcon = (ImageView) view.findViewById(R.id.from_train_icon);
            viewHolder.mToStationIcon = (ImageView) view.findViewById(R.id.to_train_icon);
            viewHolder.mTimeDurationText = (TextView) view.findViewById(R.id.time_duration_text);
            viewHolder.mSeatInfoText = (TextView) view.findViewById(R.id.seat_info_text);
            view.setTag(viewHolder);
        }

        TrainSchedule train = getItem(position);
        // With a null item a recycled row keeps its previous contents; only the seat text is
        // cleared further down.
        if (train != null) {
            
            updateTextColor(train, viewHolder.mTimeDurationText);
            viewHolder.mTimeDurationText.setText(StringUtils.convertDurationDesc(trimToEmpty(train.getDuration())));
            Station from = train.getFrom();
            if (from != null) {
            	updateTextColor(train, viewHolder.mFromStationNameText);
            	updateTextColor(train, viewHolder.mFromTimeText);
                viewHolder.mFromStationNameText.setText(trimToEmpty(from.getName()));
                viewHolder.mFromTimeText.setText(trimToEmpty(from.getTime()));
                // A from station whose first flag is the string "1" is where the train starts and
                // gets the first-station icon; any other value, null included, gets the
                // pass-through icon. Each icon has a disabled variant used when no tickets are
                // available.
                if (!"1".equals(from.getFirst())) {
                	if (train.isHaveAvailableTickets()) {
                		viewHolder.mFromStationIcon.setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
                	}
                	else {
                		viewHolder.mFromStationIcon.setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_disable_icon);
                	}
                }
                else {
                	if (train.isHaveAvailableTickets()) {
                		viewHolder.mFromStationIcon.setBackgroundResource(R.drawable.train_ticket_list_item_first_station_icon);
                	}
                	else {
                		viewHolder.mFromStationIcon.setBackgroundResource(R.drawable.train_ticket_list_item_first_station_disable_icon);
                	}
                }
            }
            Station to = train.getTo();
            if (to != null) {
            	updateTextColor(train, viewHolder.mToStationNameText);
                viewHolder.mToStationNameText.setText(trimToEmpty(to.getName()));
                
                StringBuilder toTimeBuilder = new StringBuilder();
                toTimeBuilder.append(trimToEmpty(to.getTime()));
                // The generic color set here is replaced right after, so the arrival time uses
                // mToTimeColor or the disabled gray, not black.
                updateTextColor(train, viewHolder.mToTimeText);
    			if (train.isHaveAvailableTickets()) {
    				viewHolder.mToTimeText.setTextColor(mToTimeColor);
    			}
    			else {
    				viewHolder.mToTimeText.setTextColor(mDisableGrayColor);
    			}
                viewHolder.mToTimeText.setText(toTimeBuilder);
                
                // Day offset of arrival: 0 or less shows nothing, 1 shows the next-day label, and
                // larger values are shown as offset plus one, e.g. 2 becomes day 3.
                if (train.getDurationOfDay() == 1) {
	                viewHolder.mToDateText.setText("次日");
                }
                else if (train.getDurationOfDay() > 1) {
                	viewHolder.mToDateText.setText("第" + (train.getDurationOfDay() + 1) + "日");
                }
                else {
                	viewHolder.mToDateText.setText("");
                }
                updateDateTextColor(train, viewHolder.mToDateText);
                // Mirrors the from-station icon choice, using the last flag and the last-station
                // icons.
                if (!"1".equals(to.getLast())) {
                	if (train.isHaveAvailableTickets()) {
                		viewHolder.mToStationIcon.setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
                	}
                	else {
                		viewHolder.mToStationIcon.setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_disable_icon);
                	}
                }
                else {
                	if (train.isHaveAvailableTickets()) {
                		viewHolder.mToStationIcon.setBackgroundResource(R.drawable.train_ticket_list_item_last_station_icon);
                	}
                	else {
                		viewHolder.mToStationIcon.setBackgroundResource(R.drawable.train_ticket_list_item_last_station_disable_icon);
                	}
                }
            }
            if (train.isHaveAvailableTickets()) {
            	viewHolder.mTrainNumberText.setTextColor(mTrainNumberColor);
            }
            else {
            	viewHolder.mTrainNumberText.setTextColor(mDisableGrayColor);
            }
            viewHolder.mTrainNumberText.setText(train.getNumber());

        }
        
        // When there are no seats the seat text is cleared, so a recycled row does not keep the
        // seats of the previous train.
        List<Seat> seats = train != null ? train.getSeats() : null;
        if (seats != null && !seats.isEmpty()) {
            viewHolder.mSeatInfoText.setText(Html.fromHtml(buildSeatInfoDesc(train)));
        } else {
            viewHolder.mSeatInfoText.setText("");
        }

        return view;
    }

    private void updateTextColor(TrainSchedule trainTicket, TextView textView) {
        if (trainTicket.isHaveAvailableTickets()) {
            textView.setTextColor(mBlackColor);
            
        } else {
            textView.setTextColor(mDisableGrayColor);
        }
    }
    
    private void updateDateTextColor(TrainSchedule trainTicket, TextView textView) {
        if (trainTicket.isHaveAvailableTickets()) {
            textView.setTextColor(mOrangeColor);
            
        } else {
            textView.setTextColor(mDisableGrayColor);
        }
    }
    
    /**
     * Each seat entry is followed by four &nbsp; spaces, even when formatSeatDesc returns an empty
     * string for a null seat number.
     */
    private String buildSeatInfoDesc(TrainSchedule train) {
        StringBuilder descBuilder = new StringBuilder();
        for (Seat seatInfoPair : train.getSeats()) {
        	// formatSeatDesc reads descBuilder before this append happens, so it sees only the
        	// entries already written.
        	descBuilder.append(formatSeatDesc(descBuilder, seatInfoPair.getName(), seatInfoPair.convertNumberToDesc(), train.isHaveAvailableTickets()))
        	           .append("&nbsp;")
        	           .append("&nbsp;")
        	           .append("&nbsp;")
        	           .append("&nbsp;");
        }
        return descBuilder.toString();
    }

    private String formatSeatDesc(StringBuilder sb, String seatName, String seatNumber, boolean isAvailable) {    	
    	String brOrNone = "";
    	// Html.fromHtml drops the font tags and turns each &nbsp; into one character, so the
    	// lengths below count visible characters only; the space between name and number is not
    	// counted in tempToBe.
    	String tempNow = Html.fromHtml(sb.toString()).toString();
    	String tempToBe = Html.fromHtml(sb.toString()).toString() + seatName + seatNumber;
    	// Break the line before the entry that pushes the plain text past 39 characters
    	if (tempNow.length() < 40 && tempToBe.length() > 39) {
    		// E.g. 35 visible characters so far plus a 6-character name and number gives 41, so
    		// this entry starts on a new line; once the text reaches 40 the first test fails, so
    		// at most one break is added per row.
    		brOrNone = "<br>";
    	}
        // A null seat number gives an empty entry. With tickets available, a number of "无" shows
        // name and number together in gray (#a0a0a0), and any other number shows the name in the
        // default color with the number in orange (#ff871b). With no tickets available the whole
        // entry is gray. The %x format writes 0xa0a0a0 as a0a0a0 for the HTML color.
        return (seatNumber !=  null ?
        		isAvailable ?
        				seatNumber.equals("无") ? brOrNone + format("<font color=\"#%x\">%s</font>", 0xa0a0a0, seatName + " " + seatNumber) : brOrNone + seatName + " " + format("<font color=\"#%x\">%s</font>", 0xff871b, seatNumber)
        				:
        					brOrNone + format("<font color=\"#%x\">%s</font>", 0xa0a0a0, seatName + " " + seatNumber)
        		:
        			"");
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
     * Holds one row's child views so getView can refill a recycled row without repeated lookups.
     */
    private class ViewHolder {

        private TextView mFromTimeText;

        private TextView mToTimeText;

        private TextView mToDateText;

        private TextView mTrainNumberText;

        private TextView mFromStationNameText;

        private TextView mToStationNameText;

        private TextView mTimeDurationText;
        
        private ImageView mFromStationIcon;
        
        private ImageView mToStationIcon;

        private TextView mSeatInfoText;
        
    }
}
