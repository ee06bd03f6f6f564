/* Part of the stand-in travel backend (see Server): Ground transport (transfer car, charter, HeyCars). */
package com.jalvetix.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Transfer (专车) and charter (包车) prices are computed from the trip's distance, the car type's
 * rates and the days in stubs/data/stub-taxi.json; each quote gets a price mark that its order
 * must bring back. Orders live in State.orders (kind "taxi", taxiType zhuanche / charter /
 * heycars). Paying hands out a pay token only: the payment stand-in never marks an order paid.
 * HeyCars rides are seeded (the rides are booked on the HeyCars H5 page, not through this app).
 */
class TaxiHandler {
    static final int ZC_WAIT_PAY = 10;
    static final int ZC_CANCELLED = 11;
    static final int CB_WAIT_PAY = 1;
    static final int CB_CANCELLED = 4;
    private static final long QUOTE_MILLIS = 30 * 60 * 1000L;

    private final Server server;
    /** price mark -> the quote it stands for (carType, price, validUntil) */
    private final Map<String, ObjectNode> quotes = new ConcurrentHashMap<>();

    TaxiHandler(Server server) {
        this.server = server;
    }

    void register() {
        for (JsonNode ride : seed().path("rides")) {
            ObjectNode order = ride.deepCopy();
            order.put("kind", "taxi");
            order.put("taxiType", "heycars");
            order.put("status", ride.path("heycarsStatus").asText());
            order.put("waitAudit", false);
            server.state.orders.put(order.path("id").asText(), order);
        }
        // transfer car
        server.on("/detail/queryZhuanchePrice.json", this::zhuanchePrice);
        server.on("/detail/createZhuancheOrder.json", this::createZhuanche);
        server.on("/detail/getZhuancheOrderDetail.json",
            req -> new Server.TopLevel(fieldsMap(own(req, req.str("orderId"), "zhuanche"))));
        server.on("/detail/cancelZhuancheOrder.json", this::cancelZhuanche);
        server.on("/sme/bus/order/pay.json", req -> pay(req, "zhuanche", ZC_WAIT_PAY, "price"));
        // charter
        server.on("/detail/queryCharterBusPrice.json", this::charterPrice);
        server.on("/detail/createCharterBusOrder.json", this::createCharter);
        server.on("/detail/queryCharterBusOrder.json", this::charterList);
        server.on("/detail/getCharterBusOrderDetail.json",
            req -> new Server.TopLevel(fieldsMap(own(req, req.str("orderId"), "charter"))));
        server.on("/detail/cancelCharterBusOrder.json", this::cancelCharter);
        server.on("/sme/charter/order/pay.json", req -> pay(req, "charter", CB_WAIT_PAY, "totalAmount"));
        // HeyCars (Retrofit client, Gson: ISO dates)
        server.on("/detail/loginHeyCars.json", this::loginHeyCars);
        server.onOpen("/heycars/h5/{token}", this::heyCarsPage);
        server.on("/detail/queryUseCarOrder.json", this::rideList);
        server.on("/detail/getUseCarDetail.json", req -> ride(req, req.str("orderId")));
        server.on("/detail/cancelUserCarOrder.json", this::cancelRide);
    }

    private JsonNode seed() {
        return server.state.seed("taxi");
    }

    private static String me(Req req) {
        return req.session().path("id").asText();
    }

    private JsonNode carType(int id) {
        for (JsonNode t : seed().path("carTypes")) {
            if (t.path("id").asInt() == id) {
                return t;
            }
        }
        return null;
    }

    private boolean servesCity(int cityId) {
        for (JsonNode c : seed().path("cities")) {
            if (c.asInt() == cityId) {
                return true;
            }
        }
        return false;
    }

    private String newQuote(int carType, double price) {
        String mark = "PM" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        ObjectNode q = Server.JSON.createObjectNode();
        q.put("carType", carType);
        q.put("price", price);
        q.put("validUntil", System.currentTimeMillis() + QUOTE_MILLIS);
        quotes.put(mark, q);
        return mark;
    }

