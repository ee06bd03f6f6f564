/* Part of the stand-in travel backend (see Server): International flights. */
package com.jalvetix.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * International flights (notes/serverapi.md 2.4, 3.3). A search computes, for the asked cities,
 * dates (one way, round trip or several legs) and passenger counts, one itinerary per airline of
 * stubs/data/stub-i18nflight.json: each leg a direct flight whose time and fare follow from the
 * great-circle distance of the two cities, with one fare per cabin (the airline's fare level times
 * the cabin factor) plus taxes. The search is kept under a new flightsId, so the cabin text, the
 * price check, the booking and a change find its itineraries again ("F1".. marks; a flightId is
 * "F1_Y": itinerary and cabin). Travellers' passport data (person infos) are kept per traveller;
 * a booking needs them. Orders go into State.orders (kind "flight", isI18nTicket "Y") with their
 * passengers' passport data and tickets; refund and change requests move their status.
 */
class I18nFlightHandler {
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss";

    private final Server server;
    /** flightsId -> the search (trips, passenger counts, itineraries by mark) */
    private final Map<String, ObjectNode> searches = new ConcurrentHashMap<>();
    /** ownerType:ownerId -> the traveller's saved person info (PersonEntity) */
    private final Map<String, ObjectNode> persons = new ConcurrentHashMap<>();

    I18nFlightHandler(Server server) {
        this.server = server;
    }

    void register() {
        server.on("/detail/getFlightCityListByKey.json", this::cities);
        server.on("/detail/i18nFlightSearch.json", this::search);
        server.on("/detail/tmcQueryEdit.json", this::queryEdit);
        server.on("/detail/yfareI18nGetAllCabinPrice.json", this::cabinText);
        server.on("/detail/checkPriceI18n.json", this::checkPrice);
        server.on("/detail/getServiceFeeItems.json", this::serviceFee);
        server.on("/sme/order/tag/type.json", req -> seed().path("orderTags"));
        server.on("/detail/travelRuleChecking.json", this::ruleCheck);
        server.on("/detail/getPersonInfos.json", this::personInfos);
        server.on("/detail/savePersonInfos.json", this::savePersonInfos);
        server.on("/detail/i18nFlightOrderCreate.json", this::book);
        server.on("/detail/OBTRefundI18nTickets.json", this::refund);
        server.on("/detail/OBTChangeI18nTickets.json", this::change);
    }

    private JsonNode seed() {
        return server.state.seed("i18nflight");
    }

