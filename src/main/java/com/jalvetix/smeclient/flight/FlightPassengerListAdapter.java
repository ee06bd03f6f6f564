/*
 * Adapts a list of flight passengers into rows that show name and age category, document type, a
 * masked document number or a birthday, and a delete button. ID_TYPE_MAP turns server
 * document-type codes into string resources and falls back to the birthday label for any unknown
 * code. The row shows a birthday in the number field when the type is "NONE", so the fallback
 * label and the birthday value appear together. Row and delete taps go to the NoScrollableListView
 * listener, with only the position filled in.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.util.Util;

import java.util.HashMap;
import java.util.Map;

public class FlightPassengerListAdapter extends BaseListAdapter<Passenger> {

    /**
     * get is overridden so that any unmapped key, including null and "NONE", returns the birthday
     * label rather than null, which setText(int) could not take.
     */
    private static final Map<String, Integer> ID_TYPE_MAP = new HashMap<String, Integer>() {

        @Override
        public Integer get(Object key) {
            Integer value = super.get(key);

            return value == null ? R.string.birthday : value;
        }

        ;
    };

    static {
        ID_TYPE_MAP.put("IDENTITY_CARD", R.string.identity_card); // 身份证
        ID_TYPE_MAP.put("PASSPORT", R.string.passport); // 护照
        ID_TYPE_MAP.put("HKM_PASS", R.string.hkm_pass); // 港澳通行证
        ID_TYPE_MAP.put("TW_PASS", R.string.tw_pass); // 台湾通行证
        ID_TYPE_MAP.put("MTPs", R.string.mtps); // 台胞证
        ID_TYPE_MAP.put("HOME_RETURN_PERMIT", R.string.home_return_permit); // 回乡证
        ID_TYPE_MAP.put("OTHERS", R.string.identity_other); // 其他证件
    }

    /**
     * When true (resigning a ticket), the delete button is hidden on every row.
     */
    private boolean resign;

    private LayoutInflater layoutInflater;

    private NoScrollableListView.OnItemClickListener itemClickListener;

    public void setResign(boolean resign) {
        this.resign = resign;
    }

    public static class ViewHolder {
        private TextView passengerName;
        private TextView idType;
        private TextView idNo;
        private ImageButton deleteButton;

        public ViewHolder(View view) {
            this.passengerName = (TextView) view.findViewById(R.id.passenger_name_text);
            this.idType = (TextView) view.findViewById(R.id.passenger_id_type_name);
            this.idNo = (TextView) view.findViewById(R.id.passenger_id_no);
            this.deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        }

    }

    public FlightPassengerListAdapter(Context context, NoScrollableListView.OnItemClickListener listener) {
        super(context);
        layoutInflater = LayoutInflater.from(context);
        this.itemClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.flight_passenger_list_item, parent, false);
            view.setTag(new ViewHolder(view));
        }

        Passenger passenger = getItem(position);
        ViewHolder holder = (ViewHolder) view.getTag();
        // 乘机人姓名
        String passengerName = passenger.name;
        // Only the three known type codes get a suffix. Any other type shows the bare name.
        if ("ADULT".equals(passenger.type)) {
            passengerName += " (成人)";
        } else if ("CHILD".equals(passenger.type)) {
            passengerName += " (儿童)";
        } else if ("BABY".equals(passenger.type)) {
            passengerName += " (婴儿)";
        }

        holder.passengerName.setText(passengerName);
        // 证件类型
        holder.idType.setText(ID_TYPE_MAP.get(passenger.certificateType));
        // 证件号码
        String idNo = "";
        // A national identity card and other document kinds are masked by two different Util
        // helpers. The "NONE" type shows the passenger's birthday instead, which pairs with the
        // birthday label from ID_TYPE_MAP.
        if (!"NONE".equals(passenger.certificateType)) {
            if ("IDENTITY_CARD".equals(passenger.certificateType)) {
                // 证件号码做隐私保护
                idNo = Util.privacyProctectIdNo(passenger.certificateCode);
            } else {
                idNo = Util.privacyProctectOtherCode(passenger.certificateCode);
            }
        } else {
            idNo = passenger.birthday;// 生日
        }
        holder.idNo.setText(idNo);
        holder.deleteButton.setVisibility(resign ? View.GONE : View.VISIBLE);
        // Listeners are reattached on every bind, so a recycled row reports its current position
        // and not the one it was first created for.
        final int pos = position;
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Only the position is meaningful to the listener. The parent and view are
                    // passed as null and the id as 0.
                    itemClickListener.onItemRemove(null, null, pos, 0);
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, null, pos, 0);
                }
            }
        });

        return view;
    }
}