    /** The quote behind a price mark, checked against the car type and price the order sends. */
    private void checkQuote(String mark, int carType, String price) {
        ObjectNode q = mark == null ? null : quotes.get(mark);
        if (q == null || q.path("validUntil").asLong() < System.currentTimeMillis()) {
            throw new Server.ApiError(1, "报价已失效，请重新询价");
        }
        if (q.path("carType").asInt() != carType || Math.abs(q.path("price").asDouble() - parse(price)) > 0.005) {
            throw new Server.ApiError(1, "订单价格与报价不符，请重新询价");
        }
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---- transfer car

    private Object zhuanchePrice(Req req) {
        ObjectNode p = req.nested("param");
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        double dLat = parse(p.path("DuseLocationLatitude").asText());
        double dLng = parse(p.path("DuseLocationLongitude").asText());
        double aLat = parse(p.path("AuseLocationLatitude").asText());
        double aLng = parse(p.path("AuseLocationLongitude").asText());
        String useTime = p.path("UseTime").asText();
        String msg;
        if (!servesCity(p.path("cityCode").asInt())) {
            msg = "该城市暂未开通接送服务";
        } else if (dLat <= 0 || dLng <= 0 || aLat <= 0 || aLng <= 0) {
            msg = "请选择上车和下车地点";
        } else if (useTime.length() != 12 || time(useTime, "yyyyMMddHHmm") < System.currentTimeMillis()) {
            msg = "用车时间须晚于当前时间";
        } else {
            double distance = km(dLat, dLng, aLat, aLng);
            for (JsonNode t : seed().path("carTypes")) {
                double price = round2(t.path("base").asDouble() + t.path("perKm").asDouble() * distance);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("VehicleType", t.path("id").asInt());
                item.put("Price", price);
                item.put("OriginalPrice", price);
                item.put("PriceMark", newQuote(t.path("id").asInt(), price));
                item.put("ValidDate", System.currentTimeMillis() + QUOTE_MILLIS);
                list.add(item);
            }
            msg = String.format("全程约%.1f公里", distance);
        }
        data.put("MsgCode", list.isEmpty() ? "1" : "0");
        data.put("MsgInfo", msg);
        data.put("PriceMark", "");
        data.put("QueryResultList", list);
        return data;
    }

    private Object createZhuanche(Req req) {
        ObjectNode p = req.nested("param");
        if (p.path("contactName").asText().isEmpty() || p.path("contactMobile").asText().isEmpty()) {
            throw new Server.ApiError(1, "请填写联系人及电话");
        }
        int carType = p.path("carType").asInt();
        checkQuote(p.path("priceMark").asText(null), carType, p.path("price").asText());
        JsonNode type = carType(carType);
        String id = server.state.newId();
        ObjectNode o = Server.JSON.createObjectNode();
        o.put("kind", "taxi");
        o.put("taxiType", "zhuanche");
        o.put("id", Integer.parseInt(id));
        o.put("orderCode", "ZC" + id);
        o.put("employeeId", me(req));
        o.put("ordererId", me(req));
        o.put("waitAudit", false);
        o.put("status", ZC_WAIT_PAY);
        o.put("statusDesc", "待支付");
        o.put("useType", p.path("useType").asInt());
        o.put("pattenerType", p.path("patternType").asInt());
        o.put("bookCarType", carType);
        o.put("carTypeName", type.path("name").asText());
        o.put("carTypeBrand", type.path("brand").asText());
        o.put("cityName", p.path("cityName").asText());
        o.put("contactName", p.path("contactName").asText());
        o.put("contactMobile", p.path("contactMobile").asText());
        o.put("depAddr", p.path("depAddr").asText());
        o.put("arrAddr", p.path("arrAddr").asText());
        o.put("flightNum", p.path("flightNum").asText());
        o.put("forBusiness", p.path("forBusiness").asText());
        o.put("businessTripNumber", p.path("businessTripNumber").asText(""));
        o.put("planId", p.path("planId").asText(""));
        o.put("price", p.path("price").asText());
        o.put("useTime", p.path("useTime").asLong());
        o.put("ifChang", true);
        server.state.orders.put(id, o);
        return fields(o);
    }

    private Object cancelZhuanche(Req req) {
        ObjectNode o = own(req, req.str("orderId"), "zhuanche");
        int status = o.path("status").asInt();
        if (status == 3 || status == ZC_CANCELLED || status == 12) {
            throw new Server.ApiError(1, "该订单不能取消");
        }
        o.put("status", ZC_CANCELLED);
        o.put("statusDesc", "已取消");
        o.put("ifChang", false);
        return null;
    }

    // ---- charter

    private Object charterPrice(Req req) {
        ObjectNode p = req.nested("param");
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[] {"VendorID", "DepartCityID", "ArriveCityID", "UseDuration", "UseType", "Route", "OutsideStay"}) {
            data.put(key, p.path(key).asInt());
        }
        data.put("DepartCityName", p.path("DepartCityName").asText());
        data.put("ArriveCityName", p.path("ArriveCityName").asText());
        data.put("UseDate", p.path("UseDate").asLong());
        List<Map<String, Object>> types = new ArrayList<>();
        int duration = p.path("UseDuration").asInt();
        if (servesCity(p.path("DepartCityID").asInt()) && p.path("UseDate").asLong() > System.currentTimeMillis()
                && (duration == 999 || duration >= 1)) {
            for (JsonNode t : seed().path("carTypes")) {
                double price = duration == 999 ? t.path("halfDay").asDouble() : t.path("perDay").asDouble() * duration;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("VendorVehicleType", t.path("id").asInt());
                item.put("Price", price);
                item.put("OriginalPrice", price);
                item.put("ValidDate", System.currentTimeMillis() + QUOTE_MILLIS);
                item.put("PriceMark", newQuote(t.path("id").asInt(), price));
                item.put("FreeCancelTimeLength", seed().path("freeCancelHours").asInt());
                types.add(item);
            }
        }
        data.put("VendorVehicleTypes", types);
        return data;
    }

