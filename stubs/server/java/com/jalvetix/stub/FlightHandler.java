/* Part of the stand-in travel backend (see Server): Domestic flights. */
package com.jalvetix.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Domestic flight search, booking and the flight orders' life (notes/serverapi.md 2.3, 3.2).
 * A search computes a day's schedule for the asked cities and date from stubs/data/stub-flight.json
 * (airlines with their fare level, airports, airplane types, cabins with fare factors; the full
 * fare follows from the city pair), the same inputs giving the same flights, and keeps it under a new flightsId so the
 * price check and the booking find the flight and cabin again. Orders go into State.orders (kind
 * "flight") with their passengers' tickets; cancel, confirm, ticketing, refund and change move
 * their status; a business order booked with an excess reason waits for the assessor (14). The pay
 * string and WeChat Pay's prepay data it hands out go to the payment SDKs; nothing here marks an
 * order paid.
 */
class FlightHandler {
    private static final String FMT = "yyyy-MM-dd HH:mm";
    /** Minutes an order is given to be paid after it is made (its latestPayDate; TrainHandler's too). */
    static final int PAY_MINUTES = 30;
    private static final Map<String, String> STATUS_NAMES = new LinkedHashMap<>();

    static {
        STATUS_NAMES.put("2", "待支付");
        STATUS_NAMES.put("4", "待出票");
        STATUS_NAMES.put("5", "已出票");
        STATUS_NAMES.put("9", "已取消");
        STATUS_NAMES.put("11", "待确认");
        STATUS_NAMES.put("14", "待审批");
        STATUS_NAMES.put("A1", "退票中");
        STATUS_NAMES.put("A2", "改签中");
        STATUS_NAMES.put("B1", "已退票");
        STATUS_NAMES.put("B2", "已改签");
    }

    private final Server server;
    /** flightsId -> (flightId -> flight) */
    private final Map<String, Map<String, ObjectNode>> searches = new ConcurrentHashMap<>();

    FlightHandler(Server server) {
        this.server = server;
    }

    void register() {
        server.on("/detail/searchNationFlights.json", this::search);
        server.on("/sme/check/cabin/price.json", this::checkCabinPrice);
        server.on("/sme/flight/order.json", this::book);
        server.on("/detail/checkNationFlightCabinPrice.json", this::checkNationPrice);
        server.on("/detail/createNationFlightOrder.json", this::bookNation);
        server.on("/sme/flight/order/{id}/confirm.json", this::confirm);
        server.on("/sme/flight/order/{id}/cancel.json", this::cancel);
        server.on("/sme/flight/order/pay.json", this::pay);
        server.on("/detail/confirmFlightOrderIssue.json", this::confirmIssue);
        server.on("/sme/order.json", this::orderList);
        server.on("/detail/getFlightOrderView.json", req -> Server.wrap(detailView(order(req, req.str("flightOrderId")))));
        server.on("/sme/flight/order/{id}.json", req -> smeDetail(order(req, req.path(4).replace(".json", ""))));
        server.on("/detail/getRefundCommissionFee.json", req -> fees(req, "refundPercent"));
        server.on("/detail/getChangeCommissionFee.json", req -> fees(req, "changePercent"));
        server.on("/sme/flight/order/refund.json", this::refund);
        server.onOpen("/flight/airline_company_logo/{code}", this::logo);
        server.on("/detail/getAllTravelExcessReasons.json", this::excessReasons);
        server.on("/sme/flight/order/change.json", this::change);
        server.on("/detail/createWxPayOrderForApp.json", this::wxPrepay);
        server.on("/detail/getWxPayOrderStatus.json", this::wxPayStatus);
    }

    private JsonNode seed() {
        return server.state.seed("flight");
    }

    // ---------------------------------------------------------------- search

    private Object search(Req req) throws Exception {
        ObjectNode p = req.nested("nationFlightSearchParam");
        String dep = p.path("depCityCode").asText("");
        String arr = p.path("arrCityCode").asText("");
        String mid = p.path("midCityCode").asText("");
        String voyage = p.path("voyageType").asText("SINGLE");
        Date date1 = day(p.path("depDate").asText(""));
        Date date2 = day(p.path("depDate2").asText(""));
        if (!seed().path("airports").has(dep) || !seed().path("airports").has(arr)) {
            throw new Server.ApiError(1, "暂不支持该城市的航班查询");
        }
        if (dep.equals(arr)) {
            throw new Server.ApiError(1, "出发城市和到达城市不能相同");
        }
        if (date1 == null) {
            throw new Server.ApiError(1, "请选择出发日期");
        }
        String flightsId = server.state.newId();
        Map<String, ObjectNode> byId = new LinkedHashMap<>();
        ArrayNode flights = Server.JSON.createArrayNode();
        Map<String, List<String>> routes = null;
        if ("ROUND".equals(voyage) || "CONNECTION".equals(voyage)) {
            String to = "ROUND".equals(voyage) ? arr : mid;
            String back = "ROUND".equals(voyage) ? dep : arr;
            String from2 = "ROUND".equals(voyage) ? arr : mid;
            if (!seed().path("airports").has(to)) {
                throw new Server.ApiError(1, "请选择中转城市");
            }
            List<ObjectNode> first = schedule(flightsId, "A", dep, to, date1);
            List<ObjectNode> second = schedule(flightsId, "B", from2, back, date2 == null ? date1 : date2);
            routes = new LinkedHashMap<>();
            for (ObjectNode f : first) {
                List<String> next = new ArrayList<>();
                for (ObjectNode s : second) {
                    // a connection needs an hour on the ground; a return leaves after arrival
                    long gap = "CONNECTION".equals(voyage) ? 3600000L : 0L;
                    if (s.path("depDateTime").asLong() >= f.path("arrDateTime").asLong() + gap) {
                        next.add(s.path("id").asText());
                    }
                }
                routes.put(f.path("id").asText(), next);
            }
            for (ObjectNode f : first) {
                flights.add(f);
                byId.put(f.path("id").asText(), f);
            }
            for (ObjectNode s : second) {
                flights.add(s);
                byId.put(s.path("id").asText(), s);
            }
        } else {
            for (ObjectNode f : schedule(flightsId, "A", dep, arr, date1)) {
                flights.add(f);
                byId.put(f.path("id").asText(), f);
            }
        }
        searches.put(flightsId, byId);
        ObjectNode json = Server.JSON.createObjectNode();
        json.put("flightsId", flightsId);
        json.set("flights", flights);
        json.set("routeInfoMap", Server.JSON.valueToTree(routes));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", 0);
        data.put("count", flights.size());
        data.put("jsonData", Server.JSON.writeValueAsString(json));
        return data;
    }

