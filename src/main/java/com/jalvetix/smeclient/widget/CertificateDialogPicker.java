/*
 * Title-less dialog of radio buttons, one per certificate type, with ok and cancel buttons. The
 * constructor builds the buttons with ids from Util.generateViewId and records the preselected
 * one. onCreate then checks it in the RadioGroup. Clicks keep typeIndex current, and ok reports a
 * changed choice to the listener.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.util.Util;

import java.util.List;

public class CertificateDialogPicker extends Dialog {

    private static final int INVALID_INDEX = -1;
    private RadioGroup radioGroup;
    /**
     * Index of the current choice; stays -1 until a button is clicked when checkedIndex matches no
     * item.
     */
    private int typeIndex = INVALID_INDEX;
    
    /**
     * Stays 0 when no item matches checkedIndex. Generated ids start at 1, so checking 0 marks no
     * button.
     */
    private int defaultCheckedViewId;

    public interface OnSelectListener {
        void onSelect(int index, String item);
        
        void onDelete();
    }

    public CertificateDialogPicker(final Context context, final List<String> data, final int checkedIndex,
    		final OnSelectListener selectListener) {
        super(context);

        // 不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_certificate_picker, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        radioGroup = (RadioGroup) view.findViewById(R.id.radioFrame);
        final int size = data.size();
        for (int i = 0; i < size; i++) {
        	final int index = i;
            RadioButton radioButton = new RadioButton(context);

            final int id = Util.generateViewId();
            // 传默认值进来,这里需要将默认的项置为checked
            if(checkedIndex == i) {
            	defaultCheckedViewId = id;
            	typeIndex = i;
            }
            

            radioButton.setId(id);
            radioButton.setText(data.get(i));
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button's own click listener records its index, so typeIndex follows the
                    // user without a RadioGroup listener.
                    typeIndex = index;
                }
            });
            radioGroup.addView(radioButton);
        }

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (typeIndex == INVALID_INDEX) {
                    Toast.makeText(context, "请选择证件类型", Toast.LENGTH_SHORT).show();
                } else {
                    // The listener hears only a choice that differs from checkedIndex; confirming
                    // the preselected item just dismisses.
                    if (selectListener != null && (typeIndex != checkedIndex)) {
                        selectListener.onSelect(typeIndex, data.get(typeIndex));
                    }
                    dismiss();
                }
            }
        });
        
        // Cancel reports onDelete rather than a plain cancel.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                	selectListener.onDelete();
                }
                dismiss();
            }
        });
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Checking happens here, after the constructor has added every button to the group.
		radioGroup.check(defaultCheckedViewId);
	}
}