    private static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "");
        return m;
    }

    private JsonNode city(String code) {
        for (JsonNode c : seed().path("cities")) {
            if (c.path("code").asText().equals(code)) {
                return c;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- cities

    /** GET /detail/getFlightCityListByKey.json: every city, or those whose name, spelling or code holds key. */
    private Object cities(Req req) {
        String key = req.str("key", "").toLowerCase();
        ArrayNode list = Server.JSON.createArrayNode();
        for (JsonNode c : seed().path("cities")) {
            if (key.isEmpty() || c.path("name").asText().contains(key)
                    || c.path("nameSpell").asText().contains(key) || c.path("code").asText().toLowerCase().contains(key)) {
                ObjectNode e = list.addObject();
                for (String f : new String[] {"id", "code", "name", "nameSpell", "area", "type", "isHot", "hotIndex"}) {
                    e.set(f, c.path(f));
                }
            }
        }
        return Server.wrap(list);
    }

    // ---------------------------------------------------------------- search

    /** GET /detail/i18nFlightSearch.json: one itinerary per airline for the asked trips. */
    private Object search(Req req) throws Exception {
        ObjectNode p = req.nested("param");
        List<String[]> trips = new ArrayList<>();
        String type = p.path("travelType").asText("OW");
        if (p.has("segmentList")) {
            for (JsonNode s : Req.list(p.path("segmentList"))) {
                trips.add(new String[] {s.path("depStation").asText(), s.path("arrStation").asText(), s.path("depDate").asText()});
            }
        } else {
            String dep = p.path("depStation").asText();
            String arr = p.path("arrStation").asText();
            trips.add(new String[] {dep, arr, p.path("depDate").asText()});
            if ("RT".equals(type)) {
                trips.add(new String[] {arr, dep, p.path("returnDate").asText()});
            }
        }
        int adt = p.path("adtNum").asInt(0);
        if (adt < 1) {
            throw new Server.ApiError(1, "请至少选择一位成人");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (String[] t : trips) {
            if (t[0].equals(t[1])) {
                throw new Server.ApiError(1, "出发城市与到达城市不能相同");
            }
            if (t[2].compareTo(today) < 0) {
                throw new Server.ApiError(1, "出发日期不能早于今天");
            }
        }
        String flightsId = "I" + server.state.newId();
        ObjectNode search = Server.JSON.createObjectNode();
        search.put("adt", adt);
        search.put("chd", p.path("chdNum").asInt(0));
        search.put("inf", p.path("infNum").asInt(0));
        search.put("travelType", type);
        ObjectNode itineraries = search.putObject("itineraries");
        ArrayNode data = Server.JSON.createArrayNode();
        boolean known = true;
        for (String[] t : trips) {
            known &= city(t[0]) != null && city(t[1]) != null;
        }
        int k = 0;
        for (JsonNode airline : known ? seed().path("airlines") : Server.JSON.createArrayNode()) {
            String mark = "F" + (++k);
            ObjectNode it = itinerary(airline, k - 1, trips);
            itineraries.set(mark, it);
            ObjectNode entity = data.addObject();
            entity.put("mark", mark);
            entity.set("flightSegments", it.path("segments"));
            ArrayNode prices = entity.putArray("prices");
            for (JsonNode cabin : it.path("cabins")) {
                ObjectNode price = prices.addObject();
                price.put("CabinCode", cabin.path("code").asText());
                price.put("CabinCombinedCode", cabin.path("combined").asText());
                price.put("cabinName", cabin.path("name").asText());
                price.put("flightId", mark + "_" + cabin.path("code").asText());
                price.put("passengerType", "ADT");
                price.put("ticketParPrice", cabin.path("fare").asDouble());
                price.put("totalTax", cabin.path("tax").asDouble());
            }
        }
        searches.put(flightsId, search);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", "0");
        out.put("message", "");
        out.put("isFinished", true);
        out.put("flightsId", flightsId);
        out.put("data", data);
        return out;
    }

    /** The legs of one airline's itinerary, each with its share of the fare, and its fare per cabin (all legs together). */
    private ObjectNode itinerary(JsonNode airline, int k, List<String[]> trips) throws ParseException {
        JsonNode s = seed();
        ObjectNode it = Server.JSON.createObjectNode();
        ArrayNode segments = it.putArray("segments");
        double base = 0;
        JsonNode cheapest = s.path("cabins").path(0);
        for (int t = 0; t < trips.size(); t++) {
            JsonNode from = city(trips.get(t)[0]);
            JsonNode to = city(trips.get(t)[1]);
            double km = distance(from, to);
            double leg = s.path("baseFare").asDouble() + s.path("farePerKm").asDouble() * km;
            base += leg;
            int minutes = (int) Math.round((km / s.path("speedKmh").asDouble() * 60 + 30) / 5) * 5;
            String hhmm = s.path("departures").path((k + t) % s.path("departures").size()).asText();
            Date dep = df("yyyy-MM-dd HH:mm").parse(trips.get(t)[2] + " " + hhmm);
            Date arr = new Date(dep.getTime() + minutes * 60000L);
            ObjectNode seg = segments.addObject();
            seg.put("idx", String.valueOf(t + 1));
            seg.put("airlineCompanyCode", airline.path("code").asText());
            seg.put("airlineCompanyName", airline.path("name").asText());
            seg.put("airlineCompanyShortName", airline.path("shortName").asText());
            seg.put("airplaneTypeDescription", airline.path("plane").asText());
            seg.put("flightCode", airline.path("code").asText() + (airline.path("number").asInt() + 2 * t));
            seg.put("depCityCode", from.path("code").asText());
            seg.put("depCityName", from.path("name").asText());
            seg.put("depAirportCode", from.path("code").asText());
            seg.put("depAirportShortName", from.path("airport").asText());
            seg.put("depTerminal", from.path("terminal").asText());
            seg.put("arrCityCode", to.path("code").asText());
            seg.put("arrCityName", to.path("name").asText());
            seg.put("arrAirportCode", to.path("code").asText());
            seg.put("arrAirportShortName", to.path("airport").asText());
            seg.put("arrTerminal", to.path("terminal").asText());
            seg.put("depDateTime", df(ISO).format(dep));
            seg.put("arrDateTime", df(ISO).format(arr));
            seg.put("depCityTime", df(ISO).format(new Date()));
            seg.put("flightTime", minutes / 60 + "小时" + minutes % 60 + "分");
            seg.put("stop", 0);
            seg.put("cabinCode", cheapest.path("code").asText());
            seg.put("cabinName", cheapest.path("name").asText());
            seg.put("refundRule", "起飞前收取票面价" + s.path("refundPercent").asInt() + "%的退票费");
            seg.put("changeRule", "起飞前可改期，收取差价");
            seg.put("endorsementRule", "不得签转");
            seg.put("fareShare", leg);
        }
        ArrayNode cabins = it.putArray("cabins");
        int seats = 9;
        for (JsonNode c : s.path("cabins")) {
            double fare = Math.round(base * airline.path("fareLevel").asDouble(1) * c.path("factor").asDouble() / 10) * 10;
            ObjectNode cabin = cabins.addObject();
            cabin.put("code", c.path("code").asText());
            cabin.put("name", c.path("name").asText());
            cabin.put("combined", String.join("/", java.util.Collections.nCopies(trips.size(), c.path("code").asText())));
            cabin.put("fare", fare);
            cabin.put("tax", Math.round(s.path("taxBase").asDouble() + fare * s.path("taxRate").asDouble()));
            cabin.put("left", seats);
            seats = Math.max(2, seats / 2);
        }
        for (JsonNode seg : segments) {
            ((ObjectNode) seg).put("cabinLeft", cabins.path(0).path("left").asInt());
            ((ObjectNode) seg).put("fareShare", seg.path("fareShare").asDouble() / base);
        }
        return it;
    }

    private static double distance(JsonNode a, JsonNode b) {
        double la1 = Math.toRadians(a.path("lat").asDouble()), la2 = Math.toRadians(b.path("lat").asDouble());
        double dl = Math.toRadians(b.path("lon").asDouble() - a.path("lon").asDouble());
        double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl);
        return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
    }

    /** GET /detail/tmcQueryEdit.json: the TMC's mark-ups on fares and taxes. */
    private Object queryEdit(Req req) {
        Map<String, Object> edit = new LinkedHashMap<>();
        edit.put("i18nAmountFluctuation", seed().path("amountFluctuation").asDouble());
        edit.put("i18nTaxFluctuation", seed().path("taxFluctuation").asDouble());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("message", "");
        data.put("data", edit);
        return data;
    }

    /** The searched itinerary of a mark, or a refusal. */
    private ObjectNode itinerary(String flightsId, String mark) {
        ObjectNode search = flightsId == null ? null : searches.get(flightsId);
        JsonNode it = search == null ? null : search.path("itineraries").get(mark);
        if (it == null) {
            throw new Server.ApiError(1, "航班信息已过期，请重新查询");
        }
        return (ObjectNode) it;
    }

    /** The cabin of a flightId ("F1_Y"); without a cabin part, or with cabinCode, as given. */
    private ObjectNode cabin(ObjectNode it, String flightId, String cabinCode) {
        String code = cabinCode != null && !cabinCode.isEmpty() ? cabinCode
                : flightId.contains("_") ? flightId.substring(flightId.indexOf('_') + 1) : null;
        for (JsonNode c : it.path("cabins")) {
            if (code == null || c.path("code").asText().equals(code)) {
                return (ObjectNode) c;
            }
        }
        throw new Server.ApiError(1, "舱位不存在");
    }

    private static String mark(String flightId) {
        return flightId == null ? "" : flightId.contains("_") ? flightId.substring(0, flightId.indexOf('_')) : flightId;
    }

    /** GET /detail/yfareI18nGetAllCabinPrice.json?param[data]=flightsId^mark: the cabins as a compact dictionary text. */
    private Object cabinText(Req req) throws Exception {
        String[] parts = req.str("param[data]", "").split("\\^");
        ObjectNode it = itinerary(parts[0], parts.length > 1 ? parts[1] : "");
        ObjectNode dict = Server.JSON.createObjectNode();
        ObjectNode airlines = dict.putObject("A");
        for (JsonNode seg : it.path("segments")) {
            airlines.putArray(seg.path("airlineCompanyCode").asText()).add(seg.path("airlineCompanyName").asText());
        }
        dict.putArray("C").add(parts[0]).add(parts[1]);
        ObjectNode h = dict.putObject("H").putObject("F1");
        ObjectNode names = dict.putObject("R");
        for (JsonNode c : it.path("cabins")) {
            ObjectNode adt = h.putObject(c.path("combined").asText()).putObject("ADT");
            adt.put("0", String.valueOf((long) c.path("fare").asDouble()));
            adt.put("5", c.path("code").asText());
            adt.putObject("11").putObject("XT").put("0", c.path("tax").asLong());
            names.put(c.path("code").asText(), c.path("name").asText());
        }
        return Map.of("value", Server.JSON.writeValueAsString(dict));
    }

    /** Price per passenger type of a cabin: fare and tax with the TMC's mark-ups, and their sum. */
    private List<Map<String, Object>> prices(ObjectNode search, ObjectNode cabin) {
        JsonNode s = seed();
        double fare = cabin.path("fare").asDouble() + s.path("amountFluctuation").asDouble();
        double tax = cabin.path("tax").asDouble() + s.path("taxFluctuation").asDouble();
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(price("ADT", fare, tax));
        if (search.path("chd").asInt() > 0) {
            list.add(price("CHD", Math.round(fare * s.path("childFactor").asDouble()), tax));
        }
        if (search.path("inf").asInt() > 0) {
            list.add(price("INF", Math.round(fare * s.path("infantFactor").asDouble()), 0));
        }
        return list;
    }

    private static Map<String, Object> price(String type, double fare, double tax) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("passengerType", type);
        m.put("totalPrice", fare);
        m.put("totalTax", tax);
        m.put("totalAmount", fare + tax);
        return m;
    }

    /** POST /detail/checkPriceI18n.json: the prices of the chosen cabin; its own code tells a refusal. */
    private Object checkPrice(Req req) throws Exception {
        Map<String, Object> data = ok();
        try {
            String flightsId = req.str("flightsId");
            ObjectNode it = itinerary(flightsId, mark(req.str("flightId")));
            ObjectNode cabin = cabin(it, req.str("flightId"), null);
            if (cabin.path("left").asInt() < 1) {
                throw new Server.ApiError(1, "舱位已售完");
            }
            data.put("value", Server.JSON.writeValueAsString(Map.of("priceList", prices(searches.get(flightsId), cabin))));
        } catch (Server.ApiError e) {
            data.put("code", e.code);
            data.put("message", e.getMessage());
        }
        return data;
    }

    /** GET /detail/getServiceFeeItems.json: the company's service fee on international tickets. */
    private Object serviceFee(Req req) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("serviceFee", "I18N".equals(req.str("nationOrI18n")) ? seed().path("serviceFee")
                : Map.of("method", "NONE", "value", 0));
        data.put("refundServiceFee", false);
        return data;
    }

    /**
     * POST /detail/travelRuleChecking.json (the one handler of this path, for every booking type):
     * an international flight passes when the traveller's travel rule allows the cabin, a domestic
     * one when its cabin class and discount stay within the rule, a train when its type and seat do,
     * a hotel when its nightly price stays within the rule's credit for the city. A hotel breach
     * is told in the items only (the hotel screens take a message as a refusal, not as a breach to
     * approve), the item naming the first guest the request sends.
     */
    private Object ruleCheck(Req req) {
        ObjectNode p = req.nested("param");
        ObjectNode me = req.session();
        Map<String, Object> data = new LinkedHashMap<>();
        boolean pass = true;
        String message = "";
        if ("FLIGHT_I".equals(p.path("type").asText())) {
            JsonNode allowed = seed().path("cabinRules").path(me.path("travelRuleId").asText());
            pass = false;
            for (JsonNode c : allowed) {
                pass |= c.asText().equals(p.path("cabinType").asText());
            }
            message = pass ? "" : "差旅标准不允许预订" + p.path("cabinType").asText();
        } else if ("FLIGHT".equals(p.path("type").asText())) {
            // domestic: the cabin's class (F above C above Y, by the flight seed's cabin names) and
            // its discount must not exceed the traveller's travel rule (manage seed)
            JsonNode rule = server.state.travelRule(me);
            String code = "F";
            for (JsonNode c : server.state.seed("flight").path("cabins")) {
                code = c.path("name").asText().equals(p.path("cabinType").asText()) ? c.path("code").asText() : code;
            }
            pass = flightWithinRule(rule, code, p.path("currentDiscount").asDouble(0));
            message = pass ? "" : flightRuleMessage(rule, p.path("cabinType").asText());
        } else if ("TRAIN".equals(p.path("type").asText())) {
            // the train's letter must be among the rule's train types (none listed: any), and the
            // chosen seat must cost no more than the rule's seat class on the same train (the seats
            // the request carries; a train without that class: no limit)
            JsonNode rule = server.state.travelRule(me);
            double asked = 0;
            double allowed = Double.MAX_VALUE;
            for (JsonNode seat : p.path("seats")) {
                asked = seat.path("code").asText().equals(p.path("seatType").asText()) ? seat.path("price").asDouble() : asked;
                allowed = seat.path("name").asText().equals(rule.path("trainSeatType").asText()) ? seat.path("price").asDouble() : allowed;
            }
            pass = (!rule.path("trainType").isTextual() || rule.path("trainType").asText().contains(p.path("trainType").asText()))
                    && asked <= allowed;
            message = pass ? "" : trainRuleMessage(rule);
        } else if ("HOTEL".equals(p.path("type").asText())) {
            // the nightly price must stay within the rule's credit for the city's level (hotel seed);
            // a city without a level, or a level the rule does not name: no limit. The domestic
            // screen sends the order's total with its rooms and dates, the international one the
            // nightly price alone
            double credit = server.state.hotelCredit(me, p.path("cityCode").asText());
            long nights = p.has("endDate")
                    ? ChronoUnit.DAYS.between(LocalDate.parse(p.path("beginDate").asText()), LocalDate.parse(p.path("endDate").asText())) : 1;
            pass = p.path("price").asDouble() / Math.max(1, p.path("roomNum").asInt()) / Math.max(1, nights) <= credit;
            message = pass ? "" : hotelRuleMessage(credit);
        }
        ArrayNode items = Server.JSON.createArrayNode();
        ObjectNode item = items.addObject();
        item.put("canPass", pass);
        item.put("message", message);
        item.put("travelRuleId", me.path("travelRuleId").asInt());
        item.putObject("passenger").put("name", me.path("name").asText());
        data.put("canPass", pass);
        data.put("message", message);
        data.put("approve", !pass);
        data.put("travelOrderWay", pass ? 1 : 2);
        data.put("data", items);
        if ("HOTEL".equals(p.path("type").asText())) {
            ((ObjectNode) item.path("passenger")).put("passengerId", p.path("passengers").path("0").path("passengerId").asText());
            data.remove("message");
        }
        return data;
    }

    /** How a train breach of this rule is told (TrainHandler keeps it on the held order as its invalidRule). */
    static String trainRuleMessage(JsonNode rule) {
        return "差旅标准只允许预订" + rule.path("trainType").asText("") + rule.path("trainSeatType").asText();
    }

    /** Whether a domestic cabin of this class code and discount stays within this rule (FlightHandler holds a trip by it). */
    static boolean flightWithinRule(JsonNode rule, String code, double discount) {
        return "YCF".indexOf(code) <= "YCF".indexOf(rule.path("flightCabinType").asText("Y"))
                && discount <= rule.path("flightDiscount").asDouble(1) * 10;
    }

    /** How a domestic flight breach of this rule in this cabin is told (FlightHandler keeps it on the held order). */
    static String flightRuleMessage(JsonNode rule, String cabinType) {
        return "差旅标准不允许预订" + cabinType + "（" + rule.path("flightDiscount").asDouble(1) * 10 + "折以下"
                + rule.path("flightCabinType").asText() + "舱）";
    }

    /** How a hotel breach of this nightly credit is told (HotelHandler keeps it on the held order). */
    static String hotelRuleMessage(double credit) {
        return "差旅标准只允许预订每晚" + Math.round(credit) + "元以内的房间";
    }

    // ---------------------------------------------------------------- person infos

    /** The employee of the account seed with this id, or null. */
    private JsonNode employee(String id) {
        for (JsonNode e : server.state.seed("account").path("employees")) {
            if (e.path("id").asText().equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** GET /detail/getPersonInfos.json: each traveller's saved passport data, or what is known of them. */
    private Object personInfos(Req req) {
        List<String> ids = req.all("ids[]");
        List<String> types = req.all("types[]");
        ArrayNode list = Server.JSON.createArrayNode();
        for (int i = 0; i < ids.size(); i++) {
            String type = i < types.size() ? types.get(i) : "";
            ObjectNode saved = persons.get(type + ":" + ids.get(i));
            if (saved != null) {
                list.add(saved.deepCopy());
                continue;
            }
            JsonNode e = employee(ids.get(i));
            ObjectNode person = list.addObject();
            person.put("ownerId", ids.get(i));
            person.put("ownerType", type);
            if (e != null) {
                person.put("name", e.path("name").asText());
                person.put("mobile", e.path("mobile").asText());
                person.put("birthday", e.path("birthday").asText());
                person.put("gender", "F".equals(e.path("gender").asText()) ? "FEMALE" : "MALE");
            }
            person.putArray("certificateType");
            person.putArray("certificateCode");
        }
        return Server.wrap(list);
    }

    /**
     * POST /detail/savePersonInfos.json: keeps each traveller's passport data; each needs a spelling,
     * and a certificate sent needs its code and expiry date (the hotel confirm screen sends none).
     */
    private Object savePersonInfos(Req req) {
        Map<String, Object> data = ok();
        List<ObjectNode> infos = new ArrayList<>();
        for (JsonNode n : Req.list(req.nested(null).path("infos"))) {
            ObjectNode info = (ObjectNode) n;
            JsonNode cert = Req.list(info.path("certificates")).isEmpty() ? null : Req.list(info.path("certificates")).get(0);
            if (info.path("nameSpell").asText().isEmpty() || cert != null && (cert.path("code").asText().isEmpty()
                    || cert.path("expireDate").asText().isEmpty())) {
                data.put("code", 1);
                data.put("message", "乘客" + info.path("name").asText() + "的证件信息不全");
                return data;
            }
            infos.add(info);
        }
        for (ObjectNode info : infos) {
            ObjectNode person = info.deepCopy();
            for (String f : new String[] {"certificates", "certificateType", "certificateCode"}) {
                ArrayNode arr = Server.JSON.createArrayNode();
                Req.list(info.path(f)).forEach(arr::add);
                person.set(f, arr);
            }
            persons.put(info.path("ownerType").asText() + ":" + info.path("ownerId").asText(), person);
        }
        return data;
    }

    // ---------------------------------------------------------------- orders

    /** POST /detail/i18nFlightOrderCreate.json: an order for the chosen cabin, its travellers with their saved passport data. */
    private Object book(Req req) throws Exception {
        ObjectNode me = req.session();
        ObjectNode p = req.nested("createParam");
        List<JsonNode> ids = Req.list(p.path("passengerIds"));
        List<JsonNode> types = Req.list(p.path("passengerTypes"));
        Map<String, Object> data = ok();
        if (ids.isEmpty()) {
            throw new Server.ApiError(1, "请添加乘机人");
        }
        if (me.has("pwd") && !me.path("pwd").asText().equals(p.path("pwd").asText())) {
            throw new Server.ApiError(1, "登录密码错误");
        }
        String flightsId = p.path("flightsId").asText(null);
        String flightId = p.path("flightId").asText("");
        ObjectNode it = itinerary(flightsId, mark(flightId));
        ObjectNode cabin = cabin(it, flightId, p.path("cabinCode").asText(""));
        List<ObjectNode> travellers = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            String type = i < types.size() ? types.get(i).asText() : "";
            ObjectNode person = persons.get(type + ":" + ids.get(i).asText());
            if (person == null || person.path("certificates").isEmpty()) {
                JsonNode e = employee(ids.get(i).asText());
                throw new Server.ApiError(1, "请先填写乘客" + (e == null ? ids.get(i).asText() : e.path("name").asText()) + "的护照信息");
            }
            travellers.add(person);
        }
        Map<String, Double> amounts = new LinkedHashMap<>();
        for (Map<String, Object> pr : prices(searches.get(flightsId), cabin)) {
            amounts.put((String) pr.get("passengerType"), (Double) pr.get("totalAmount"));
        }
        double fee = "FIXED_PRICE_PER_TICKET".equals(seed().path("serviceFee").path("method").asText())
                ? seed().path("serviceFee").path("value").asDouble() : 0;
        double total = 0;
        for (ObjectNode t : travellers) {
            String pt = personType(t);
            total += fee + amounts.getOrDefault("CHILD".equals(pt) ? "CHD" : "BABY".equals(pt) ? "INF" : "ADT", amounts.get("ADT"));
        }
        if (Math.abs(total - p.path("totalDealPrice").asDouble()) > 0.01) {
            data.put("code", 1);
            data.put("message", "订单价格已变为" + total + "元，请重新查询");
            return data;
        }
        synchronized (cabin) {
            if (cabin.path("left").asInt() < travellers.size()) {
                throw new Server.ApiError(1, "舱位余票不足");
            }
            cabin.put("left", cabin.path("left").asInt() - travellers.size());
        }
        ObjectNode o = newOrder(me, p, it, cabin, travellers, total, fee);
        server.state.orders.put(o.path("id").asText(), o);
        data.put("orderId", o.path("id").asText());
        return data;
    }

    /** ADULT, CHILD (under 12) or BABY (under 2) by the birth date on the traveller's certificate. */
    private static String personType(ObjectNode person) {
        String birth = person.path("certificates").path(0).path("birthDate").asText(person.path("birthday").asText(""));
        Calendar baby = Calendar.getInstance();
        baby.add(Calendar.YEAR, -2);
        Calendar child = Calendar.getInstance();
        child.add(Calendar.YEAR, -12);
        return birth.compareTo(df("yyyy-MM-dd").format(baby.getTime())) > 0 ? "BABY"
                : birth.compareTo(df("yyyy-MM-dd").format(child.getTime())) > 0 ? "CHILD" : "ADULT";
    }

    private ObjectNode newOrder(ObjectNode me, ObjectNode p, ObjectNode it, ObjectNode cabin,
            List<ObjectNode> travellers, double total, double fee) throws ParseException {
        String id = server.state.newId();
        String settle = me.path("belongCompanySettlePeriod").asText(
                server.state.seed("account").path("settlePeriod").asText("3"));
        ObjectNode o = Server.JSON.createObjectNode();
        o.put("kind", "flight");
        o.put("id", id);
        o.put("code", "I" + df("yyyyMMdd").format(new Date()) + id);
        o.put("type", "SME_FLIGHT_ORDER");
        o.put("isI18nTicket", "Y");
        o.put("is_i18n_ticket", 1);
        o.put("employeeId", me.path("id").asText());
        o.put("ordererId", me.path("id").asText());
        o.put("ordererName", me.path("name").asText());
        o.put("belongCompanyId", me.path("belongCompanyId").asText());
        o.put("forBusiness", "Y");
        o.put("issueStyle", p.path("issueStyle").asText(""));
        o.put("requestReason", p.path("remark").asText(""));
        o.put("businessTripNumber", p.path("businessTripNumber").asText(""));
        o.put("createDateTime", df("yyyy-MM-dd HH:mm").format(new Date()));
        o.put("waitAudit", false);
        o.put("assessorId", me.path("assessorId").asText(""));
        o.put("flightsId", p.path("flightsId").asText());
        o.put("flightId", p.path("flightId").asText());
        // the trip searched (one way, round trip RT, several legs), as a domestic order keeps its voyageType
        o.put("voyageType", "RT".equals(searches.get(p.path("flightsId").asText()).path("travelType").asText()) ? "ROUND"
                : it.path("segments").size() > 1 ? "CONNECTION" : "SINGLE");
        ArrayNode tags = o.putArray("tagIds");
        Req.list(p.path("tagIds")).forEach(tags::add);
        JsonNode first = it.path("segments").path(0);
        JsonNode last = it.path("segments").path(it.path("segments").size() - 1);
        for (String f : new String[] {"flightCode", "airlineCompanyCode", "airlineCompanyName", "airlineCompanyShortName",
                "depCityCode", "depCityName", "depAirportCode", "depAirportShortName", "depTerminal", "flightTime",
                "refundRule", "changeRule", "endorsementRule", "arrCityCode", "arrCityName", "arrAirportCode",
                "arrAirportShortName", "arrTerminal"}) {
            o.set(f, first.path(f));
        }
        o.put("airplaneType", first.path("airplaneTypeDescription").asText());
        o.put("depDateTime", df("yyyy-MM-dd HH:mm").format(df(ISO).parse(first.path("depDateTime").asText())));
        o.put("arrDateTime", df("yyyy-MM-dd HH:mm").format(df(ISO).parse(first.path("arrDateTime").asText())));
        o.put("returnDateTime", it.path("segments").size() > 1
                ? df("yyyy-MM-dd HH:mm").format(df(ISO).parse(last.path("depDateTime").asText())) : "");
        o.set("segments", it.path("segments").deepCopy());
        // the order detail lists an overview segment and then one per leg (FlightDetail.FlightSegment)
        for (JsonNode s : it.path("segments")) {
            ObjectNode leg = o.withArray("legs").addObject();
            for (String f : new String[] {"flightCode", "flightTime", "airlineCompanyName", "airlineCompanyCode",
                    "depCityCode", "depCityName", "arrCityCode", "arrCityName", "endorsementRule", "refundRule"}) {
                leg.set(f, s.path(f));
            }
            leg.put("cabinCode", cabin.path("code").asText());
            leg.put("cabinName", cabin.path("name").asText());
            leg.put("fare", Math.round(cabin.path("fare").asDouble() * s.path("fareShare").asDouble()));
            leg.put("airplaneType", s.path("airplaneTypeDescription").asText());
            leg.put("depAirportName", s.path("depAirportShortName").asText());
            leg.put("arrAirportName", s.path("arrAirportShortName").asText());
            leg.put("depCode", s.path("depAirportCode").asText());
            leg.put("arrCode", s.path("arrAirportCode").asText());
            leg.put("depTime", df("yyyy-MM-dd HH:mm").format(df(ISO).parse(s.path("depDateTime").asText())));
            leg.put("arrTime", df("yyyy-MM-dd HH:mm").format(df(ISO).parse(s.path("arrDateTime").asText())));
        }
        o.put("cabinCode", cabin.path("code").asText());
        o.put("cabinName", cabin.path("name").asText());
        ObjectNode unit = o.putObject("unitPrice");
        unit.put("ticketPrice", cabin.path("fare").asDouble());
        unit.put("ticketParPrice", cabin.path("fare").asDouble());
        unit.put("airportConstructionFee", cabin.path("tax").asDouble());
        unit.put("fuelSurcharge", 0);
        unit.put("totalPrice", cabin.path("fare").asDouble() + cabin.path("tax").asDouble());
        ArrayNode passengers = o.putArray("passengers");
        ArrayNode names = o.putArray("passengerNames");
        for (ObjectNode t : travellers) {
            JsonNode cert = t.path("certificates").path(0);
            ObjectNode ps = passengers.addObject();
            ps.put("passengerId", t.path("ownerId").asText());
            ps.put("sourceType", t.path("ownerType").asText());
            ps.put("name", t.path("name").asText());
            ps.put("nameSpell", t.path("nameSpell").asText());
            ps.put("mobile", t.path("mobile").asText());
            ps.put("gender", cert.path("gender").asText(t.path("gender").asText()));
            ps.put("birthday", cert.path("birthDate").asText(t.path("birthday").asText()));
            ps.put("passengerType", personType(t));
            ps.put("nationality", cert.path("docHolderNationality").asText());
            ps.put("issueCountry", cert.path("issueCountry").asText());
            ps.put("certificateType", cert.path("type").asText());
            ps.put("certificateCode", cert.path("code").asText());
            ps.put("expireDate", cert.path("expireDate").asText());
            ps.put("ticketId", server.state.newId());
            ps.put("ticketCode", "781-" + (2000000000L + Long.parseLong(ps.path("ticketId").asText())));
            names.add(ps.path("name").asText());
        }
        int n = travellers.size();
        o.put("totalTicketPrice", cabin.path("fare").asDouble() * n);
        o.put("totalTaxesPrice", cabin.path("tax").asDouble() * n);
        o.put("totalServiceFee", fee * n);
        o.put("totalInsurancePrice", 0);
        o.put("totalPayPrice", total);
        setStatus(o, "0".equals(settle) ? "2" : "JUSTBOOK".equals(o.path("issueStyle").asText()) ? "4" : "5");
        return o;
    }

    private void setStatus(ObjectNode o, String status) {
        o.put("status", status);
        for (JsonNode p : o.path("passengers")) {
            String t = p.path("ticketStatus").asText();
            // a refund or change (A1, A2) moves only the tickets asked (refund, change mark them)
            if (!t.startsWith("A") && !t.startsWith("B") && !status.startsWith("A")) {
                ((ObjectNode) p).put("ticketStatus", status);
            }
        }
        ObjectNode log = o.withArray("logs").addObject();
        log.put("operateDateTime", df("yyyy-MM-dd").format(new Date()));
        log.put("operation", status.startsWith("A") ? ("A1".equals(status) ? "申请退票" : "申请改签") : "提交订单");
    }

    /** An issued international order of this employee, or a refusal. */
    private ObjectNode issuedOrder(String id, String what) {
        ObjectNode o = id == null ? null : server.state.orders.get(id);
        if (o == null || !"flight".equals(o.path("kind").asText()) || !"Y".equals(o.path("isI18nTicket").asText())) {
            throw new Server.ApiError(1, "订单不存在");
        }
        if (!"5".equals(o.path("status").asText())) {
            throw new Server.ApiError(1, "未出票的订单不能" + what);
        }
        return o;
    }

    /** The order's tickets named by these ids (or codes), or a refusal. */
    private static List<ObjectNode> tickets(ObjectNode o, List<JsonNode> idsOrCodes) {
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode id : idsOrCodes) {
            ObjectNode hit = null;
            for (JsonNode p : o.path("passengers")) {
                if (p.path("ticketId").asText().equals(id.asText()) || p.path("ticketCode").asText().equals(id.asText())) {
                    hit = (ObjectNode) p;
                }
            }
            if (hit == null) {
                throw new Server.ApiError(1, "机票不存在");
            }
            out.add(hit);
        }
        if (out.isEmpty()) {
            throw new Server.ApiError(1, "请选择机票");
        }
        return out;
    }

    /** POST /detail/OBTRefundI18nTickets.json: the tickets asked go to refunding. */
    private Object refund(Req req) {
        ObjectNode p = req.nested("refundParam");
        ObjectNode o = issuedOrder(p.path("orderId").asText(null), "退票");
        List<JsonNode> ids = Req.list(p.path("ticketIds"));
        for (ObjectNode t : tickets(o, ids.isEmpty() ? Req.list(p.path("ticketCodes")) : ids)) {
            t.put("ticketStatus", "A1");
            t.put("refundReason", req.str("refundReason", ""));
            o.put("refundFee", o.path("refundFee").asLong() + FlightHandler.fee(server.state, o, "refundPercent"));
        }
        setStatus(o, "A1");
        return null;
    }

    /**
     * POST /detail/OBTChangeI18nTickets.json: the tickets asked go to changing, onto the chosen itinerary
     * (flightsId^mark) and cabin (flightId^cabinCombinedCode); as the change rule says, each is charged
     * the fare difference, if the new fare is higher than the old fare of the legs changed (the app
     * searches those alone), and no fixed fee (the seed's changePercent 0).
     */
    private Object change(Req req) {
        ObjectNode p = req.nested("changeParam");
        ObjectNode o = issuedOrder(p.path("orderId").asText(null), "改签");
        String[] fm = p.path("flightsId").asText("").split("\\^");
        ObjectNode it = itinerary(fm[0], fm.length > 1 ? fm[1] : mark(p.path("flightId").asText()));
        String[] fc = p.path("flightId").asText("").split("\\^");
        double fare = cabin(it, fc[0], fc.length > 1 ? fc[1].split("/")[0] : null).path("fare").asDouble();
        ObjectNode ch = o.withArray("changes").addObject();
        ch.put("flightCode", it.path("segments").path(0).path("flightCode").asText());
        ch.put("depDateTime", it.path("segments").path(0).path("depDateTime").asText());
        // the legs changed: the order's legs up to the first one reaching the new trip's arrival city,
        // from the last one before it leaving the new trip's departure city
        JsonNode segs = it.path("segments");
        double old = 0;
        boolean in = false;
        for (JsonNode leg : o.path("legs")) {
            if (leg.path("depCityCode").asText().equals(segs.path(0).path("depCityCode").asText())) {
                in = true;
                old = 0;
            }
            old += in ? leg.path("fare").asDouble() : 0;
            if (in && leg.path("arrCityCode").asText().equals(segs.path(segs.size() - 1).path("arrCityCode").asText())) {
                break;
            }
        }
        ch.put("changeReason", p.path("changeReason").asText(p.path("reason").asText("")));
        for (ObjectNode t : tickets(o, Req.list(p.path("ticketIds")))) {
            t.put("ticketStatus", "A2");
            t.put("changeTo", ch.path("flightCode").asText());
            o.put("changeFee", o.path("changeFee").asLong() + FlightHandler.fee(server.state, o, "changePercent")
                    + Math.round(Math.max(0, fare - old)));
        }
        setStatus(o, "A2");
        return null;
    }

    private static SimpleDateFormat df(String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return df;
    }
}
