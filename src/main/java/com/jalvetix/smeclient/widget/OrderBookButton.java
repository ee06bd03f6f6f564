/*
 * A compound button that shows the chosen order booking type and lets the user change it. The
 * constructor parses the type list from a string-array resource and restores the saved choice from
 * Preference under "order_book_type". onFinishInflate builds the child views and wires the type
 * picker, which writes each new choice back to the same key. getOrderBookType reports the current
 * value, and updateForResign swaps the label to a confirm-endorse text and hides the picker.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.util.Preference;

import java.util.ArrayList;
import java.util.List;

public class OrderBookButton extends LinearLayout {

    /**
     * Fallback value, matched against each type's value, used when nothing has been saved yet.
     */
    private static final String DEFAULT_BOOK_TYPE = "PROMPTLY";

    private List<OrderBookType> bookTypes = new ArrayList<OrderBookType>();
    private OrderBookType currentType;

    private TextView bookOrderButton;

    public OrderBookButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] typeStringArr = context.getResources().getStringArray(R.array.order_book_types);
        for (String typeString : typeStringArr) {
            OrderBookType type = new OrderBookType();
            // Each array entry holds three '$'-separated parts in the order name, value, hint, so
            // "a$b$c" gives name a, value b and hint c; an entry with fewer than three parts
            // throws here.
            String[] parts = typeString.split("\\$");
            type.name = parts[0];
            type.value = parts[1];
            type.hint = parts[2];
            bookTypes.add(type);
        }
        String currentTypeValue = Preference.get("order_book_type");
        if (TextUtils.isEmpty(currentTypeValue)) {
            currentTypeValue = DEFAULT_BOOK_TYPE;
        }
        // If no parsed type has the saved or default value, currentType stays null and the label
        // keeps its layout text.
        for (OrderBookType type : bookTypes) {
            if (currentTypeValue.equals(type.value)) {
                currentType = type;
                break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setGravity(Gravity.CENTER_VERTICAL);
        // The children are inflated here, after any XML children, and updateForResign depends on
        // them existing, so it can only run after inflation.
        inflate(getContext(), R.layout.book_order_button, this);
        bookOrderButton = (TextView) findViewById(R.id.book_order);
        if (currentType != null) {
            bookOrderButton.setText(currentType.name);
        }
        // 订单类型
        findViewById(R.id.book_order_type).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new OrderBookTypeChooser(v.getContext(), bookTypes, currentType,
                        new OrderBookTypeChooser.Select() {
                            @Override
                            public void onSelect(OrderBookType obt) {
                                currentType = obt;
                                bookOrderButton.setText(obt.name);
                                Preference.put("order_book_type", obt.value);
                            }
                        })
                        .show();
            }
        });
    }

    public void updateForResign() {
        bookOrderButton.setText(R.string.confirm_endorse);
        findViewById(R.id.divider).setVisibility(View.GONE);
        findViewById(R.id.book_order_type).setVisibility(View.GONE);
    }

    public String getOrderBookType() {
        return currentType.value;
    }

    public static class OrderBookType {
        public String name;
        public String value;
        public String hint;
    }

}