    private Object createCharter(Req req) {
        ObjectNode p = req.nested("param");
        if (p.path("ContactName").asText().isEmpty() || p.path("ContactPhone").asText().isEmpty()) {
            throw new Server.ApiError(1, "请填写联系人及电话");
        }
        if (p.path("DepartAddress").asText().isEmpty()) {
            throw new Server.ApiError(1, "请输入出发地址");
        }
        int carType = p.path("VendorVehicleType").asInt();
        checkQuote(p.path("PriceMark").asText(null), carType, p.path("ProductTotalAmount").asText());
        JsonNode type = carType(carType);
        String id = server.state.newId();
        ObjectNode o = Server.JSON.createObjectNode();
        o.put("kind", "taxi");
        o.put("taxiType", "charter");
        o.put("id", Integer.parseInt(id));
        o.put("orderCode", "BC" + id);
        o.put("employeeId", me(req));
        o.put("ordererId", me(req));
        o.put("waitAudit", false);
        o.put("status", CB_WAIT_PAY);
        o.put("statusDesc", "待支付");
        o.put("carTypeCode", carType);
        o.put("carTypeName", type.path("name").asText());
        o.put("carTypeBrand", type.path("brand").asText());
        o.put("contactName", p.path("ContactName").asText());
        o.put("contactPhone", p.path("ContactPhone").asText());
        o.put("depAddr", p.path("DepartAddress").asText());
        o.put("depCityName", p.path("DepartCity").asText());
        o.put("forBusiness", p.path("forBusiness").asText());
        o.put("businessTripNumber", p.path("businessTripNumber").asText(""));
        o.put("planId", p.path("planId").asText(""));
        double amount = parse(p.path("ProductTotalAmount").asText());
        o.put("prodcutTotalAmount", amount);
        o.put("totalAmount", amount);
        o.put("useDuration", p.path("UseDuration").asInt());
        o.put("useTime", p.path("UseTime").asLong());
        o.put("ifChang", true);
        server.state.orders.put(id, o);
        return fields(o);
    }

