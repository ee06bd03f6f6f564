/*
 * Builder for a list-style AlertDialog over items of any type. A Converter turns each item into
 * its label, and OnReturn receives the item the user taps. The list is built in create(), so data,
 * converter and onReturn can be set in any order beforehand.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.jalvetix.smeclient.common.OnReturn;

import java.util.List;

public class SingleChoiceDialog extends AlertDialog {

    private static final String TAG = SingleChoiceDialog.class.getSimpleName();

    public SingleChoiceDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder<T> extends AlertDialog.Builder {

        private List<T> data;
        private Converter<T> converter;
        private OnReturn<T> onReturn;

        public Builder(@NonNull Context context) {
            super(context);
        }

        public Builder<T> data(List<T> data) {
            this.data = data;
            return this;
        }

        public Builder<T> converter(Converter<T> converter) {
            this.converter = converter;
            return this;
        }

        public Builder<T> onReturn(OnReturn<T> onReturn) {
            this.onReturn = onReturn;
            return this;
        }

        /**
         * Missing data stops here with only a log, leaving the dialog without items. A missing
         * converter still shows one row per item, but every label is null.
         */
        private void init() {
            if (data == null) {
                Log.e(TAG, "data is [null]");
                return;
            }
            if (converter == null) {
                Log.e(TAG, "converter is [null]");
            }
            if (onReturn == null) {
                Log.e(TAG, "onReturn is [null]");
            }
            // The array is sized from data, so which in the click handler indexes the same list.
            String[] options = new String[data.size()];
            if (converter != null) {
                for (int i = 0; i < options.length; i++) {
                    options[i] = converter.convert(data.get(i));
                }
            }
            setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onReturn == null) {
                        Log.e(TAG, "onReturn is [null]");
                    } else {
                        // The list is read at tap time, so changes made to it after create()
                        // affect which item is returned.
                        onReturn.onComplete(data.get(which));
                    }
                }
            });
        }

        @Override
        public AlertDialog create() {
            // Items are set just before the base builder creates the dialog, so every setter
            // called before create() takes effect.
            init();
            return super.create();
        }

    }

    public interface Converter<T> {
        String convert(T data);
    }

}
