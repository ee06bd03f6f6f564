/*
 * Renders passenger rows for the search screen from whatever list setData last received, showing
 * the name, a certificate label and a masked certificate code. A null list counts as empty, so
 * getCount returns 0 and no row is built.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.Logger;

import java.util.List;

public class QueryPassengerListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Passenger> mPassengers;

    public QueryPassengerListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<Passenger> passengers) {
        mPassengers = passengers;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPassengers != null ? mPassengers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPassengers != null ? mPassengers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated without a parent; a recycled convertView is reused instead, and every field
            // is overwritten below.
            view = mInflater.inflate(R.layout.query_passenger_list_item, null);
        }

        Passenger passenger = (Passenger) getItem(position);

        TextView name = (TextView) view.findViewById(R.id.passenger_name);
        name.setText(passenger.name);

        TextView certificationType = (TextView) view.findViewById(R.id.passenger_id_type_name);
        // Known certificate types map to string resources; any other type, "NONE" included, gets
        // the literal birthday label.
        if ("IDENTITY_CARD".equals(passenger.certificateType)) {
            certificationType.setText(R.string.identity_card);
        } else if ("PASSPORT".equals(passenger.certificateType)) {
            certificationType.setText(R.string.passport);
        } else if ("OTHERS".equals(passenger.certificateType)) {
            certificationType.setText(R.string.identity_other);
        } else {
            certificationType.setText("生日");
        }

        TextView certificationCode = (TextView) view.findViewById(R.id.passenger_id_no);
        // This masking runs for every row, and a "NONE" row is then overwritten with the birthday,
        // so that type shows no code.
        if ("IDENTITY_CARD".equals(passenger.certificateType)) {
            certificationCode.setText(Util.privacyProctectIdNo(passenger.certificateCode));
        } else {
            certificationCode.setText(Util.privacyProctectOtherCode(passenger.certificateCode));
        }
        if ("NONE".equals(passenger.certificateType)){
            Logger.e("getContentView() -- passenger.birthday is " + passenger.birthday);
            certificationCode.setText(passenger.birthday);
        }

        return view;
    }

    public void clear() {
        // Dropping the reference rather than emptying the list leaves the caller's list untouched,
        // since setData keeps the very list it is given.
        setData(null);

        notifyDataSetChanged();
    }
}