    private Object charterList(Req req) {
        ObjectNode p = req.nested("param");
        String forBusiness = p.path("forBusiness").asText("");
        List<ObjectNode> mine = new ArrayList<>();
        for (ObjectNode o : server.state.orders.values()) {
            if ("charter".equals(o.path("taxiType").asText()) && me(req).equals(o.path("ordererId").asText())
                    && (!("Y".equals(forBusiness) || "N".equals(forBusiness)) || forBusiness.equals(o.path("forBusiness").asText()))) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparingInt((ObjectNode o) -> o.path("id").asInt()).reversed());
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode o : page(mine, p.path("pageNum").asInt(1), p.path("pageSize").asInt(10))) {
            rows.add(fields(o));
        }
        return Map.of("count", mine.size(), "data", rows);
    }

    private Object cancelCharter(Req req) {
        ObjectNode p = req.nested("param");
        ObjectNode o = own(req, p.path("CtripOrderId").asText(), "charter");
        int status = o.path("status").asInt();
        if (status == 3 || status == CB_CANCELLED) {
            throw new Server.ApiError(1, "该订单不能取消");
        }
        double deduct = 0;
        long free = seed().path("freeCancelHours").asLong() * 3600 * 1000;
        if (status != CB_WAIT_PAY && o.path("useTime").asLong() - System.currentTimeMillis() < free) {
            deduct = round2(o.path("totalAmount").asDouble() * seed().path("cancelFeeRate").asDouble());
        }
        o.put("status", CB_CANCELLED);
        o.put("statusDesc", "已取消");
        o.put("ifChang", false);
        return new Server.TopLevel(Map.of("deductCharge", deduct));
    }

    // ---- shared by both

    private Object pay(Req req, String taxiType, int waitPay, String priceField) {
        ObjectNode o = own(req, req.str("orderId"), taxiType);
        if (o.path("status").asInt() != waitPay) {
            throw new Server.ApiError(1, "订单当前状态不能支付");
        }
        // a pay token for the payment SDK; the order stays unpaid until the payment service says so
        return "biz=" + taxiType + "&order=" + o.path("orderCode").asText() + "&amount=" + o.path(priceField).asText()
            + "&channel=" + req.str("paymentTypeCode", "") + "&nonce=" + UUID.randomUUID().toString().replace("-", "");
    }

    /** An order of this employee and type, or a refusal. */
    private ObjectNode own(Req req, String id, String taxiType) {
        ObjectNode o = id == null ? null : server.state.orders.get(id);
        if (o == null || !taxiType.equals(o.path("taxiType").asText())) {
            throw new Server.ApiError(1, "订单不存在");
        }
        if (!me(req).equals(o.path("ordererId").asText())) {
            throw new Server.ApiError(1, "无权操作该订单");
        }
        return o;
    }

    /** The order as the app reads it (the bookkeeping fields left out). */
    private static ObjectNode fields(ObjectNode o) {
        ObjectNode out = o.deepCopy();
        out.remove(List.of("kind", "taxiType", "employeeId", "waitAudit"));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> fieldsMap(ObjectNode o) {
        return Server.JSON.convertValue(fields(o), Map.class);
    }

    private static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    private static long time(String text, String pattern) {
        // the app formats the use time in the device's zone, which the stand-in shares
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try {
            return f.parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    // ---- HeyCars

    private Object loginHeyCars(Req req) {
        if (!me(req).equals(req.str("employeeId"))) {
            throw new Server.ApiError(1, "员工信息不符，无法登录用车平台");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        ObjectNode who = Server.JSON.createObjectNode();
        who.put("employeeId", me(req));
        who.put("name", req.session().path("name").asText());
        who.put("businessTripId", req.str("businessTripId", ""));
        heyCarsTokens.put(token, who);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", 0);
        data.put("message", "");
        data.put("value", server.url() + "/heycars/h5/" + token);
        return data;
    }

    private final Map<String, ObjectNode> heyCarsTokens = new ConcurrentHashMap<>();

    /** The ride-hailing page the login hands out: only for a token this server issued. */
    private Object heyCarsPage(Req req) {
        ObjectNode who = heyCarsTokens.get(req.path(3));
        String body = who == null ? "<html><body>登录已失效</body></html>"
            : "<html><head><meta charset=\"utf-8\"><title>出行打车</title></head><body><h3>出行打车</h3><p>"
                + who.path("name").asText() + "，手机 " + req.str("phone", "") + "</p></body></html>";
        return new Server.Raw(body.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    private Object rideList(Req req) {
        String employeeId = req.str("param[employeeId]");
        if (!me(req).equals(employeeId)) {
            throw new Server.ApiError(1, "无权查看该员工的订单");
        }
        List<ObjectNode> mine = new ArrayList<>();
        for (ObjectNode o : server.state.orders.values()) {
            if ("heycars".equals(o.path("taxiType").asText()) && employeeId.equals(o.path("employeeId").asText())) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparing((ObjectNode o) -> o.path("departureTime").asText()).reversed());
        int pageIndex = Integer.parseInt(req.str("param[pageIndex]", "1"));
        int pageSize = Integer.parseInt(req.str("param[pageSize]", "10"));
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode o : page(mine, pageIndex, pageSize)) {
            rows.add(rideFields(o));
        }
        return Map.of("count", mine.size(), "data", rows);
    }

    private ObjectNode ride(Req req, String orderId) {
        ObjectNode o = orderId == null ? null : server.state.orders.get(orderId);
        if (o == null || !"heycars".equals(o.path("taxiType").asText())) {
            throw new Server.ApiError(1, "订单不存在");
        }
        if (!me(req).equals(o.path("employeeId").asText())) {
            throw new Server.ApiError(1, "无权操作该订单");
        }
        return rideFields(o);
    }

    private Object cancelRide(Req req) {
        ride(req, req.str("orderId"));
        ObjectNode o = server.state.orders.get(req.str("orderId"));
        if (!"dispatched".equals(o.path("heycarsStatus").asText())) {
            throw new Server.ApiError(1, "该行程不能取消");
        }
        o.put("heycarsStatus", "canceled");
        o.put("status", "canceled");
        return null;
    }

    private static ObjectNode rideFields(ObjectNode o) {
        ObjectNode out = fields(o);
        out.remove("status");
        return out;
    }
}
