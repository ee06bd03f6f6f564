/*
 * A dialog without a title that lists each order booking type as a row with a radio button, title
 * and hint. The row whose value equals the current type's value starts checked. Tapping any row
 * passes its type to the Select callback and then dismisses the dialog, so the caller handles
 * storing the choice.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

import java.util.List;

public class OrderBookTypeChooser extends Dialog {

    public interface Select {

        public void onSelect(OrderBookButton.OrderBookType obt);
    }

    public OrderBookTypeChooser(Context context, List<OrderBookButton.OrderBookType> bookTypes,
            OrderBookButton.OrderBookType currentType, final Select select) {
        super(context);
        // Window features must be requested before content is added, so this has to precede
        // addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout frame = (LinearLayout) inflater.inflate(R.layout.dialog_order_book_type_chooser, null);
        addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final int size = bookTypes.size();
        for (int i = 0; i < size; i++) {
            View v = inflater.inflate(R.layout.order_book_type_item, frame, false);
            final OrderBookButton.OrderBookType item = bookTypes.get(i);
            // Matching is by value rather than by reference, so a current type that is a different
            // object with the same value is still checked.
            boolean currentItem = currentType != null && item != null && currentType.value.equals(item.value);
            ((RadioButton)v.findViewById(R.id.radio)).setChecked(currentItem);
            ((TextView)v.findViewById(R.id.title)).setText(item.name);
            ((TextView)v.findViewById(R.id.hint)).setText(item.hint);
            frame.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (select != null) {
                        select.onSelect(item);
                    }
                    // The dialog is dismissed even when no callback was given.
                    OrderBookTypeChooser.this.dismiss();
                }
            });
        }
    }

}
