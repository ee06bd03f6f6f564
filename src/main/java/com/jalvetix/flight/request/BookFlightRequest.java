/*
 * Turns a flight booking held in a public-field parameter object into a POST Request. sme sends
 * SmeRequestParameter to /sme/flight/order.json, with stored passenger ids, Y/N flags and a choice
 * of cabin id or cabin code. matrix sends MatrixRequestParameter to /chumener/flight/order.json,
 * with each passenger's full details. Callers fill the object's fields and then call the matching
 * static method, which only reads them.
 */
package com.jalvetix.flight.request;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BookFlightRequest extends Request {

    /**
     * sme iterates passengers and tags, so both must be non-null, though either may be empty.
     */
    public static class SmeRequestParameter {
        public List<? extends Passenger> passengers;
        public String flightsId;
        public String flightId;
        public String cabinId;
        public String cabinCode;
        public boolean needInsurance;
        public String totalDealPrice;
        public Collection<OrderTag> tags;
        public String requestReason;
        public boolean  isBusiness;
        /**
         * 差旅管理员申请：支付方式-分公司摘要
         */
        public String paymentMethod;
        /**
         * 差旅管理员申请：支付方式-分公司摘要
         */
        public String paymentInfo;
        /**
         * 是否公务员
         */
        public boolean isCivilServants;
        /**
         * 出票方式
         */
        public String issueStyle;
        public String pwd;
        public String remark;
    }

    public static Request sme(SmeRequestParameter param){
        PairSet map=new PairSet();

        // One passengerIds[] entry and one passengerTypes[] entry are put per passenger in the
        // same pass, so the n-th id and the n-th type describe the same person.
        for(Passenger p:param.passengers){
            map.put("passengerIds[]", p.id);
            map.put("passengerTypes[]",p.sourceType);
        }

        map.put("flightsId", param.flightsId);
        map.put("flightId", param.flightId);

        // A non-empty cabinId wins, and cabinCode is then not sent. With cabinId "" and cabinCode
        // set, only cabinCode goes out, because isNotEmpty treats null and "" alike.
        if(StringUtils.isNotEmpty(param.cabinId)){
            map.put("cabinId", param.cabinId);
        } else {
            map.put("cabinCode", param.cabinCode);
        }

        map.put("needInsurance", param.needInsurance?"Y":"N");
        map.put("pwd", param.pwd);
        map.put("totalDealPrice", param.totalDealPrice);
        // One tagIds[] entry is put per tag, so an empty collection sends none.
        for(OrderTag tag:param.tags){
            map.put("tagIds[]", tag.getId());
        }

        map.put("requestReason",param.requestReason);
        map.put("remark", param.remark);
        if (param.isBusiness){
            map.put("forBusiness","Y");
        } else {
            map.put("forBusiness","N");
        }
        map.put("isCivilServants", param.isCivilServants?"Y":"N");
        // Payment method and payment info are sent only for civil servants, so for other bookings
        // they are ignored even if set.
        if(param.isCivilServants) {
            map.put("paymentMethod", param.paymentMethod);
            map.put("paymentInfo", param.paymentInfo);
        }
        map.put("issueStyle",param.issueStyle);
        Request request = new Request("POST", "/sme/flight/order.json", map);
        return request;
    }

    public static class MatrixRequestParameter implements Serializable {
        private static final long serialVersionUID = 1L;

        public List<? extends Passenger> passengers;
        public String uid;
        public String flightsId;
        public String cabinCode;
        public String needInsurances;

        public String totalAirportConstructionFee;
        public String totalFuelSurcharge;
        public String totalTicketPrice;

        /**
         * 发票邮寄信息
         */
        public String billDeliveryType;
        public String billDeliveryName;
        public String billDeliveryLinkmanName;
        public String billDeliveryLinkmanMobile;
        public String billDeliveryAddress;
        public String billDeliveryZipCode;
        public String billDeliveryPrice;

        /**
         * 联系人 电话
         */
        public String linkmanName;
        public String linkmanPhone;

        public String flightId;
    }

    /**
     * Unlike sme, this sends each passenger's name, certificate, birthday and gender instead of a
     * stored id, and sends uid as ordererId.
     */
    public static Request matrix(MatrixRequestParameter param){
        PairSet map=new PairSet();

        for(Passenger p:param.passengers){
            map.put("passengerNames[]", p.name);
            map.put("passengerCertificateTypes[]", p.certificateType);
            map.put("passengerCertificateCodes[]", p.certificateCode);
            // The single needInsurances value is repeated once per passenger, so all passengers
            // share one choice; two passengers with "Y" give two needInsurances[] entries of "Y".
            map.put("needInsurances[]", param.needInsurances);
            map.put("passengerNeedAddToContacts[]", p.passengerNeedAddToContacts);
            map.put("passengerBirthdays[]", p.passengerBirthday);
            map.put("passengerTypes[]",p.sourceType);
            map.put("passengerGenders[]", p.gender);
        }
        map.put("ordererId", param.uid);
        map.put("flightsId", param.flightsId);
        map.put("flightId", param.flightId);
        map.put("cabinCode", param.cabinCode);

        map.put("totalAirportConstructionFee", param.totalAirportConstructionFee);
        map.put("totalFuelSurcharge", param.totalFuelSurcharge);
        map.put("totalTicketPrice", param.totalTicketPrice);

        // contactMobile is sent only when linkmanName is non-null, so a phone number without a
        // name is dropped.
        if (param.linkmanName != null){
            map.put("contactName", param.linkmanName);
            map.put("contactMobile", param.linkmanPhone);
        }
        // billDeliveryType gates the whole delivery block: without a type, none of the delivery
        // fields are sent.
        if (param.billDeliveryType != null){
            map.put("billDeliveryType", param.billDeliveryType);
            map.put("billDeliveryLinkmanName", param.billDeliveryLinkmanName);
            map.put("billDeliveryLinkmanMobile", param.billDeliveryLinkmanMobile);
            map.put("billDeliveryAddress", param.billDeliveryAddress);
            map.put("billDeliveryZipCode", param.billDeliveryZipCode);
        }
        Request request = new Request("POST", "/chumener/flight/order.json", map);
        return request;
    }
}
