/*
 * Dialog that lists account types, one inflated row per item showing its image, name and
 * description; tapping a row passes that item to the optional Select callback and then dismisses
 * the dialog.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.train.SeatOptionActivity;

import java.util.List;

public class AccountTypeChooser extends Dialog{
	
	public AccountTypeChooser(Context context, List<SeatOptionActivity.AccountType> data, final Select select){
		super(context);
		setTitle(context.getResources().getString(R.string.choose_account_type));
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout frame = (LinearLayout)inflater.inflate(R.layout.dialog_account_type_chooser, null);
		addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int size = data.size();
		for(int i = 0;i < size;i++){
			// Rows are inflated against frame with attachToRoot false, so they get frame's layout
			// params and are added by hand.
			View v = inflater.inflate(R.layout.account_type_item, frame, false);
			final SeatOptionActivity.AccountType item = data.get(i);
			
			ImageView logo = (ImageView)v.findViewById(R.id.account_type_image);
			logo.setImageResource(item.getResId());
			
			TextView name = (TextView)v.findViewById(R.id.account_type_name);
			name.setText(item.getName());
			
			TextView desc = (TextView)v.findViewById(R.id.account_type_desc);
			desc.setText(item.getDesc());
			
			frame.addView(v);
			
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (select != null) {
						select.onSelect(item);
					}
					dismiss();
				}
			});
		}
	}
	
	/**
	 * Callback for the tapped item; passing null to the constructor only dismisses the dialog on
	 * tap.
	 */
	public interface Select{
		public void onSelect(SeatOptionActivity.AccountType data);
	}

}
