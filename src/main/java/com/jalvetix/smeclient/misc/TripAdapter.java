/*
 * Supplies list rows for trips, choosing one of three row layouts per item from the text of its
 * order type. getItemViewType maps each Trip to flight, train or hotel, and getView stores that
 * result in currentType. It then inflates a new row or reuses a recycled one, keeps the row's
 * child views in a holder stored as the view's tag, and fills them from the Trip's fields. Data
 * arrives only through setOrderList, which swaps the list reference and notifies observers; until
 * then the list is empty. Tapping the service text on flight and train rows starts the matching
 * order detail screen with the trip's owning order id.
 */
package com.jalvetix.smeclient.misc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.Trip;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.order.FlightOrderDetailActivity;
import com.jalvetix.smeclient.order.TrainOrderDetailActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class TripAdapter extends BaseListAdapter<Trip> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts as an empty list and is replaced wholesale by setOrderList, so getCount, getItem and
     * getItemId all read whichever list the caller last passed.
     */
    private List<Trip> mOrderList;
    /**
     * Row type codes returned by getItemViewType; the list view requires them to lie between 0 and
     * getViewTypeCount() - 1, which is why they run 0, 1, 2.
     */
    private final int TYPE_FLIGHT = 0;
    private final int TYPE_TRAIN  = 1;
    private final int TYPE_HOTEL  = 2;
    /**
     * Rewritten at the start of every getView call and only read inside that same call.
     */
    private int currentType;

    public TripAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mOrderList = new ArrayList<Trip>(0);
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Trip getItem(int position) {
        return mOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the list is reordered
        // or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the anonymous click listeners below can read it; because a new listener is set
        // on every bind, a recycled row always opens the trip it currently shows.
        final Trip order = mOrderList.get(position);
        currentType = getItemViewType(position);

        //flight layout.
        if (currentType == TYPE_FLIGHT) {
            ViewHolderFlight holder = null;
            // A null convertView means no recycled row is available, so the views are inflated and
            // looked up once here and cached in the holder.
            if (convertView == null) {

                holder = new ViewHolderFlight();
                convertView = mInflater.inflate(R.layout.trip_train_item, null);
                holder.tripTypeImv = (ImageView) convertView.findViewById(R.id.main_trip_type_imv);
                holder.tripNameText = (TextView) convertView.findViewById(R.id.trip_name_text);
                holder.businessOrPersonalImage = (ImageView) convertView.findViewById(R.id.business_or_personal_image);
                holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
                holder.trainNoText = (TextView) convertView.findViewById(R.id.train_no_text);
                holder.passengerNameText = (TextView) convertView.findViewById(R.id.passenger_name_text);
                holder.departTimeText = (TextView) convertView.findViewById(R.id.depart_time_text);
                holder.arriveTimeText = (TextView) convertView.findViewById(R.id.arrive_time_text);
                holder.fromStationText = (TextView) convertView.findViewById(R.id.from_station_text);
                holder.duratioText = (TextView) convertView.findViewById(R.id.duration_text);
                holder.toStationText = (TextView) convertView.findViewById(R.id.to_station_text);
                holder.serviceText = (TextView) convertView.findViewById(R.id.service_text);

                // Keeping the holder in the tag lets later binds of this row skip the findViewById
                // lookups.
                convertView.setTag(holder);
            } else {
                // The cast holds because the list view hands back only rows whose type matches
                // getItemViewType for this position.
                holder = (ViewHolderFlight) convertView.getTag();
            }

            holder.tripTypeImv.setBackgroundResource(R.drawable.trip_plane);
            // Title is the arrival city name followed by the fixed suffix, so a city "X" gives
            // "X之行".
            holder.tripNameText.setText(order.getArrCityName() + "之行");

            // For business or personal.
            if (order.getForBusiness().equals("Y")) {
                holder.businessOrPersonalImage.setImageResource(R.drawable.business);
            } else {
                holder.businessOrPersonalImage
                        .setImageResource(R.drawable.for_personal_icon);
            }
            Date departDate = order.getDepDateTime();
            // Month and day without leading zeros, with Chinese unit characters, formatted under
            // Locale.CHINA.
            String date = DateFormatUtils.format(departDate, "M月d日",
                    Locale.CHINA);
            holder.dateText.setText(date);
            holder.trainNoText.setText(order.getVehicleCode());
            holder.passengerNameText.setText(order.getPassengerName());

            // Depart Time
            holder.departTimeText.setText(DateFormatUtils.format(departDate,
                    "HH:mm", Locale.CHINA));

            // Arrive Time
            Date arriveDate = order.getArrDateTime();
            holder.arriveTimeText.setText(DateFormatUtils.format(arriveDate,
                    "HH:mm", Locale.CHINA));

            // Departure airport short name and terminal are joined with no separator.
            holder.fromStationText.setText(order.getDepAirportShortName()
                    + order.getDepTerminal());

            String duration = order.getDurationTime();
            // Duration is expected as "hours:minutes" and must contain a colon; "2:35" becomes
            // "2小时35分钟". When it is empty or null, the view keeps whatever text it already had.
            if (!TextUtils.isEmpty(duration)) {
                holder.duratioText.setText(duration.split(":")[0] + "小时"
                        + duration.split(":")[1] + "分钟");
            }
            holder.toStationText.setText(order.getArrAirportShortName()
                    + order.getArrTerminal());

            // The previous listener on a recycled row is replaced, so each tap opens the detail
            // screen for this row's trip.
            holder.serviceText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent toFlightDetailIntent = new Intent(mContext,
                            FlightOrderDetailActivity.class);
                    // Sends the id of the order the trip belongs to, not the trip itself.
                    toFlightDetailIntent.putExtra("EXTRA_ORDER_ID",
                            order.getBelongOrderId());
                    mContext.startActivity(toFlightDetailIntent);
                }
            });

        } else if (currentType == TYPE_TRAIN) {
            //train layout.
            ViewHolderTrain holder = null;
            if (convertView == null) {
                holder = new ViewHolderTrain();
                convertView = mInflater.inflate(R.layout.trip_train_item, null);

                holder.tripTypeImv = (ImageView) convertView
                        .findViewById(R.id.main_trip_type_imv);
                holder.tripNameText = (TextView) convertView
                        .findViewById(R.id.trip_name_text);
                holder.businessOrPersonalImage = (ImageView) convertView
                        .findViewById(R.id.business_or_personal_image);
                holder.dateText = (TextView) convertView
                        .findViewById(R.id.date_text);
                holder.trainNoText = (TextView) convertView
                        .findViewById(R.id.train_no_text);
                holder.passengerNameText = (TextView) convertView
                        .findViewById(R.id.passenger_name_text);
                holder.departTimeText = (TextView) convertView
                        .findViewById(R.id.depart_time_text);
                holder.arriveTimeText = (TextView) convertView
                        .findViewById(R.id.arrive_time_text);
                holder.fromStationText = (TextView) convertView
                        .findViewById(R.id.from_station_text);
                holder.duratioText = (TextView) convertView
                        .findViewById(R.id.duration_text);
                holder.toStationText = (TextView) convertView
                        .findViewById(R.id.to_station_text);
                holder.serviceText = (TextView) convertView
                        .findViewById(R.id.service_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderTrain) convertView.getTag();
            }
            holder.tripTypeImv.setBackgroundResource(R.drawable.trip_train);
            // Train rows title the trip by arrival station name instead of by city.
            holder.tripNameText.setText(order.getArrStation() + "之行");

            // For business or personal.
            if (order.getForBusiness().equals("Y")) {
                holder.businessOrPersonalImage.setImageResource(R.drawable.business);
            } else {
                holder.businessOrPersonalImage
                        .setImageResource(R.drawable.for_personal_icon);
            }
            Date departDate = order.getDepDateTime();
            String date = DateFormatUtils.format(departDate, "M月d日",
                    Locale.CHINA);
            holder.dateText.setText(date);
            // Fills the shared train-number view with the train number; flight rows put the
            // vehicle code in the same view.
            holder.trainNoText.setText(order.getTrainNum());
            holder.passengerNameText.setText(order.getPassengerName());

            // Depart Time
            holder.departTimeText.setText(DateFormatUtils.format(departDate,
                    "HH:mm", Locale.CHINA));

            // Arrive Time
            Date arriveDate = order.getArrDateTime();
            holder.arriveTimeText.setText(DateFormatUtils.format(arriveDate,
                    "HH:mm", Locale.CHINA));

            // Stations are shown alone; train rows have no terminal suffix.
            holder.fromStationText.setText(order.getDepStation());

            String duration = order.getDurationTime();
            if (!TextUtils.isEmpty(duration)) {
                holder.duratioText.setText(duration.split(":")[0] + "小时"
                        + duration.split(":")[1] + "分钟");
            }

            holder.toStationText.setText(order.getArrStation());

            holder.serviceText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same flow as the flight branch, but opens the train order detail screen.
                    Intent toTrainDetailIntent = new Intent(mContext,
                            TrainOrderDetailActivity.class);
                    toTrainDetailIntent.putExtra("EXTRA_ORDER_ID",
                            order.getBelongOrderId());
                    mContext.startActivity(toTrainDetailIntent);
                }
            });
        }  else if (currentType == TYPE_HOTEL) {
            //hotel layout.
            ViewHolderHotel holder = null;
            if (convertView == null) {

                holder = new ViewHolderHotel();
                // Inflates the hotel layout and tags an empty holder; no trip fields are bound to
                // it.
                convertView = mInflater.inflate(R.layout.trip_hotel_item, null);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderHotel) convertView.getTag();
            }

        }
        return convertView;
    }

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return (0, 1 and 2) so recycled rows are
		// never handed to the wrong layout.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Trip result = mOrderList.get(position);

		// A substring match, tried in the order FLIGHT, TRAIN, HOTEL, so a type containing both
		// "FLIGHT" and "HOTEL" counts as a flight.
		if (result.getOrderType().contains("FLIGHT")) {

			return TYPE_FLIGHT;
		} else if (result.getOrderType().contains("TRAIN")) {

			return TYPE_TRAIN;
		} else if (result.getOrderType().contains("HOTEL")) {
			return TYPE_HOTEL;
		} else {
			// Any unrecognised order type falls back to 0, so it is drawn with the flight branch.
			return 0;
		}
	}

    /**
     * Stores the caller's list reference as it is, then notifyDataSetChanged makes the list view
     * re-query the count and rebind the visible rows.
     */
    public void setOrderList(List<Trip> orderList) {
        mOrderList = orderList;
        notifyDataSetChanged();
    }

    /*********** About Flight Order **********/
    class ViewHolderFlight {

        private ImageView tripTypeImv;
        private TextView tripNameText;

        private ImageView businessOrPersonalImage;
        private TextView dateText;


        private TextView trainNoText;

        private TextView passengerNameText;
        private TextView departTimeText;
        private TextView arriveTimeText;

        private TextView fromStationText;
        private TextView duratioText;
        private TextView toStationText;
        private TextView serviceText;

    }

    // ViewHolder for train order.
    class ViewHolderTrain {

        private ImageView tripTypeImv;
        private TextView tripNameText;

        // about business or personal.
        private ImageView businessOrPersonalImage;
        private TextView dateText;

        // train depart and arrive.
        private TextView trainNoText;
        private TextView passengerNameText;
        private TextView departTimeText;
        private TextView arriveTimeText;

        private TextView fromStationText;
        private TextView duratioText;
        private TextView toStationText;
        private TextView serviceText;

    }

    class ViewHolderHotel {
    }

}
