/*
 * Binds one Flight to a flight-list row: times, airports with terminals, airline, flight number,
 * stop flag, adult price and discount, plane type, airline logo, and an optional vendor fee. The
 * constructor looks up every child view once; bind then fills them, so a recycled row must be
 * fully rewritten on every call. The fee from the last bind is kept in a field, and clicking the
 * fee view opens a description screen with that amount. The logo is loaded asynchronously through
 * the shared Universal Image Loader instance.
 */
package com.jalvetix.smeclient.flight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.ViewHolder;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.common.entity.FlightAirplaneType;
import com.jalvetix.smeclient.common.entity.FlightCabinPrice;
import com.jalvetix.smeclient.widget.TieHangPoundageView;
import com.jalvetix.util.PriceDiscountFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class FlightListItemHolder extends ViewHolder<Flight> {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Logos are cached both in memory and on disc, so rows that repeat an airline do not refetch
     * its image.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
    private TextView departTime;
    private TextView arriveTime;
    private TextView departAirport;
    private TextView arriveAirport;
    private TextView airline;
    private TextView flightNo;
    private TextView flightStopping;
    private TextView price;
    private TextView disount;
    private TextView planeType;
    private ImageView airlineLogo;
    private TieHangPoundageView tieHangPoundageView;
    private double tieHangPoundage;

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public DisplayImageOptions getImageOptions() {
        return imageOptions;
    }

    public TextView getDepartTime() {
        return departTime;
    }

    public TextView getArriveTime() {
        return arriveTime;
    }

    public TextView getDepartAirport() {
        return departAirport;
    }

    public TextView getArriveAirport() {
        return arriveAirport;
    }

    public TextView getAirline() {
        return airline;
    }

    public TextView getFlightNo() {
        return flightNo;
    }

    public TextView getFlightStopping() {
        return flightStopping;
    }

    public TextView getPrice() {
        return price;
    }

    public TextView getDisount() {
        return disount;
    }

    public TextView getPlaneType() {
        return planeType;
    }

    public ImageView getAirlineLogo() {
        return airlineLogo;
    }
    public TieHangPoundageView getTieHangPoundageView() {
        return tieHangPoundageView;
    }

    public double getTieHangPoundage() {
        return tieHangPoundage;
    }

    public FlightListItemHolder(View view) {
        super(view);
        departTime = (TextView) view.findViewById(R.id.flight_depart_time);
        arriveTime = (TextView) view.findViewById(R.id.flight_arrive_time);
        departAirport = (TextView) view.findViewById(R.id.flight_from);
        arriveAirport = (TextView) view.findViewById(R.id.flight_to);
        airline = (TextView) view.findViewById(R.id.flight_airline);
        flightNo = (TextView) view.findViewById(R.id.flight_no);
        flightStopping = (TextView) view.findViewById(R.id.flight_stopping);
        price = (TextView) view.findViewById(R.id.flight_price);
        disount = (TextView) view.findViewById(R.id.flight_discount);
        planeType = (TextView) view.findViewById(R.id.plane_type);
        airlineLogo = (ImageView) view.findViewById(R.id.airline_company_logo);
        tieHangPoundageView = (TieHangPoundageView) view.findViewById(R.id.poundage_layout);
        // The listener is created only once per holder and reads tieHangPoundage when clicked, so
        // it always uses the fee of the flight bound most recently.
        tieHangPoundageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlightPoundageDescriptionActivity.launch(view.getContext(), tieHangPoundage);
            }
        });
    }

    @Override
    public void bind(Flight flight) {

        // A row is hidden when the flight or its airline or either airport is missing, or when the
        // adult ticket price is -1.0. In that case the other fields keep whatever a previous bind
        // left in them.
        if (flight == null || flight.getAirlineCompany() == null || flight.getDepAirport() == null || flight.getArrAirport() == null
                || flight.getCabin().getAdultCabinPrice().getTicketPrice() == -1.0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            departTime.setText(DateFormatUtils.format(flight.getDepDateTime(), "HH:mm"));
            arriveTime.setText(DateFormatUtils.format(flight.getArrDateTime(), "HH:mm"));
            // The terminal text is appended straight after the airport short name, with no
            // separator.
            departAirport.setText(flight.getDepAirport().getShortName() + flight.getDepTerminal());
            arriveAirport.setText(flight.getArrAirport().getShortName() + flight.getArrTerminal());
            airline.setText(flight.getAirlineCompany().getName());
            
            flightNo.setText(flight.getCode());
            // The stopping indicator is shown for any nonzero stop count.
            if (flight.getStopNum() == 0) {
                flightStopping.setVisibility(View.GONE);
            } else {
                flightStopping.setVisibility(View.VISIBLE);
            }

            FlightCabinPrice cabinPrice = flight.cabin.adultCabinPrice;
            price.setText(String.format(price.getContext().getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(cabinPrice.getTicketPrice())));
            disount.setText(PriceDiscountFormat.getDisount(cabinPrice.getTicketParPriceDiscount()));
            FlightAirplaneType airplaneType = flight.airplaneType;
            // planeType is cleared when the flight has no type description, so a reused row does
            // not keep the previous flight's type.
            if (airplaneType != null && StringUtils.isNotEmpty(airplaneType.getDescription())) {
                planeType.setText("|" + airplaneType.getDescription());
            } else {
                planeType.setText("");
            }
            // The logo URL is built from the airline code; for a code X it ends in
            // /flight/airline_company_logo/X.png under the fixed host.
            String url = String.format("%1$s/flight/airline_company_logo/%2$s.png", "http://www.travel-portal.example", flight.airlineCompany.getCode());
            imageLoader.displayImage(url, airlineLogo, imageOptions);

            // A fee of zero or less hides the fee view. A positive fee is shown with a yuan sign
            // before the formatted amount.
            tieHangPoundage = cabinPrice.getCommissionChargeFromVendor();
            // The fee view is hidden on rebind when there is no fee, so a recycled row does not
            // keep showing a previous fee.
            if (tieHangPoundage > 0) {
                tieHangPoundageView.setVisibility(View.VISIBLE);
                String priceStr = "￥" + PriceDiscountFormat.getPrice(tieHangPoundage);
                tieHangPoundageView.setPoundage(priceStr);
            } else {
                tieHangPoundageView.setVisibility(View.GONE);
            }
        }

    }
}
