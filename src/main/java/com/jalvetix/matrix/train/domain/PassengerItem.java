/*
 * Represents one traveller picked for booking and turns it into the comma-separated strings a
 * ticket request takes. getPassengerTicketStr joins seat type, a fixed "0", passenger type, name,
 * ID type, ID number, mobile and the save-contact flag, while getOldPassengerTicketStr gives a
 * shorter name, ID type, ID number and ticket type form ending in an underscore. Both log the
 * built string before returning it. Equality and hashing use only ID number, ID type and ticket
 * type, so the same document with a different ticket type counts as a different item.
 */
package com.jalvetix.matrix.train.domain;

import com.jalvetix.utils.Logger;

import java.io.Serializable;

public class PassengerItem implements Serializable{
    
    private static final long serialVersionUID = 1L;

    public int id;
    
    public String passenger_name; // 乘客姓名    
    
    public String passenger_type; // 票种类型   
    public String passenger_type_name; // 票种名称
    public String passenger_id_no; // 乘客证件号
    public String passenger_id_type_code; // 乘客证件类型代码
    public String passengerIdTypeText; // 乘客证件类型文本
    
    public String ticket_type_code; // 票种代码
    public String seat_type_code; // 座位类型[0:无座 1:硬座 3:硬卧 4:软卧 9:商务座 M:一等 O:二等 P:特等]
    public String first_letter; // 首字母
    
    public String recordCount;
    public double seatPrice;
    public String mobile_no;
    /**
     * Defaults to "Y" and is written as the last field of getPassengerTicketStr unless a caller
     * changes it.
     */
    public String isSaveContact = "Y"; //是否保存联系人
    
    public String getPassengerTicketStr() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(seat_type_code);
        strBuilder.append(",");
        strBuilder.append("0");
        strBuilder.append(",");
        strBuilder.append(passenger_type);
        strBuilder.append(",");
        // passenger_name must be non-null or replace throws a NullPointerException; '•' becomes
        // '·' so both dot characters send the same name. Any other null field appends as the text
        // "null".
        strBuilder.append(passenger_name.replace('•', '·'));
        strBuilder.append(",");
        strBuilder.append(passenger_id_type_code);
        strBuilder.append(",");
        strBuilder.append(passenger_id_no);
        strBuilder.append(",");
        strBuilder.append(mobile_no);
        strBuilder.append(",");
        strBuilder.append(isSaveContact);
        Logger.e("getPassengerTicketStr() -- strBuilder.toString is " + strBuilder.toString());
        return strBuilder.toString();
    }
    
    public String getOldPassengerTicketStr() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(passenger_name.replace('•', '·'));
        stringBuilder.append(",");
        stringBuilder.append(passenger_id_type_code);
        stringBuilder.append(",");
        stringBuilder.append(passenger_id_no);
        stringBuilder.append(",");
        stringBuilder.append(ticket_type_code);
        // Every result ends in "_"; for example name N, ID type 1, ID number X and ticket type 1
        // give "N,1,X,1_".
        stringBuilder.append("_");
        Logger.e("getOldPassengerTicketStr() -- stringBuilder.toString() is " + stringBuilder.toString());
        return stringBuilder.toString();
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same three fields that equals compares, with null mapped to 0, so equal items
        // always get equal hash codes as HashSet and HashMap require.
        result = prime * result + ((passenger_id_no == null) ? 0 : passenger_id_no.hashCode());
        result = prime * result + ((passenger_id_type_code == null) ? 0 : passenger_id_type_code.hashCode());
        result = prime * result + ((ticket_type_code == null) ? 0 : ticket_type_code.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PassengerItem other = (PassengerItem) obj;
        // For each field, null on both sides counts as equal; name, seat type and mobile are
        // ignored, so two items differing only there are duplicates in a set.
        if (passenger_id_no == null) {
            if (other.passenger_id_no != null)
                return false;
        } else if (!passenger_id_no.equals(other.passenger_id_no))
            return false;
        if (passenger_id_type_code == null) {
            if (other.passenger_id_type_code != null)
                return false;
        } else if (!passenger_id_type_code.equals(other.passenger_id_type_code))
            return false;
        if (ticket_type_code == null) {
            if (other.ticket_type_code != null)
                return false;
        } else if (!ticket_type_code.equals(other.ticket_type_code))
            return false;
        return true;
    }
}
