/*
 * Builds a modal dialog that breaks down the charges of a flight order: the route of the first
 * segment, ticket price, taxes, extra fee, refund fee, insurance and the total paid.
 * Builder.create inflates the layout, attaches it to a new dialog, fills each fee row and wires
 * the close image to dismiss the dialog. A fee row whose amount equals zero is hidden; any other
 * amount is formatted by PriceDiscountFormat.getPrice, placed into the total_price_text2 string
 * and rendered as HTML. The caller must show the returned dialog itself.
 */
package com.jalvetix.smeclient.order;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.util.PriceDiscountFormat;

public class FlightPriceDetailDialog extends Dialog {

    /**
     * Package-private, so code outside this package cannot call it; the theme argument sets the
     * window style.
     */
    FlightPriceDetailDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private FlightDetail order;
        /**
         * The close listener reads this field when it is clicked, not when it is created, so it
         * dismisses whichever dialog the latest create() stored here.
         */
        private FlightPriceDetailDialog dialog;

        public Builder(Context context, FlightDetail order) {
            this.context = context;
            this.order = order;
        }

        public FlightPriceDetailDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new FlightPriceDetailDialog(context, R.style.more_dialog);

            // Inflated with a null parent, so its width and height come from the LayoutParams
            // passed to addContentView below.
            View layout = inflater.inflate(R.layout.flight_price_detail_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.price_detail_from_to)).setText(order.getSegmentList().get(0).getDepAirportName() + "-" + order.getSegmentList().get(0).getArrAirportName());
            // An exact comparison with zero hides the whole row, label included, instead of
            // showing a zero price. For example, an order with no insurance hides ins_fee_layout
            // while the other rows stay visible.
            if (order.getTotalTicketPrice() == 0) {
                layout.findViewById(R.id.ticket_price_layout).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.ticket_price_text)).setText(Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalTicketPrice()))));
            }
            if (order.getTotalTaxesPrice() == 0) {
                layout.findViewById(R.id.taxes_layout).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.taxes_text)).setText(Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalTaxesPrice()))));
            }
            if (order.getTotalExtraFee() == 0) {
                layout.findViewById(R.id.service_fee_layout).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.service_fee_text)).setText(Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalExtraFee()))));
            }
            if (order.getTotalRefundFee() == 0) {
                layout.findViewById(R.id.resign_return_fee_layout).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.resign_return_fee_text)).setText(Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalRefundFee()))));
            }
            if (order.getTotalInsurancePrice() == 0) {
                layout.findViewById(R.id.ins_fee_layout).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.ins_fee_text)).setText(Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalInsurancePrice()))));
            }

            ((TextView) layout.findViewById(R.id.total_text)).setText(Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalPayPrice()))));

            // The close image is the only dismiss action set up here.
            layout.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Returned without calling show(), so the caller decides when to display it.
            return dialog;
        }
    }
}
