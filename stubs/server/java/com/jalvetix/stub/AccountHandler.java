/* Part of the stand-in travel backend (see Server): Login, company, employees, notices, reference data, home trips and approval counts, route notes. */
package com.jalvetix.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The employees, companies, notices and reference lists come from stubs/data/stub-account.json
 * (server.state.seed("account")); a password change writes into that seed node, so the next login
 * of this server sees it. Home trips and approval counts are computed from State.orders.
 */
class AccountHandler {
    private static final String FMT = "yyyy-MM-dd HH:mm";
    private final Server server;

    AccountHandler(Server server) {
        this.server = server;
    }

    void register() {
        server.onOpen("/sme/employee/login.json", this::login);
        server.on("/sme/employee/logout.json", req -> {
            req.logout();
            return null;
        });
        server.on("/sme/employee/pwd.json", this::changePassword);
        server.on("/detail/getCompanyById.json", req -> Server.wrap(company(req.str("companyId"))));
        server.on("/detail/getEmployeeAssessorsList.json", this::assessors);
        server.on("/detail/getEmployee.json", req -> Server.wrap(employeeDto(employee(req.str("employeeId")))));
        server.on("/detail/queryEmployeeFromObt.json", this::employees);
        server.on("/detail/getLatestVisibleNotice.json", this::notice);
        server.on("/detail/ticketListSearchForObtSegent.json", this::trips);
        server.on("/detail/waitAuditOrderAllCount.json", req -> approvalCounts(req.str("assessorId")));

        // reference data: a version, then the list when the app's version is older
        server.onOpen("/sme/{key}/version.json", req -> {
            String key = req.path(2);
            String list = "FLIGHT_CITY_VERSION".equals(key) ? "flightCities"
                    : "TRAIN_STATION_VERSION".equals(key) ? "trainStations" : null;
            if (list == null) {
                throw new Server.ApiError(1, "unknown version key: " + key);
            }
            return Map.of("value", seed().path(list).path("version").asInt());
        });
        server.onOpen("/sme/version/flightcities.json", req -> {
            JsonNode ref = seed().path("flightCities");
            return Map.of("version", ref.path("version").asInt(), "data", ref.path("list"));
        });
        server.onOpen("/sme/version/trainstations.json", req -> {
            JsonNode ref = seed().path("trainStations");
            return Map.of("version", ref.path("version").asInt(), "value", ref.path("list").toString());
        });
        server.onOpen("/sme/hotel/city/version.json", req -> {
            int version = seed().path("hotelCities").path("version").asInt();
            Map<String, Object> top = new LinkedHashMap<>();
            top.put("version", version);
            top.put("data", Map.of("value", version));
            return new Server.TopLevel(top);
        });
        server.onOpen("/hotel/v2/city.json", req -> cities(req, "hotelCities"));
        server.onOpen("/hotel/v2/INT/city.json", req -> cities(req, "internationalHotelCities"));

        // hybrid route notes (another host in the app; raw JSON, no envelope)
        server.onOpen("/notes/version.json", req -> {
            JsonNode notes = seed().path("routeNotes");
            ObjectNode out = Server.JSON.createObjectNode();
            out.put("version", notes.path("version").asLong());
            out.put("id", notes.path("id").asInt());
            return raw(out);
        });
        server.onOpen("/notes/{id}.json", req -> {
            JsonNode notes = seed().path("routeNotes");
            if (!req.path(2).equals(notes.path("id").asText() + ".json")) {
                throw new Server.ApiError(404, "no such notes: " + req.path(2));
            }
            ObjectNode out = Server.JSON.createObjectNode();
            out.putObject("content").set("items", notes.path("items"));
            return raw(out);
        });
    }

    private JsonNode seed() {
        return server.state.seed("account");
    }

