/*
 * An alert dialog with a single NumberPicker for choosing a count, which is reported through
 * OnNumberChangedListener when the positive button is pressed. The shorter constructors fill in a
 * range of 1 to 9 and theme 0, then delegate to the full constructor. The picker's change listener
 * keeps mCurrentNumber in step with the wheel, and the button handler sends that value; closing
 * the dialog any other way sends nothing. accTravel chooses between two titles.
 */
package com.jalvetix.smeclient.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.jalvetix.sme.dongfeng.R;

public class SelectPassengerNumberDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private static final int MIN_NUMBER = 1;
    private static final int MAX_NUMBER = 9;

    private final NumberPicker mNumberSpinner;
    private int mCurrentNumber;
    private int mTempNumber;
    private OnNumberChangedListener mCallBack;

    public interface OnNumberChangedListener {

        /**
         * @param number
         *            The selected number
         */
        void onNumberChanged(SelectPassengerNumberDialog view, int number);
    }

    /**
     * Uses the default range MIN_NUMBER to MAX_NUMBER, which is 1 to 9.
     */
    public SelectPassengerNumberDialog(Context context, OnNumberChangedListener callBack,
                                       int currentNumber, int accTravel) {
        this(context, callBack, MIN_NUMBER, MAX_NUMBER, currentNumber, accTravel);
    }

    public SelectPassengerNumberDialog(Context context, OnNumberChangedListener callBack,
                                       int minNumber, int currentNumber, int accTravel) {
        this(context, 0, callBack, minNumber, MAX_NUMBER, currentNumber, accTravel);
    }

    public SelectPassengerNumberDialog(Context context, OnNumberChangedListener callBack,
                                       int minNumber, int maxNumber, int currentNumber, int accTravel) {
        this(context, 0, callBack, minNumber, maxNumber, currentNumber, accTravel);
    }

    /**
     * A theme of 0 makes AlertDialog resolve its default dialog theme.
     */
    public SelectPassengerNumberDialog(Context context, int theme, OnNumberChangedListener callBack,
                                       int minNumber, int maxNumber, int currentNumber, int accTravel) {
        super(context, theme);
        mCallBack = callBack;
        mCurrentNumber = currentNumber;

        // getContext() returns the themed context, so the button text and the inflated layout
        // follow the dialog theme.
        Context themeContext = getContext();
        setButton(DialogInterface.BUTTON_POSITIVE, themeContext.getText(R.string.passenger_number_done), this);
        setIcon(0);

        LayoutInflater inflater = (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.passenger_number_dialog, null);
        NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // Only mNumberSpinner is given this listener, so any other picker is treated as an
                // error.
                if (picker == mNumberSpinner) {
                    mCurrentNumber = newVal;
                } else {
                    throw new IllegalArgumentException();
                }
            }
        };

        mNumberSpinner = (NumberPicker) view.findViewById(R.id.number);
        mNumberSpinner.setOnLongPressUpdateInterval(100);
        mNumberSpinner.setOnValueChangedListener(onChangeListener);
        mNumberSpinner.setMinValue(minNumber);
        mNumberSpinner.setMaxValue(maxNumber);
        // Wrapping is turned off before setValue, so an out-of-range currentNumber is clamped
        // rather than wrapped.
        mNumberSpinner.setWrapSelectorWheel(false);
        mNumberSpinner.setValue(mCurrentNumber);
        // Re-reads the clamped value. With a range of 1 to 9, a currentNumber of 0 becomes 1 and
        // 12 becomes 9, and that is the number reported if the user confirms without scrolling.
        mCurrentNumber = mNumberSpinner.getValue();

        setView(view);
        // A value of 1 uses the passenger-count string resource; any other value uses a fixed
        // literal title.
        if (accTravel == 1) {
            setTitle(R.string.select_passenger_number);
        } else {
            setTitle("请选择入住人数");
        }
    }

    private void tryNotifyNumberChanged() {
        if (null != mCallBack) {
            mCallBack.onNumberChanged(this, mCurrentNumber);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Registered only for the positive button, so it fires on confirm and passes the latest wheel
     * value.
     */
    public void onClick(DialogInterface dialog, int which) {
        tryNotifyNumberChanged();
    }
}
