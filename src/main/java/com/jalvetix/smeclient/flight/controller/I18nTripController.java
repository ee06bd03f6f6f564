/*
 * Binds one flight segment's row to its Model: origin, destination, depart and return dates, an
 * optional title and a delete control. refresh copies the whole model into the views. Each tap
 * becomes a call on Event with this controller, and the caller then picks places or dates, writes
 * them into model and calls refresh. The only change made here is the origin–destination swap,
 * which animates both labels and exchanges the places in the model when the animation ends.
 */
package com.jalvetix.smeclient.flight.controller;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.util.Util;

import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class I18nTripController {
    public View view;
    private ViewHolder viewHolder;
    private boolean isNormal = true;

    /**
     * This is null when built with the two-argument constructor. The click listeners call it
     * directly, so the owner must assign it before the row can be tapped.
     */
    public Event event;
    public final Model model;

    public interface Event {
        void selectTo(I18nTripController controller);

        void selectFrom(I18nTripController controller);

        void selectDepartDate(I18nTripController controller);

        void selectReturnDate(I18nTripController controller);

        void requestDelete(I18nTripController controller);
    }

    /**
     * Plain data for one segment. Its getters turn a null place or date into an empty string, so
     * refresh can set text without checks.
     */
    public static class Model {
        public String title;
        public Place fromPlace;
        public Place toPlace;
        public Calendar departDate;
        public Calendar returnDate;
        public boolean deletable;
        public boolean returnable;

        String getFromName() {
            return fromPlace == null ? "" : fromPlace.getName();
        }

        String getToName() {
            return toPlace == null ? "" : toPlace.getName();
        }

        /**
         * Month is unpadded and day is padded to two digits in the default locale; for example, 5
         * March becomes 3月05日.
         */
        String getDepartDate() {
            if (departDate == null) return "";
            return DateFormatUtils.format(departDate, "M月dd日", Locale.getDefault());
        }

        /**
         * A non-empty string from Util.getTodayOrTomorrow replaces the weekday. Otherwise the
         * short weekday name from pattern E is used, such as Wed in an English locale.
         */
        String getDepartWeek() {
            if (departDate == null) return "";
            String today = Util.getTodayOrTomorrow(departDate.getTimeInMillis());
            return "".equals(today)? DateFormatUtils.format(departDate, "E", Locale.getDefault()) : today;
        }

        String getReturnDate() {
            if (returnDate == null) return "";
            return DateFormatUtils.format(returnDate, "M月dd日", Locale.getDefault());
        }

        /**
         * Same rule as getDepartWeek, applied to the return date.
         */
        String getReturnWeek() {
            if (returnDate == null) return "";
            String today = Util.getTodayOrTomorrow(returnDate.getTimeInMillis());
            return "".equals(today)? DateFormatUtils.format(returnDate, "E", Locale.getDefault()) : today;
        }
    }

    /**
     * Looks up each view once, relative to the row's root, so several inflated rows with the same
     * ids each find their own views.
     */
    private class ViewHolder {
        View rootView;
        TextView titleTextView;
        TextView fromTextView;
        TextView toTextView;
        View swapView;
        TextView deleteView;
        TextView departDateTextView;
        TextView departWeekTextView;
        TextView returnDateTextView;
        TextView returnWeekTextView;

        ViewHolder(View view) {
            rootView = view;
            init();
        }

        private void init() {
            titleTextView = (TextView) rootView.findViewById(android.support.v4.R.id.title);
            fromTextView = (TextView) rootView.findViewById(R.id.from_name);
            toTextView = (TextView) rootView.findViewById(R.id.to_name);
            swapView = rootView.findViewById(R.id.swap_from_to);
            departDateTextView = (TextView) rootView.findViewById(R.id.flight_search_start_time);
            returnDateTextView = (TextView) rootView.findViewById(R.id.flight_search_back_time);
            departWeekTextView = (TextView) rootView.findViewById(R.id.flight_search_start_week);
            returnWeekTextView = (TextView) rootView.findViewById(R.id.flight_search_back_week);
            deleteView = (TextView) rootView.findViewById(R.id.delete);
        }
    }

    /**
     * The ViewHolder must exist before init attaches listeners, and model must be set before
     * refresh reads it.
     */
    public I18nTripController(View view, Model model, Event event) {
        this.view = view;
        viewHolder = new ViewHolder(view);
        this.model = model;
        this.event = event;
        init();
        refresh();
    }

    public I18nTripController(View view, Model model) {
        this(view, model, null);
    }

    private void init() {
        viewHolder.fromTextView.setOnClickListener(selectFromListener);
        viewHolder.toTextView.setOnClickListener(selectToListener);
        viewHolder.swapView.setOnClickListener(swapPlaceListener);
        viewHolder.departDateTextView.setOnClickListener(selectDepartDateListener);
        viewHolder.returnDateTextView.setOnClickListener(selectReturnDateListener);
        viewHolder.deleteView.setOnClickListener(deleteSelfListener);
    }

    /**
     * Rewrites every shown field, so one call covers any number of model changes. The return
     * labels are filled even when hidden and are shown only when returnable is true.
     */
    public void refresh() {
        viewHolder.titleTextView.setText(model.title);
        viewHolder.titleTextView.setVisibility(isTitleActive() ? View.VISIBLE : View.GONE);
        viewHolder.fromTextView.setText(model.getFromName());
        viewHolder.toTextView.setText(model.getToName());
        viewHolder.deleteView.setVisibility(model.deletable ? View.VISIBLE : View.GONE);
        viewHolder.departDateTextView.setText(model.getDepartDate());
        viewHolder.departWeekTextView.setText(model.getDepartWeek());
        viewHolder.returnDateTextView.setText(model.getReturnDate());
        viewHolder.returnWeekTextView.setText(model.getReturnWeek());
        viewHolder.returnDateTextView.setVisibility(model.returnable ? View.VISIBLE : View.GONE);
        viewHolder.returnWeekTextView.setVisibility(model.returnable ? View.VISIBLE : View.GONE);
    }

    /**
     * A row whose model has no title, such as a fresh Model, hides the title view completely.
     */
    private boolean isTitleActive() {
        return model.title != null;
    }

    /**
     * Slides each label by the gap between their left edges. For example, origin at left 40 and
     * destination at left 400 give diff 360, so the origin moves +360 and the destination −360
     * over 300 ms while the swap icon rotates.
     */
    private void swapAnimation() {
        final TextView fromView = viewHolder.fromTextView;
        final TextView toView = viewHolder.toTextView;
        final View swapView = viewHolder.swapView;

        // 出发和到达城市位置，从left到right
        float fromLeft = fromView.getLeft();
        float toLeft = toView.getLeft();
        float diff = toLeft - fromLeft;

        float positionY = 0.0f;

        // When the animation ends the labels return to their layout positions with swapped text,
        // so their layout X keeps its order for the end check.
        TranslateAnimation animationFrom = new TranslateAnimation(0.0f, diff, positionY, positionY);
        animationFrom.setDuration(300);
        // fillAfter keeps each label at its end position until the end callback clears the
        // animation, so no label jumps back before its text changes.
        animationFrom.setFillAfter(true);

        TranslateAnimation animationTo = new TranslateAnimation(0.0f, -diff, positionY, positionY);
        animationTo.setDuration(300);
        animationTo.setFillAfter(true);

        // 动画结束，记得修改Gravity和OnClickListener
        animationFrom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画完成，允许用户点击
                swapView.setEnabled(true);

                // Sets alignment and which select listener each label fires from the labels'
                // layout x order, so the label further left gets left gravity.
                if (fromView.getX() < toView.getX()) {
                    fromView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    toView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    fromView.setOnClickListener(selectFromListener);
                    toView.setOnClickListener(selectToListener);
                } else {
                    fromView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    toView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    fromView.setOnClickListener(selectToListener);
                    toView.setOnClickListener(selectFromListener);
                }

                // 交换两地
                Place tempPlace;
                // The model is swapped only after the animation, and the labels' text is
                // refreshed here.
                tempPlace = model.fromPlace;
                model.fromPlace = model.toPlace;
                model.toPlace = tempPlace;
                // clearAnimation drops the held offset, so each label returns to its own slot, and
                // setText then shows the other place there. A null place shows as empty.
                fromView.clearAnimation();
                toView.clearAnimation();
                fromView.setText(model.getFromName());
                toView.setText(model.getToName());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 开始动画，禁止用户点击
        fromView.clearAnimation();
        toView.clearAnimation();
        swapView.clearAnimation();

        fromView.setAnimation(animationFrom);
        toView.setAnimation(animationTo);
        Animation swapRotate = AnimationUtils.loadAnimation(swapView.getContext(), R.anim.rotate);
        swapView.setAnimation(swapRotate);
        swapView.setEnabled(false);
        animationFrom.start();
        animationTo.start();
        swapRotate.start();
    }

    /**
     * The listeners are fields so that swapAnimation can give them to the labels again after a
     * swap.
     */
    private View.OnClickListener selectFromListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            event.selectFrom(I18nTripController.this);
        }
    };

    private View.OnClickListener selectToListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            event.selectTo(I18nTripController.this);
        }
    };

    private View.OnClickListener swapPlaceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            swapAnimation();
        }
    };

    private View.OnClickListener selectDepartDateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            event.selectDepartDate(I18nTripController.this);
        }
    };

    private View.OnClickListener selectReturnDateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            event.selectReturnDate(I18nTripController.this);
        }
    };

    private View.OnClickListener deleteSelfListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row does not remove itself; the owner decides what to do, as the multi-trip
            // screen does when it removes the row and renumbers the rest.
            event.requestDelete(I18nTripController.this);
        }
    };
}
