/*
 * A date picker dialog trimmed to year and month. The title is built as the year, the 年 character,
 * the month number and 月, both in the constructor and on every date change. show() hides the day
 * column by searching the shown view tree for the DatePicker and reflecting over its fields. When
 * only year and month are given, the day defaults to 1.
 */
package com.jalvetix.smeclient.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.jalvetix.util.Logger;

import java.lang.reflect.Field;

public class YMDatePickerDialog extends DatePickerDialog {

    private static final String TAG = YMDatePickerDialog.class.getSimpleName();

    /**
     * Prefix of the DatePicker field names that are treated as the day column.
     */
    private static final String FIELD_DAY_PICKER = "mDay";


    public YMDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        String mYear = "年";
        String mMonth = "月";
        // monthOfYear is zero-based, so a value of 11 shows as 12.
        String mTitle = year + mYear + (monthOfYear + 1) + mMonth;
        this.setTitle(mTitle);
    }

    public YMDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear) {
        this(context,callBack,year,monthOfYear,1);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        String mYear = "年";
        String mMonth = "月";
        String mTitle = year + mYear + (month + 1) + mMonth;
        this.setTitle(mTitle);

    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show() because the dialog's content views are only set up once it
        // is shown.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        DatePicker datePicker = findDatePicker(decorView);
        Logger.e("show() -- datePicker is "+datePicker);
        if (datePicker != null) {
            Class<?> clazz = datePicker.getClass();
            try {
                // getDeclaredFields lists only the runtime class's own fields, not inherited ones.
                // Each field whose name has the prefix and whose type is a View is hidden.
                Field[] fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    Logger.e("show() -- field.getName is " + field.getName());
                    Logger.e("show() -- field.getClass is " + field.getType());

                    Logger.e("show() -- "+field.getType().isAssignableFrom(View.class));
                    if (field.getName().startsWith(FIELD_DAY_PICKER) && View.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);

                        View dayPicker = (View) field.get(datePicker);
                        if(dayPicker != null){
                            dayPicker.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Depth-first search that returns the first DatePicker found, or null if there is none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        Logger.e("findDatePicker() -- viewGroup is "+group);
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                Logger.e("findDatePicker() -- childView.getClass is "+child.getClass().getSimpleName());
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

}
