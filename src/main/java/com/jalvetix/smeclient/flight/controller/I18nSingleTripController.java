/*
 * One-way form: a single trip row that cannot be deleted, with return fields hidden because
 * returnable keeps its default false, plus a passenger selector and a search button.
 */
package com.jalvetix.smeclient.flight.controller;

import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class I18nSingleTripController {
    private View view;

    public I18nTripController tripController;
    public I18nPassengerSelectController passengerSelectController;

    private Event event;

    public I18nSingleTripController(View view) {
        this.view = view;
        initModel();
        initView();
    }

    public interface Event extends I18nTripController.Event {
        void search();
    }

    /**
     * The same handler serves both the search button and the trip row, so it must be bound before
     * either one is tapped.
     */
    public void bindEvent(Event event) {
        this.event = event;
        tripController.event = event;
    }

    private void initModel() {
        I18nTripController.Model model = new I18nTripController.Model();
        model.deletable = false;
        tripController = new I18nTripController(view, model);

        passengerSelectController = new I18nPassengerSelectController(view);
    }

    private void initView() {
        view.findViewById(R.id.flight_search_btn).setOnClickListener(searchFlightListener);
    }

    private View.OnClickListener searchFlightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            event.search();
        }
    };
}
