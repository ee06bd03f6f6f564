/*
 * Lets the user pick a contiguous run of legs from the order being changed, plus a new departure
 * date, then opens the international flight list in endorse mode. The order and the chosen
 * passengers come from FlightCache, set earlier by the resign screen. Each leg gets a
 * SegmentItemController row, and ResignDateController renders the date line. resign() checks the
 * selection and derives one origin and destination. It writes passenger counts and a single trip
 * into FlightCache before starting InterFlightListActivity.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.flight.FlightCache;
import com.jalvetix.smeclient.flight.I18nFlightPassengerInfo;
import com.jalvetix.smeclient.flight.I18nFlightTripInfo;
import com.jalvetix.smeclient.flight.InterFlightListActivity;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class I18nFlightResignTripSelectActivity extends BaseActivity {

    private FlightDetail flightDetail;
    /**
     * Starts at the first leg's departure time and is replaced by each date picked. resign() uses
     * it as the search date.
     */
    private Calendar departDate;
    private List<SegmentItemController> segmentControllers;
    private ResignDateController resignDateController;
    private int firstLeg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i18n_flight_resign_select_trip);
        flightDetail = FlightCache.getResignOrder();
        departDate = Calendar.getInstance();
        // With more than one segment, segment 0 is the whole trip and the legs start at segment
        // 1; a single segment is itself the only leg. The default date is taken from the first leg.
        firstLeg = flightDetail.getSegmentList().size() > 1 ? 1 : 0;
        departDate.setTime(flightDetail.getSegmentList().get(firstLeg).getDepTime());
        segmentControllers = new ArrayList<>();

        initView();
    }

    private void initView() {
        findViewById(R.id.resign).setOnClickListener(resignListener);
        findViewById(R.id.resign_date).setOnClickListener(selectResignDateListener);
        TextView resignDate = (TextView) findViewById(R.id.resign_date);
        resignDate.setText(DateFormatUtils.format(departDate,"M月dd日",Locale.getDefault()));
        LinearLayout tripFrame = (LinearLayout) findViewById(R.id.trip_frame);
        // Controllers start at the first leg, so controller index k maps to segment k + firstLeg.
        // resign() relies on this offset.
        for(int i=firstLeg; i<flightDetail.getSegmentList().size(); ++i) {
            FlightDetail.FlightSegment segment = flightDetail.getSegmentList().get(i);
            // Inflating against tripFrame without attaching applies the parent's layout params;
            // the view is then added explicitly.
            View itemView = getLayoutInflater().inflate(R.layout.i18n_simple_flight_trip_item, tripFrame, false);
            tripFrame.addView(itemView);
            SegmentItemController controller = new SegmentItemController(itemView);
            segmentControllers.add(controller);
            controller.bind(segment);
        }
        resignDateController = new ResignDateController(findViewById(R.id.resign_date_line));
        resignDateController.bind(departDate);
    }

    @Override
    protected String getActionBarTitle() {
        return "选择改签行程";
    }

    private View.OnClickListener selectResignDateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DateWidgetDlg.createForFlight(I18nFlightResignTripSelectActivity.this, new DateWidgetDlg.DateSelectDone() {
                @Override
                public void dateSelected(Calendar selectDate) {
                    resignDateController.bind(selectDate);
                    // The picked date also becomes the picker's starting date the next time it
                    // opens.
                    departDate = selectDate;
                }
            }, departDate).show();
        }
    };

    private View.OnClickListener resignListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resign();
        }
    };

    private void resign() {
        List<Integer> selected = new ArrayList<>();
        // Indices are collected in ascending order, which the contiguity check below depends on.
        for(int i=0; i<segmentControllers.size(); ++i) {
            SegmentItemController controller = segmentControllers.get(i);
            if(controller.isChecked()) {
                selected.add(i);
            }
        }
        if(selected.isEmpty()) {
            showToast("请选择需要改签的行程");
        } else {
            int fstIndex = selected.get(0);
            int lstIndex = selected.get(selected.size()-1);
            // Indices are distinct and ascending, so the span equals count minus 1 only when there
            // is no gap. For example, {0,2} gives 2 >= 2, which is rejected, while {1,2} gives 1
            // >= 2, which is false and accepted.
            if ((lstIndex - fstIndex) >= selected.size()) {
                showToast("改签行程必须连续");
            } else {
                if (departDate == null) {
                    showToast("请选择改签日期");
                } else {
                    // A fresh info object is cached first and then filled in place. Each passenger
                    // is counted by the type on its first ticket view. A type other than ADULT,
                    // CHILD or BABY is not counted.
                    I18nFlightPassengerInfo passengerInfo = new I18nFlightPassengerInfo();
                    FlightCache.setI18nFlightPassengerInfo(passengerInfo);
                    for (FlightDetail.FlightPassenger passenger : FlightCache.getResignPassengers()) {
                        String passengerType = passenger.getTicketViewList().get(0).getPassengerType();
                        if ("ADULT".equals(passengerType)) {
                            passengerInfo.setAdultNum(passengerInfo.getAdultNum() + 1);
                        }
                        if ("CHILD".equals(passengerType)) {
                            passengerInfo.setChildNum(passengerInfo.getChildNum() + 1);
                        }
                        if ("BABY".equals(passengerType)) {
                            passengerInfo.setBabyNum(passengerInfo.getBabyNum() + 1);
                        }
                    }

                    Place fromPlace = new Place();
                    // firstLeg undoes the controller offset. The route runs from the first selected
                    // segment's departure city to the last selected segment's arrival city.
                    FlightDetail.FlightSegment segment = flightDetail.getSegmentList().get(fstIndex + firstLeg);
                    fromPlace.setCode(segment.getDepCityCode());
                    fromPlace.setName(segment.getDepCityName());
                    Place toPlace = new Place();
                    FlightDetail.FlightSegment segment1 = flightDetail.getSegmentList().get(lstIndex + firstLeg);
                    toPlace.setCode(segment1.getArrCityCode());
                    toPlace.setName(segment1.getArrCityName());

                    I18nFlightTripInfo i18nFlightTripInfo = new I18nFlightTripInfo();
                    i18nFlightTripInfo.setFromPlace(fromPlace);
                    i18nFlightTripInfo.setToPlace(toPlace);
                    i18nFlightTripInfo.setDepartDate(departDate);
                    // However many legs are selected, the search is one trip from the first
                    // selected leg's departure city to the last one's arrival city.
                    FlightCache.setI18nFlightTripInfoList(Collections.singletonList(i18nFlightTripInfo));

                    Intent intent = new Intent(this, InterFlightListActivity.class);
                    // The same endorse extra the resign screen passes when opening the
                    // international list.
                    intent.putExtra("EXTRA_ENDORSE", true);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Holds one leg row's checkbox and city labels; its position in segmentControllers is the leg
     * index minus firstLeg.
     */
    private class SegmentItemController {
        CheckBox checkBox;
        TextView fromStationText;
        TextView toStationText;

        SegmentItemController(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.check);
            fromStationText = (TextView) view.findViewById(R.id.from_station);
            toStationText = (TextView) view.findViewById(R.id.to_station);
        }

        void bind(FlightDetail.FlightSegment segment) {
            fromStationText.setText(segment.getDepCityName());
            toStationText.setText(segment.getArrCityName());
        }

        boolean isChecked() {
            return checkBox.isChecked();
        }
    }

    private class ResignDateController {
        TextView dateText;
        TextView weekText;

        ResignDateController(View view) {
            dateText = (TextView) view.findViewById(R.id.resign_date);
            weekText = (TextView) view.findViewById(R.id.resign_week);
        }

        /**
         * Shows the date as month and day. The weekday line uses Util.getTodayOrTomorrow, and when
         * that returns no label it falls back to the short weekday name in the default locale.
         */
        void bind(Calendar date) {
            dateText.setText(DateFormatUtils.format(date, "M月dd日", Locale.getDefault()));
            String week = Util.getTodayOrTomorrow(date.getTimeInMillis());
            if ("".equals(week)) {
                week = DateFormatUtils.format(date, "E", Locale.getDefault());
            }
            weekText.setText(week);
        }
    }

}
