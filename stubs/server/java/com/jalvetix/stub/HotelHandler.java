/*
 * Part of the stand-in travel backend (see Server): Hotels, domestic and international (the city
 * lists are the account area's reference data). The hotel catalogue (hot zones, hotels with rooms,
 * nightly rates and guarantee rules) is read from stubs/data/stub-hotel.json; availability and
 * prices are computed for the asked dates from the stock and the orders already booked; orders
 * live in State.orders (kind "hotel") and move through cancel and leave-early.
 */
package com.jalvetix.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HotelHandler {
    /** Days are counted where the app runs; the formatted times the app reads are Beijing time. */
    private static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            .withZone(ZoneId.of("Asia/Shanghai"));

    private final Server server;

    HotelHandler(Server server) {
        this.server = server;
    }

    void register() {
        server.on("/hotel/v2/city/district.json", this::hotZones);
        server.on("/hotel/v2/query.json", this::query);
        server.on("/hotel/v2/detail.json", this::detail);
        server.on("/hotel/detail.json", this::roomPrices);
        server.on("/hotel/v2/room/price.json", this::price);
        server.on("/hotel/v2/create/order.json", this::create);
        server.on("/sme/hotel/beforeHotels.json", this::history);
        server.on("/hotel/v2/order/detail.json", this::orderDetail);
        server.on("/sme/hotel/order/{orderId}/cancel.json", this::cancel);
        server.on("/sme/hotel/order/pay.json", this::pay);
        server.on("/detail/partialCancelHotelOrder.json", this::partialCancel);
    }

    private JsonNode seed() {
        return server.state.seed("hotel");
    }

    private static Server.TopLevel top(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return new Server.TopLevel(m);
    }

    /** A refusal whose data the screen reads (submit's code 29 carries the guarantee rule id). */
    private static Server.TopLevel refuse(int code, String message, Object data) {
        return top("code", code, "message", message, "msg", message, "success", false, "data", data);
    }

    private Object hotZones(Req req) {
        ArrayNode groups = Server.JSON.createArrayNode();
        for (JsonNode g : seed().path("zones").path(req.str("cityCode", ""))) {
            ObjectNode group = groups.addObject();
            group.put("name", g.path("name").asText());
            ArrayNode zones = group.putArray("hotZones");
            for (JsonNode z : g.path("hotZones")) {
                ObjectNode zone = ((ObjectNode) z).deepCopy();
                // the screens tell a district from a business area by the group's name ("行政区")
                zone.put("type", g.path("name").asText());
                zone.put("source", g.path("name").asText());
                zones.add(zone);
            }
        }
        return top("version", seed().path("cityVersion").asInt(), "hotZoneGroups", groups);
    }

    // ---- catalogue, availability and prices -------------------------------------------------

    private JsonNode hotel(String id, String sourceId) {
        for (JsonNode h : seed().path("hotels")) {
            if (h.path("id").asText().equals(id) || h.path("sourceId").asText().equals(sourceId)) {
                return h;
            }
        }
        return null;
    }

    private static JsonNode child(JsonNode list, String code) {
        for (JsonNode n : list) {
            if (n.path("code").asText().equals(code)) {
                return n;
            }
        }
        return null;
    }

    private static LocalDate date(String text, String name) {
        try {
            return LocalDate.parse(text);
        } catch (Exception e) {
            throw new Server.ApiError(22, "日期有误：" + name);
        }
    }

    /** The price of each night: the base rate, a fifth more on Friday and Saturday nights. */
    private static List<Double> nightly(JsonNode rate, LocalDate in, LocalDate out) {
        List<Double> prices = new ArrayList<>();
        for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
            double base = rate.path("rate").asDouble();
            boolean weekend = d.getDayOfWeek() == DayOfWeek.FRIDAY || d.getDayOfWeek() == DayOfWeek.SATURDAY;
            prices.add((double) Math.round(weekend ? base * 1.2 : base));
        }
        return prices;
    }

    private static double average(List<Double> prices) {
        double sum = 0;
        for (double p : prices) {
            sum += p;
        }
        return prices.isEmpty() ? 0 : Math.round(sum * 100 / prices.size()) / 100.0;
    }

    /** Rooms of this type still free on every night of the stay. */
    private int available(JsonNode hotel, JsonNode room, LocalDate in, LocalDate out) {
        int free = room.path("stock").asInt();
        for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
            int used = 0;
            for (ObjectNode o : server.state.orders.values()) {
                if (!"hotel".equals(o.path("kind").asText())
                        || !hotel.path("id").asText().equals(o.path("hotelId").asText())
                        || !room.path("code").asText().equals(o.path("roomCode").asText())) {
                    continue;
                }
                for (JsonNode r : o.path("relatedOrders")) {
                    String st = r.path("statusCode").asText();
                    if ("9".equals(st) || "B1".equals(st) || "B2".equals(st)) {
                        continue;
                    }
                    LocalDate b = day(r.path("beginTime").asLong());
                    LocalDate e = day(r.path("endTime").asLong());
                    if (!d.isBefore(b) && d.isBefore(e)) {
                        used += r.path("roomNum").asInt();
                    }
                }
            }
            free = Math.min(free, room.path("stock").asInt() - used);
        }
        return Math.max(free, 0);
    }

    private static LocalDate day(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    private static long millis(LocalDate d) {
        return d.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    /** A hotel's rooms with their rates for the dates, as the room screens read them. */
    private ArrayNode rooms(JsonNode hotel, LocalDate in, LocalDate out) {
        ArrayNode rooms = Server.JSON.createArrayNode();
        for (JsonNode r : hotel.path("rooms")) {
            int free = available(hotel, r, in, out);
            ObjectNode room = rooms.addObject();
            room.put("code", r.path("code").asText());
            room.put("name", r.path("name").asText());
            room.put("description", r.path("description").asText());
            room.put("adult", r.path("adult").asText());
            room.put("sourceHotelId", hotel.path("sourceId").asText());
            room.put("available", free > 0);
            ArrayNode group = room.putArray("rates").addArray();
            double lowest = 0;
            for (JsonNode rt : r.path("rates")) {
                double avg = average(nightly(rt, in, out));
                lowest = lowest == 0 ? avg : Math.min(lowest, avg);
                ObjectNode rate = group.addObject();
                rate.put("code", rt.path("code").asText());
                rate.put("name", rt.path("name").asText());
                rate.put("source", rt.path("source").asText());
                rate.put("sourceName", rt.path("sourceName").asText());
                rate.put("averageRate", avg);
                rate.put("arrivalLatestTime", rt.path("arrivalLatestTime").asText());
                rate.put("cancelPolicyContext", rt.path("cancelPolicyContext").asText());
                rate.put("status", free > 0);
                rate.put("roomStatusName", free == 0 ? "满房" : free < 3 ? "仅剩" + free + "间" : "可预订");
            }
            room.put("price", lowest);
        }
        return rooms;
    }

    /** The hotel as a list row: lowest bookable nightly price and whether anything is free. */
    private ObjectNode info(JsonNode h, LocalDate in, LocalDate out, double lat, double lng) {
        ObjectNode o = Server.JSON.createObjectNode();
        for (String k : new String[] {"id", "sourceId", "source", "name", "address", "logo", "reviewScore", "facilities"}) {
            o.put(k, h.path(k).asText());
        }
        o.put("latitude", h.path("latitude").asDouble());
        o.put("longitude", h.path("longitude").asDouble());
        double lowest = 0;
        int free = 0;
        for (JsonNode room : rooms(h, in, out)) {
            for (JsonNode rate : room.path("rates").path(0)) {
                if (rate.path("status").asBoolean()) {
                    double p = rate.path("averageRate").asDouble();
                    lowest = lowest == 0 ? p : Math.min(lowest, p);
                }
            }
        }
        for (JsonNode r : h.path("rooms")) {
            free = Math.max(free, available(h, r, in, out));
        }
        o.put("lowestPrice", lowest);
        o.put("available", free > 0);
        o.put("free", free);
        o.put("star", h.path("star").asInt());
        if (lat != 0 || lng != 0) {
            o.put("distance", String.valueOf(Math.round(metres(lat, lng, h.path("latitude").asDouble(), h.path("longitude").asDouble()))));
        } else {
            o.put("distance", "0");
        }
        return o;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private LocalDate[] stay(Req req) {
        LocalDate in = req.str("dateCheckIn") == null ? LocalDate.now(ZONE) : date(req.str("dateCheckIn"), "入住");
        LocalDate out = req.str("dateCheckOut") == null ? in.plusDays(1) : date(req.str("dateCheckOut"), "离店");
        if (!out.isAfter(in)) {
            throw new Server.ApiError(22, "离店日期须晚于入住日期");
        }
        return new LocalDate[] {in, out};
    }

    private Object query(Req req) {
        LocalDate[] stay = stay(req);
        boolean intl = "Y".equals(req.str("intHotel"));
        String city = req.str("cityId", "");
        String keyword = req.str("keyword", "");
        double lat = Double.parseDouble(req.str("targetLatitude", "0"));
        double lng = Double.parseDouble(req.str("targetLongitude", "0"));
        JsonNode zone = null;
        if (req.str("targetZoneId") != null) {
            for (JsonNode g : seed().path("zones").path(city)) {
                for (JsonNode z : g.path("hotZones")) {
                    if (z.path("code").asText().equals(req.str("targetZoneId"))) {
                        zone = z;
                        lat = z.path("latitude").asDouble();
                        lng = z.path("longitude").asDouble();
                    }
                }
            }
        }
        // a district (zone type 1) holds the hotels whose address names it; a business area those within 3 km
        boolean district = "1".equals(req.str("tagetZoneType"));
        // the list's 自签酒店 choice sends the self-signed sources, comma-separated
        List<String> sources = Arrays.asList(req.str("source", "").split(","));
        double priceFrom = Double.parseDouble(req.str("priceFrom", "0"));
        double priceTo = Double.parseDouble(req.str("priceTo", "0"));
        int starFrom = Integer.parseInt(req.str("starFrom", "0"));
        int starTo = Integer.parseInt(req.str("starTo", "5"));
        List<String> stars = req.all("starRatings");
        int roomStatus = Integer.parseInt(req.str("roomStatus", "0"));
        List<ObjectNode> found = new ArrayList<>();
        for (JsonNode h : seed().path("hotels")) {
            if (h.path("intl").asBoolean() != intl || !h.path("cityCode").asText().equals(city)) {
                continue;
            }
            if (!keyword.isEmpty() && !h.path("name").asText().contains(keyword) && !h.path("address").asText().contains(keyword)) {
                continue;
            }
            if (!req.str("source", "").isEmpty() && !sources.contains(h.path("source").asText())) {
                continue;
            }
            if (zone != null && (district ? !h.path("address").asText().contains(zone.path("name").asText())
                    : metres(lat, lng, h.path("latitude").asDouble(), h.path("longitude").asDouble()) > 3000)) {
                continue;
            }
            int star = h.path("star").asInt();
            if (star < starFrom || star > starTo || (!stars.isEmpty() && !stars.contains(String.valueOf(star)))) {
                continue;
            }
            ObjectNode o = info(h, stay[0], stay[1], lat, lng);
            double p = o.path("lowestPrice").asDouble();
            if (o.path("available").asBoolean() && (p < priceFrom || (priceTo > 0 && p > priceTo))) {
                continue;
            }
            int free = o.path("free").asInt();
            if ((roomStatus == 1 && free < 3) || (roomStatus == 2 && (free < 1 || free > 2)) || (roomStatus == 3 && free > 0)) {
                continue;
            }
            found.add(o);
        }
        String sort = req.str("sort", "");
        if ("RateAsc".equals(sort)) {
            found.sort(Comparator.comparingDouble(o -> o.path("available").asBoolean() ? o.path("lowestPrice").asDouble() : Double.MAX_VALUE));
        } else if ("DistanceAsc".equals(sort)) {
            found.sort(Comparator.comparingDouble(o -> Double.parseDouble(o.path("distance").asText())));
        } else if ("ReviewDesc".equals(sort)) {
            found.sort(Comparator.comparingDouble(o -> -o.path("reviewScore").asDouble()));
        }
        int size = Math.max(1, Integer.parseInt(req.str("pageSize", "20")));
        int index = Math.max(1, Integer.parseInt(req.str("pageIndex", "1")));
        int pages = (found.size() + size - 1) / size;
        List<ObjectNode> page = found.subList(Math.min(found.size(), (index - 1) * size), Math.min(found.size(), index * size));
        Map<String, Object> pageData = new LinkedHashMap<>();
        pageData.put("pageIndex", index);
        pageData.put("totalPageNum", pages);
        pageData.put("totalRowNum", found.size());
        pageData.put("pageContent", page);
        return top("hotelList", page, "pageIndex", index, "totalPageNum", pages,
                "targetLatitude", lat, "targetLongitude", lng, "data", pageData);
    }

    private Object detail(Req req) {
        JsonNode h = hotel(null, req.str("hotelSourceId", ""));
        if (h == null) {
            return top("hotelDetail", null);
        }
        LocalDate[] stay = stay(req);
        ObjectNode d = Server.JSON.createObjectNode();
        d.set("images", h.path("images"));
        d.set("rooms", rooms(h, stay[0], stay[1]));
        d.set("guranteeRules", seed().path("guarantees"));
        return top("hotelDetail", d);
    }

    /** The international room screen's room-and-rate rows. */
    private Object roomPrices(Req req) {
        JsonNode h = hotel(null, req.str("hotelSourceId", ""));
        if (h == null) {
            throw new Server.ApiError(21, "酒店不存在");
        }
        LocalDate[] stay = stay(req);
        ArrayNode out = Server.JSON.createArrayNode();
        for (JsonNode r : h.path("rooms")) {
            int free = available(h, r, stay[0], stay[1]);
            for (JsonNode rt : r.path("rates")) {
                ObjectNode row = out.addObject();
                ObjectNode room = row.putObject("room");
                room.put("code", r.path("code").asText());
                room.put("name", r.path("name").asText());
                room.put("service", r.path("description").asText());
                room.put("adult", r.path("adult").asText());
                room.put("child", "0");
                room.put("sellUnit", "间");
                ObjectNode rate = row.putObject("rate");
                double avg = average(nightly(rt, stay[0], stay[1]));
                rate.put("code", rt.path("code").asText());
                rate.put("name", rt.path("name").asText());
                rate.put("price", avg);
                rate.put("refund", rt.path("refundable").asBoolean() ? avg : 0);
                ArrayNode pay = row.putArray("payments");
                pay.addObject().put("code", "PREPAY").put("name", "预付");
                row.put("price", avg);
                row.put("roomAvail", free);
            }
        }
        return top("data", out);
    }

    private Object price(Req req) {
        JsonNode h = hotel(null, req.str("hotelSourceId", ""));
        JsonNode room = h == null ? null : child(h.path("rooms"), req.str("sourceRoomId", ""));
        JsonNode rate = room == null ? null : child(room.path("rates"), req.str("sourceRateId", ""));
        if (rate == null) {
            throw new Server.ApiError(21, "房型已变更，请重新选择");
        }
        LocalDate[] stay = stay(req);
        int rooms = Math.max(1, Integer.parseInt(req.str("roomNum", "1")));
        List<Double> nights = nightly(rate, stay[0], stay[1]);
        double total = 0;
        for (double p : nights) {
            total += p * rooms;
        }
        return top("price", average(nights), "totalPrice", total);
    }

    // ---- orders -------------------------------------------------------------------------------

    private Object create(Req req) throws Exception {
        JsonNode p = req.json();
        ObjectNode me = req.session();
        JsonNode h = hotel(p.path("hotelId").asText(), p.path("sourceHotelId").asText());
        JsonNode room = h == null ? null : child(h.path("rooms"), p.path("roomCode").asText());
        JsonNode rate = room == null ? null : child(room.path("rates"), p.path("rateCode").asText());
        if (rate == null) {
            return refuse(21, "房型已变更，请重新选择", null);
        }
        LocalDate in = date(p.path("dateCheckIn").asText(), "入住");
        LocalDate out = date(p.path("dateCheckOut").asText(), "离店");
        if (!out.isAfter(in) || in.isBefore(LocalDate.now(ZONE))) {
            return refuse(22, "入住日期有误", null);
        }
        List<String> guestIds = new ArrayList<>();
        p.path("guestIds").forEach(g -> guestIds.add(g.asText()));
        if (guestIds.isEmpty()) {
            return refuse(25, "请添加房客", null);
        }
        int rooms = Math.max(1, p.path("numOfRooms").asInt(1));
        if (available(h, room, in, out) < rooms) {
            return refuse(23, "房间已满或不足" + rooms + "间", null);
        }
        String rule = rate.path("guarantee").asText("");
        if (!rule.isEmpty() && p.path("creditCardNumber").asText("").isEmpty()) {
            return refuse(29, "该房型需要信用卡担保", rule);
        }
        if (!rule.isEmpty() && !p.path("creditCardNumber").asText().matches("\\d{13,19}")) {
            return refuse(30, "信用卡信息有误", null);
        }
        List<Double> nights = nightly(rate, in, out);
        double total = 0;
        for (double n : nights) {
            total += n * rooms;
        }
        boolean business = "Y".equals(p.path("forBusiness").asText());
        String status;
        if (!business) {
            status = "2";
        } else if (!p.path("requestReason").asText("").isEmpty()) {
            status = "14";
        } else {
            status = "5";
        }
        String id = server.state.newId();
        String now = MINUTE.format(java.time.Instant.now());
        ObjectNode o = Server.JSON.createObjectNode();
        o.put("kind", "hotel");
        o.put("discr", "SME_HOTEL_ORDER");
        o.put("id", id);
        o.put("code", "H" + id);
        o.put("orderCode", "H" + id);
        o.put("employeeId", me.path("id").asText());
        o.put("ordererId", me.path("id").asText());
        o.put("ordererName", me.path("name").asText());
        o.put("ordererMobile", me.path("mobile").asText());
        o.put("assessorId", me.path("assessorId").asText(""));
        o.put("belongCompanyId", me.path("belongCompanyId").asText(""));
        o.put("waitAudit", "14".equals(status));
        o.put("forBusiness", business ? "Y" : "N");
        o.put("type", "SME_HOTEL_ORDER");
        o.put("intHotel", "Y".equals(p.path("intHotel").asText()));
        o.put("hotelId", h.path("id").asText());
        o.put("roomCode", room.path("code").asText());
        o.put("rateCode", rate.path("code").asText());
        o.put("arrCityName", cityName(h.path("cityCode").asText()));
        o.put("vehicleName", h.path("name").asText());
        o.put("roomTypeName", room.path("name").asText());
        o.put("roomImage", "");
        o.put("createDateTime", now);
        // the check-in day at the latest arrival (the rate's, when the request names none), as the lists read it
        String latest = p.path("arrivalLatestTime").asText("").isEmpty() ? rate.path("arrivalLatestTime").asText() : p.path("arrivalLatestTime").asText();
        o.put("beginDateTime", MINUTE.format(in.atTime(LocalTime.parse(latest)).atZone(ZONE)));
        o.put("endDateTime", MINUTE.format(out.atStartOfDay(ZONE)));
        o.put("arrivalLatestTime", latest);
        o.put("unitPrice", average(nights));
        o.put("numOfRooms", rooms);
        o.put("dayNum", nights.size());
        o.put("remainderRoomNights", rooms * nights.size());
        o.put("totalDealPrice", total);
        o.put("totalRoomPrice", total);
        o.put("totalPayPrice", total);
        o.put("contactName", p.path("contactName").asText());
        o.put("contactMobile", p.path("contactMobile").asText());
        o.put("businessTripNumber", p.path("businessTripNumber").asText(""));
        o.put("requestReason", p.path("requestReason").asText(""));
        // a held order carries the rule it broke, worded as the travel-rule check words it, and goes on,
        // once the assessor approves it (ApplyHandler.decide), as the same booking within the rule
        ArrayNode invalidRule = o.putArray("invalidRule");
        if ("14".equals(status)) {
            invalidRule.addObject().put("message", I18nFlightHandler.hotelRuleMessage(server.state.hotelCredit(me, h.path("cityCode").asText())));
            o.put("passedStatus", "5");
            o.put("passedStatusName", "预订成功");
        }
        o.put("remark", p.path("remark").asText(""));
        o.put("guaranteed", !rule.isEmpty());
        o.put("cancel", rate.path("refundable").asBoolean());
        o.put("aheadLeave", true);
        o.put("cancelConfirm", !rate.path("refundable").asBoolean());
        o.put("aheadLeaveConfirm", false);
        setStatus(o, status);
        ArrayNode items = o.putArray("items");
        ArrayNode names = o.putArray("passengerNames");
        for (String g : guestIds) {
            JsonNode person = person(g, me);
            ObjectNode item = items.addObject();
            item.put("id", Integer.parseInt(server.state.newId()));
            item.put("passengerId", g);
            item.put("name", person.path("name").asText("房客" + g));
            item.put("mobile", person.path("mobile").asText(""));
            item.put("ifChang", true);
            names.add(item.path("name").asText());
        }
        o.put("passengerNum", String.valueOf(guestIds.size()));
        ObjectNode related = o.putArray("relatedOrders").addObject();
        related.put("id", Integer.parseInt(server.state.newId()));
        related.put("code", "H" + id);
        related.put("orderType", "BOOK");
        related.put("roomNum", rooms);
        related.put("unitPrice", average(nights));
        related.put("totalPayPrice", total);
        related.put("createDateTime", System.currentTimeMillis());
        related.put("beginTime", millis(in));
        related.put("endTime", millis(out));
        related.put("statusCode", status);
        related.put("statusName", o.path("statusName").asText());
        related.set("guests", items.deepCopy());
        ObjectNode hotelInfo = o.putObject("hotel");
        for (String k : new String[] {"id", "sourceId", "source", "name", "address", "logo", "reviewScore", "facilities"}) {
            hotelInfo.put(k, h.path(k).asText());
        }
        hotelInfo.put("latitude", h.path("latitude").asDouble());
        hotelInfo.put("longitude", h.path("longitude").asDouble());
        server.state.orders.put(id, o);
        return top("orderStatus", Integer.parseInt(status), "orderIds", id, "id", id, "totalPayPrice", total, "data", id);
    }

    private String cityName(String code) {
        for (String key : new String[] {"cities", "intCities"}) {
            for (JsonNode c : seed().path(key)) {
                if (c.path("cityCode").asText().equals(code)) {
                    return c.path("name").asText();
                }
            }
        }
        return "";
    }

    /** A guest by id: the session's employee, or another employee or traveller (State.person). */
    private JsonNode person(String id, ObjectNode me) {
        if (id.equals(me.path("id").asText())) {
            return me;
        }
        JsonNode found = server.state.person(id);
        return found == null ? Server.JSON.createObjectNode() : found;
    }

    private static void setStatus(ObjectNode o, String status) {
        String name;
        switch (status) {
            case "2": name = "待支付"; break;
            case "5": name = "预订成功"; break;
            case "9": name = "已取消"; break;
            case "14": name = "待审批"; break;
            case "20": name = "退改成功"; break;
            default: name = status;
        }
        o.put("status", status);
        o.put("statusCode", status);
        o.put("statusName", name);
    }

    private ObjectNode order(String id, Req req) {
        ObjectNode o = id == null ? null : server.state.orders.get(id);
        if (o == null || !"hotel".equals(o.path("kind").asText())) {
            throw new Server.ApiError(404, "订单不存在");
        }
        return o;
    }

    private Object orderDetail(Req req) {
        ObjectNode o = order(req.str("orderId"), req);
        ObjectNode d = o.deepCopy();
        d.remove("code"); // the detail is a Response too: its code is the answer's; the order's is orderCode
        d.put("beginDateTime", o.path("beginDateTime").asText().substring(0, 10));
        d.put("endDateTime", o.path("endDateTime").asText().substring(0, 10));
        Map<String, Object> fields = new LinkedHashMap<>();
        d.fields().forEachRemaining(e -> fields.put(e.getKey(), e.getValue()));
        fields.put("data", d);
        return new Server.TopLevel(fields);
    }

    private Object history(Req req) {
        String me = req.session().path("id").asText();
        int limit = Integer.parseInt(req.str("limitCount", "10"));
        LocalDate in = LocalDate.now(ZONE);
        List<ObjectNode> mine = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<ObjectNode> booked = new ArrayList<>(server.state.orders.values());
        booked.sort(Comparator.comparing((ObjectNode o) -> o.path("createDateTime").asText()).reversed());
        for (ObjectNode o : booked) {
            String hid = o.path("hotelId").asText();
            JsonNode h = hotel(hid, null); // orders seeded elsewhere may name no catalogue hotel
            if ("hotel".equals(o.path("kind").asText()) && me.equals(o.path("ordererId").asText())
                    && h != null && !seen.contains(hid) && mine.size() < limit) {
                seen.add(hid);
                mine.add(info(h, in, in.plusDays(1), 0, 0));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("beforeHotels", mine);
        data.put("beforeMyHotels", mine);
        // only under data: the response's top-level getters have no setters to take them
        return top("data", data);
    }

    /** A 待支付 order's pay data, handed to the payment SDK as the flight's is; it pays nothing itself. */
    private Object pay(Req req) {
        ObjectNode o = order(req.str("orderId"), req);
        if (!"2".equals(o.path("statusCode").asText())) {
            throw new Server.ApiError(1, "订单无需支付");
        }
        return FlightHandler.payToken(o, "酒店订单", req.str("paymentTypeCode", ""));
    }

    private Object cancel(Req req) {
        ObjectNode o = order(req.path(4), req);
        if (!req.session().path("id").asText().equals(o.path("ordererId").asText())) {
            throw new Server.ApiError(30, "只有预订人可以退订");
        }
        String st = o.path("statusCode").asText();
        if (!"2".equals(st) && !"5".equals(st) && !"14".equals(st) && !"20".equals(st)) {
            throw new Server.ApiError(30, "订单当前状态不能退订");
        }
        if (!o.path("cancel").asBoolean() && !"true".equals(req.str("cancelWhole"))) {
            throw new Server.ApiError(36, "该房型不可免费取消，确认退订？");
        }
        setStatus(o, "9");
        o.put("waitAudit", false);
        o.put("cancel", false);
        o.put("aheadLeave", false);
        o.put("remainderRoomNights", 0);
        o.put("cancelReason", req.str("reason", ""));
        for (JsonNode r : o.path("relatedOrders")) {
            ((ObjectNode) r).put("statusCode", "9").put("statusName", "已取消");
        }
        for (JsonNode item : o.path("items")) {
            ((ObjectNode) item).put("ifChang", false);
        }
        return null;
    }

    /** Leave early or give back some rooms: the nights and rooms asked leave the booking. */
    private Object partialCancel(Req req) {
        ObjectNode p = req.nested("param");
        int roomOrderId = p.path("orderId").asInt();
        ObjectNode order = null;
        ObjectNode room = null;
        for (ObjectNode o : server.state.orders.values()) {
            for (JsonNode r : o.path("relatedOrders")) {
                if ("hotel".equals(o.path("kind").asText()) && r.path("id").asInt() == roomOrderId) {
                    order = o;
                    room = (ObjectNode) r;
                }
            }
        }
        if (room == null) {
            throw new Server.ApiError(404, "订单不存在");
        }
        if (!req.session().path("id").asText().equals(order.path("ordererId").asText())) {
            throw new Server.ApiError(30, "只有预订人可以办理提前离店");
        }
        String st = room.path("statusCode").asText();
        if (!"5".equals(st) && !"20".equals(st)) {
            throw new Server.ApiError(30, "该房间当前状态不能提前离店");
        }
        LocalDate b = day(room.path("beginTime").asLong());
        LocalDate e = day(room.path("endTime").asLong());
        LocalDate from = date(p.path("refundBeginDate").asText(), "离店");
        LocalDate to = date(p.path("refundEndDate").asText(), "结束");
        if (from.isBefore(b) || to.isAfter(e) || !to.isAfter(from)) {
            throw new Server.ApiError(31, "退订日期须在入住期间内");
        }
        int rooms = p.path("roomNum").asInt();
        if (rooms < 1 || rooms > room.path("roomNum").asInt()) {
            throw new Server.ApiError(31, "退订房间数有误");
        }
        List<Integer> leaving = new ArrayList<>();
        for (JsonNode g : Req.list(p.path("guestIds"))) {
            leaving.add(g.asInt());
        }
        if (leaving.isEmpty()) {
            throw new Server.ApiError(31, "请选择提前离店的住客");
        }
        long nights = ChronoUnit.DAYS.between(from, to);
        // the nights given back refund at their own prices
        JsonNode rate = child(child(hotel(order.path("hotelId").asText(), null).path("rooms"), order.path("roomCode").asText()).path("rates"), order.path("rateCode").asText());
        List<Double> back = nightly(rate, from, to);
        double refund = 0;
        for (double n : back) {
            refund += n * rooms;
        }
        ObjectNode change = ((ArrayNode) order.path("relatedOrders")).addObject();
        change.put("id", Integer.parseInt(server.state.newId()));
        change.put("code", order.path("code").asText() + "-R" + order.path("relatedOrders").size());
        change.put("orderType", "REFUND");
        change.put("roomNum", rooms);
        change.put("unitPrice", average(back));
        change.put("totalPayPrice", -refund);
        change.put("createDateTime", System.currentTimeMillis());
        change.put("refundBeginTime", millis(from));
        change.put("refundEndTime", millis(to));
        change.put("statusCode", "B1");
        change.put("statusName", "已退订");
        ArrayNode gone = change.putArray("guests");
        for (JsonNode g : room.path("guests")) {
            if (leaving.contains(g.path("id").asInt())) {
                gone.add(g.deepCopy());
            }
        }
        // the room keeps its rooms for the nights that stay booked
        if (rooms == room.path("roomNum").asInt() && from.equals(b) && to.equals(e)) {
            room.put("statusCode", "B1").put("statusName", "已退订");
        } else if (rooms == room.path("roomNum").asInt() && to.equals(e)) {
            room.put("endTime", millis(from));
            room.put("statusCode", "20").put("statusName", "退改成功");
        } else {
            room.put("statusCode", "20").put("statusName", "退改成功");
        }
        order.put("totalDealPrice", order.path("totalDealPrice").asDouble() - refund);
        order.put("totalRoomPrice", order.path("totalRoomPrice").asDouble() - refund);
        order.put("totalPayPrice", order.path("totalPayPrice").asDouble() - refund);
        order.put("remainderRoomNights", order.path("remainderRoomNights").asInt() - rooms * (int) nights);
        setStatus(order, "20");
        return top("data", Server.JSON.createObjectNode().put("data", "提前离店已受理：退订" + rooms + "间" + nights + "晚"));
    }
}
