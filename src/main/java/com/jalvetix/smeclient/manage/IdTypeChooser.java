/*
 * Shows a title-less dialog listing the given ID types as tappable rows, each with a radio image
 * marking whether that type is currently selected. Tapping a row passes that row's IdType to the
 * Select callback, if one was given, and then dismisses the dialog, so the caller learns the
 * choice only through the callback.
 */
package com.jalvetix.smeclient.manage;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

import java.util.List;

public class IdTypeChooser extends Dialog {

	public IdTypeChooser(Context context, List<EditEmployeeActivity.IdType> idTypes, final Select select) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// The frame is inflated without a parent and attached with full width and wrapped height;
		// rows go into its select_id_type_frame child, not into frame itself.
		LinearLayout frame = (LinearLayout) inflater.inflate(R.layout.dialog_id_type_chooser, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addContentView(frame, layoutParams);
		
		int size = idTypes.size();
		for (int i = 0; i < size; i++) {
			// Inflated against frame only to get suitable layout params; attachToRoot is false
			// because the row is added to the inner container below.
			View v = inflater.inflate(R.layout.id_type_item, frame, false);
			final EditEmployeeActivity.IdType item = idTypes.get(i);
			((TextView) v.findViewById(R.id.id_type_name)).setText(item.getName());
			if (item.isSelected()) {
			    ((ImageView) v.findViewById(R.id.radio_image)).setImageResource(R.drawable.radio_selected);
			}else {
			    ((ImageView) v.findViewById(R.id.radio_image)).setImageResource(R.drawable.radio_unselected);
			}
			((LinearLayout) frame.findViewById(R.id.select_id_type_frame)).addView(v);
			v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // select may be null; a tap still dismisses the dialog.
                    if (select != null) {
                        select.onSelect(item);
                    }
                    dismiss();
                }
            });
		}
	}
	
	public interface Select {
	    void onSelect(EditEmployeeActivity.IdType idTypes);
	}

}
