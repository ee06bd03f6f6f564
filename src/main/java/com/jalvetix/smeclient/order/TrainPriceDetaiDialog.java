/*
 * Builds a dialog that breaks a train order's cost into parts. Builder.create inflates the layout
 * into a dialog styled more_dialog. It shows the ticket, extra fee, refund fee and insurance rows
 * only when each amount is above zero, and always fills in the total pay price. Every amount is
 * formatted by PriceDiscountFormat.getPrice, placed into the same total_price_text2 string and
 * rendered as HTML. A close image dismisses the dialog.
 */
package com.jalvetix.smeclient.order;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.jalvetix.util.PriceDiscountFormat;

public class TrainPriceDetaiDialog extends Dialog {

	public TrainPriceDetaiDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds the context and order until create builds the dialog; each create call makes a fresh
	 * dialog and keeps it so the close handler can reach it.
	 */
	public static class Builder {
		private Context context;
		private TrainOrderDetail order;
		private TrainPriceDetaiDialog dialog;

		public Builder(Context context,TrainOrderDetail order) {
			this.context = context;
			this.order = order;
		}


		public TrainPriceDetaiDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			dialog = new TrainPriceDetaiDialog(context, R.style.more_dialog);
			View layout = inflater.inflate(R.layout.train_price_detail_layout, null);
			// Adds the inflated layout full width with content height, instead of setting it as
			// the dialog's only content view.
			dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			// Zero or negative amounts hide the whole row, so only charges actually present are
			// listed.
			if (order.getTotalTicketPrice() > 0.0) {
				layout.findViewById(R.id.ticket_price_layout).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.ticket_price_text)).setText(
						Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalTicketPrice()))));
			} else {
				layout.findViewById(R.id.ticket_price_layout).setVisibility(View.GONE);
			}

			if (order.getTotalExtraFee() > 0.0) {
				layout.findViewById(R.id.service_fee_layout).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.service_fee_text)).setText(
						Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalExtraFee()))));
			} else {
				layout.findViewById(R.id.service_fee_layout).setVisibility(View.GONE);
			}

			if (order.getTotalRefundFee() > 0.0 ) {
				layout.findViewById(R.id.resign_return_fee_layout).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.resign_return_fee_text)).setText(
						Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalRefundFee()))));
			} else {
				layout.findViewById(R.id.resign_return_fee_layout).setVisibility(View.GONE);
			}

			if (order.getTotalInsurancePrice() > 0.0 ) {
				layout.findViewById(R.id.ins_fee_layout).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.ins_fee_text)).setText(
						Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalInsurancePrice()))));
			} else {
				layout.findViewById(R.id.ins_fee_layout).setVisibility(View.GONE);
			}

			((TextView) layout.findViewById(R.id.total_text)).setText(
					Html.fromHtml(context.getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalPayPrice()))));
			
			// The handler reads the builder's dialog field, which refers to the dialog built by
			// the latest create call.
			layout.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			return dialog;
		}
	}
}
