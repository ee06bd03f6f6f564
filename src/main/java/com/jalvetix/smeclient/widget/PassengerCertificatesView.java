/*
 * An editable list of passenger identity certificates, kept as two parallel lists where index i of
 * typeList and valueList form one entry. bind copies in existing entries, the add control appends
 * an empty pair, and every change rebuilds all rows through refreshView. Row taps are reported by
 * index to the PassengerCertificateAction. updateCertType, updateCertValue and remove write
 * changes back by the same index.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PassengerCertificatesView extends LinearLayout {

    public interface PassengerCertificateAction {

        void chooseCertificateType(int position);

        void typeCertificateValue(int position);
    }

    /**
     * Upper bound on the number of entries; add refuses to grow past it.
     */
    private static final int CERT_TYPE_COUNT = 5;

    private LinearLayout certificateListView;

    private List<String> typeList = new ArrayList<String>();
    private List<String> valueList = new ArrayList<String>();

    private PassengerCertificateAction action;

    public PassengerCertificatesView(Context context) {
        super(context);
    }

    public PassengerCertificatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(LinearLayout.VERTICAL);
        View view = inflate(getContext(), R.layout.passenger_certificate_info, this);
        view.findViewById(R.id.addCertificate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });
        certificateListView = (LinearLayout) view.findViewById(R.id.certificateList);
    }

    /**
     * Both lists must be the same length, because refreshView sizes the rows by typeList and reads
     * valueList at each index. It must also run after inflation, since certificateListView is
     * assigned in onFinishInflate.
     */
    public void bind(List<String> certTypes, List<String> certValues) {
        typeList.clear();
        valueList.clear();
        typeList.addAll(certTypes);
        valueList.addAll(certValues);
        refreshView();
    }

    public void bind(PassengerCertificateAction action) {
        this.action = action;
    }

    private void refreshView() {
        // With no entries the container is hidden rather than left empty.
        certificateListView.setVisibility(typeList.isEmpty() ? GONE : VISIBLE);
        certificateListView.removeAllViews();
        int size = typeList.size();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.i18n_certificate_item, certificateListView, false);
            // The index is captured per row. Every change rebuilds all rows, so indices stay
            // aligned even after a remove shifts the entries.
            final int index = i;
            TextView typeLabel = (TextView) view.findViewById(R.id.certificate_type);
            typeLabel.setText(typeList.get(i));
            typeLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action != null) {
                        action.chooseCertificateType(index);
                    }
                }
            });
            TextView valueLabel = (TextView) view.findViewById(R.id.certificate_number);
            // Only the displayed text goes through Util.privacyProctectOtherCode; valueList keeps
            // the raw value that getValueList returns.
            valueLabel.setText(Util.privacyProctectOtherCode(valueList.get(i)));
            valueLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is read at tap time, so a blank type, as created by add, blocks
                    // number entry and shows a toast instead.
                    if (TextUtils.isEmpty(typeList.get(index))) {
                        Toast.makeText(getContext(), "请先选择证件类型", Toast.LENGTH_SHORT).show();
                    } else if (action != null) {
                        action.typeCertificateValue(index);
                    }
                }
            });
            certificateListView.addView(view);
        }
    }

    private void add() {
        // With 5 entries already present, a sixth add only shows a toast and changes nothing.
        if (typeList.size() >= CERT_TYPE_COUNT) {
            Toast.makeText(getContext(), CERT_TYPE_COUNT + "类证件已全部添加", Toast.LENGTH_SHORT).show();
            return;
        }
        // New entries start blank in both lists so the lists stay parallel.
        typeList.add("");
        valueList.add("");
        refreshView();
    }

    public void remove(int position) {
        typeList.remove(position);
        valueList.remove(position);
        refreshView();
    }

    public void updateCertType(int index, String type) {
        typeList.set(index, type);
        refreshView();
    }

    public void updateCertValue(int index, String value) {
        valueList.set(index, value);
        refreshView();
    }

    /**
     * Returns the live internal list, not a copy, so a caller's edits change what the next refresh
     * shows.
     */
    public List<String> getTypeList() {
        return typeList;
    }

    public List<String> getValueList() {
        return valueList;
    }
}
