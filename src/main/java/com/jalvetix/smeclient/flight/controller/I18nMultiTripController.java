/*
 * Runs a multi-segment flight search form with two fixed segments from the layout, more segments
 * inflated on demand up to six in all, and a passenger selector. Each segment gets its own
 * I18nTripController. Its events are wrapped and passed on to the one Event bound here, except
 * delete requests, which this class handles itself. tripControllers holds the segments in
 * on-screen order, and that order sets both the titles and the starting origin of each new
 * segment.
 */
package com.jalvetix.smeclient.flight.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvetix.sme.dongfeng.R;

import java.util.ArrayList;
import java.util.List;

public class I18nMultiTripController {
    private static final int MAX_TRIP_LIMIT = 6;
    private View view;

    public List<I18nTripController> tripControllers;
    public I18nPassengerSelectController passengerSelectController;

    /**
     * The segment wrappers and the search button read this field only when a tap happens, so
     * bindEvent may come after construction but must come before any tap.
     */
    private Event event;

    public I18nMultiTripController(View view) {
        this.view = view;
        initModel();
        initView();
    }

    public interface Event extends I18nTripController.Event {
        void search();
    }

    public void bindEvent(Event event) {
        this.event = event;
    }

    private void initModel() {
        tripControllers = new ArrayList<>();
        initTripController(view.findViewById(R.id.segment1), false);
        initTripController(view.findViewById(R.id.segment2), false);

        view.findViewById(R.id.add_segment).setOnClickListener(addTripListener);

        passengerSelectController = new I18nPassengerSelectController(view);
    }

    /**
     * The model is built from the list size before the controller is added, so titles are 1-based:
     * the third segment created becomes 行程3. A later segment starts from the previous segment's
     * destination, copied once, so later edits to that destination do not carry over.
     */
    private void initTripController(View view, boolean deletable) {
        I18nTripController.Model model = new I18nTripController.Model();
        model.deletable = deletable;
        int segmentNum = tripControllers.size();
        model.title = "行程" + (segmentNum + 1);
        if (segmentNum > 0) {
            I18nTripController prevSegmentController = tripControllers.get(segmentNum - 1);
            model.fromPlace = prevSegmentController.model.toPlace;
        }
        I18nTripController tripController = new I18nTripController(view, model);
        tripControllers.add(tripController);
        // The wrapper forwards to the outer field when called rather than capturing it, so a later
        // bindEvent takes effect. selectReturnDate is dropped and requestDelete stays local.
        tripController.event = new Event() {
            @Override
            public void search() {
                event.search();
            }

            @Override
            public void selectTo(I18nTripController controller) {
                event.selectTo(controller);
            }

            @Override
            public void selectFrom(I18nTripController controller) {
                event.selectFrom(controller);
            }

            @Override
            public void selectDepartDate(I18nTripController controller) {
                event.selectDepartDate(controller);
            }

            @Override
            public void selectReturnDate(I18nTripController controller) {
            }

            @Override
            public void requestDelete(I18nTripController controller) {
                deleteTrip(controller);
            }
        };
    }

    private void initView() {
        view.findViewById(R.id.flight_search_btn).setOnClickListener(searchFlightListener);
    }

    private void addNewTripController() {
        LinearLayout segments = (LinearLayout) view.findViewById(R.id.segments);
        // The row is inflated with attachToRoot false and then added, so it takes layout params
        // from the segments container. The local view hides the field, hence this.view for the
        // context.
        View view = LayoutInflater.from(this.view.getContext()).inflate(R.layout.search_cities_layout_i18n, segments, false);
        segments.addView(view);
        initTripController(view, true);
    }

    /**
     * Shows the add button again because the count is now below the cap, then renumbers every
     * title. For example, deleting segment 2 of 4 relabels the old third and fourth segments as
     * 行程2 and 行程3. Origins are not chained again.
     */
    private void deleteTrip(I18nTripController controller) {
        LinearLayout segments = (LinearLayout) view.findViewById(R.id.segments);
        segments.removeView(controller.view);
        tripControllers.remove(controller);

        view.findViewById(R.id.add_segment).setVisibility(View.VISIBLE);
        for (int i = 0; i < tripControllers.size(); i++) {
            I18nTripController tripController = tripControllers.get(i);
            tripController.model.title = "行程" + (i + 1);
            tripController.refresh();
        }
    }

    private View.OnClickListener addTripListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addNewTripController();
            // 超出最大行程，隐藏添加行程按钮
            boolean isExceedTripLimit = tripControllers.size() >= MAX_TRIP_LIMIT;
            // This check runs after the add, so the button disappears as soon as the sixth segment
            // appears.
            view.findViewById(R.id.add_segment).setVisibility(isExceedTripLimit ? View.GONE : View.VISIBLE);
        }
    };

    private View.OnClickListener searchFlightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            event.search();
        }
    };
}