    /** The day's flights from dep to arr: flightsPerAirline per airline, fares from the pair. */
    private List<ObjectNode> schedule(String flightsId, String leg, String dep, String arr, Date date) {
        JsonNode s = seed();
        int pair = Math.abs((dep + "-" + arr).hashCode());
        double fullFare = 600 + (pair % 10) * 100;
        int minutes = 90 + (pair % 7) * 15;
        JsonNode hours = s.path("departHours");
        int perAirline = s.path("flightsPerAirline").asInt(2);
        List<ObjectNode> out = new ArrayList<>();
        int n = 0;
        JsonNode airlines = s.path("airlines");
        for (int a = 0; a < airlines.size(); a++) {
            JsonNode airline = airlines.get(a);
            for (int k = 0; k < perAirline; k++) {
                int hour = hours.get((pair + a * perAirline + k) % hours.size()).asInt();
                int minute = ((pair >> 3) + a * 10 + k * 25) % 4 * 15;
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
                c.setTime(date);
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                long depAt = c.getTimeInMillis();
                long arrAt = depAt + minutes * 60000L;
                JsonNode depAirports = s.path("airports").path(dep);
                JsonNode arrAirports = s.path("airports").path(arr);
                JsonNode plane = s.path("airplaneTypes").get((pair + n) % s.path("airplaneTypes").size());
                ObjectNode f = Server.JSON.createObjectNode();
                String id = leg + (++n);
                f.put("id", id);
                f.put("code", airline.path("code").asText() + (1000 + (pair + a * 97 + k * 31) % 9000));
                f.put("sortId", n);
                f.put("depDateTime", depAt);
                f.put("arrDateTime", arrAt);
                f.put("depTerminal", "T" + (1 + a % 2));
                f.put("arrTerminal", "T" + (1 + (a + 1) % 2));
                f.put("flightTime", (minutes / 60) + "小时" + (minutes % 60) + "分");
                f.put("stopNum", 0);
                f.set("airlineCompany", airline.deepCopy());
                f.set("airplaneType", plane.deepCopy());
                f.set("depAirport", depAirports.get((a + k) % depAirports.size()).deepCopy());
                f.set("arrAirport", arrAirports.get(a % arrAirports.size()).deepCopy());
                f.put("depCityCode", dep);
                f.put("arrCityCode", arr);
                ArrayNode cabins = f.putArray("cabins");
                ObjectNode lowest = null;
                int sort = 0;
                for (JsonNode cab : s.path("cabins")) {
                    ObjectNode cabin = cabins.addObject();
                    cabin.put("sortId", sort++);
                    cabin.put("code", cab.path("code").asText());
                    cabin.put("cabinId", flightsId + "_" + id + "_" + cab.path("code").asText());
                    cabin.put("name", cab.path("name").asText());
                    cabin.put("canAutoIssue", true);
                    cabin.put("avaiTicketNum", cab.path("seats").asInt());
                    double fare = fullFare * airline.path("fareFactor").asDouble(1);
                    ObjectNode adult = price(fare, cab.path("factor").asDouble(), "ADULT");
                    cabin.set("adultCabinPrice", adult);
                    cabin.set("childCabinPrice", price(fare, cab.path("factor").asDouble() * 0.5, "CHILD"));
                    cabin.set("babyCabinPrice", price(fare, cab.path("factor").asDouble() * 0.1, "BABY"));
                    cabin.putArray("prices").add(adult.deepCopy());
                    cabin.put("refundRule", s.path("refundRule").asText());
                    cabin.put("changeRule", s.path("changeRule").asText());
                    cabin.put("endorsementRule", s.path("endorsementRule").asText());
                    cabin.put("isTriple", false);
                    if (lowest == null || adult.path("ticketPrice").asDouble()
                            < lowest.path("adultCabinPrice").path("ticketPrice").asDouble()) {
                        lowest = cabin;
                    }
                }
                f.put("lowestAdultPriceCabinCode", lowest.path("code").asText());
                f.put("lowestAdultPriceCabinName", lowest.path("name").asText());
                f.set("lowestAdultCabinPrice", lowest.path("adultCabinPrice").deepCopy());
                out.add(f);
            }
        }
        return out;
    }

    private ObjectNode price(double fullFare, double factor, String type) {
        double par = Math.round(fullFare * factor / 10) * 10;
        ObjectNode p = Server.JSON.createObjectNode();
        p.put("ticketPrice", par);
        p.put("ticketParPrice", par);
        p.put("ticketParPriceDiscount", Math.round(factor * 100) / 10.0);
        p.put("stayPercent", 0);
        p.put("refundPercent", seed().path("refundPercent").asDouble());
        p.put("refund", Math.round(par * seed().path("refundPercent").asDouble() / 100));
        p.put("refundType", "PERCENT");
        boolean adult = "ADULT".equals(type);
        p.put("airportConstructionFee", adult ? seed().path("airportConstructionFee").asDouble() : 0);
        p.put("fuelSurcharge", adult ? seed().path("fuelSurcharge").asDouble() : 0);
        p.put("totalPrice", par + (adult ? seed().path("airportConstructionFee").asDouble()
                + seed().path("fuelSurcharge").asDouble() : 0));
        p.put("passengerType", type);
        p.put("commissionChargeFromVendor", 0);
        p.put("tripleAgreementDiscount", 0);
        return p;
    }

    /** The searched flight and its cabin (by cabinId, else cabinCode), or a refusal. */
    private ObjectNode[] flightAndCabin(String flightsId, String flightId, String cabinId, String cabinCode) {
        Map<String, ObjectNode> search = flightsId == null ? null : searches.get(flightsId);
        ObjectNode flight = search == null || flightId == null ? null : search.get(flightId);
        if (flight == null) {
            throw new Server.ApiError(1, "航班信息已过期，请重新查询");
        }
        for (JsonNode c : flight.path("cabins")) {
            if ((cabinId != null && !cabinId.isEmpty()) ? cabinId.equals(c.path("cabinId").asText())
                    : c.path("code").asText().equals(cabinCode)) {
                return new ObjectNode[] {flight, (ObjectNode) c};
            }
        }
        throw new Server.ApiError(1, "舱位不存在，请重新选择");
    }

    private Object checkCabinPrice(Req req) {
        ObjectNode cabin = flightAndCabin(req.str("flightsId"), req.str("flightId"), req.str("cabinId"),
                req.str("cabinCode"))[1];
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ADULT", cabin.path("adultCabinPrice"));
        data.put("CHILD", cabin.path("childCabinPrice"));
        data.put("BABY", cabin.path("babyCabinPrice"));
        return data;
    }

    // ---------------------------------------------------------------- booking

