/*
 * Supplies employee rows, each with a name and a masked mobile number, to a ListView from a list
 * held by reference. setData swaps the list and refreshes the view; clear sets the list to null,
 * and getCount then reports zero rows.
 */
package com.jalvetix.smeclient.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.util.Util;

import java.util.List;

public class QueryEmployeeListAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private List<EmployeeListDataDTO> mEmployees;
    
    public QueryEmployeeListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }
    
    public void setData(List<EmployeeListDataDTO> employees) {
        mEmployees = employees;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEmployees != null ? mEmployees.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mEmployees != null ? mEmployees.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, not the employee id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused through convertView; a new row is inflated without a parent.
            convertView = mInflater.inflate(R.layout.common_employee_list_item, null);
        }
        EmployeeListDataDTO employee = (EmployeeListDataDTO) getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.employee_name);
        name.setText(employee.getName());
        TextView textView = (TextView) convertView.findViewById(R.id.employee_phone_no);
        // The mobile number is displayed only after it passes through Util.privacyProctectMobile.
        textView.setText(Util.privacyProctectMobile(employee.getMobile()));
        
        return convertView;
    }

    public void clear() {
        setData(null);
        notifyDataSetChanged();
    }
}
