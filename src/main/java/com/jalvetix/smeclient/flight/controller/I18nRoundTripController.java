/*
 * Round-trip form: one trip row with its return-date fields shown and no delete button, a
 * passenger selector, and a search button, all sharing one Event handler.
 */
package com.jalvetix.smeclient.flight.controller;

import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class I18nRoundTripController {
    public I18nTripController tripController;
    public I18nPassengerSelectController passengerSelectController;

    private View view;

    private Event event;

    public I18nRoundTripController(View view) {
        this.view = view;
        initView();
        initModel();
    }

    public interface Event extends I18nTripController.Event {
        void search();
    }

    /**
     * The outer handler is passed straight to the trip row with no wrapper, so the row's select
     * and delete calls reach the caller unchanged. Call this before any tap, since both the row
     * and the search button use it.
     */
    public void bindEvent(Event event) {
        this.event = event;
        tripController.event = event;
    }

    private void initModel() {
        I18nTripController.Model model = new I18nTripController.Model();
        model.deletable = false;
        model.returnable = true;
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