    private Object book(Req req) {
        ObjectNode me = req.session();
        if ("GET".equals(req.method)) {
            return orderPage(req, "SME_FLIGHT_ORDER");
        }
        List<String> ids = req.all("passengerIds[]");
        List<String> types = req.all("passengerTypes[]");
        checkBooking(me, ids, req.str("pwd", ""));
        ObjectNode[] fc = flightAndCabin(req.str("flightsId"), req.str("flightId"), req.str("cabinId"),
                req.str("cabinCode"));
        boolean business = !"N".equals(req.str("forBusiness"));
        takeSeats(fc[1], ids.size());
        ObjectNode o = newOrder(me, req.str("flightsId"), fc[0], fc[1], ids, types, business,
                req.str("issueStyle", ""), req.str("requestReason", ""), "Y".equals(req.str("needInsurance")));
        o.put("isCivilServants", req.str("isCivilServants", "N"));
        ArrayNode tags = o.putArray("tagIds");
        req.all("tagIds[]").forEach(tags::add);
        o.put("status", o.path("needPay").asBoolean() ? "2" : "11");
        setStatus(o, o.path("status").asText());
        server.state.orders.put(o.path("id").asText(), o);
        return smeDetail(o);
    }

    private static void checkBooking(ObjectNode me, List<String> passengerIds, String pwd) {
        if (passengerIds.isEmpty()) {
            throw new Server.ApiError(1, "请添加乘机人");
        }
        if (me.has("pwd") && !me.path("pwd").asText().equals(pwd)) {
            throw new Server.ApiError(1, "登录密码错误");
        }
    }

    private static void takeSeats(ObjectNode cabin, int n) {
        synchronized (cabin) {
            if (cabin.path("avaiTicketNum").asInt() < n) {
                throw new Server.ApiError(1, "舱位余票不足");
            }
            cabin.put("avaiTicketNum", cabin.path("avaiTicketNum").asInt() - n);
        }
    }

