/*
 * Builds a dialog that breaks a hotel order's price into room charge, service fee, change fee and
 * total. Each amount is formatted with PriceDiscountFormat into the total_price_text2 string and
 * shown as HTML. create() inflates the layout, fills it and returns the dialog without showing it.
 * The change fee text is always filled in, but its row is visible only when the fee is above zero,
 * and the total row always shows the deal price.
 */
package com.jalvetix.smeclient.order;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.hotel.domain.HotelOrderDetail;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.util.PriceDiscountFormat;

/**
 * 酒店列表查看详情的dialog
 */
public class HotelPriceDetaiDialog extends Dialog {
    public HotelPriceDetaiDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Needs a non-null order, because create() reads every amount from it.
     */
    public static class Builder {
        private Context context;
        private HotelOrderDetail order;
        private HotelPriceDetaiDialog dialog;

        public Builder(Context context, HotelOrderDetail order) {
            this.context = context;
            this.order = order;
        }


        public HotelPriceDetaiDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new HotelPriceDetaiDialog(context, R.style.more_dialog);
            View layout = inflater.inflate(R.layout.hotel_price_detail_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            //房费总计
            if (order.getTotalRoomPrice() > 0) {
                // The room charge row appears only for a positive amount, so a charge of zero
                // hides it.
                layout.findViewById(R.id.room_price_layout).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.room_price_text)).setText(
                        Html.fromHtml(context.getString(R.string.total_price_text2,
                                PriceDiscountFormat.getPrice(order.getTotalRoomPrice()))));
            } else {
                layout.findViewById(R.id.room_price_layout).setVisibility(View.GONE);
            }
            //服务费
            if (order.isShowServiceFee() && order.getTotalServiceFee() > 0) {
                // The service fee row needs both the order's show flag and a positive fee; if
                // either is missing, the row is hidden.
                layout.findViewById(R.id.service_fee_layout).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.service_fee_text)).setText(
                        Html.fromHtml(context.getString(R.string.total_price_text2,
                                PriceDiscountFormat.getPrice(order.getTotalServiceFee()))));
            } else {
                layout.findViewById(R.id.service_fee_layout).setVisibility(View.GONE);
            }
            //改签费
            layout.findViewById(R.id.change_fee_layout)
                    .setVisibility(order.getChangeFee() > 0 ? View.VISIBLE : View.GONE);
            ((TextView) layout.findViewById(R.id.change_fee_text)).setText(
                    Html.fromHtml(context.getString(R.string.total_price_text2,
                            PriceDiscountFormat.getPrice(order.getChangeFee()))));
            ((TextView) layout.findViewById(R.id.total_text)).setText(
                    Html.fromHtml(context.getString(R.string.total_price_text2,
                            PriceDiscountFormat.getPrice(order.getTotalDealPrice()))));
            layout.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the dialog that create() stored in the builder's field.
                    dialog.dismiss();
                }
            });
            return dialog;
        }

    }
}