    private static Server.Raw raw(JsonNode json) {
        return new Server.Raw(json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    /** The seed employee with this id (the live node: changes stay), or null. */
    ObjectNode employee(String id) {
        for (JsonNode e : seed().path("employees")) {
            if (e.path("id").asText().equals(id)) {
                return (ObjectNode) e;
            }
        }
        return null;
    }

    private ObjectNode company(String id) {
        for (JsonNode c : seed().path("companies")) {
            if (c.path("id").asText().equals(id)) {
                ObjectNode out = ((ObjectNode) c).deepCopy();
                out.put("isPrivacyProtection", c.path("privacyProtection").asBoolean());
                return out;
            }
        }
        throw new Server.ApiError(1, "公司不存在");
    }

    /** The login user as the app reads it (notes/serverapi.md A.1), without the password. */
    private ObjectNode loginUser(ObjectNode e) {
        ObjectNode out = e.deepCopy();
        out.remove("pwd");
        ObjectNode company = company(e.path("belongCompanyId").asText());
        out.put("belongCompanyName", company.path("name").asText());
        out.put("belongCompanyShortName", company.path("shortName").asText());
        out.put("belongTmcId", company.path("belongTmcId").asText());
        out.put("belongCompanySettlePeriod", seed().path("settlePeriod").asText("3"));
        out.put("csTel", seed().path("csTel").asText());
        out.put("canUseCsPrice", company.path("canUseCsPrice").asBoolean());
        out.put("canPurchaseInsurance", e.path("insuranceMethod").asInt() != 2);
        out.put("lowestAssessDiscount", 1);
        ObjectNode assessor = employee(e.path("assessorId").asText(null));
        out.put("assessorName", assessor == null ? "" : assessor.path("name").asText());
        out.putObject("expand").put("allowancesDay", e.path("allowancesDay").asInt());
        return out;
    }

    private ObjectNode employeeDto(ObjectNode e) {
        if (e == null) {
            throw new Server.ApiError(1, "员工不存在");
        }
        ObjectNode out = loginUser(e);
        out.put("assessor", e.path("assessorId").asText(""));
        out.put("roles", String.join(",", roles(e)));
        out.putObject("extend").put("allowancesDay", e.path("allowancesDay").asInt());
        return out;
    }

    private static List<String> roles(JsonNode e) {
        List<String> out = new ArrayList<>();
        e.path("roles").forEach(r -> out.add(r.asText()));
        return out;
    }

    private Object login(Req req) {
        String name = req.str("loginName", "");
        String pwd = req.str("pwd", "");
        for (JsonNode e : seed().path("employees")) {
            if (name.equals(e.path("loginName").asText()) || name.equals(e.path("mobile").asText())) {
                if (!pwd.equals(e.path("pwd").asText()) || !e.path("canLogin").asBoolean(true)) {
                    break;
                }
                req.login((ObjectNode) e);
                return loginUser((ObjectNode) e);
            }
        }
        throw new Server.ApiError(1, "用户名或密码错误");
    }

    private Object changePassword(Req req) {
        ObjectNode me = req.session();
        if (!req.str("oldPwd", "").equals(me.path("pwd").asText())) {
            throw new Server.ApiError(1, "原密码错误");
        }
        String newPwd = req.str("newPwd", "");
        if (newPwd.isEmpty()) {
            throw new Server.ApiError(1, "新密码不能为空");
        }
        me.put("pwd", newPwd);
        return null;
    }

    private Object assessors(Req req) {
        ObjectNode e = employee(req.str("employeeId"));
        List<Map<String, Object>> list = new ArrayList<>();
        ObjectNode a = e == null ? null : employee(e.path("assessorId").asText(null));
        if (a != null) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("assessorId", a.path("id").asText());
            m.put("assessorName", a.path("name").asText());
            m.put("assessorMobile", a.path("mobile").asText());
            m.put("assessorType", 1);
            list.add(m);
        }
        return Server.wrap(list);
    }

    /** The company's employees, of one department when departmentId is sent. */
    private Object employees(Req req) {
        String companyId = req.str("companyId", req.session().path("belongCompanyId").asText());
        String dept = req.str("departmentId", "");
        String keywords = req.str("keywords", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode e : seed().path("employees")) {
            if (!companyId.equals(e.path("belongCompanyId").asText())
                    || !dept.isEmpty() && !dept.equals(e.path("departmentId").asText())
                    || !keywords.isEmpty() && !e.path("name").asText().contains(keywords)
                    && !e.path("mobile").asText().contains(keywords)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            for (String f : new String[] {"id", "name", "mobile", "departmentId"}) {
                m.put(f, e.path(f).asText());
            }
            m.put("nameSpell", e.path("namePinYin").asText());
            m.put("departmentName", e.path("deptName").asText());
            m.put("canLogin", e.path("canLogin").asBoolean(true) ? "Y" : "N");
            list.add(m);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("count", list.size());
        page.put("data", list);
        return page;
    }

    /** The latest notice of the user's company that is visible now. */
    private Object notice(Req req) {
        String companyId = req.session().path("belongCompanyId").asText();
        Date now = new Date();
        JsonNode best = null;
        for (JsonNode n : seed().path("notices")) {
            Date from = parse(n.path("visibleTimeFrom").asText());
            Date to = parse(n.path("visibleTimeTo").asText());
            if (!companyId.equals(n.path("companyId").asText()) || !"Y".equals(n.path("isVisible").asText())
                    || from == null || to == null || now.before(from) || now.after(to)) {
                continue;
            }
            if (best == null || n.path("publishTime").asText().compareTo(best.path("publishTime").asText()) > 0) {
                best = n;
            }
        }
        return Server.wrap(best);
    }

    /** Upcoming segments of the orderer's flight, train and hotel orders, by departure. */
    private Object trips(Req req) {
        String orderer = req.str("param[ordererId]", req.session().path("id").asText());
        int pageSize = Integer.parseInt(req.str("param[pageSize]", "20"));
        int pageIndex = Integer.parseInt(req.str("param[pageIndex]", "1"));
        Date now = new Date();
        List<ObjectNode> trips = new ArrayList<>();
        for (ObjectNode o : server.state.orders.values()) {
            String kind = o.path("kind").asText();
            if (!(kind.equals("flight") || kind.equals("train") || kind.equals("hotel"))
                    || !orderer.equals(o.path("employeeId").asText(o.path("ordererId").asText()))
                    || isClosed(o.path("status").asText())) {
                continue;
            }
            List<JsonNode> segments = new ArrayList<>();
            if (o.path("trips").isArray()) {
                o.path("trips").forEach(segments::add);
            } else {
                segments.add(o);
            }
            for (JsonNode s : segments) {
                // a train order holds its time in its segment's departTime
                String dep = s.path("depDateTime").asText(s.path("beginDateTime").asText(s.path("segment").path("departTime").asText("")));
                Date when = parse(dep);
                if (when == null || when.before(now)) {
                    continue;
                }
                trips.add(trip(kind, o, s, dep));
            }
        }
        trips.sort((a, b) -> a.path("depDateTime").asText().compareTo(b.path("depDateTime").asText()));
        int from = Math.min(trips.size(), (pageIndex - 1) * pageSize);
        return Server.wrap(trips.subList(from, Math.min(trips.size(), from + pageSize)));
    }

    private static boolean isClosed(String status) {
        return status.equals("9") || status.equals("B1") || status.equals("B2") || status.equalsIgnoreCase("CANCEL")
                || status.equalsIgnoreCase("CANCELLED");
    }

    /** A Trip row from an order (or one of its "trips"); a train order's "segment" fills the stations. */
    private static ObjectNode trip(String kind, JsonNode order, JsonNode s, String dep) {
        JsonNode seg = order.path("segment");
        JsonNode firstPassenger = order.path("passengers").path(0);
        ObjectNode t = Server.JSON.createObjectNode();
        t.put("belongOrderId", order.path("id").asText());
        t.put("orderType", "SME_" + kind.toUpperCase() + "_ORDER");
        t.put("forBusiness", s.path("forBusiness").asText(order.path("forBusiness").asText("Y")));
        t.put("passengerName", first(s.path("passengerName"), order.path("passengerName"),
                order.path("passengerNames").path(0), firstPassenger.path("passengerName"), firstPassenger.path("name")));
        t.put("depDateTime", dep);
        t.put("arrDateTime", first(s.path("arrDateTime"), s.path("endDateTime"), seg.path("arrDate"), new com.fasterxml.jackson.databind.node.TextNode(dep)));
        for (String f : new String[] {"depTerminal", "arrTerminal", "depAirportShortName", "arrAirportShortName",
                "arrCityName", "trainNum", "flightTime"}) {
            t.put(f, first(s.path(f), order.path(f)));
        }
        t.put("depStation", first(s.path("depStation"), seg.path("departStation"), order.path("depCityName")));
        t.put("arrStation", first(s.path("arrStation"), seg.path("arrStation"), order.path("arrCityName")));
        t.put("vehicleCode", first(s.path("vehicleCode"), s.path("flightCode"), s.path("trainNum"), order.path("vehicleCode")));
        if (kind.equals("train")) {
            t.put("trainNum", first(s.path("trainNum"), seg.path("trainNum"), order.path("vehicleCode")));
        }
        Date from = parse(dep);
        Date to = parse(t.path("arrDateTime").asText());
        long minutes = from == null || to == null ? -1 : (to.getTime() - from.getTime()) / 60000;
        t.put("durationTime", minutes < 0 ? "" : String.format("%d:%02d", minutes / 60, minutes % 60));
        return t;
    }

    /** The first non-empty text of these values, or "". */
    private static String first(JsonNode... values) {
        for (JsonNode v : values) {
            if (!v.asText("").isEmpty()) {
                return v.asText();
            }
        }
        return "";
    }

    /** Items waiting for this assessor, per kind (notes/serverapi.md 3.10). */
    private Object approvalCounts(String assessorId) {
        Map<String, Integer> c = new LinkedHashMap<>();
        for (String k : new String[] {"count", "hotelCount", "hoteli18NCount", "trainCount", "flightCount",
                "flighti18NCount", "applyCount", "reimburseCount", "budgetCount"}) {
            c.put(k, 0);
        }
        for (ObjectNode o : server.state.orders.values()) {
            if (!o.path("waitAudit").asBoolean() || !o.path("assessorId").asText().equals(assessorId)) {
                continue;
            }
            String kind = o.path("kind").asText().toLowerCase();
            String key = kind.contains("flight") ? (kind.contains("i18n") ? "flighti18NCount" : "flightCount")
                    : kind.contains("hotel") ? (kind.contains("i18n") ? "hoteli18NCount" : "hotelCount")
                    : kind.contains("train") ? "trainCount"
                    : kind.contains("apply") ? "applyCount"
                    : kind.contains("reimburse") ? "reimburseCount"
                    : kind.contains("budget") ? "budgetCount" : null;
            if (key != null) {
                c.put(key, c.get(key) + 1);
                c.put("count", c.get("count") + 1);
            }
        }
        return c;
    }

    /** A hotel city list, top-level {version, cities}; empty when the app already has this version. */
    private Object cities(Req req, String list) {
        JsonNode ref = seed().path(list);
        int version = ref.path("version").asInt();
        int have = Integer.parseInt(req.str("version", "0"));
        Map<String, Object> top = new LinkedHashMap<>();
        top.put("version", version);
        top.put("cities", have >= version ? Server.JSON.createArrayNode() : (ArrayNode) ref.path("list"));
        return new Server.TopLevel(top);
    }

    /** The time in "yyyy-MM-dd HH:mm" (Asia/Shanghai), or null. */
    private static Date parse(String text) {
        SimpleDateFormat df = new SimpleDateFormat(FMT);
        df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            return df.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