    /** A flight order of one segment for these passengers (not yet stored). */
    private ObjectNode newOrder(ObjectNode me, String flightsId, ObjectNode flight, ObjectNode cabin,
            List<String> ids, List<String> types, boolean business, String issueStyle, String reason,
            boolean insurance) {
        String settle = me.path("belongCompanySettlePeriod").asText(
                server.state.seed("account").path("settlePeriod").asText("3"));
        ObjectNode o = Server.JSON.createObjectNode();
        String id = server.state.newId();
        o.put("kind", "flight");
        o.put("id", id);
        o.put("code", "F" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        o.put("type", "SME_FLIGHT_ORDER");
        o.put("employeeId", me.path("id").asText());
        o.put("ordererId", me.path("id").asText());
        o.put("ordererName", me.path("name").asText());
        o.put("belongCompanyId", me.path("belongCompanyId").asText());
        o.put("forBusiness", business ? "Y" : "N");
        o.put("isCivilServants", "N");
        o.put("issueStyle", issueStyle);
        o.put("requestReason", reason);
        o.put("needInsurance", insurance);
        o.put("createDateTime", format(new Date()));
        o.put("waitAudit", false);
        o.put("assessorId", me.path("assessorId").asText(""));
        o.put("needPay", !business || "0".equals(settle));
        o.put("flightsId", flightsId);
        setSegment(o, flight, cabin);
        ArrayNode passengers = o.putArray("passengers");
        ArrayNode names = o.putArray("passengerNames");
        for (int i = 0; i < ids.size(); i++) {
            ObjectNode person = person(ids.get(i), me);
            ObjectNode p = passengers.addObject();
            p.put("passengerId", ids.get(i));
            p.put("sourceType", i < types.size() ? types.get(i) : "");
            p.put("name", person == null ? ids.get(i) : person.path("name").asText());
            p.put("mobile", person == null ? "" : person.path("mobile").asText());
            p.put("certificateType", person == null ? "IDENTITY_CARD" : person.path("certificateType").asText("IDENTITY_CARD"));
            p.put("certificateCode", person == null ? "" : person.path("certificateCode").asText());
            p.put("ticketId", server.state.newId());
            p.put("ticketCode", "999-" + (1000000000L + Long.parseLong(p.path("ticketId").asText())));
            names.add(p.path("name").asText());
        }
        price(o);
        return o;
    }

    /** POST /detail/checkNationFlightCabinPrice.json: both legs' adult price and their sum. */
    private Object checkNationPrice(Req req) throws Exception {
        ObjectNode p = req.nested("nationFlightCheckPriceParam");
        String flightsId = p.path("flightsId").asText(null);
        ObjectNode first = cabinById(flightsId, p.path("cabinId").asText(""));
        ObjectNode second = cabinById(flightsId, p.path("cabinId2").asText(""));
        ObjectNode json = Server.JSON.createObjectNode();
        json.set("ADULT", sum(first.path("adultCabinPrice"), second.path("adultCabinPrice")));
        json.set("CHILD", sum(first.path("childCabinPrice"), second.path("childCabinPrice")));
        json.set("BABY", sum(first.path("babyCabinPrice"), second.path("babyCabinPrice")));
        json.putObject("firstCabinPrice").set("ADULT", priceEntity(first, first.path("adultCabinPrice")));
        json.putObject("secondCabinPrice").set("ADULT", priceEntity(second, second.path("adultCabinPrice")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", "0");
        data.put("jsonData", Server.JSON.writeValueAsString(json));
        return data;
    }

    private ObjectNode cabinById(String flightsId, String cabinId) {
        Map<String, ObjectNode> search = flightsId == null ? null : searches.get(flightsId);
        if (search != null) {
            for (ObjectNode f : search.values()) {
                for (JsonNode c : f.path("cabins")) {
                    if (c.path("cabinId").asText().equals(cabinId)) {
                        return (ObjectNode) c;
                    }
                }
            }
        }
        throw new Server.ApiError(1, "航班信息已过期，请重新查询");
    }

    private static ObjectNode priceEntity(JsonNode cabin, JsonNode price) {
        ObjectNode e = price.deepCopy();
        e.put("cabinId", cabin.path("cabinId").asText());
        e.put("cabinCode", cabin.path("code").asText());
        return e;
    }

    private static ObjectNode sum(JsonNode a, JsonNode b) {
        ObjectNode e = Server.JSON.createObjectNode();
        for (String f : new String[] {"ticketPrice", "ticketParPrice", "airportConstructionFee", "fuelSurcharge",
                "totalPrice", "refund"}) {
            e.put(f, a.path(f).asDouble() + b.path(f).asDouble());
        }
        return e;
    }

    /** POST /detail/createNationFlightOrder.json: one order per leg; asks back on a price change or a clash. */
    private Object bookNation(Req req) {
        ObjectNode me = req.session();
        ObjectNode p = req.nested("createNationFlightOrderParam");
        List<String> ids = new ArrayList<>();
        List<String> types = new ArrayList<>();
        for (JsonNode pass : Req.list(p.path("passengers"))) {
            ids.add(pass.path("passengerId").asText());
            types.add(pass.path("passengerSourceType").asText(""));
        }
        checkBooking(me, ids, p.path("pwd").asText(""));
        String flightsId = p.path("flightsId").asText(null);
        List<ObjectNode[]> legs = new ArrayList<>();
        double total = 0;
        for (JsonNode leg : Req.list(p.path("flights"))) {
            ObjectNode[] fc = flightAndCabin(flightsId, leg.path("flightId").asText(null),
                    leg.path("cabinId").asText(""), leg.path("cabinCode").asText(""));
            legs.add(fc);
            total += fc[1].path("adultCabinPrice").path("totalPrice").asDouble() * ids.size();
        }
        if (legs.size() < 2) {
            throw new Server.ApiError(1, "请选择往返或联程的两个航班");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", "0");
        data.put("tripConflictConfirm", false);
        data.put("cabinPriceChangeConfirm", false);
        double sent = p.path("totalPayPrice").asDouble();
        if (!p.path("ignoreCheckCabinPrice").asBoolean() && Math.abs(sent - total) > 0.01) {
            data.put("cabinPriceChangeConfirm", true);
            data.put("message", "舱位价格已变为" + total + "元，是否继续预订？");
            return data;
        }
        String clash = clash(ids, legs);
        if (!p.path("ignoreTripConflict").asBoolean() && clash != null) {
            data.put("tripConflictConfirm", true);
            data.put("message", clash + "在该时段已有行程，是否继续预订？");
            return data;
        }
        for (ObjectNode[] fc : legs) {
            takeSeats(fc[1], ids.size());
        }
        boolean business = p.path("forBusiness").asBoolean(true);
        List<Long> orderIds = new ArrayList<>();
        String status = null;
        for (ObjectNode[] fc : legs) {
            ObjectNode o = newOrder(me, flightsId, fc[0], fc[1], ids, types, business,
                    p.path("issueStyle").asText(""), p.path("requestReason").asText(""),
                    p.path("needInsurance").asBoolean());
            o.put("voyageType", p.path("voyageType").asText(""));
            issueOrHold(o, o.path("needPay").asBoolean() ? "2" : "JUSTBOOK".equals(o.path("issueStyle").asText()) ? "4" : "5", legs);
            status = o.path("status").asText();
            server.state.orders.put(o.path("id").asText(), o);
            orderIds.add(Long.parseLong(o.path("id").asText()));
        }
        data.put("orderStatus", status);
        data.put("orderIds", orderIds);
        data.put("totalPayPrice", String.valueOf(total));
        return data;
    }

    /** The name of a passenger who already flies, in an open order, on one of these legs' days. */
    private String clash(List<String> passengerIds, List<ObjectNode[]> legs) {
        for (ObjectNode o : server.state.orders.values()) {
            String st = o.path("status").asText();
            if (!"flight".equals(o.path("kind").asText()) || "9".equals(st) || st.startsWith("B")) {
                continue;
            }
            for (ObjectNode[] fc : legs) {
                String day = format(new Date(fc[0].path("depDateTime").asLong())).substring(0, 10);
                if (!o.path("depDateTime").asText().startsWith(day)) {
                    continue;
                }
                for (JsonNode p : o.path("passengers")) {
                    if (passengerIds.contains(p.path("passengerId").asText())) {
                        return p.path("name").asText();
                    }
                }
            }
        }
        return null;
    }

    /** Copies the flight and cabin booked into the order's segment fields. */
    private void setSegment(ObjectNode o, ObjectNode flight, ObjectNode cabin) {
        o.put("flightId", flight.path("id").asText());
        o.put("cabinId", cabin.path("cabinId").asText());
        o.put("cabinCode", cabin.path("code").asText());
        o.put("cabinName", cabin.path("name").asText());
        o.put("flightCode", flight.path("code").asText());
        o.put("airlineCompanyCode", flight.path("airlineCompany").path("code").asText());
        o.put("airlineCompanyName", flight.path("airlineCompany").path("name").asText());
        o.put("airlineCompanyShortName", flight.path("airlineCompany").path("shortName").asText());
        o.put("airplaneType", flight.path("airplaneType").path("description").asText());
        o.put("depCityCode", flight.path("depCityCode").asText());
        o.put("arrCityCode", flight.path("arrCityCode").asText());
        o.put("depCityName", seed().path("cities").path(flight.path("depCityCode").asText()).asText());
        o.put("arrCityName", seed().path("cities").path(flight.path("arrCityCode").asText()).asText());
        o.put("depAirportCode", flight.path("depAirport").path("code").asText());
        o.put("arrAirportCode", flight.path("arrAirport").path("code").asText());
        o.put("depAirportShortName", flight.path("depAirport").path("shortName").asText());
        o.put("arrAirportShortName", flight.path("arrAirport").path("shortName").asText());
        o.put("depTerminal", flight.path("depTerminal").asText());
        o.put("arrTerminal", flight.path("arrTerminal").asText());
        o.put("flightTime", flight.path("flightTime").asText());
        o.put("depDateTime", format(new Date(flight.path("depDateTime").asLong())));
        o.put("arrDateTime", format(new Date(flight.path("arrDateTime").asLong())));
        o.put("refundRule", cabin.path("refundRule").asText());
        o.put("changeRule", cabin.path("changeRule").asText());
        o.put("endorsementRule", cabin.path("endorsementRule").asText());
        o.set("unitPrice", cabin.path("adultCabinPrice").deepCopy());
    }

    private void price(ObjectNode o) {
        JsonNode unit = o.path("unitPrice");
        int n = o.path("passengers").size();
        double ticket = unit.path("ticketPrice").asDouble();
        double fees = unit.path("airportConstructionFee").asDouble() + unit.path("fuelSurcharge").asDouble();
        double insurance = o.path("needInsurance").asBoolean() ? 30 : 0;
        o.put("totalTicketPrice", ticket * n);
        o.put("totalTaxesPrice", fees * n);
        o.put("totalInsurancePrice", insurance * n);
        o.put("totalPayPrice", (ticket + fees + insurance) * n);
    }

    /** A passenger's record: the logged-in employee, or another employee or traveller (State.person). */
    private ObjectNode person(String id, ObjectNode me) {
        return id.equals(me.path("id").asText()) ? me : server.state.person(id);
    }

    // ---------------------------------------------------------------- order actions

    /** The orderer's own flight order, or a refusal. */
    private ObjectNode order(Req req, String id) {
        ObjectNode o = id == null ? null : server.state.orders.get(id);
        if (o == null || !"flight".equals(o.path("kind").asText())) {
            throw new Server.ApiError(1, "订单不存在");
        }
        return o;
    }

    private void setStatus(ObjectNode o, String status) {
        o.put("status", status);
        for (JsonNode p : o.path("passengers")) {
            String t = p.path("ticketStatus").asText();
            // a refund or change (A1, A2) moves only the tickets the caller marked
            if (!t.startsWith("A") && !t.startsWith("B") && !status.startsWith("A")) {
                ((ObjectNode) p).put("ticketStatus", status);
            }
        }
        ArrayNode logs = o.withArray("logs");
        ObjectNode log = logs.addObject();
        log.put("operateDateTime", format(new Date()).substring(0, 10));
        log.put("operation", STATUS_NAMES.getOrDefault(status, status));
    }

    private Object confirm(Req req) {
        ObjectNode o = order(req, req.path(4));
        String status = o.path("status").asText();
        String payType = req.str("paymentTypeCode", "");
        if (!payType.isEmpty()) {
            if (!"2".equals(status)) {
                throw new Server.ApiError(1, "订单状态已变更，无需支付");
            }
            return payToken(o, "机票订单", payType);
        }
        if (!"11".equals(status)) {
            throw new Server.ApiError(1, "订单状态已变更，无法确认");
        }
        issueOrHold(o, "JUSTBOOK".equals(o.path("issueStyle").asText()) ? "4" : "5", List.of());
        return null;
    }

    /**
     * Moves the order on to this status, or, when it was booked for business with an excess reason
     * (requestReason), holds it for the orderer's assessor (14, waitAudit); the assessor's approval
     * (ApplyHandler.decide) then moves it on to this status (passedStatus). A held order carries the
     * rule it broke, worded as the travel-rule check words it (invalidRule); a leg within the rule,
     * held with its trip (the flight and cabin of each leg), carries the rule a leg over it broke.
     */
    private void issueOrHold(ObjectNode o, String status, List<ObjectNode[]> trip) {
        boolean held = "Y".equals(o.path("forBusiness").asText()) && !o.path("requestReason").asText().isEmpty();
        o.put("passedStatus", status);
        o.put("passedStatusName", statusName(status));
        o.put("waitAudit", held);
        ArrayNode invalidRule = o.putArray("invalidRule");
        if (held) {
            JsonNode rule = server.state.travelRule(server.state.person(o.path("ordererId").asText()));
            String cabin = o.path("cabinName").asText();
            boolean within = I18nFlightHandler.flightWithinRule(rule, o.path("cabinCode").asText(),
                    o.path("unitPrice").path("ticketParPriceDiscount").asDouble());
            for (ObjectNode[] fc : trip) {
                boolean over = !I18nFlightHandler.flightWithinRule(rule, fc[1].path("code").asText(),
                        fc[1].path("adultCabinPrice").path("ticketParPriceDiscount").asDouble());
                cabin = within && over ? fc[1].path("name").asText() : cabin;
            }
            invalidRule.addObject().put("message", I18nFlightHandler.flightRuleMessage(rule, cabin));
        }
        setStatus(o, held ? "14" : status);
    }

    private Object pay(Req req) {
        ObjectNode o = order(req, req.str("orderId"));
        if (!"2".equals(o.path("status").asText())) {
            throw new Server.ApiError(1, "订单无需支付");
        }
        return payToken(o, "机票订单", req.str("paymentTypeCode", ""));
    }

    /** The string handed to the payment SDK: order, amount and channel; it pays nothing itself. */
    static String payToken(ObjectNode o, String subject, String payType) {
        return "partner=\"stand-in\"&out_trade_no=\"" + o.path("code").asText() + "\"&subject=\"" + subject + "\""
                + "&total_fee=\"" + o.path("totalPayPrice").asDouble() + "\"&payment_type=\"" + payType + "\"";
    }

    /** The order of orderId[0] (any kind: WeChat Pay serves flight, train, hotel, bus orders alike), or a refusal. */
    private ObjectNode wxOrder(Req req) {
        ObjectNode o = server.state.orders.get(req.str("orderId[0]", ""));
        if (o == null) {
            throw new Server.ApiError(1, "订单不存在");
        }
        return o;
    }

    /**
     * GET /detail/createWxPayOrderForApp.json: the prepay data the app hands to the WeChat SDK
     * (CreateWxPayOrderResponse.WeixinPayOrder), made from the order's code and amount; it pays nothing.
     */
    private Object wxPrepay(Req req) {
        ObjectNode o = wxOrder(req);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appid", seed().path("wxAppId").asText());
        data.put("partnerid", "stand-in");
        data.put("prepayid", "wx" + o.path("code").asText() + "_" + Math.round(o.path("totalPayPrice").asDouble() * 100));
        data.put("packages", "Sign=WXPay");
        data.put("noncestr", Long.toHexString(System.nanoTime()));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // In WeChat Pay the merchant signs these fields with its own key. Here sign is only the
        // upper-case hex of the Java hashCode of this map's text, built with no key.
        data.put("sign", Integer.toHexString(data.toString().hashCode()).toUpperCase());
        return data;
    }

    /** GET /detail/getWxPayOrderStatus.json: refused while the order waits for payment, which only a test's own call ends. */
    private Object wxPayStatus(Req req) {
        if ("2".equals(wxOrder(req).path("status").asText())) {
            throw new Server.ApiError(1, "订单未支付");
        }
        return null;
    }

    private Object cancel(Req req) {
        ObjectNode o = order(req, req.path(4));
        String status = o.path("status").asText();
        if (!("2".equals(status) || "11".equals(status) || "14".equals(status) || "4".equals(status))) {
            throw new Server.ApiError(1, "订单当前状态不能取消");
        }
        setStatus(o, "9");
        o.put("waitAudit", false);
        return null;
    }

    private Object confirmIssue(Req req) {
        ObjectNode o = order(req, req.str("orderId"));
        if (!"4".equals(o.path("status").asText())) {
            throw new Server.ApiError(1, "订单当前状态不能确认出票");
        }
        setStatus(o, "5");
        return null;
    }

    /** The ticket of this order with the given id or code, or null. */
    private static ObjectNode ticket(ObjectNode o, String idOrCode) {
        for (JsonNode p : o.path("passengers")) {
            if (p.path("ticketId").asText().equals(idOrCode) || p.path("ticketCode").asText().equals(idOrCode)) {
                return (ObjectNode) p;
            }
        }
        return null;
    }

    private ObjectNode ticketAnywhere(String idOrCode) {
        for (ObjectNode o : server.state.orders.values()) {
            if ("flight".equals(o.path("kind").asText()) && ticket(o, idOrCode) != null) {
                return o;
            }
        }
        return null;
    }

    private Object fees(Req req, String percentKey) {
        List<String> ids = new ArrayList<>(req.all("ticketIds[]"));
        for (int i = 0; req.str("ticketIds[" + i + "]") != null; i++) {
            ids.add(req.str("ticketIds[" + i + "]"));
        }
        Map<String, String> value = new LinkedHashMap<>();
        for (String t : ids) {
            ObjectNode o = ticketAnywhere(t);
            if (o == null) {
                throw new Server.ApiError(1, "机票不存在");
            }
            value.put(t, String.valueOf(fee(server.state, o, percentKey)));
        }
        return Map.of("value", value);
    }

    /**
     * The fee on one ticket of this order, domestic or international: percentKey (refundPercent,
     * changePercent) of its ticket price, as getRefundCommissionFee and getChangeCommissionFee quote it,
     * by the seed whose rules the order carries (an international order's stub-i18nflight.json).
     */
    static long fee(State state, ObjectNode o, String percentKey) {
        String seed = "Y".equals(o.path("isI18nTicket").asText()) ? "i18nflight" : "flight";
        return Math.round(o.path("unitPrice").path("ticketPrice").asDouble() * state.seed(seed).path(percentKey).asDouble() / 100);
    }

    private Object refund(Req req) {
        List<String> orderIds = req.all("flightOrderIds[]");
        List<String> codes = req.all("ticketCodes[]");
        if (orderIds.isEmpty() || codes.isEmpty()) {
            throw new Server.ApiError(1, "请选择要退的机票");
        }
        ObjectNode o = order(req, orderIds.get(0));
        if (!"5".equals(o.path("status").asText())) {
            throw new Server.ApiError(1, "未出票的订单不能退票");
        }
        for (String code : codes) {
            ObjectNode t = ticket(o, code);
            if (t == null) {
                throw new Server.ApiError(1, "机票不存在");
            }
            t.put("ticketStatus", "A1");
            t.put("refundReason", req.str("refundReason", ""));
            o.put("refundFee", o.path("refundFee").asLong() + fee(server.state, o, "refundPercent"));
        }
        setStatus(o, "A1");
        return null;
    }

    private Object change(Req req) {
        List<String> orderIds = req.all("flightOrderIds[]");
        List<String> codes = req.all("ticketCodes[]");
        if (orderIds.isEmpty() || codes.isEmpty()) {
            throw new Server.ApiError(1, "请选择要改签的机票");
        }
        ObjectNode o = order(req, orderIds.get(0));
        if (!"5".equals(o.path("status").asText())) {
            throw new Server.ApiError(1, "未出票的订单不能改签");
        }
        ObjectNode[] fc = flightAndCabin(req.str("flightsId"), req.str("flightId"), req.str("cabinId"),
                req.str("cabinCode"));
        ArrayNode changes = o.withArray("changes");
        ObjectNode ch = changes.addObject();
        ch.put("flightCode", fc[0].path("code").asText());
        ch.put("depDateTime", format(new Date(fc[0].path("depDateTime").asLong())));
        ch.put("cabinName", fc[1].path("name").asText());
        ch.put("totalDealPrice", req.str("totalDealPrice", ""));
        ch.put("changeReason", req.str("changeReason", req.str("reason", "")));
        for (String code : codes) {
            ObjectNode t = ticket(o, code);
            if (t == null) {
                throw new Server.ApiError(1, "机票不存在");
            }
            t.put("ticketStatus", "A2");
            t.put("changeTo", fc[0].path("code").asText());
            o.put("changeFee", o.path("changeFee").asLong() + fee(server.state, o, "changePercent"));
        }
        setStatus(o, "A2");
        return null;
    }

    /** The reasons offered for booking beyond the travel rule, of one kind (FLIGHT, HOTEL, TRAIN, CHANGEORREFUND). */
    private Object excessReasons(Req req) {
        String type = req.str("excessReasonType", "FLIGHT");
        ArrayNode list = Server.JSON.createArrayNode();
        int i = 0;
        for (JsonNode r : seed().path("excessReasons").path(type)) {
            ObjectNode item = list.addObject();
            item.put("id", type + "_" + (++i));
            item.put("reason", r.asText());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("message", list.size() == 0 ? "没有可选的超标原因" : "");
        data.put("data", list);
        return data;
    }

    /** An airline's logo: a small square in a colour drawn from its code (a seeded airline only). */
    private Object logo(Req req) throws Exception {
        String code = req.path(3).replace(".png", "");
        boolean known = false;
        for (JsonNode a : seed().path("airlines")) {
            known |= a.path("code").asText().equals(code);
        }
        if (!known) {
            throw new Server.ApiError(404, "no logo for " + code);
        }
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x204080 | (code.hashCode() & 0x7f7f7f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Server.Raw(out.toByteArray(), "image/png");
    }

    // ---------------------------------------------------------------- views

    /** GET /sme/order.json and GET /sme/flight/order.json: a page of orders of the asked kinds. */
    private Object orderList(Req req) {
        return orderPage(req, null);
    }

    private Object orderPage(Req req, String discr) {
        List<String> discrs = new ArrayList<>(req.all("discrs[]"));
        if (discr != null) {
            discrs.add(req.str("discr", discr));
        }
        List<String> status = req.all("status[]");
        List<String> exclude = req.all("excludeStatus[]");
        String orderer = req.str("ordererId");
        String assessor = req.str("assessorId");
        String either = req.str("ordererOrAssessorId");
        String forBusiness = req.str("forBusiness", "A");
        String dataType = req.str("dataType");
        int pageSize = Integer.parseInt(req.str("pageSize", "20"));
        int pageIndex = Integer.parseInt(req.str("pageIndex", "1"));
        List<ObjectNode> hits = new ArrayList<>();
        // the approval lists send status[]=14 for both views: dataType 1 the orders waiting, 2 those this
        // assessor has decided, with their status now
        for (ObjectNode o : server.state.orders.values()) {
            String kind = o.path("kind").asText();
            String type = o.path("type").asText("SME_" + kind.toUpperCase() + "_ORDER");
            String st = o.path("status").asText(o.path("statusCode").asText());
            String ordererId = o.path("ordererId").asText(o.path("employeeId").asText());
            if ((!discrs.isEmpty() && !discrs.contains(type))
                    || (orderer != null && !orderer.equals(ordererId))
                    || (assessor != null && !assessor.equals(o.path("assessorId").asText()))
                    || (either != null && !either.equals(ordererId) && !either.equals(o.path("assessorId").asText()))
                    || (!"A".equals(forBusiness) && !forBusiness.equals(o.path("forBusiness").asText("Y")))
                    || (!status.isEmpty() && !status.contains(st) && !"2".equals(dataType))
                    || exclude.contains(st)
                    || ("1".equals(dataType) && !o.path("waitAudit").asBoolean())
                    || ("2".equals(dataType) && !o.path("auditedBy").asText().equals(assessor))) {
                continue;
            }
            hits.add(o);
        }
        hits.sort((a, b) -> Long.compare(Long.parseLong(b.path("id").asText("0").replaceAll("\\D", "0")),
                Long.parseLong(a.path("id").asText("0").replaceAll("\\D", "0"))));
        int from = Math.min(hits.size(), (pageIndex - 1) * pageSize);
        ArrayNode content = Server.JSON.createArrayNode();
        for (ObjectNode o : hits.subList(from, Math.min(hits.size(), from + pageSize))) {
            content.add("flight".equals(o.path("kind").asText()) ? listItem(o) : assessor != null && "train".equals(o.path("kind").asText()) ? TrainHandler.asked(o) : o);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("totalRowNum", hits.size());
        result.put("totalPageNum", (hits.size() + pageSize - 1) / pageSize);
        result.put("pageIndex", pageIndex);
        result.put("pageSize", pageSize);
        result.put("pageContent", content);
        return Map.of("result", result);
    }

    private static String statusName(String status) {
        return STATUS_NAMES.getOrDefault(status, status);
    }

    private ObjectNode segment(ObjectNode o) {
        ObjectNode s = Server.JSON.createObjectNode();
        for (String f : new String[] {"depCityCode", "arrCityCode", "flightTime", "refundRule", "endorsementRule",
                "changeRule", "flightCode", "airlineCompanyName", "airlineCompanyShortName", "cabinCode", "cabinName",
                "depDateTime", "arrDateTime", "depCityName", "arrCityName", "depAirportShortName",
                "arrAirportShortName", "depTerminal", "arrTerminal"}) {
            s.set(f, o.path(f));
        }
        s.put("arrAirportCode", o.path("arrAirportCode").asText());
        s.put("airplaneTypeDescription", o.path("airplaneType").asText());
        s.put("pnr", "P" + o.path("id").asText());
        s.put("id", o.path("id").asText() + "_1");
        // an international order's legs (I18nFlightHandler), each with its own times
        ArrayNode children = s.putArray("childSegments");
        for (JsonNode leg : o.path("legs")) {
            ObjectNode c = children.addObject();
            for (String f : new String[] {"flightCode", "airlineCompanyName", "cabinName", "depCityName", "arrCityName",
                    "arrCityCode"}) {
                c.set(f, leg.path(f));
            }
            c.set("depDateTime", leg.path("depTime"));
            c.set("arrDateTime", leg.path("arrTime"));
        }
        return s;
    }

    /** FlightListOrder / FlightSmeOrder / Order: the order list row. */
    private ObjectNode listItem(ObjectNode o) {
        ObjectNode i = Server.JSON.createObjectNode();
        for (String f : new String[] {"id", "code", "type", "depCityName", "arrCityName", "depDateTime", "forBusiness",
                "belongCompanyId", "ordererName", "ordererId", "createDateTime", "requestReason", "totalTicketPrice",
                "totalInsurancePrice", "totalPayPrice", "passengerNames", "assessorId", "flightCode", "cabinName",
                "arrDateTime", "depTerminal", "arrTerminal", "depAirportShortName", "arrAirportShortName"}) {
            i.set(f, o.path(f));
        }
        String st = o.path("status").asText();
        i.put("statusCode", st);
        i.put("statusName", statusName(st));
        i.put("complete", st.equals("5") || st.startsWith("B") || st.equals("9"));
        i.put("isComplete", i.path("complete").asBoolean());
        i.put("passengerNum", o.path("passengers").size());
        i.put("is_i18n_ticket", o.path("is_i18n_ticket").asInt(0));
        i.put("vehicleCode", o.path("flightCode").asText());
        i.put("vehicleName", o.path("airlineCompanyName").asText());
        i.put("beginDateTime", o.path("depDateTime").asText());
        i.set("invalidRule", o.has("invalidRule") ? o.get("invalidRule") : Server.JSON.createArrayNode());
        ObjectNode seg = segment(o);
        i.set("segment", seg);
        i.putArray("segments").add(seg.deepCopy());
        ArrayNode needPay = i.putArray("needPayOrders");
        if ("2".equals(st)) {
            ObjectNode np = needPay.addObject();
            np.put("needPay", true);
            np.put("orderId", o.path("id").asText());
            np.put("totalPayPrice", o.path("totalPayPrice").asDouble());
        }
        return i;
    }

    /** FlightOrderSmeDetail: the booking answer and GET /sme/flight/order/{id}.json. */
    private ObjectNode smeDetail(ObjectNode o) {
        ObjectNode d = listItem(o);
        JsonNode unit = o.path("unitPrice");
        ObjectNode adult = d.putObject("adultUnitPrice");
        adult.put("ticketPrice", unit.path("ticketPrice").asDouble());
        adult.put("airportConstructionFee", unit.path("airportConstructionFee").asDouble());
        adult.put("fuelSurcharge", unit.path("fuelSurcharge").asDouble());
        adult.put("ticketParPrice", unit.path("ticketParPrice").asDouble());
        adult.put("ticketParPriceDiscount", unit.path("ticketParPriceDiscount").asDouble());
        adult.put("totalPrice", unit.path("totalPrice").asDouble());
        d.put("totalAirportConstructionFee", unit.path("airportConstructionFee").asDouble() * o.path("passengers").size());
        d.put("totalFuelSurcharge", unit.path("fuelSurcharge").asDouble() * o.path("passengers").size());
        d.put("totalServiceFee", 0);
        d.put("insurancePrice", o.path("needInsurance").asBoolean() ? "30" : null);
        d.put("voyageType", "SINGLE");
        ArrayNode items = d.putArray("items");
        for (JsonNode p : o.path("passengers")) {
            ObjectNode t = items.addObject();
            t.put("id", p.path("ticketId").asText());
            t.put("belongOrderId", o.path("id").asText());
            t.put("passengerName", p.path("name").asText());
            t.put("passengerMobile", p.path("mobile").asText());
            t.put("passengerCertificateType", p.path("certificateType").asText());
            t.put("passengerCertificateCode", p.path("certificateCode").asText());
            t.put("code", p.path("ticketCode").asText());
            t.put("statusCode", p.path("ticketStatus").asText());
            t.put("statusName", statusName(p.path("ticketStatus").asText()));
            t.put("ticketPrice", unit.path("ticketPrice").asDouble());
            t.put("airportConstructionFee", unit.path("airportConstructionFee").asDouble());
            t.put("fuelSurcharge", unit.path("fuelSurcharge").asDouble());
            t.put("payPrice", o.path("totalPayPrice").asDouble() / Math.max(1, o.path("passengers").size()));
            t.set("segment", d.path("segment").deepCopy());
            t.put("passengerType", "ADULT");
        }
        return d;
    }

    /** FlightDetail: GET /detail/getFlightOrderView.json. */
    private ObjectNode detailView(ObjectNode o) {
        String st = o.path("status").asText();
        ObjectNode d = Server.JSON.createObjectNode();
        d.put("orderId", o.path("id").asText());
        d.put("code", o.path("code").asText());
        d.put("businessTripNumber", "");
        d.put("ordererName", o.path("ordererName").asText());
        d.put("ordererId", o.path("ordererId").asText());
        d.put("createTime", o.path("createDateTime").asText());
        d.put("statusCode", st);
        d.put("statusName", statusName(st));
        d.put("requestReason", o.path("requestReason").asText());
        d.put("isBusiness", o.path("forBusiness").asText());
        d.put("insuranceName", o.path("needInsurance").asBoolean() ? "航空意外险" : null);
        d.put("insurancePrice", o.path("needInsurance").asBoolean() ? "30" : "0");
        d.put("totalPayPrice", o.path("totalPayPrice").asDouble());
        d.put("totalTicketPrice", o.path("totalTicketPrice").asDouble());
        d.put("totalInsurancePrice", o.path("totalInsurancePrice").asDouble());
        d.put("totalExtraFee", o.path("totalServiceFee").asDouble());
        d.put("totalRefundFee", o.path("refundFee").asDouble() + o.path("changeFee").asDouble());
        d.put("totalTaxesPrice", o.path("totalTaxesPrice").asDouble());
        d.put("isCivilServants", o.path("isCivilServants").asText("N"));
        d.put("isI18nTicket", o.path("isI18nTicket").asText("N"));
        d.put("issueStyle", o.path("issueStyle").asText());
        d.put("issureTime", 30);
        ObjectNode seg = Server.JSON.createObjectNode();
        seg.put("cabinName", o.path("cabinName").asText());
        seg.put("cabinCode", o.path("cabinCode").asText());
        seg.put("flightCode", o.path("flightCode").asText());
        seg.put("airplaneType", o.path("airplaneType").asText());
        seg.put("depAirportName", o.path("depAirportShortName").asText());
        seg.put("arrAirportName", o.path("arrAirportShortName").asText());
        seg.put("flightTime", o.path("flightTime").asText());
        seg.put("depTime", o.path("depDateTime").asText());
        seg.put("arrTime", o.path("arrDateTime").asText());
        seg.put("airlineCompanyName", o.path("airlineCompanyName").asText());
        seg.put("airlineCompanyCode", o.path("airlineCompanyCode").asText());
        String voyage = o.path("voyageType").asText();
        seg.put("flightTypeName", "ROUND".equals(voyage) ? "往返" : "CONNECTION".equals(voyage) ? "联程" : "单程");
        seg.put("depCode", o.path("depAirportCode").asText());
        seg.put("arrCode", o.path("arrAirportCode").asText());
        seg.put("depCityCode", o.path("depCityCode").asText());
        seg.put("arrCityCode", o.path("arrCityCode").asText());
        seg.put("depCityName", o.path("depCityName").asText());
        seg.put("arrCityName", o.path("arrCityName").asText());
        seg.put("endorsementRule", o.path("endorsementRule").asText());
        seg.put("refundRule", o.path("refundRule").asText());
        ArrayNode segments = d.putArray("segmentList").add(seg);
        // an international order's legs (I18nFlightHandler), typed as its trip is
        for (JsonNode leg : o.path("legs")) {
            segments.add(((ObjectNode) leg.deepCopy()).put("flightTypeName", seg.path("flightTypeName").asText()));
        }
        ArrayNode logs = d.putArray("operationLogs");
        ObjectNode first = logs.addObject();
        String created = o.path("createDateTime").asText("");
        first.put("operateDateTime", created.length() >= 10 ? created.substring(0, 10) : created);
        first.put("operation", "提交订单");
        o.path("logs").forEach(logs::add);
        ArrayNode ps = d.putArray("flightPassengers");
        double perPerson = o.path("totalPayPrice").asDouble() / Math.max(1, o.path("passengers").size());
        for (JsonNode p : o.path("passengers")) {
            String ts = p.path("ticketStatus").asText();
            boolean issued = "5".equals(ts);
            ObjectNode fp = ps.addObject();
            fp.put("passengerName", p.path("name").asText());
            fp.put("passengerMobile", p.path("mobile").asText());
            fp.put("passengerCertificateTypeName", "IDENTITY_CARD".equals(p.path("certificateType").asText()) ? "身份证"
                    : p.path("certificateType").asText());
            fp.put("passengerCertificateCode", p.path("certificateCode").asText());
            fp.put("passengerSourceType", p.path("sourceType").asText());
            fp.put("refundFlag", issued ? 1 : 0);
            fp.put("changeFlag", issued ? 1 : 0);
            ObjectNode t = fp.putArray("ticketViewList").addObject();
            t.put("id", p.path("ticketId").asText());
            t.put("statusCode", ts);
            t.put("statusName", statusName(ts));
            t.put("type", "1");
            t.put("ticketCode", p.path("ticketCode").asText());
            t.put("belongOrderId", o.path("id").asText());
            t.put("ticketPrice", String.valueOf(o.path("unitPrice").path("ticketPrice").asDouble()));
            t.put("taxesPrice", String.valueOf(o.path("unitPrice").path("airportConstructionFee").asDouble()
                    + o.path("unitPrice").path("fuelSurcharge").asDouble()));
            t.put("extraFee", "0");
            t.put("refundOrChangeFee", "0");
            t.put("payPrice", String.valueOf(perPerson));
            t.put("insurancePrice", o.path("needInsurance").asBoolean() ? "30" : "0");
            t.put("createDate", o.path("createDateTime").asText());
            t.put("passengerType", "ADULT");
            t.set("segmentList", d.path("segmentList").deepCopy());
        }
        d.putArray("tags");
        ObjectNode needPay = d.putObject("needPayDate");
        needPay.put("isNeedPay", "2".equals(st) ? "Y" : "N");
        needPay.put("needPayPrice", "2".equals(st) ? o.path("totalPayPrice").asDouble() : 0);
        needPay.put("orderId", o.path("id").asText());
        needPay.put("latestPayDate", laterBy(o.path("createDateTime").asText(), PAY_MINUTES));
        d.put("refundFlag", "5".equals(st) ? "Y" : "N");
        d.put("changeFlag", "5".equals(st) ? "Y" : "N");
        return d;
    }

    // ---------------------------------------------------------------- dates

    private static SimpleDateFormat df(String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return df;
    }

    private static String format(Date d) {
        return df(FMT).format(d);
    }

    private static Date day(String text) {
        try {
            return text.isEmpty() ? null : df("yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String laterBy(String time, int minutes) {
        try {
            return format(new Date(df(FMT).parse(time).getTime() + minutes * 60000L));
        } catch (ParseException e) {
            return time;
        }
    }
}
